/*
 * Message with msgType 000048 whose only field is a dateType string.
 */
package com.ralveno.zkguanjia.http.request;

public class Request000048 extends Request {
	
	public String dateType;

	public Request000048(){
		msgType = "000048";
	}
}
