/*
 * Message with msgType 000044 whose only field is an int id.
 */
package com.ralveno.zkguanjia.http.request;

/*
 * 获取课程(资料)内试听权限
 */
public class Request000044 extends Request
{
	public int id;

	public Request000044()
	{
		msgType = "000044";
	}

	
}
