/*
 * Stand-in for the WeChat SDK's BaseReq (the old com.tencent.mm.sdk package is served by no registry):
 * a request sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
