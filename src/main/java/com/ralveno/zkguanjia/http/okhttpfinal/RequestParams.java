/*
 * Collects the headers and form fields of one request and turns them into OkHttp Headers and a
 * FormBody when the request is built. Headers keep one value per name, while form fields keep
 * every pair in the order added, duplicates included.
 */
package com.ralveno.zkguanjia.http.okhttpfinal;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;

/**
 * The headers and form fields of one request. The fields are sent url-encoded in UTF-8.
 */
public class RequestParams {

    private final Headers.Builder headers = new Headers.Builder();
    private final List<String[]> formParams = new ArrayList<>();

    public RequestParams() {
    }

    public void addHeader(String key, String value) {
        if (key != null && value != null) {
            // set rather than add, so a second call with the same name replaces the first value; a
            // pair with a null key or value is dropped.
            headers.set(key, value);
        }
    }

    public void addFormDataPart(String key, String value) {
        if (key != null) {
            // A null value is sent as an empty field, so ("page", null) gives "page=" in the body.
            formParams.add(new String[]{key, value == null ? "" : value});
        }
    }

    Headers getHeaders() {
        return headers.build();
    }

    FormBody getFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (String[] param : formParams) {
            builder.add(param[0], param[1]);
        }
        return builder.build();
    }
}
