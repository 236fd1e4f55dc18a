/*
 * Callback whose constructor sets the inherited type field to JSONObject.class, matching its
 * generic type.
 */
package com.ralveno.zkguanjia.http.okhttpfinal;

import com.alibaba.fastjson.JSONObject;

public class JsonHttpRequestCallback extends BaseHttpRequestCallback<JSONObject> {
	    public JsonHttpRequestCallback() {
	        super();
	        type = JSONObject.class;
	    }
}
