/*
 * Message with msgType 000042 carrying a business type, a status, a page number and a keyword.
 */
package com.ralveno.zkguanjia.http.request;

/** 获取订单列表 */
public class Request000042 extends Request {

	public int businessTypeID;

	/**
	 * Defaults to an empty string rather than null when the caller sets no keyword.
	 */
	public String keyword = "";
	
	public int status;

	public int pageNum;

	public Request000042() {
		msgType = "000042";
	}

}
