/*
 * Holds two numeric input rows for the transfer-out and transfer-in numbers, each limited to 12
 * characters. The transfer-out row is prefilled from the application's getKaoji value when that
 * value is non-empty. The getters and setTransferOut read and write the rows directly.
 */
package com.ralveno.zkguanjia.module.guanjia.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.module.guanjia.view.T_EditView_Column;

public class TransferHolderView extends RecyclerView.ViewHolder {
    T_EditView_Column t_tranfer_out;
    T_EditView_Column t_tranfer_in;

    public TransferHolderView(View itemView) {
        super(itemView);


        t_tranfer_out = (T_EditView_Column) itemView.findViewById(R.id.t_tranfer_out);
        t_tranfer_out.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters already on the EditText; the 12-character cap also
        // applies to text set in code.
        t_tranfer_out.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        // The filter is set first, so a prefilled value longer than 12 characters is cut to 12.
        if (!TextUtils.isEmpty(ZkgjApplication.getApplication().getKaoji()))
            t_tranfer_out.getEditText().setText(ZkgjApplication.getApplication().getKaoji());

        t_tranfer_in  = (T_EditView_Column)itemView.findViewById(R.id.t_tranfer_in);
        t_tranfer_in.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        t_tranfer_in.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
    }

    public String getTransferOut() {
        return t_tranfer_out.getEditTextValue();
    }

    /**
     * Goes through the same length filter, so longer text is cut to 12 characters.
     */
    public void setTransferOut(String txt) {
        t_tranfer_out.getEditText().setText(txt);
    }

    public String getTransferIn(){
        return t_tranfer_in.getEditTextValue();
    }
}
