/*
 * Message with msgType 000021. Unlike most paged messages here, pageNum is a String rather than an
 * int.
 */
package com.ralveno.zkguanjia.http.request;

/**
 * 获取消息列表（消息列表页）
 */
public class Request000021 extends Request {
	/** 页码 */
	public String pageNum;
	
	public Request000021(){
		msgType = "000021";
	}
	
}
