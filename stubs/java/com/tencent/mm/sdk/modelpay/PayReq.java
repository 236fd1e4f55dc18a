/*
 * Stand-in for the WeChat SDK's PayReq (the old com.tencent.mm.sdk package is served by no registry):
 * the fields of a payment request that PayUtils fills.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
}
