/*
 * Starts a payment for an order through WeChat, Alipay or UnionPay. Each method sends the order
 * id, the address id and a paymentType code to the order service, and the server's reply carries
 * AES-encrypted payment data that is decrypted and handed to the matching SDK. The outcome returns
 * by different routes: Alipay results are turned into EventBus events here, while WeChat and
 * UnionPay pass control to their own SDKs. Each request is preceded by a loading dialog on the
 * given activity, which onFinish dismisses.
 */
package com.ralveno.zkguanjia.module.payment;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.ralveno.zkguanjia.base.AsyncRunnable;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.TaskPool;
import com.ralveno.zkguanjia.http.request.Request000050;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.CommonResponse;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.util.AESUtils;
import com.ralveno.zkguanjia.util.Utils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PayUtils {

    /**
     * Created once and reused for all later calls, so the context from the first call to initWXAPI
     * is the one kept.
     */
    private static IWXAPI iwxapi;

    private static IWXAPI initWXAPI(Context context) {
        // Lazy creation also means the app id is registered with WeChat only once.
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return iwxapi;
    }

    /**
     * 微信支付
     *
     * @param context
     * @param orderId
     * @param addressID
     */
    public static void wechatPay(final BaseActivity context, String orderId, String addressID) {
        final IWXAPI iwxapi = initWXAPI(context);
        //判断手机是否安装微信
        if (iwxapi.isWXAppInstalled()) {
            context.showLoadingDialog("正在处理...");

            String url = "https://www.orderhub.example/app/order/service.do";
            Request000050 request000050 = new Request000050();
            request000050.id = orderId;
            // paymentType 1-银联 2-支付宝 3-微信
            request000050.paymentType = 3;
            request000050.addressID = addressID;
            ZkgjRequest.dispatchNetWork(context, url, request000050.toJson(), new ZkgjResponses() {
                @Override
                public void onSuccess(String jsonObject) {
                    CommonResponse commonResponse = JSON.parseObject(jsonObject, CommonResponse.class);
                    // commonResponse.result holds a JSON object whose values are each
                    // AES-encrypted; concatenating with an empty string turns each value into a
                    // String before it is decrypted.
                    Map<String, Object> result = JSON.parseObject(commonResponse.result, Map.class);
                    PayReq req = new PayReq();
                    req.appId = AESUtils.getInstance().decrypt(result.get("appid") + "");
                    req.packageValue = AESUtils.getInstance().decrypt(result.get("package") + "");
                    req.partnerId = AESUtils.getInstance().decrypt(result.get("partnerid") + "");
                    req.prepayId = AESUtils.getInstance().decrypt(result.get("prepayid") + "");
                    req.timeStamp = AESUtils.getInstance().decrypt(result.get("timestamp") + "");
                    req.sign = AESUtils.getInstance().decrypt(result.get("sign") + "");
                    req.nonceStr = AESUtils.getInstance().decrypt(result.get("noncestr") + "");

                    // Hands the signed request to the WeChat app; nothing in this method receives
                    // the result.
                    iwxapi.sendReq(req);
                }

                @Override
                public void onFailure(int errorCode, String msg) {

                }

                @Override
                public void onFinish() {
                    context.dismissLoadingDialog();
                }
            });
        } else {
            Utils.shortToast("请安装微信");
        }
    }

    /**
     * 阿里支付
     *
     * @param context
     * @param orderId
     * @param addressID
     */
    public static void aliPay(final BaseActivity context, final String orderId, String addressID) {
        Request000050 request000050 = new Request000050();
        request000050.id = orderId;
        request000050.paymentType = 2;
        request000050.addressID = addressID;

        context.showLoadingDialog("正在处理...");

        ZkgjRequest.dispatchNetWork(context, "https://www.orderhub.example/app/order/service.do", request000050.toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String jsonObject) {

                // The PayTask is created in the network callback with the activity, while the
                // blocking pay call is made inside the pooled task.
                final PayTask payTask = new PayTask(context);
                final CommonResponse commonResponse = JSON.parseObject(jsonObject, CommonResponse.class);

                TaskPool.myPool().post(new AsyncRunnable<String>() {

                    @Override
                    public String run() {

                        // Decrypts the server's order string and passes it to PayTask.pay, which
                        // blocks until Alipay returns; true asks the SDK to show its loading
                        // indicator.
                        String result = AESUtils.getInstance().decrypt(commonResponse.result);
                        String url = payTask.pay(result, true);
                        return url;
                    }

                    @Override
                    public void postForeground(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            AliPayResult aliPayResult = new AliPayResult(result);
                            aliPayResult.getResult();

                            // Status to event: 9000 gives 101, 8000 gives 103, 6001 gives 102 and
                            // anything else gives 104; PayActivity asks the server for the order
                            // state on 101 and 103.
                            String resultStatus = aliPayResult.getResultStatus();

                            // 判断resultStatus 为9000则代表支付成功
                            if (TextUtils.equals("9000", resultStatus)) {
                                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                EventBus.getDefault().post(new Event(101));
                            } else {
                                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                                if (TextUtils.equals(resultStatus, "8000")) {
                                    //支付结果确认中
                                    EventBus.getDefault().post(new Event(103));
                                } else if (TextUtils.equals(resultStatus, "6001")) {
                                    //支付取消
                                    EventBus.getDefault().post(new Event(102));
                                } else if(TextUtils.equals(resultStatus, "6002")){
                                    // 6002 and every unlisted status both post event 104, which
                                    // PayActivity shows as a failure; an empty result string posts
                                    // no event at all.
                                    EventBus.getDefault().post(new Event(104));

                                }else{
                                    EventBus.getDefault().post(new Event(104));
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }

            @Override
            public void onFinish() {
                context.dismissLoadingDialog();
            }
        });
    }

    /**
     * 银联支付
     *
     * @param context
     * @param orderId
     * @param addressID
     */
    public static void unionPay(final BaseActivity context, final String orderId, String addressID) {
        Request000050 request000050 = new Request000050();
        request000050.id = orderId;
        request000050.paymentType = 1;
        request000050.addressID = addressID;

        context.showLoadingDialog("正在处理...");

        ZkgjRequest.dispatchNetWork(context, "https://www.orderhub.example/app/order/service.do",  request000050.toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String jsonObject) {
                CommonResponse commonResponse = JSON.parseObject(jsonObject, CommonResponse.class);

                // The decrypted result is the transaction number passed to UPPayAssistEx.startPay.
                String tn = AESUtils.getInstance().decrypt(commonResponse.result);

                String mode = "00";

                // The UnionPay SDK returns its outcome to the calling activity's onActivityResult,
                // where PayActivity reads the pay_result extra.
                UPPayAssistEx.startPay(context, null, null, tn, mode);
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }

            @Override
            public void onFinish() {
                // Dismisses the dialog shown before the request.
                context.dismissLoadingDialog();
            }
        });
    }

}
