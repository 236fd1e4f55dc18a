/*
 * Message with msgType 000043 whose only field is an int id.
 */
package com.ralveno.zkguanjia.http.request;

/*
 * 获取订单详情
 */
public class Request000043 extends Request
{

	public int id;

	public Request000043()
	{
		msgType = "000043";
	}

	
}
