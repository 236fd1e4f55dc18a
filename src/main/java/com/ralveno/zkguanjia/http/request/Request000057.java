/*
 * Message with no fields besides msgType 000057.
 */
package com.ralveno.zkguanjia.http.request;

public class Request000057
		extends Request{

	public Request000057(){
		msgType = "000057";
	}

}
