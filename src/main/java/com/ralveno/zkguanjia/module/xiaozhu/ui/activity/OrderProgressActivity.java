/*
 * Shows the VIP business progress screen. initView fetches the progress data once per creation,
 * then fills the fl_order container with a progress fragment or a no-order fragment, depending on
 * the response.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.os.Bundle;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.http.request.Request000055;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000055;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.xiaozhu.ui.fragment.NoOrderPressFragment;
import com.ralveno.zkguanjia.module.xiaozhu.ui.fragment.OrderPressFragment;
import com.ralveno.zkguanjia.util.FragmentUtils;
import com.ralveno.zkguanjia.util.Utils;

/**
 * 
 *	VIP业务进度
 */
public class OrderProgressActivity extends BaseActivity{
	@Override
	protected int setContentViewResId() {
		return R.layout.activity_orderprogress;
	}

	@Override
	protected void initView() {
		ZkgjTitleView mTitle = (ZkgjTitleView)findViewById(R.id.setting_title);
		mTitle.setTitle("VIP业务进度");
		mTitle.addFinishAction(this);
		getOrder();
	}

	@Override
	protected void initData() {
	}

	private void getOrder(){
		ZkgjRequest.dispatchNetWork(
				this,
				"https://api.service.example/app/order/service.do",
				new Request000055().toJson(),
				new ZkgjResponses() {
					@Override
					public void onSuccess(String jsonObject) {
						Response000055 response = Utils.fromJson(jsonObject, Response000055.class);
						// Only code 0 with a non-null result counts as an order in progress; the
						// whole response is handed over serialized under "response000055".
						if(response != null && response.code == 0 && response.result != null){
							Bundle bundle = new Bundle();
							bundle.putSerializable("response000055", response);
							FragmentUtils.replaceFragment(OrderProgressActivity.this, OrderPressFragment.class, bundle, R.id.fl_order,  false);
						}else{
							// A failed parse, a non-zero code or a null result all show the
							// no-order fragment.
							FragmentUtils.replaceFragment(OrderProgressActivity.this, NoOrderPressFragment.class, R.id.fl_order,  false);
						}
					}

					// A network failure leaves the container empty, because neither fragment is
					// added.
					@Override
					public void onFailure(int errorCode, String msg) {
					}

					@Override
					public void onFinish() {
					}
				});

	}
}
