/*
 * Base callback for string bodies; the constructor sets the inherited type field to String.class,
 * matching its String type argument.
 */
package com.ralveno.zkguanjia.http.response;

import com.ralveno.zkguanjia.http.okhttpfinal.BaseHttpRequestCallback;

public class ZkgjCallBack extends BaseHttpRequestCallback<String> {

    public ZkgjCallBack() {
        this.type = String.class;
    }
}
