/*
 * Shows an order's payment page: it reads the order JSON from the 'order' extra, lists a title
 * row, an optional address row and a payment row through PaymentRecycleAdapter, and on the pay
 * button sends the order id and address id to the PayUtils method chosen by type. Payment outcomes
 * come back two ways: Alipay results arrive as EventBus events handled in onEvent, and results
 * carried in an Intent arrive in onActivityResult. A success leads to checkPaymentState, which
 * asks the server for the order's state before it opens the success or failure screen. Both the
 * back key and the title's back action open a confirmation dialog instead of leaving at once.
 */
package com.ralveno.zkguanjia.module.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000041;
import com.ralveno.zkguanjia.http.request.Request000044;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000027;
import com.ralveno.zkguanjia.http.response.Response000038;
import com.ralveno.zkguanjia.http.response.Response000041;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.util.DensityUtils;
import com.ralveno.zkguanjia.util.EnumConstants;
import com.ralveno.zkguanjia.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import toastcompat.ToastManager;

/**
 * 支付订单类
 */
public class PayActivity extends BaseActivity {

    private static final String TAG = "PayActivity";
    private PaymentRecycleAdapter myAdapter;

    /**
     * Payment method codes compared against type; they differ from the paymentType numbers
     * PayUtils sends to the server (1 UnionPay, 2 Alipay, 3 WeChat) and match the payType labels
     * in PaySuccessActivity.
     */
    public static int ZHIFUBAO = 1;
    public static int WEIXIN = 2;
    public static int YINLAN = 3;
    /**
     * Static, so the chosen method is shared by every instance and by any code that sets it; it is
     * read when the pay button is clicked and passed on as payType to the success screen.
     */
    public static int type = ZHIFUBAO;
    private RecyclerView recyclerView;
    private ZkgjTitleView title_view;
    private TextView tv_pay;
    /**
     * Stays null when the 'order' extra is missing or empty; the pay button and the fare text then
     * do nothing, but the payment-result paths still read mOrder.id.
     */
    private Response000038.OrderResult mOrder = null;
    private TextView tv_fare;//运费

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView() {

        // Registered here and unregistered in onDestroy, so payment events posted by PayUtils
        // reach onEvent only while this activity exists.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            String orderReps = getIntent().getStringExtra("order");
            if (!TextUtils.isEmpty(orderReps)) {
                mOrder = Utils.fromJson(orderReps, Response000038.OrderResult.class);
            }
        }

