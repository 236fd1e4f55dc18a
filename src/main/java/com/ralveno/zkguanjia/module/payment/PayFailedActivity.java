/*
 * Shows the failure screen for one order. toActivity puts the order id into the intent as
 * "orderid", and initData reads it back into orderId. The detail button passes that id on to
 * OrderDetailActivity and then closes this screen.
 */
package com.ralveno.zkguanjia.module.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.OrderDetailActivity;

/**
 * The failure counterpart of PaySuccessActivity: the order was not paid. The button opens the
 * order's detail, where an unpaid order can be paid again.
 */
public class PayFailedActivity extends BaseActivity {

    /**
     * Set from the "orderid" extra. It is 0 when the extra is absent, and that 0 is passed on to
     * the detail screen as is.
     */
    private int orderId;

    public static void toActivity(Activity context, int orderId) {
        Intent intent = new Intent(context, PayFailedActivity.class);
        // This key must match the one initData reads.
        intent.putExtra("orderid", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_payfailed;
    }

    @Override
    protected void initView() {
        ZkgjTitleView titleView = (ZkgjTitleView) findViewById(R.id.title_view);
        titleView.setTitle(R.string.pay_failed);
        titleView.addFinishAction(this);

        findViewById(R.id.btn_order_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads orderId when tapped, not when it is set up.
                OrderDetailActivity.toActivity(PayFailedActivity.this, orderId);
                // Finishing removes the failure screen from the back stack, so going back from the
                // detail does not return here.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        orderId = getIntent().getIntExtra("orderid", 0);
    }
}
