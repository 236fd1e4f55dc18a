/*
 * Message with no fields besides msgType 000011.
 */
package com.ralveno.zkguanjia.http.request;

/**
 * 登出
 */
public class Request000011 extends Request {
	
	public Request000011(){
		msgType = "000011";
	}

}
