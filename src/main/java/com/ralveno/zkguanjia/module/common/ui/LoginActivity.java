/*
 * Handles sign-in. On opening, the screen fills in the username and decrypted password saved in
 * the "user" preferences. It can also log in automatically when started through toLoginWithUser.
 * Each attempt saves the entered credentials, with the password AES-encrypted, then validates them
 * and sends a Request000008 to the user service. On success, keepUserInfo copies the reply into
 * the application-wide user info, token and mobile, and MainFragmentActivity is opened. The screen
 * registers for new-version notifications in initView and unregisters in onDestroy, so dialogs are
 * only raised while it is alive.
 */
package com.ralveno.zkguanjia.module.common.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000008;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000000;
import com.ralveno.zkguanjia.http.response.Response000008;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.UserInfo;
import com.ralveno.zkguanjia.module.version.VersionManager;
import com.ralveno.zkguanjia.module.version.VersionNotification;
import com.ralveno.zkguanjia.util.AESOperator;
import com.ralveno.zkguanjia.util.Installation;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;
import com.igexin.sdk.PushManager;

public class LoginActivity extends BaseActivity implements View.OnClickListener, VersionNotification {
	private TextView mRegister;
	private TextView mForget;
	private EditText username_edit, password_edit;
	private TextView mLogin;
	private SharedPreferences sp;
	/**
	 * Filled by prepareLogin from the trimmed inputs; initData uses same-named locals instead.
	 */
	private String name, password;

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_newlogin;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setNoStatusBar();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		VersionManager.getManager().registerVersionNotification(this);
		sp = getSharedPreferences("user", MODE_PRIVATE);

		username_edit = (EditText) findViewById(R.id.username_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);

		mRegister = (TextView) findViewById(R.id.register_link);
		mRegister.setOnClickListener(this);

		mForget = (TextView) findViewById(R.id.forget_passowrd);
		mForget.setOnClickListener(this);

