/*
 * Shows the screen for having no order in progress. Its order button closes the host activity and
 * records VIP_A as the application's current business. It then opens the business introduction
 * screen for that business, passing its type id as businessId and isDo as false.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.module.guanjia.ui.BusinessIntroActivity;
import com.ralveno.zkguanjia.util.EnumConstants;
import com.ralveno.zkguanjia.util.IntentUtil;

public class NoOrderPressFragment extends BaseFragment {

    @Override
    protected int setContentViewResId() {
        return R.layout.fragment_noorderpress;
    }

    @Override
    protected void initView() {
        rootView.findViewById(R.id.tv_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is finished before the next screen starts, so pressing Back on
                // the introduction screen does not return here.
                getActivity().finish();
                ZkgjApplication.getApplication().setBusiness(EnumConstants.BusinessEnum.VIP_A);

                // 跳转业务介绍页
                Bundle bundle = new Bundle();
                bundle.putInt("businessId", EnumConstants.BusinessEnum.VIP_A.getBusinessTypeID());
                bundle.putBoolean("isDo", false);
                IntentUtil.goToActivity(getActivity(), BusinessIntroActivity.class, bundle);

            }
        });
    }

    @Override
    protected void initData() {

    }
}
