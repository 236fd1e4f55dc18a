/*
 * Listener for dispatchNetWork: onSuccess gets the raw body of a code 0 reply, onFailure gets a
 * code and message, and onFinish follows the callback's finish.
 */
package com.ralveno.zkguanjia.http.response;

public interface ZkgjResponses {

    void onFinish();

    void onSuccess(String res);

    void onFailure(int errorCode, String msg);
}
