/*
 * Stand-in for Hyphenate's EMCallBack (the chat SDK and its server cannot be had): the result of a chat call.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
