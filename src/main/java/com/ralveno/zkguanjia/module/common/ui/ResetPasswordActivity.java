/*
 * Collects a new password twice, checks it on the device, and sends it encrypted to the user
 * service together with the mobile number held by the application object. initView wires the back
 * and modify buttons to onClick. onClick runs its checks in a fixed order and calls request000009
 * only when all of them pass. Success shows a toast, opens the login screen and closes this one,
 * while a failed request gives no feedback here.
 */
package com.ralveno.zkguanjia.module.common.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000009;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.util.AESOperator;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;

import toastcompat.ToastManager;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener{
	private Button modify;
	private EditText mInput_new_password;
	private EditText mInput_new_password2;
	 /**
	  * Hold the trimmed values read on the latest modify click; nothing else in this class reads
	  * them.
	  */
	 private String new_password;
     private String new_password2;
	@Override
	protected int setContentViewResId() {
		 return R.layout.activity_forget_pass;
	}


	@Override
	protected void initView() {
		((TextView) this.findViewById(R.id.title)).setText(R.string.forget_label_signin);
		findViewById(R.id.back).setOnClickListener(this);
		mInput_new_password = (EditText) this.findViewById(R.id.input_password);
		mInput_new_password2 = (EditText) this.findViewById(R.id.input_password2);
		modify=(Button)findViewById(R.id.btn_modify);
		modify.setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}


	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_modify:
			// Trimming runs before every check, so "  abc123 " is validated and sent as the
			// six-character "abc123".
			new_password=mInput_new_password.getText().toString().trim();
			new_password2=mInput_new_password2.getText().toString().trim();
			 if (TextUtils.isEmpty(new_password)) {
	                ToastManager.getInstance().showToast(getResources().getString(R.string.password_notNull));
	                // Each failed check shows its toast and breaks out of the switch, so the later
	                // checks and the request are skipped.
	                break;
	            }
	            // Lengths outside 6 to 16 characters are refused.
	            if (new_password.length() < 6 || new_password.length() > 16) {
	                ToastManager.getInstance().showToast("密码为6—16位");
	                break;
	            }
	            if (TextUtils.isEmpty(new_password2)) {
	                ToastManager.getInstance().showToast("确认密码不能为空");
	                break;
	            }
	            // Both values are already trimmed, so "abc123" and "abc123 " count as a match.
	            if (!new_password.equals(new_password2)) {
	                ToastManager.getInstance().showToast(getResources().getString(R.string.password_not_equal));
	                break;
	            }
	           // The mobile number is not entered on this screen; it is read from application
	           // state at click time.
	           request000009(ZkgjApplication.getApplication().getMobile(), new_password);
			break;

		default:
			break;
		}
	}
	
	
	  /**
     * 忘记密码修改 接口调用
     *
     */
    private void request000009(String mobile, String password) {
        Request000009 request = new Request000009();
        request.mobile = mobile;
        // Only the password is encrypted before sending; the mobile number goes into the request
        // as it is.
        request.password = AESOperator.getInstance().encrypt(password);
        ZkgjRequest.dispatchNetWork(ResetPasswordActivity.this, "https://www.service-host.example/app/user/service.do",
                request.toJson(), new ZkgjResponses() {
                    @Override
                    public void onSuccess(String jsonObject) {
                    	Utils.shortToast("修改成功!");
                    	// The login screen is started before finish(), so it replaces this screen
                    	// rather than leaving the user on the one beneath.
                    	IntentUtil.goToActivity(ResetPasswordActivity.this, LoginActivity.class);
                    	ResetPasswordActivity.this.finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

}
