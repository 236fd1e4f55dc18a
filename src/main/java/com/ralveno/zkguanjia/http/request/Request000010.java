/*
 * Message with msgType 000010 carrying a mobile number and a password.
 */
package com.ralveno.zkguanjia.http.request;

/** 完成登录*/
public class Request000010 extends Request {
	
	public String mobile;
	
	public String password;
	
	public Request000010(){
		msgType= "000010";
	}

}
