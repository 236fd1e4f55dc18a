/*
 * Message with msgType 000035 whose only field is an updateDate string.
 */
package com.ralveno.zkguanjia.http.request;

/**
 * 获取安装包内文章
 */
public class Request000035 extends Request {
	/**
	 * 更新提示
	 */
	public String updateDate;
	
	public Request000035(){
		msgType = "000035";
	}

}
