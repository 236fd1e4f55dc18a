/*
 * Message with msgType 000031 naming an address by its int id.
 */
package com.ralveno.zkguanjia.http.request;

/*
 * 删除收货地址
 */
public class Request000031 extends Request{
	public int id;

	public Request000031()
	{
		msgType = "000031";
	}
}
