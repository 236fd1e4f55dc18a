/*
 * Recycler row that shows either the default delivery address or an add-address prompt.
 * refreshData picks the panel by whether an address is given and fills the text fields. It also
 * wires the shown panel to start an activity for result through the stored Activity, so the
 * outcome returns to that Activity.
 */
package com.ralveno.zkguanjia.module.guanjia.viewholder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.http.response.Response000027;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.AddAddressActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.AddressListActivity;

public class AddressHolder extends RecyclerView.ViewHolder {
    Activity mContext;
    View have_address;
    View no_address;
    TextView tv_name;
    TextView tv_mobile;
    TextView tv_address;
    Button btn_add;
    public AddressHolder(View itemView,Activity context) {
        super(itemView);
        mContext=context;
        have_address=itemView.findViewById(R.id.have_address);
        no_address=itemView.findViewById(R.id.no_address);
        tv_name=(TextView)itemView.findViewById(R.id.tv_name);
        tv_mobile=(TextView)itemView.findViewById(R.id.tv_mobile);
        tv_address=(TextView)itemView.findViewById(R.id.tv_address);
        btn_add=(Button)itemView.findViewById(R.id.btn_add_address);
    }
    /**
     * Only the visible panel gets a listener here. A listener set by an earlier call stays on the
     * panel that is now hidden.
     */
    public void refreshData(final Response000027.AddressResult defaultAddress) {
        if(defaultAddress!=null){
            have_address.setVisibility(View.VISIBLE);
            have_address.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressListActivity.selectAddressForResult(mContext);
                }
            });
            no_address.setVisibility(View.GONE);
            tv_name.setText(defaultAddress.contact);
            tv_mobile.setText(defaultAddress.mobile);
            // Province and address are joined with no separator.
            tv_address.setText(defaultAddress.province + defaultAddress.address);
        }else{
            have_address.setVisibility(View.GONE);
            no_address.setVisibility(View.VISIBLE);
            btn_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddAddressActivity.addAddressForResult(mContext);
                }
            });
        }
    }
}
