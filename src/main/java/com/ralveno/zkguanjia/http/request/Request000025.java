/*
 * Message with msgType 000025 naming the record to delete by its int recordID.
 */
package com.ralveno.zkguanjia.http.request;

/** 删除考籍信息 */
public class Request000025 extends Request {

	public int recordID;

	public Request000025() {
		msgType = "000025";
	}

}
