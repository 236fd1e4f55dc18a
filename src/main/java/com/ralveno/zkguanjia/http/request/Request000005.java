/*
 * Message with msgType 000005 carrying one email address.
 */
package com.ralveno.zkguanjia.http.request;

public class Request000005 extends Request {
	/**
	 * 邮箱地址
	 */
	public String email;
	
	public Request000005(){
		msgType = "000005";
	}

}
