/*
 * Message with msgType 000002 carrying one free-form type string.
 */
package com.ralveno.zkguanjia.http.request;

public class Request000002 extends Request {
	
	public String type;
	
	public Request000002(){
		msgType = "000002";
	}

}
