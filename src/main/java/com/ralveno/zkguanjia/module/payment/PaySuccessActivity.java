/*
 * Shows a fixed paid status together with the order's amount, business name, order number,
 * creation time and payment method, taken from the 'order' JSON and 'payType' extras that
 * PayActivity sends. initView builds the header and inflates the detail layout into the frame;
 * initData then fills those views, so it relies on initView having run first. The right-hand
 * button opens the order's detail screen and closes this one.
 */
package com.ralveno.zkguanjia.module.payment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.http.response.Response000038;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.OrderDetailActivity;

public class PaySuccessActivity extends BaseActivity {

    private FrameLayout fl_payresult;
    private ImageView iv_state;
    private TextView tv_state;

    private Response000038.OrderResult orderResult;
    private TextView tvMoney;
    private TextView tvBusyName;
    private TextView tvTranseNo;
    private TextView tvTime;
    private TextView tvPaytype;
    private int payType;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_payresult;
    }

    @Override
    protected void initView() {

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fl_payresult = (FrameLayout) findViewById(R.id.fl_payresult);

        iv_state = (ImageView) findViewById(R.id.iv_state);
        tv_state = (TextView) findViewById(R.id.tv_state);
        iv_state.setImageResource(R.drawable.icon_zifychenggon);
        tv_state.setText("支付成功");
        tv_state.setTextColor(getResources().getColor(R.color.title_color_orange));

        // Attaches the detail layout to fl_payresult so the text views below can be found from the
        // activity.
        getLayoutInflater().inflate(R.layout.item_paysuccess, fl_payresult, true);

        tvMoney = (TextView) findViewById(R.id.tv_money);//金额
        tvBusyName = (TextView) findViewById(R.id.tv_busyname);//业务名称
        tvTime = (TextView) findViewById(R.id.tv_createtime);//下单时间
        tvPaytype = (TextView) findViewById(R.id.tv_paytype);//支付方式
        tvTranseNo = (TextView) findViewById(R.id.tv_transeno);//交易号


        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses orderResult.id, so it needs the 'order' extra to have been parsed.
                OrderDetailActivity.toActivity(PaySuccessActivity.this,orderResult.id);
                finish();
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void initData() {
        String orderString = getIntent().getStringExtra("order");
        // A missing payType defaults to 2, which is shown as WeChat; values outside 1 to 3 leave
        // the layout's own text.
        payType = getIntent().getIntExtra("payType", 2);
        if (!TextUtils.isEmpty(orderString)) {
            orderResult = JSON.parseObject(orderString, Response000038.OrderResult.class);
        }

        if (orderResult != null) {
            tvMoney.setText("¥" + orderResult.money);//金额
            tvBusyName.setText(orderResult.businessName);//业务名称
            // The order's orderID field is what is shown as the transaction number.
            tvTranseNo.setText(orderResult.orderID);//交易号
            tvTime.setText(orderResult.createDate);//下单时间

            if(payType == 1){
                tvPaytype.setText("支付宝");//支付方式
            }else if(payType == 2){
                tvPaytype.setText("微信");//支付方式
            }else if(payType == 3){
                tvPaytype.setText("银联在线");//支付方式
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and ignored; leaving goes through the back view, which
        // calls onBackPressed and so the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
