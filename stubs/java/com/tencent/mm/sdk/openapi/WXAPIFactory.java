/*
 * Stand-in for the WeChat SDK's WXAPIFactory (the payment SDK cannot be had). WeChat is never installed here:
 * registerApp and sendReq fail and isWXAppInstalled is false, so no WeChat payment is made and none reported.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
