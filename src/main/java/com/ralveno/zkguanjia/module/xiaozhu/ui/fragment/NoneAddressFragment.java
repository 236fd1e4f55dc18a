/*
 * Shows the screen for having no address. Its add button opens AddAddressActivity with no
 * arguments, and the fragment loads no data of its own.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.fragment;

import android.view.View;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.AddAddressActivity;
import com.ralveno.zkguanjia.util.IntentUtil;

public class NoneAddressFragment extends BaseFragment {

    @Override
    protected int setContentViewResId() {
        return R.layout.fragment_address_none;
    }

    @Override
    protected void initView() {
        rootView.findViewById(R.id.tv_add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is not finished, so leaving the add screen comes back to this
                // fragment.
                IntentUtil.goToActivity(getActivity(), AddAddressActivity.class);
            }
        });
    }

    @Override
    protected void initData() {

    }

}
