/*
 * Changes the signed-in user's password in two server calls. checkPassword first sends the old
 * password, encrypted with AESOperator, to the user service, and only its success callback goes on
 * to changePassword, which sends the new one. The complete button checks the input before any
 * request, while the old-equals-new check runs only after the old password is confirmed. On
 * success the encrypted new password is saved in the private "user" preferences under "password",
 * and the screen closes.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000009;
import com.ralveno.zkguanjia.http.request.Request000010;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.util.AESOperator;

import toastcompat.ToastManager;

public class ChangePasswordActivity extends BaseActivity {

    private EditText input_Password_1, input_Password_2;
    private ImageView showPassword1, showPassword2;
    private Button complete;
    /**
     * Visibility state of each password field; false means the field is masked, matching the start
     * state.
     */
    private boolean ishowpwd1 = false, ishowpwd2 = false;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_changepassword;
    }

    @Override
    protected void initView() {
        ZkgjTitleView title = (ZkgjTitleView) findViewById(R.id.title_view);
        title.setTitle("修改密码");
        title.addFinishAction(this);

        input_Password_1 = (EditText) findViewById(R.id.input_Password_1);
        input_Password_2 = (EditText) findViewById(R.id.input_Password_2);
        showPassword1 = (ImageView) findViewById(R.id.showPassword1);
        showPassword2 = (ImageView) findViewById(R.id.showPassword2);
        complete = (Button) findViewById(R.id.complete);
    }

    @Override
    protected void initData() {

        showPassword1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed and written back, so toggling drops leading and trailing
                // spaces. setSelection then puts the cursor at the end of that trimmed text.
                String pwd = input_Password_1.getText().toString().trim();
                input_Password_1.setText(pwd);

                if (ishowpwd1) {
                    ishowpwd1 = false;
                    showPassword1.setImageResource(R.drawable.user_nocansee);
                    input_Password_1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ishowpwd1 = true;
                    showPassword1.setImageResource(R.drawable.user_cansee);
                    input_Password_1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                input_Password_1.setSelection(pwd.length());
            }
        });

        showPassword2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd = input_Password_2.getText().toString().trim();
                input_Password_2.setText(pwd);

                if (ishowpwd2) {
                    ishowpwd2 = false;
                    showPassword2.setImageResource(R.drawable.user_nocansee);
                    input_Password_2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ishowpwd2 = true;
                    showPassword2.setImageResource(R.drawable.user_cansee);
                    input_Password_2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                input_Password_2.setSelection(pwd.length());
            }
        });

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: old password present, new password present, new password at
                // least 6 characters.
                if (TextUtils.isEmpty(input_Password_1.getText().toString().trim())) {
                    ToastManager.getInstance().showToast("请输入6-16位旧密码");
                    return;
                }
                if (TextUtils.isEmpty(input_Password_2.getText().toString().trim())) {
                    ToastManager.getInstance().showToast("请输入6-16位新密码");
                    return;
                }
                // Only the minimum length is checked here: a 5-character new password shows the
                // toast, and a 6-character one goes on to the server check.
                if (input_Password_2.getText().toString().trim().length() < 6) {
                    ToastManager.getInstance().showToast("请输入6-16位新密码");
                } else {
                    checkPassword();
                }
            }
        });
    }

    /**
     * Confirms the old password against the account's stored mobile; only success leads to the
     * actual change.
     */
    private void checkPassword() {
        final Request000010 request000010 = new Request000010();
        request000010.mobile = ZkgjApplication.getApplication().getUserInfo().mobile;
        request000010.password = AESOperator.getInstance().encrypt(input_Password_1.getText().toString().trim());

        ZkgjRequest.dispatchNetWork(this, "https://www.shop-service.example/app/user/service.do",
                request000010.toJson(), new ZkgjResponses() {
                    @Override
                    public void onSuccess(String jsonObject) {
                        // Reads both fields when the reply arrives, so any edits made during the
                        // request count. Identical trimmed passwords stop here with a toast.
                        if (input_Password_1.getText().toString().trim().equals(input_Password_2.getText().toString().trim())) {
                            ToastManager.getInstance().showToast("新密码不能跟原密码相同");
                        } else {
                            changePassword();
                        }
                    }

                    // A failed check leaves the user on this screen with the fields unchanged.
                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Sends the new password, encrypted, for the account's mobile number.
     */
    private void changePassword() {

        final Request000009 request000009 = new Request000009();
        request000009.mobile = ZkgjApplication.getApplication().getUserInfo().mobile;
        request000009.password = AESOperator.getInstance().encrypt(input_Password_2.getText().toString().trim());

        ZkgjRequest.dispatchNetWork(this, "https://www.shop-service.example/app/user/service.do",
                request000009.toJson(), new ZkgjResponses() {
                    @Override
                    public void onSuccess(String jsonObject) {
                        ToastManager.getInstance().showToast("修改成功");
                        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // Saves the new password in the same encrypted form that was sent,
                        // replacing the stored "password" value.
                        editor.putString("password", AESOperator.getInstance().encrypt(input_Password_2.getText().toString().trim()));
                        editor.apply();
                        finish();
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
