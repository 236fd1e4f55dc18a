/*
 * Message with msgType 000012 carrying a type filter and a page number.
 */
package com.ralveno.zkguanjia.http.request;

/**
 * 获取分类标签
 */
public class Request000012 extends Request {

	/**
	 * 默认为0全部，1相关，2推荐
	 */
	public int type;
	public int pageNum;
	
	public Request000012(){
		msgType = "000012";
	}

}
