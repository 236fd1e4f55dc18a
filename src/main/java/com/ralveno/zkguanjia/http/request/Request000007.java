/*
 * Sends nick, mobile, email and password under msgType 000007. Nothing here hashes the password,
 * so the caller must set it already hashed.
 */
package com.ralveno.zkguanjia.http.request;

/**
 * 注册
 */
public class Request000007 extends Request {
	/**
	 * 用户昵称
	 */
	public String nick;
	/**
	 * 手机号码
	 */
	public String mobile;
	/**
	 * 邮箱地址
	 */
	public String email;
	/**
	 * MD5加密后密码
	 */
	public String password;
	
	public Request000007(){
		msgType = "000007";
	}

}
