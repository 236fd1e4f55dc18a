/*
 * Callback whose constructor sets the inherited type field to String.class to match its generic
 * argument.
 */
package com.ralveno.zkguanjia.http.okhttpfinal;

public class StringHttpRequestCallback extends BaseHttpRequestCallback<String> {
		    public StringHttpRequestCallback() {
		        super();
		        type = String.class;
		    }
}
