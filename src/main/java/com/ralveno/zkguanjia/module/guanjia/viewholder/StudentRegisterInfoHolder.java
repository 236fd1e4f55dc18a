/*
 * Collects a student's name, id card number and degree level. The degree picker is filled from
 * Constant.getDegreeTypes in the constructor. Confirming a level shows its name, stores its type
 * code and passes it to StudentRegisterActivity.refreshLayout, so the hosting context must be that
 * activity. The getters read the current field values on demand.
 */
package com.ralveno.zkguanjia.module.guanjia.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.common.view.ClickableItemView;
import com.ralveno.zkguanjia.module.common.view.PickerViewDialog;
import com.ralveno.zkguanjia.module.guanjia.pickerbean.DegreeTypeBean;
import com.ralveno.zkguanjia.module.guanjia.ui.StudentRegisterActivity;
import com.ralveno.zkguanjia.module.guanjia.view.T_EditView_Column;
import com.ralveno.zkguanjia.util.Constant;

import java.util.ArrayList;

public class StudentRegisterInfoHolder extends RecyclerView.ViewHolder {
    private Context mActivity;
    private T_EditView_Column t_user_name;
    private T_EditView_Column t_idcard;
    private ClickableItemView c_degree;
    /**
     * Holds 0 until a level is confirmed, since no default is assigned.
     */
    private int currentDegreeType;


    private OptionsPickerView degreePicker;
    private PickerViewDialog pickerViewDialog;

    public StudentRegisterInfoHolder(final Context activity, View itemView) {
        super(itemView);
        mActivity = activity;
        t_user_name = (T_EditView_Column) itemView.findViewById(R.id.basic_info_name);
        t_idcard = (T_EditView_Column) itemView.findViewById(R.id.idcard);
        c_degree = (ClickableItemView) itemView.findViewById(R.id.degree_item_view);
        c_degree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built in the constructor before this listener can fire, so it is
                // never null here.
                pickerViewDialog.show();
            }
        });
        initDegreePickerView(mActivity);
    }


    private void initDegreePickerView(Context context) {
        final ArrayList<DegreeTypeBean> types = Constant.getDegreeTypes();
        pickerViewDialog = new PickerViewDialog(mActivity);
        ArrayList<String> name = new ArrayList<String>();
        // The names are added in the order of types, so the picker's first index maps straight
        // back into types.
        for (int i = 0; i < types.size(); i++) {
            name.add(types.get(i).getPickerViewText());
        }
        pickerViewDialog.setData(name);
        pickerViewDialog.setTitle("选择学历层次");
        pickerViewDialog.setOnSureListener(new PickerViewDialog.onSureListener() {
            @Override
            public void sure(int one, int two) {
                c_degree.setValue(types.get(one).name);
                // The stored type is then handed to the activity, which is cast and must be a
                // StudentRegisterActivity.
                currentDegreeType = types.get(one).type;
                ((StudentRegisterActivity) mActivity).refreshLayout(currentDegreeType);
            }
        });
    }

    public String getUserName() {
        return t_user_name.getEditTextValue();
    }

    public String getUserIdCardNo() {
        return t_idcard.getEditTextValue();
    }

    public int getSelectedDegreeType() {
        return currentDegreeType;
    }
}