        title_view = (ZkgjTitleView) findViewById(R.id.title_view);
        title_view.addFinishAction(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createCancelOrderDialog();
            }
        });
        title_view.setTitle("填写订单");

        recyclerView = (RecyclerView) findViewById(R.id.rv_pay);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        myAdapter = new PaymentRecycleAdapter(this, mOrder);
        ZkgjApplication zkgjApplication = ZkgjApplication.getApplication();
        // The adapter starts with the user's default address; onActivityResult may replace it
        // later.
        Response000027.AddressResult addressResult = zkgjApplication.getUserInfo().defaultAddress;
        myAdapter.setAddress(addressResult);
        recyclerView.setAdapter(myAdapter);

        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stays null when no address is set; it is passed on as null when the business
                // needs no address.
                String addressId = null;

                if (myAdapter.getAddress() != null) {
                    addressId = myAdapter.getAddress().id + "";
                }

                // Example: for STUDENT_REGISTER with no address the toast shows and no request is
                // sent; for a business outside needAddress the payment starts with a null address
                // id.
                if (needAddress(application.getBusiness()) && TextUtils.isEmpty(addressId)) {
                    ToastManager.getInstance().showToast("请先添加地址！");
                } else {
                    if (mOrder != null) {
                        // Dispatches on the static type; a value other than the three constants
                        // starts nothing.
                        if (type == YINLAN) {
                            PayUtils.unionPay(PayActivity.this, "" + mOrder.id, addressId);
                        } else if (type == ZHIFUBAO) {
                            PayUtils.aliPay(PayActivity.this, "" + mOrder.id, addressId);
                        } else if (type == WEIXIN) {
                            PayUtils.wechatPay(PayActivity.this, "" + mOrder.id, addressId);
                        }
                    }
                }
            }
        });

        tv_fare = (TextView) findViewById(R.id.tv_fare);
        if (mOrder != null) {
            // Formats mOrder.money into the pay_fare string resource.
            tv_fare.setText(String.format(getResources().getString(R.string.pay_fare), mOrder.money));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two kinds of result arrive here: a pay_result string ('success', 'fail' or 'cancel',
        // compared ignoring case), like the one returned after UPPayAssistEx.startPay, and
        // otherwise an address picked in a screen started with request code 100 or 101.
        if (data != null) {
            String str = data.getExtras().getString("pay_result");
            if (!TextUtils.isEmpty(str)) {
                if ("success".equalsIgnoreCase(str)) {
                    // A reported success is not acted on by itself; the server is asked for the
                    // order state first.
                    checkPaymentState();
                } else if ("fail".equalsIgnoreCase(str)) {
                    PayFailedActivity.toActivity(PayActivity.this, mOrder.id);
                    finish();
                } else if ("cancel".equalsIgnoreCase(str)) {
                    ToastManager.getInstance().showToast("支付取消");
                }
            } else if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 101 || requestCode == 100) {
                    Response000027.AddressResult addressResult = (Response000027.AddressResult) data.getSerializableExtra("address");
                    if (addressResult != null && myAdapter != null) {
                        myAdapter.setAddress(addressResult);
                    }
                }
            }
        }
    }

    /**
     * Event codes: 3 and 4 redraw the list; 101 and 103, posted by aliPay for statuses 9000 and
     * 8000, check the server state; 102 shows the cancel toast; 104 opens the failure screen
     * without finishing this activity.
     */
    @Subscribe
    public void onEvent(Event event) {
        Log.d(TAG, "========event type is======" + event.eventType);

        if (event.eventType == 4 || event.eventType == 3) {
            myAdapter.notifyDataSetChanged();
        } else if (event.eventType == 101) {
            checkPaymentState();
        } else if (event.eventType == 102) {
            ToastManager.getInstance().showToast("支付取消");
        } else if (event.eventType == 104) {
            PayFailedActivity.toActivity(PayActivity.this, mOrder.id);
        } else if (event.eventType == 103) {
            checkPaymentState();
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder(Response000038.OrderResult mOrder) {
        // Does nothing without an order; the activity finishes only after the server accepts the
        // cancellation, and each callback dismisses the loading dialog.
        if (mOrder != null) {
            showLoadingDialog();

            String url = "https://www.orderhub.example/app/order/service.do";
            Request000044 request000044 = new Request000044();
            request000044.id = mOrder.id;

            ZkgjRequest.dispatchNetWork(PayActivity.this, url, request000044.toJson(), new ZkgjResponses() {
                @Override
                public void onSuccess(String jsonObject) {

                    dismissLoadingDialog();
                    finish();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    dismissLoadingDialog();
                }

                @Override
                public void onFinish() {
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Asks the server whether the order is paid and routes to the success or failure screen; it
     * needs mOrder to be set.
     */
    private void checkPaymentState() {
        Request000041 request = new Request000041();
        request.id = mOrder.id + "";
        String url = "https://www.orderhub.example/app/order/service.do";
        showLoadingDialog("正在处理...");

        ZkgjRequest.dispatchNetWork(this, url, request.toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String jsonObject) {
                Response000041 response = JSON.parseObject(jsonObject, Response000041.class);
                // Only code 0 together with result 2 counts as paid; any other response, for
                // example code 0 with result 1, goes to the failure screen.
                if (response.code == 0 && response.result == 2) {
                    Intent intent = new Intent(PayActivity.this, PaySuccessActivity.class);
                    // The success screen parses this JSON again and labels type 1, 2 and 3 as
                    // Alipay, WeChat and UnionPay.
                    intent.putExtra("order", JSON.toJSONString(mOrder));
                    intent.putExtra("payType", type);
                    startActivity(intent);
                    finish();
                    // Event 301 is posted after the success screen has been started and this
                    // activity finished.
                    EventBus.getDefault().post(new Event(301));
                } else {
                    PayFailedActivity.toActivity(PayActivity.this, mOrder.id);
                    finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A network failure opens the failure screen but, unlike the paths in onSuccess,
                // leaves this activity open.
                PayFailedActivity.toActivity(PayActivity.this, mOrder.id);

            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key, so the activity is left only through the dialog's leave button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            createCancelOrderDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a 250 by 120 dp dialog whose continue button just closes it and whose leave button
     * also finishes the activity, without calling cancelOrder.
     */
    private void createCancelOrderDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.order_cancel_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView so the AlertDialog sets up its own content first and
        // the custom view then replaces it; the size is applied afterwards to the shown window.
        dialog.show();

        dialog.getWindow().setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = DensityUtils.dip2px(this, 250);
        lp.height = DensityUtils.dip2px(this, 120);
        dialog.getWindow().setAttributes(lp);

        TextView btnContinue = (TextView) view.findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView btnLeave = (TextView) view.findViewById(R.id.btn_leave);
        btnLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PayActivity.this.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Businesses listed here require an address; any other value returns false, and a null
     * business makes the switch throw NullPointerException. The pay button's check and the
     * adapter's row layout both depend on this answer.
     */
    public static boolean needAddress(EnumConstants.BusinessEnum business) {
        switch (business) {
            case VIP_A:
            case STUDENT_REGISTER:
            case EXAM_EXEMPT:
            case GRADUATION_APPLY:
            case DEGREE_APPLY:
            case EXAMINEE_CARD_REAPPLY:
                return true;
            default:
                return false;
        }
    }
}
