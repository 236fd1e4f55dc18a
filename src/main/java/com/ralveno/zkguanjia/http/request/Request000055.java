/*
 * Message with no fields besides msgType 000055.
 */
package com.ralveno.zkguanjia.http.request;

public class Request000055 extends Request {

	public Request000055() {
		msgType = "000055";
	}

	
}
