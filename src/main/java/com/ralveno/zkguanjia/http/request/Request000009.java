/*
 * Message with msgType 000009 pairing a mobile number with a password the caller has already
 * hashed.
 */
package com.ralveno.zkguanjia.http.request;

/**
 * 修改密码
 */
public class Request000009 extends Request {

	/**
	 * 手机号码
	 */
	public String mobile;
	/**
	 * MD5加密后密码
	 */
	public String password;
	
	public Request000009(){
		msgType = "000009";
	}

}
