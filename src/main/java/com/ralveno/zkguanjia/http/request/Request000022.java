/*
 * Message with no fields besides msgType 000022.
 */
package com.ralveno.zkguanjia.http.request;

public class Request000022 extends Request {

	public Request000022() {
		msgType = "000022";
	}

}
