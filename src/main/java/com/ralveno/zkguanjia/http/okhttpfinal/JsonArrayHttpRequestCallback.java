/*
 * Callback whose constructor records JSONArray.class in the inherited type field, fixing the
 * expected result type.
 */
package com.ralveno.zkguanjia.http.okhttpfinal;

import com.alibaba.fastjson.JSONArray;

public class JsonArrayHttpRequestCallback extends BaseHttpRequestCallback<JSONArray> {
		    public JsonArrayHttpRequestCallback() {
		        super();
		        type = JSONArray.class;
		    }
}
