/*
 * Message with msgType 000034 whose only field is an int id.
 */
package com.ralveno.zkguanjia.http.request;

/*
 * 获取课程列表
 */
public class Request000034 extends Request
{
	public int id;

	public Request000034()
	{
		msgType = "000034";
	}

	
}
