/*
 * Message with msgType 000017 carrying a search keyword and a page number.
 */
package com.ralveno.zkguanjia.http.request;

/**
 * 全站搜索
 */
public class Request000017  extends Request {
	
	public String keyword;
	
	public int pageNum;
	
	public Request000017(){
		msgType = "000017";
	}

}
