/*
 * Message with msgType 000030 naming an address by its int id.
 */
package com.ralveno.zkguanjia.http.request;

/*
 * 设置默认收货地址
 */
public class Request000030 extends Request
{
	public int id;

	public Request000030()
	{
		msgType = "000030";
	}

	

}
