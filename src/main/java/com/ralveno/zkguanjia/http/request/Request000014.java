/*
 * Message with msgType 000014 identifying one item by its activityID string.
 */
package com.ralveno.zkguanjia.http.request;

/**
 * 获取文章详情
 */
public class Request000014 extends Request {
	
	public String activityID;
	
	public Request000014(){
		msgType = "000014";
	}

}
