/*
 * Offers a user without a default exam record two paths. New students open
 * StudentRegisterActivity, and returning students open KaojiActivity to bind an existing record.
 */
package com.ralveno.zkguanjia.module.guanjia.fragment;

import android.os.Bundle;
import android.view.View;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.module.common.view.ClickableItemView;
import com.ralveno.zkguanjia.module.guanjia.ui.StudentRegisterActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.KaojiActivity;
import com.ralveno.zkguanjia.util.IntentUtil;

public class UserSelectKaojiFragment extends BaseFragment {

	ClickableItemView experience, fresher;

	@Override
	protected int setContentViewResId() {

		return R.layout.user_select_kaoji;
	}

	@Override
	protected void initView() {

		fresher = (ClickableItemView) rootView.findViewById(R.id.tv_fresher);
		fresher.setName("我是新生");
		fresher.setValue("现在就去注册报名", R.color.login_line_gray);
		fresher.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				IntentUtil.goToActivity(getActivity(), StudentRegisterActivity.class);
			}
		});
		experience = (ClickableItemView) rootView.findViewById(R.id.tv_experience);
		experience.setName("我是老生");
		experience.setValue("现在就去绑定考籍", R.color.login_line_gray);
		experience.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Bundle bundle = new Bundle();
				// Only this path sets the gotoPayActivity flag; the record row in
				// UserDefaultKaojiFragment opens KaojiActivity without a bundle.
				bundle.putBoolean("gotoPayActivity", true);
				IntentUtil.goToActivity(getActivity(), KaojiActivity.class, bundle);
			}
		});
	}

	@Override
	protected void initData() {

	}

}
