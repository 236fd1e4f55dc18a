/*
 * First step of changing the account's phone number: it shows the current number as a hint and
 * asks for the account password. It checks the password with the same Request000010 call that
 * ChangePasswordActivity uses. Only when that check succeeds does this screen close and open
 * ChangeTelTwoActivity, passing the already-encrypted password as "pwd". The eye icon switches
 * masking of the password field, tracked by ishowpwd.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000010;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.util.AESOperator;
import com.ralveno.zkguanjia.util.IntentUtil;

import toastcompat.ToastManager;

public class ChangeTelOneActivity extends BaseActivity {

    private TextView tel;
    private EditText input_password;
    private ImageView showPassword;
    private Button next;
    private boolean ishowpwd = false;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_changetelone;
    }

    @Override
    protected void initView() {

        ZkgjTitleView title = (ZkgjTitleView) findViewById(R.id.title_view);
        title.setTitle("修改手机");
        title.addFinishAction(this);

        tel = (TextView) findViewById(R.id.tel);
        input_password = (EditText) findViewById(R.id.input_password);
        showPassword = (ImageView) findViewById(R.id.showPassword);
        next = (Button) findViewById(R.id.next);
    }

    @Override
    protected void initData() {
        // The current mobile number is shown as a hint, not as text, so the field holds no value
        // of its own.
        tel.setHint("原手机号:" + ZkgjApplication.getApplication().getUserInfo().mobile);
        showPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trims and writes back the text, then moves the cursor to its end after the
                // masking changes.
                String pwd = input_password.getText().toString().trim();
                input_password.setText(pwd);

                if (ishowpwd) {
                    ishowpwd = false;
                    showPassword.setImageResource(R.drawable.user_nocansee);
                    input_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ishowpwd = true;
                    showPassword.setImageResource(R.drawable.user_cansee);
                    input_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                input_password.setSelection(pwd.length());
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(input_password.getText())) {
                    ToastManager.getInstance().showToast("请输入6-16位密码");
                } else {
                    checkPassword();
                }

            }
        });
    }

    /**
     * Sends the account mobile and the encrypted, trimmed password to the user service for
     * checking.
     */
    private void checkPassword() {

        final Request000010 request000010 = new Request000010();
        request000010.mobile = ZkgjApplication.getApplication().getUserInfo().mobile;
        request000010.password = AESOperator.getInstance().encrypt(input_password.getText().toString().trim());

        ZkgjRequest.dispatchNetWork(this, "https://www.shop-service.example/app/user/service.do",
                request000010.toJson(), new ZkgjResponses() {
                    @Override
                    public void onSuccess(String jsonObject) {
                        // Finishing before starting the next screen takes this step off the back
                        // stack, so going back from ChangeTelTwoActivity skips it.
                        finish();
                        Bundle bundle = new Bundle();
                        // Passes on the password already encrypted, the same value just checked by
                        // the server.
                        bundle.putString("pwd", request000010.password);
                        IntentUtil.goToActivity(ChangeTelOneActivity.this, ChangeTelTwoActivity.class, bundle);

                    }

                    // On failure nothing happens here, so the user stays on this screen.
                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
