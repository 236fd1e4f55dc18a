/*
 * Shows the user's default exam record, read from the application object, and opens KaojiActivity
 * when the record row is tapped. The text is filled in again on every onResume, so changes made in
 * that activity show on return. The static doRequest000038 builds an order request from the same
 * default record and user info. On success it opens PayActivity with the returned order as JSON.
 */
package com.ralveno.zkguanjia.module.guanjia.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000038;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000038;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.guanjia.ui.BusinessIntroActivity;
import com.ralveno.zkguanjia.module.payment.PayActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.KaojiActivity;
import com.ralveno.zkguanjia.util.Constant;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;

public class UserDefaultKaojiFragment extends BaseFragment implements View.OnClickListener {

	TextView			tv_kaoji, tv_name, tv_id, tv_school, tv_degree, tv_profession;

	@Override
	protected int setContentViewResId() {

		return R.layout.user_default_kaoji;
	}

	@Override
	protected void initView() {

		rootView.findViewById(R.id.rl_kaoji).setOnClickListener(this);
		tv_kaoji = (TextView) rootView.findViewById(R.id.tv_kaoji_id);
		tv_name = (TextView) rootView.findViewById(R.id.tv_name);
		tv_id = (TextView) rootView.findViewById(R.id.tv_userid);
		tv_school = (TextView) rootView.findViewById(R.id.tv_school);
		tv_degree = (TextView) rootView.findViewById(R.id.tv_degree);
		tv_profession = (TextView) rootView.findViewById(R.id.tv_profession);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onResume() {

		super.onResume();
		refreshUI();
	}

	private void refreshUI() {

		// Values are read from the application each time rather than kept in fields, so the screen
		// follows the current account.
		tv_kaoji.setText(ZkgjApplication.getApplication().getKaoji());
		tv_name.setText(ZkgjApplication.getApplication().getUserName());
		tv_id.setText(ZkgjApplication.getApplication().getIdCard());

		// Without a default record, the school, degree and profession views keep whatever text
		// they already had.
		if (ZkgjApplication.getApplication().getDefaultRecord() != null) {
			tv_school.setText(ZkgjApplication.getApplication().getDefaultRecord().school.getName());
			// The degree text is mapped from the profession's type by Constant.getDegreeType.
			tv_degree.setText(Constant.getDegreeType(ZkgjApplication.getApplication().getDefaultRecord().profession.getType()));
			tv_profession.setText(ZkgjApplication.getApplication().getDefaultRecord().profession.getName());
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.rl_kaoji:
				IntentUtil.goToActivity(getActivity(), KaojiActivity.class);
				break;

			default:
				break;
		}
	}

	/**
	 * Callers must make sure a default record and user info exist, since every request field is
	 * read from them directly.
	 */
	public static void doRequest000038(final Context context) {

		Request000038 request = new Request000038();
		request.card = ZkgjApplication.getApplication().getDefaultRecord().card;
		request.idCard = ZkgjApplication.getApplication().getUserInfo().idCard;
		request.businessID = BusinessIntroActivity.businessId;
		request.profession = ZkgjApplication.getApplication().getDefaultRecord().profession.getCode();
		request.school = ZkgjApplication.getApplication().getDefaultRecord().school.getCode();
		request.eduType = ZkgjApplication.getApplication().getDefaultRecord().profession.getType();
		request.name = ZkgjApplication.getApplication().getUserInfo().name;

		ZkgjRequest.dispatchNetWork(context, "https://www.app-service.example/app/business/service.do", request.toJson(), new ZkgjResponses() {

			@Override
			public void onSuccess(String jsonObject) {

				Response000038 response = Utils.fromJson(jsonObject, Response000038.class);
				Bundle bundle = new Bundle();
				// The result object is turned back into JSON, so PayActivity receives the order as
				// a string under "order".
				bundle.putString("order", Utils.toJson(response.result));
				IntentUtil.goToActivity(context, PayActivity.class, bundle);
			}

			@Override
			public void onFinish() {

			}

			// A failed request opens nothing and shows no message, so the user stays on the
			// current screen.
			@Override
			public void onFailure(int errorCode, String msg) {

			}
		});
	}

}