		mLogin = (TextView) findViewById(R.id.signin_button);
		mLogin.setOnClickListener(this);

	}

	@Override
	public void onNewVersion(Response000000.Version version) {
		VersionManager.getManager().alertVersionDialog(version, this);
	}

	@Override
	public void initData() {

		String name = sp.getString("name", "");
		// The stored password is kept encrypted and is decrypted only for display in the field.
		String password = AESOperator.getInstance().decrypt(sp.getString("password", ""));

		username_edit.setText(name);
		password_edit.setText(password);

		// The cursor goes to the end of the password if one was restored, otherwise to the end of
		// the username, otherwise into the empty username field.
		if (!TextUtils.isEmpty(password)) {
			password_edit.requestFocus();
			password_edit.setSelection(password.length());
		} else if (!TextUtils.isEmpty(name)) {
			username_edit.requestFocus();
			username_edit.setSelection(name.length());
		} else {
			username_edit.requestFocus();
		}

		// Auto-login overwrites the restored values with the intent extras and submits at once, so
		// those extras are also saved as the new stored credentials.
		boolean loginAuto = getIntent().getBooleanExtra("loginAuto", false);
		if (loginAuto) {
			String user = getIntent().getStringExtra("user");
			String pd = getIntent().getStringExtra("password");

			username_edit.setText(user);
			password_edit.setText(pd);

			prepareLogin();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.signin_button:
				prepareLogin();
				break;
			case R.id.register_link:
				IntentUtil.goToActivity(this, RegisterActivity.class);
				break;
			case R.id.forget_passowrd:
				IntentUtil.goToActivity(this, ReceiveSmsActivity.class);
				break;

			default:
				break;

		}
	}

	private void prepareLogin() {
		name = username_edit.getText().toString().trim();
		password = password_edit.getText().toString().trim();

		// Credentials are saved before validation, so even blank input replaces what was stored.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("name", name);
		editor.putString("password", AESOperator.getInstance().encrypt(password));
		editor.apply();

		if (verifyInput(name, password)) {
			startLogin(name, password);
		}
	}

	private boolean verifyInput(String name, String password) {
		boolean valid = false;
		// Either field being empty shows the same toast and blocks the request.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
			Utils.shortToast(getString(R.string.input_not_null));
		} else if (TextUtils.isEmpty(password)) {
			Utils.shortToast("密码不能为空");
		} else {
			valid = true;
		}
		return valid;
	}

	private void startLogin(String mobile, String password) {
		showDialog(getString(R.string.login_status_logging_in));
		Request000008 request000008 = new Request000008();
		request000008.mobile = mobile;
		// The request carries the encrypted password, plus the push client id, OS version, app
		// version and installation id.
		request000008.password = AESOperator.getInstance().encrypt(password);
		request000008.pushID = PushManager.getInstance().getClientid(getApplicationContext());
		request000008.osType = 1;
		request000008.osVersion = Build.VERSION.RELEASE;
		request000008.appVersion = ZkgjApplication.getApplication().getVersion();
		request000008.uuid = Installation.getID(this);

		ZkgjRequest.dispatchNetWork(this, "https://app-host.example/app/user/service.do", request000008.toJson(),
				new ZkgjResponses() {
					@Override
					public void onSuccess(String jsonObject) {
						Response000008 resp = Utils.fromJson(jsonObject, Response000008.class);
						// When keepUserInfo returns false, a toast is shown and the user stays on
						// this screen.
						if (keepUserInfo(resp, LoginActivity.this)) {
							IntentUtil.goToActivity(LoginActivity.this, MainFragmentActivity.class);
							LoginActivity.this.finish();
						} else {
							Utils.shortToast("获取用户信息失败！");
						}
					}

					@Override
					public void onFailure(int errorCode, String msg) {

					}

					@Override
					public void onFinish() {
						// Closes the dialog shown at the start of startLogin.
						LoginActivity.this.dismissLoadingDialog();
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		VersionManager.getManager().unregisterVersionNotification(this);
	}

	/**
	 * Copies the reply's result into a new UserInfo and stores it with the token in the
	 * application. It returns false, changing nothing, when the response or its result is null.
	 * The mobile is read back from the "name" preference, which prepareLogin wrote before the
	 * request.
	 */
	public static boolean keepUserInfo(Response000008 response, Context context) {
		boolean success = false;
		if (response != null && response.result != null) {
			UserInfo userInfo = new UserInfo();
			userInfo.email = response.result.email;
			userInfo.isEnable = response.result.isEnable;
			userInfo.mobile = response.result.mobile;
			userInfo.name = response.result.name;
			userInfo.idCard = response.result.idCard;
			userInfo.nick = response.result.nick;
			userInfo.isVerify = response.result.isVerify;
			userInfo.picture = response.result.picture;
			userInfo.age = response.result.age;
			userInfo.sex = response.result.sex;
			userInfo.isGraduate = response.result.isGraduate;
			userInfo.id = response.result.id;
			userInfo.createDate = response.result.createDate;

			userInfo.defaultRecord = response.result.defaultRecord;
			userInfo.defaultAddress = response.result.defaultAddress;

			// rollid is set only when a default record exists; otherwise it keeps its default
			// value.
			if(null!=response.result.defaultRecord){
				userInfo.rollid = response.result.defaultRecord.id;
			}

			ZkgjApplication.getApplication().setToken(response.result.token);
			ZkgjApplication.getApplication().setUserInfo(userInfo);
			ZkgjApplication.getApplication().setMobile(context.getSharedPreferences("user", MODE_PRIVATE).getString(
					"name", ""));
			success = true;
		}
		return success;
	}

	public static void toHere(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Sets the loginAuto, user and password extras that initData reads to submit immediately.
	 */
	public static void toLoginWithUser(Context context, String user, String password) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("user", user);
		intent.putExtra("password", password);
		intent.putExtra("loginAuto", true);
		context.startActivity(intent);
	}
}
