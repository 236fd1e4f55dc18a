/*
 * Message with msgType 000013 whose only field is the page number.
 */
package com.ralveno.zkguanjia.http.request;

/**
 * 获取文章列表（文章页）
 */
public class Request000013 extends Request {
	
	public int pageNum;
	
	public Request000013(){
		msgType = "000013";
	}

}
