/*
 * Message with msgType 000037 whose only field is businessTypeID.
 */
package com.ralveno.zkguanjia.http.request;

/*
 * 获取商品列表
 */

public class Request000037 extends Request
{
	public int businessTypeID;

	public Request000037()
	{
		msgType = "000037";
	}
}
