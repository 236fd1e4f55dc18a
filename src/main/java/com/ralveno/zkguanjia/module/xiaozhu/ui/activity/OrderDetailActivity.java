/*
 * Shows one order's detail, fetched by the id in the launching intent, and lets the user pay for
 * it or cancel it. Each onStart requests the detail, keeps the returned order in a field and fills
 * the info, track, address and button views from it. The pay and cancel actions read that stored
 * order, so they do nothing until a load has succeeded. For some statuses a one-minute-step
 * countdown runs to 24 hours after the order's creation and sends the cancel request when it ends.
 * The fromPayment extra decides whether leaving goes to the main page or just finishes.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.http.request.Request000043;
import com.ralveno.zkguanjia.http.request.Request000044;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000038;
import com.ralveno.zkguanjia.http.response.Response000043;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.ui.MainFragmentActivity;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.payment.PayActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.view.AddressInfoLayout;
import com.ralveno.zkguanjia.module.xiaozhu.ui.view.BasicInfoLayout;
import com.ralveno.zkguanjia.module.xiaozhu.ui.view.LatestOrderLayout;
import com.ralveno.zkguanjia.module.xiaozhu.ui.view.OrderTrackList;
import com.ralveno.zkguanjia.util.DensityUtils;
import com.ralveno.zkguanjia.util.EnumConstants;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Set from the "orderid" extra on each onStart; 0 means no extra, and then nothing is
     * requested.
     */
    private int orderId;
    LatestOrderLayout layout_LatestOrder_info;
    BasicInfoLayout layout_basic_info;
    AddressInfoLayout layout_address_info;
    OrderTrackList track_list;
    Button cancelBtn;
    Button toPayBtn;
    ZkgjTitleView titleView;
    /**
     * Null until a detail response succeeds; every action that needs the order checks this first.
     */
    private Response000043.MyOrder order = null;
    /**
     * At most one countdown lives at a time: a new one cancels the old, and onDestroy cancels and
     * clears it.
     */
    CountDownTimer timer;
    TextView tv_count_down_timer;
    /**
     * True when launched through toActivity; back and close then go to the main page instead of
     * only finishing.
     */
    boolean fromPayment = false;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initView() {
        titleView = (ZkgjTitleView) findViewById(R.id.title_view);
        titleView.addFinishAction(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromPayment) {
                    gotoGuanjiaPage();
                } else {
                    finish();
                }
            }
        });
        titleView.setTitle(R.string.order_detail);
        layout_LatestOrder_info = (LatestOrderLayout) findViewById(R.id.layout_LatestOrder_info);
        layout_basic_info = (BasicInfoLayout) findViewById(R.id.layout_basic_info);
        layout_address_info = (AddressInfoLayout) findViewById(R.id.layout_address_info);
        track_list = (OrderTrackList) findViewById(R.id.track_list);
        cancelBtn = (Button) findViewById(R.id.btn_cancel_order);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createCancelOrderDialog();
            }
        });
        toPayBtn = (Button) findViewById(R.id.btn_pay_order);
        toPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the detail has loaded is ignored.
                if (order != null) {
                    // The business is set on the application before PayActivity opens.
                    setBusinessTypeId();
                    Response000038.OrderResult result = convert(order);
                    Bundle bundle = new Bundle();
                    // The order goes to PayActivity as JSON under "order", in the result shape
                    // produced by convert.
                    bundle.putString("order", Utils.toJson(result));
                    IntentUtil.goToActivity(OrderDetailActivity.this, PayActivity.class, bundle);
                }
            }
        });
    }

    private void gotoGuanjiaPage() {
        Intent intent = new Intent(this, MainFragmentActivity.class);
        // NEW_TASK with CLEAR_TOP brings up the main activity and clears the activities above it
        // in the task when it is already running, with index 1 passed as an extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index", 1);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys, and back when fromPayment is false, go straight to the default handling; the
        // main page is started and the key still goes to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && fromPayment) {
            gotoGuanjiaPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setBusinessTypeId() {
        application.setBusiness(EnumConstants.BusinessEnum.valueOf(order.businessTypeID));
    }

    @Override
    protected void initData() {
        fromPayment = getIntent().getBooleanExtra("fromPayment", false);
    }

    /**
     * Sends the cancel request for the stored order; with no order loaded it sends nothing.
     */
    private void request000044() {
        if (order != null) {
            Request000044 request = new Request000044();
            request.id = order.id;
            ZkgjRequest.dispatchNetWork(OrderDetailActivity.this, "https://api.service.example/app/order/service.do", request.toJson(), new ZkgjResponses() {
                @Override
                public void onSuccess(String jsonObject) {
                    // Subscribers learn the new status through an OrderStatusUpdater event
                    // carrying the order id and the CANCEL type.
                    EventBus.getDefault().post(new OrderStatusUpdater(order.id, EnumConstants.OrderStatus.CANCEL.getType()));
                    if (fromPayment) {
                        gotoGuanjiaPage();
                    } else {
                        finish();
                    }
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

    /**
     * The button row is shown only for cancelable statuses; the pay button appears only for
     * PAYING, while cancel shows for every cancelable status.
     */
    private void initBtnState(int state) {
        EnumConstants.OrderStatus status = EnumConstants.OrderStatus.valueOf(state);

        if (!isCancelable(status)) {
            findViewById(R.id.ll_btn).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_btn).setVisibility(View.VISIBLE);
            if (status == EnumConstants.OrderStatus.PAYING) {
                toPayBtn.setVisibility(View.VISIBLE);
                cancelBtn.setVisibility(View.VISIBLE);
            } else {
                toPayBtn.setVisibility(View.GONE);
                cancelBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * PAID, CHECKING, CHECK_FAIL, CHECK_SUCCESS and PAYING count as cancelable; every other status
     * falls to default and returns false.
     */
    private static boolean isCancelable(EnumConstants.OrderStatus status) {
        boolean ret = false;
        switch (status) {
            case PAID:
            case CHECKING:
            case CHECK_FAIL:
            case CHECK_SUCCESS:
            case PAYING:
                ret = true;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Only orders with status 1 get a countdown; all other statuses stop a running one and leave
     * the countdown row as it is.
     */
    private void startTimerCount(Response000043.OrderDetail detail) {
        if (detail.order.status == 1) {
            String currentServerTime = detail.currentDate;
            String orderCreateTime = detail.order.createDate;
            //计算时间差
            long escapeTime = Utils.dateStrToMilliseconds(currentServerTime) - Utils.dateStrToMilliseconds(orderCreateTime);
            // The deadline is 24 hours after creation, measured against server time. For example,
            // an order created 2 hours before currentDate gets 86400000 − 7200000 = 79200000 ms,
            // which is 22 hours. Once 24 hours have passed, the remainder is zero or negative.
            long remainTime = 86400 * 1000 - escapeTime;
            findViewById(R.id.ll_count_time).setVisibility(View.VISIBLE);
            tv_count_down_timer = (TextView) findViewById(R.id.tv_count_down_time);

            if (timer != null) {
                timer.cancel();
            }
            // The text updates once a minute, so the shown time can lag by up to a minute;
            // onFinish sends the cancel request when the time runs out.
            timer = new CountDownTimer(remainTime, 60 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String sTime = Utils.milliSecToHour(millisUntilFinished);
                    tv_count_down_timer.setText(sTime);
                }

                @Override
                public void onFinish() {
                    request000044();
                }
            };
            timer.start();
        } else if (timer != null) {
            timer.cancel();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every onStart, so coming back from PayActivity reloads the order and its
        // buttons.
        orderId = getIntent().getIntExtra("orderid", 0);
        if (orderId != 0) {
            request000043(orderId);
        }
    }

    public void request000043(final int orderId) {
        // The loading dialog is dismissed in all three callbacks, so it closes on success and on
        // failure alike.
        showLoadingDialog();
        Request000043 request = new Request000043();
        request.id = orderId;
        ZkgjRequest.dispatchNetWork(OrderDetailActivity.this, "https://api.service.example/app/order/service.do", request.toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String jsonObject) {
                dismissLoadingDialog();
                Response000043 response = Utils.fromJson(jsonObject, Response000043.class);
                // Only code 0 with a non-null result updates the screen; any other response leaves
                // the previous views and order as they were.
                if (response != null && response.code == 0 && response.result != null) {
                    // The order is stored before the views are filled, so the pay and cancel
                    // handlers see the latest status.
                    order = response.result.order;
                    layout_LatestOrder_info.fillData(response.result);
                    layout_basic_info.setBasicInfo(response.result.order);
                    track_list.fillData(response.result.orderFlow);
                    startTimerCount(response.result);
                    initBtnState(response.result.order.status);
                    setAddressLayoutView(response);
                    // The extra key/value rows are added only when paramsMap is non-null and
                    // non-empty.
                    if (!(response.result.order.paramsMap == null || response.result.order.paramsMap.size() == 0)) {
                        layout_basic_info.addParamsMap(response.result.order.paramsMap);  // 基本信息,key和value
                    }
                }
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

    /**
     * The address section is shown only when the order's business needs an address (per
     * PayActivity.needAddress) and addressMap has at least one entry; in every other case it is
     * hidden.
     */
    private void setAddressLayoutView(Response000043 response) {
        if (response.result.order != null) {
            EnumConstants.BusinessEnum businessEnum = EnumConstants.BusinessEnum.valueOf(response.result.order.businessTypeID);
            //是否需要地址信息
            boolean isAddressOn = PayActivity.needAddress(businessEnum);

            if (!isAddressOn) {
                layout_address_info.setVisibility(View.GONE);
            } else {
                if (response.result.order.addressMap != null && response.result.order.addressMap.size() > 0) {
                    layout_address_info.setVisibility(View.VISIBLE);
                    layout_address_info.fillData(response.result.order.addressMap);
                } else {
                    layout_address_info.setVisibility(View.GONE);
                }
            }
        } else {
            layout_address_info.setVisibility(View.GONE);
        }
    }

    /**
     * Always marks the launch as fromPayment; a null activity starts nothing.
     */
    public static void toActivity(Activity activity, int orderId) {
        if (activity != null) {
            Intent intent = new Intent(activity, OrderDetailActivity.class);
            intent.putExtra("orderid", orderId);
            intent.putExtra("fromPayment", true);
            activity.startActivity(intent);
        }
    }

    /**
     * Copies only the listed fields into the payment result shape; any other fields of OrderResult
     * keep their defaults.
     */
    private static Response000038.OrderResult convert(Response000043.MyOrder order) {
        Response000038.OrderResult ret = new Response000038.OrderResult();
        ret.orderID = order.orderID;
        ret.businessID = order.businessID;
        ret.areaName = order.areaName;
        ret.card = order.card;
        ret.idCard = order.idCard;
        ret.businessName = order.businessName;
        ret.money = order.money;
        ret.name = order.name;
        ret.status = order.status;
        ret.education = order.education;
        ret.profession = order.profession;
        ret.school = order.school;
        ret.id = order.id;
        ret.createDate = order.createDate;
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling here keeps a running countdown from sending the cancel request after the
        // screen is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // 创建取消订单对话框
    private void createCancelOrderDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.order_cancel_dialog, null);

        // The dialog is shown first, then its window content is replaced by the inflated layout
        // and sized to 250×120 dp, converted to pixels.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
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
                // The continue button only closes the dialog and leaves the order as it is.
                dialog.dismiss();
            }
        });

        TextView btnLeave = (TextView) view.findViewById(R.id.btn_leave);
        btnLeave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The leave button confirms the cancellation.
                request000044();
                dialog.dismiss();
            }
        });
    }

    /**
     * EventBus payload posted after a successful cancel, holding the order id and its new status
     * type.
     */
    public static final class OrderStatusUpdater {
        public int orderId;
        public int status;

        public OrderStatusUpdater(int id, int status) {
            this.orderId = id;
            this.status = status;
        }
    }
}
