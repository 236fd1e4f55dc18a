/*
 * Message with msgType 000006 carrying the new nickname.
 */
package com.ralveno.zkguanjia.http.request;

/**
 * 修改用户昵称
 */
public class Request000006 extends Request {
	/**
	 * 用户昵称
	 */
	public String nick;
	
	public Request000006(){
		msgType = "000006";
	}

}
