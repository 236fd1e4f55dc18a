/*
 * First registration step: phone number, SMS code and acceptance of the user agreement. The send
 * button requests a code with type 1. The next button checks the inputs and posts a Request000004
 * with smsType 1 to the common service endpoint. On success it opens RegisterEmailActivity with
 * the phone number, and this screen stays on the back stack. Links lead to the agreement web page
 * and to the login screen.
 */
package com.ralveno.zkguanjia.module.common.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.H5PageUrlUtils;
import com.ralveno.zkguanjia.http.request.Request000004;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.TimeCountButton;
import com.ralveno.zkguanjia.module.common.view.ZkgjServiceTitleView;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;
import com.ralveno.zkguanjia.util.VerifyHelper;

import toastcompat.ToastManager;

public class RegisterActivity extends BaseActivity {

    private EditText mInput_phone;
    private EditText mSms;
    private TextView tv_agree;
    private CheckBox mCheckbox;
    private Button mNext;
    private TimeCountButton mBtn;
    private View mExistAccount;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        ZkgjServiceTitleView title = (ZkgjServiceTitleView) findViewById(R.id.service_title_view);
        title.setTitle("用户注册");
        title.addFinishAction(this);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        // Two differently coloured spans make one label, and the whole TextView opens the
        // agreement page.
        tv_agree.setText(Html.fromHtml(
                "<font size=\"3\" color=\"#595959\">已同意</font>"+
                "<font size=\"3\" color=\"#f78b00\">《自考管家用户协议》</font>"));
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, WebViewAcitivity.class);
                // The H5 version for "agreement.html" is appended as a query parameter, so the
                // page URL changes with that version.
                intent.putExtra("url", "https://www.app-host.example/app/agreement.html?version="+H5PageUrlUtils.getH5Version("agreement.html"));
                intent.putExtra("title","协议");
                startActivity(intent);
            }
        });
        mCheckbox = (CheckBox) findViewById(R.id.chk_agreement);
        mExistAccount = findViewById(R.id.exist_account);
        mExistAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing after opening login keeps this screen from coming back on the back
                // key.
                IntentUtil.goToActivity(RegisterActivity.this, LoginActivity.class);
                finish();
            }
        });
        mBtn = (TimeCountButton) findViewById(R.id.send);
        // mInput_phone is only assigned further down, but this listener reads it at click time,
        // after initView has finished.
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mInput_phone.getText().toString().trim();
                if (VerifyHelper.verifyMobile(RegisterActivity.this, mobile)) {
                    mBtn.setEnabled(false);
                    // Type 1 marks a registration code, while the sign-in recovery screen uses 2.
                    Utils.request000003(RegisterActivity.this, mobile, 1, mBtn);
                }
            }
        });
        mInput_phone = (EditText)findViewById(R.id.input_phone);
        mSms = (EditText)findViewById(R.id.sms);
        mNext = (Button) findViewById(R.id.next);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verfySms(RegisterActivity.this,
                        mInput_phone.getText().toString().trim(),
                        mSms.getText().toString().trim());
            }
        });
    }

    @Override
    protected void initData() {

    }

    public void verfySms(final Context context, final String mobile, final String captcha){
        // Only emptiness of the number is checked here, not its format. Checks run in order:
        // number, code, then the agreement checkbox. The first failing one shows its toast and
        // stops.
        if(TextUtils.isEmpty(mInput_phone.getText().toString().trim())){
            ToastManager.getInstance().showToast("请输入手机号");
        }else if(TextUtils.isEmpty(captcha)){
            ToastManager.getInstance().showToast(context.getResources().getString(R.string.sms_notNull));
        }else if(!mCheckbox.isChecked()){
            ToastManager.getInstance().showToast("请同意《自考管家用户协议》");
        }else {
            // The number is saved only after every check has passed.
            ZkgjApplication.getApplication().setMobile(mobile);
            Request000004 request = new Request000004();
            request.mobile = mobile;
            request.captcha = captcha;
            request.smsType = 1;
            // Only success does anything: it moves on to the email step with the number. The
            // failure and finish callbacks are empty, so a rejected code leaves the user on this
            // screen with no message from here.
            ZkgjRequest.dispatchNetWork(context,
                    "https://www.app-host.example/app/common/service.do",
                    request.toJson(),
                    new ZkgjResponses() {
                        @Override
                        public void onSuccess(String jsonObject) {
                            RegisterEmailActivity.toActivity(RegisterActivity.this, mobile);
                        }

                        @Override
                        public void onFailure(int error_code, String msg) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the code countdown along with the screen.
        mBtn.cancel();
    }
}
