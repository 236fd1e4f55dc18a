/*
 * Message with msgType 000056 whose only field is an areaID string.
 */
package com.ralveno.zkguanjia.http.request;

public class Request000056
		extends Request{

	/** 地区ID */
	public String areaID;

	public Request000056(){
		msgType = "000056";
	}
}
