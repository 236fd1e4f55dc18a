/*
 * Handles the SMS step for recovering a sign-in. The send button checks the phone number, disables
 * itself and asks for a code with type 2, handing itself to the helper. The next button validates
 * the number and code, then submits a Request000004 with smsType 2 through Utils.request000004,
 * passing ResetPasswordActivity as the follow-up screen. The countdown button is cancelled both on
 * the back button and in onDestroy.
 */
package com.ralveno.zkguanjia.module.common.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000004;
import com.ralveno.zkguanjia.module.common.view.TimeCountButton;
import com.ralveno.zkguanjia.util.Utils;
import com.ralveno.zkguanjia.util.VerifyHelper;

public class ReceiveSmsActivity extends BaseActivity{

    private TimeCountButton mBtn;
    private EditText mInput_phone;
    private EditText mSms;
    private TextView mNext;


    @Override
    protected int setContentViewResId() {
        return R.layout.activity_forget_sms;
    }

    @Override
    protected void initView() {
        init();
    }

    @Override
    protected void initData() {

    }

    private void init() {
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(getString(R.string.forget_label_signin));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the countdown before leaving so it does not keep running for a closing
                // screen.
                mBtn.cancel();
                finish();
            }
        });
        mInput_phone = (EditText) findViewById(R.id.input_phone);
        mSms = (EditText) findViewById(R.id.sms);
        mBtn = (TimeCountButton) findViewById(R.id.send);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mInput_phone.getText().toString().trim();
                if (VerifyHelper.verifyMobile(ReceiveSmsActivity.this, mobile)) {
                    // The button is disabled before the request so repeated taps cannot send more
                    // codes; the button itself is passed to the request helper.
                    mBtn.setEnabled(false);
                    Utils.request000003(ReceiveSmsActivity.this, mobile,2,mBtn);
                }
            }
        });
        mNext = (TextView)findViewById(R.id.btn_next);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verfySms(ReceiveSmsActivity.this,
                        mInput_phone.getText().toString().trim(),
                        mSms.getText().toString().trim());
            }
        });
    }
    public void verfySms(final Context context, final String mobile, final String captcha){
        // The number is stored in the application before any check runs, so even a rejected number
        // is saved.
        ZkgjApplication.getApplication().setMobile(mobile);
        // Checks in order: number format first, then a non-empty code. Only when both pass is the
        // request built, with smsType 2 marking this flow.
        if (!Utils.isMobileNO(mobile)) {
            Utils.shortToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(captcha)) {
            Utils.shortToast(context.getResources().getString(R.string.sms_notNull));
        }else {
            Request000004 request = new Request000004();
            request.mobile = mobile;
            request.captcha = captcha;
            request.smsType = 2;
            Utils.request000004(ReceiveSmsActivity.this,ResetPasswordActivity.class,request);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here too stops the countdown when the screen is destroyed without the back
        // button.
        mBtn.cancel();
    }
}
