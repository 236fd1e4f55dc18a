/*
 * Message with msgType 000036 whose only field is an int recordID.
 */
package com.ralveno.zkguanjia.http.request;

public class Request000036 extends Request
{
	/**
	 * 考籍信息ID（必填）
	 */
	public int recordID;

	public Request000036()
	{
		msgType = "000036";
	}
}
