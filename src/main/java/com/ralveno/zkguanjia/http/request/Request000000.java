/*
 * Message with msgType 000000 that carries the client OS type and the install package version
 * code.
 */
package com.ralveno.zkguanjia.http.request;

/**
 * 获取广告
 */
public class Request000000 extends Request {
	
	/** 该客户端的操作系统类型（仅允许：安卓-android、IOS-ios）*/
	public String osType;
	/** 安装包版本号*/
	public int code;
	
	public Request000000(){
		msgType = "000000";
	}
	
}
