/*
 * Base message: each subclass sets msgType in its constructor, and toJson serializes the whole
 * object through Utils.
 */
package com.ralveno.zkguanjia.http.request;

import com.ralveno.zkguanjia.util.Utils;

public class Request {

	public String msgType;

	public String toJson(){
		return Utils.toJson(this);
	}
	
}
