package com.ralveno.zkguanjia.http.okhttpfinal;

import java.lang.reflect.Type;

import okhttp3.Headers;

/**
 * Hooks of one request. HttpRequest calls them on the main thread in this order: onStart, then
 * onSuccess(headers, result) or onFailure, then onFinish. The body is parsed to type: String
 * keeps the raw text, JSONObject and JSONArray use fastjson, any other class is bound by fastjson.
 */
public class BaseHttpRequestCallback<T> {

    // Failure codes of the transport; 1005 is left to ZkgjRequest for the server's own errors.
    public static final int ERROR_RESPONSE_UNKNOWN = 1001;
    public static final int ERROR_RESPONSE_NULL = 1002;
    public static final int ERROR_RESPONSE_TIMEOUT = 1003;
    public static final int ERROR_RESPONSE_DATA_PARSE_EXCEPTION = 1004;

    protected Type type = Object.class;

    public BaseHttpRequestCallback() {
    }

    public void onStart() {
    }

    /**
     * Hands the result on to onSuccess(T) unless overridden.
     */
    protected void onSuccess(Headers headers, T t) {
        onSuccess(t);
    }

    protected void onSuccess(T t) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    public void onFinish() {
    }
}
