/*
 * Recycler row that collects junior-college details: school, profession, and either a diploma
 * number or an application number, depending on a graduated checkbox. The checkbox listener swaps
 * which of those two fields, and which divider line, is visible. The getters read each field's
 * current text for the caller.
 */
package com.ralveno.zkguanjia.module.guanjia.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.guanjia.view.T_EditView_Column;

public class JuniorCollegeHolder extends RecyclerView.ViewHolder{
    T_EditView_Column duli_school;
    T_EditView_Column duli_profession;
    T_EditView_Column duli_diploma;
    T_EditView_Column duli_baominghao;
    CheckBox isGraduated;
    View line,line2;
    public JuniorCollegeHolder(View itemView) {
        super(itemView);
        duli_school=(T_EditView_Column)itemView.findViewById(R.id.duli_school);
        duli_profession=(T_EditView_Column)itemView.findViewById(R.id.duli_profession);
        duli_diploma=(T_EditView_Column)itemView.findViewById(R.id.duli_diploma);
        duli_baominghao=(T_EditView_Column)itemView.findViewById(R.id.gaokao_baominghao);
        isGraduated=(CheckBox)itemView.findViewById(R.id.cb_graduated);
        line=itemView.findViewById(R.id.line);
        line2=itemView.findViewById(R.id.line2);
        // The listener runs only on a change, so until the checkbox first changes, visibility is
        // whatever the layout declares. A checked state set in XML does not by itself hide the
        // application-number field.
        isGraduated.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    duli_baominghao.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    duli_diploma.setVisibility(View.VISIBLE);
                    line2.setVisibility(View.VISIBLE);
                }else{
                    duli_baominghao.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    duli_diploma.setVisibility(View.GONE);
                    line2.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * The getters below return text even from a hidden field, so callers should use this flag to
     * choose between the diploma number and the application number.
     */
    public boolean isGraduated(){
        return isGraduated.isChecked();
    }
    public String getDuliSchool(){
        return duli_school.getEditTextValue();
    }
    public String getDuli_profession(){
        return duli_profession.getEditTextValue();
    }
    public String getDuli_diploma(){
        return duli_diploma.getEditTextValue();
    }
    public String getBaomingHao(){
        return duli_baominghao.getEditTextValue();
    }
}
