/*
 * Message with msgType 000045 whose only field is an int id.
 */
package com.ralveno.zkguanjia.http.request;

/*
 * 获取课程(资料)详情
 */
public class Request000045 extends Request
{
	public int id;

	public Request000045()
	{
		msgType = "000045";
	}

	
}
