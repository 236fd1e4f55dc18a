/*
 * Second registration step, reached with the phone number in the "phone" extra. After local checks
 * on email, nickname and password, three requests run in a chain: Request000005 with the email,
 * then Request000006 with the nickname, then Request000007 with all four values and the
 * AES-encrypted password. Each step starts only from the previous one's onSuccess, and the failure
 * callbacks are empty, so the chain simply stops at the first failure. Final success shows a
 * non-cancelable dialog whose OK sends phone and password to login and closes this screen.
 */
package com.ralveno.zkguanjia.module.common.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.http.request.Request000005;
import com.ralveno.zkguanjia.http.request.Request000006;
import com.ralveno.zkguanjia.http.request.Request000007;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.ZkgjServiceTitleView;
import com.ralveno.zkguanjia.util.AESOperator;
import com.ralveno.zkguanjia.util.Utils;

public class RegisterEmailActivity extends BaseActivity implements View.OnClickListener {

    private EditText input_email, input_nick_name, input_password;
    /**
     * Set on the finish click and read later by the async callbacks, which take nick, email and
     * password from here rather than from parameters.
     */
    private String email, nick, password;
    private String phone;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_register_email;
    }

    @Override
    protected void initView() {
        ZkgjServiceTitleView title = (ZkgjServiceTitleView) findViewById(R.id.service_title_view);
        title.setTitle("用户注册");
        title.addFinishAction(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.finish).setOnClickListener(this);
        input_email = (EditText) findViewById(R.id.input_email);
        input_nick_name = (EditText) findViewById(R.id.input_nick_name);
        input_password = (EditText) findViewById(R.id.input_password);
    }

    @Override
    protected void initData() {
        // Filled from the extra that toActivity puts in; it is null if the screen is opened any
        // other way.
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                this.finish();
                break;
            case R.id.finish:
                // Saving into the fields before validation lets the later request callbacks reach
                // the same trimmed values.
                email = input_email.getText().toString().trim();
                nick = input_nick_name.getText().toString().trim();
                password = input_password.getText().toString().trim();
                verifyInput(email, nick, password);
                break;
        }
    }

    private void verifyInput(String email, String nick, String password) {
        // Rules after trimming: email must be non-empty and pass Utils.isEmail, nickname 2 to 16
        // characters, password 6 to 16. For example, the nickname "a" or the password "12345"
        // stops here with a toast.
        if (TextUtils.isEmpty(email) || !Utils.isEmail(email)) {
            Utils.shortToast("请输入正确的邮箱");
        } else if (nick.length() < 2 || nick.length() > 16) {
            Utils.shortToast("请输入2-16位昵称");
        } else if (password.length() < 6 || password.length() > 16) {
            Utils.shortToast("请输入6-16位密码");
        } else {
            request00005(email);
        }
    }

    private void request00005(String email) {
        Request000005 request = new Request000005();
        request.email = email;
        ZkgjRequest.dispatchNetWork(RegisterEmailActivity.this,
                "https://www.app-host.example/app/user/service.do",
                request.toJson(),
                new ZkgjResponses() {
                    @Override
                    public void onSuccess(String jsonObject) {
                        // Uses the nick field captured on the finish click.
                        request00006(nick);
                    }

                    @Override
                    public void onFailure(int error_code, String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void request00006(final String nick) {
        Request000006 request = new Request000006();
        request.nick = nick;
        ZkgjRequest.dispatchNetWork(RegisterEmailActivity.this,
                "https://www.app-host.example/app/user/service.do",
                request.toJson(),
                new ZkgjResponses() {
                    @Override
                    public void onSuccess(String jsonObject) {
                        // Called only after both earlier requests succeeded; everything comes from
                        // fields, including the phone from the intent.
                        request00007(phone, email, nick, password);
                    }

                    @Override
                    public void onFailure(int error_code, String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void request00007(final String mobile, final String email, final String nick, String password) {
        Request000007 request = new Request000007();
        request.mobile = mobile;
        request.email = email;
        request.nick = nick;
        // Only the request carries the encrypted form. The password field stays as typed and is
        // later handed to login.
        request.password = AESOperator.getInstance().encrypt(password);
        ZkgjRequest.dispatchNetWork(RegisterEmailActivity.this,
                "https://www.app-host.example/app/user/service.do",
                request.toJson(),
                new ZkgjResponses() {
                    @Override
                    public void onSuccess(String jsonObject) {
                        showAreaToast();
                    }

                    @Override
                    public void onFailure(int error_code, String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void showAreaToast() {
        View view = LayoutInflater.from(RegisterEmailActivity.this)
                .inflate(R.layout.dialog_area_toast, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        view.findViewById(R.id.ok_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the plain typed password, letting the login screen sign in with the new
                // account.
                LoginActivity.toLoginWithUser(RegisterEmailActivity.this, phone, password);
                dialog.dismiss();
                finish();
            }
        });
        // Non-cancelable, so the only way out is the OK area, which always goes on to login.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null context does nothing. Otherwise the phone goes into the "phone" extra that initData
     * reads.
     */
    public static void toActivity(Context context, String phone) {
        if (context != null) {
            Intent intent = new Intent(context, RegisterEmailActivity.class);
            intent.putExtra("phone", phone);
            context.startActivity(intent);
        }
    }
}
