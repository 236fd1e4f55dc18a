/*
 * Runs the second step of changing the account's mobile number: the send button checks the new
 * number and requests an SMS code, and the complete button sends the code for checking. Only when
 * that check succeeds does changeTel submit the new number together with the password that arrived
 * in the launching intent. A successful change updates the in-memory user info and the "user"
 * preferences, then closes the screen. Both network steps go through ZkgjRequest.dispatchNetWork,
 * and nothing happens locally on failure.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000004;
import com.ralveno.zkguanjia.http.request.Request000026;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.TimeCountButton;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.util.Utils;
import com.ralveno.zkguanjia.util.VerifyHelper;

import toastcompat.ToastManager;

public class ChangeTelTwoActivity extends BaseActivity {

    private EditText input_phone;
    private TimeCountButton send;
    private EditText check;
    private Button complete;

    /**
     * Password passed in from the previous screen; changeTel sends it with the new number.
     */
    private String pwd;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_changeteltwo;
    }

    @Override
    protected void initView() {

        ZkgjTitleView title = (ZkgjTitleView) findViewById(R.id.title_view);
        title.setTitle("修改手机");
        title.addFinishAction(this);

        input_phone=(EditText)findViewById(R.id.input_phone);
        send=(TimeCountButton) findViewById(R.id.send);
        check=(EditText)findViewById(R.id.check);
        complete=(Button)findViewById(R.id.complete);

        // pwd stays null when the intent carries no extras, and that null is what changeTel then
        // sends as the password.
        if (getIntent() != null && getIntent().getExtras() != null) {
            pwd = getIntent().getExtras().getString("pwd");
        }
    }

    @Override
    protected void initData() {

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = input_phone.getText().toString().trim();
                // VerifyHelper decides whether the number is acceptable; on rejection no code is
                // requested and the button stays enabled.
                if (!VerifyHelper.verifyMobile(ChangeTelTwoActivity.this, mobile)) {
                    return;
                }
                // Disabled before the request so repeated taps can't fire several code requests;
                // the button itself is handed to request000003.
                send.setEnabled(false);
                // The SMS type 3 used here is the same value verfySms later sends as smsType, so
                // both calls refer to the same kind of code.
                Utils.request000003(ChangeTelTwoActivity.this, mobile, 3, send);
            }
        });

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verfySms(ChangeTelTwoActivity.this, input_phone.getText().toString().trim(), check.getText().toString().trim());
            }
        });
    }


    /**
     * Only checks that each field is non-empty; the number's format is checked by VerifyHelper
     * only on the send button. A non-empty code is sent to the server, and only its success leads
     * on to changeTel.
     */
    public void verfySms(final Context context, final String mobile, String captcha) {
        if (TextUtils.isEmpty(mobile)) {
            ToastManager.getInstance().showToast("请输入正确的手机号码");
            return;
        }

        if (TextUtils.isEmpty(captcha)) {
            ToastManager.getInstance().showToast(context.getResources().getString(R.string.sms_notNull));
            return;
        }

        Request000004 request000004 = new Request000004();
        request000004.mobile = mobile;
        request000004.captcha = captcha;
        request000004.smsType = 3;
        ZkgjRequest.dispatchNetWork(context, "https://api.service.example/app/common/service.do", request000004.toJson(), new ZkgjResponses() {

            @Override
            public void onSuccess(String jsonObject) {
                // pwd is read from the field at callback time, so it is whatever initView stored
                // from the intent.
                changeTel(context, mobile, pwd);
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Submits the new mobile and password in one request; nothing local changes unless the server
     * reports success.
     */
    private void changeTel(Context context, final String mobile, String password) {

        Request000026 request000026 = new Request000026();
        request000026.mobile = mobile;
        request000026.password = password;


        ZkgjRequest.dispatchNetWork(context, "https://api.service.example/app/user/service.do", request000026.toJson(), new ZkgjResponses() {

            @Override
            public void onSuccess(String jsonObject) {

                // Local state changes only after the server accepts the change: the user's
                // mobile first, then the "name" entry in the "user" preferences.
                ZkgjApplication.getApplication().getUserInfo().mobile = mobile;
                ToastManager.getInstance().showToast("修改成功");
                SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putString("name", mobile);
                edit.apply();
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

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Calls cancel() on the send button once the activity is being destroyed.
        send.cancel();
    }
}
