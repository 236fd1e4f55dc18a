/*
 * Message with msgType 000026 carrying a mobile number and an already-hashed password.
 */
package com.ralveno.zkguanjia.http.request;

/**
 * 用户登录
 */
public class Request000026 extends Request {

	/** 手机号码 */
	public String mobile;
	/** MD5加密后密码 */
	public String password;
	
	public Request000026(){
		msgType = "000026";
	}

}
