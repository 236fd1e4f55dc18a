/*
 * Message with msgType 000020 whose only field is a reminder id.
 */
package com.ralveno.zkguanjia.http.request;

public class Request000020 extends Request {
	
	/** 提醒ID */
	public String id;
	
	public Request000020(){
		msgType = "000020";
	}

}
