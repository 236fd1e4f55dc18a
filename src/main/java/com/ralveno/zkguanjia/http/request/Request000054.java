/*
 * Message with no fields besides msgType 000054.
 */
package com.ralveno.zkguanjia.http.request;

public class Request000054 extends Request {

	public Request000054() {
		msgType = "000054";
	}

}
