/*
 * Message with msgType 000039 whose only field is an int recordID.
 */
package com.ralveno.zkguanjia.http.request;

/** 获取报名状态 */
public class Request000039 extends Request {

	public int recordID;

	public Request000039() {
		msgType = "000039";
	}

}
