/*
 * Recycler row wrapping one labelled input that accepts digits only. getEnglishCardNo returns
 * whatever was typed, as a string.
 */
package com.ralveno.zkguanjia.module.guanjia.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.guanjia.view.T_EditView_Column;

public class DegreeApplyHolder extends RecyclerView.ViewHolder{
    T_EditView_Column t_editview_column;
    public DegreeApplyHolder(View itemView) {
        super(itemView);
        t_editview_column=(T_EditView_Column)itemView.findViewById(R.id.t_degree_apply);
        // Forces numeric input regardless of the etType set in the layout.
        t_editview_column.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public String getEnglishCardNo(){
        return  t_editview_column.getEditTextValue();
    }
}
