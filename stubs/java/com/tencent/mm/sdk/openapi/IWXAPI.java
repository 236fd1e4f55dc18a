/*
 * Stand-in for the WeChat SDK's IWXAPI (the old com.tencent.mm.sdk package is served by no registry).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
