/*
 * Message with msgType 000041 whose only field is an id held as a String.
 */
package com.ralveno.zkguanjia.http.request;

/*
 * 获取我的课程详情
 */
public class Request000041 extends Request
{

	public String id;

	public Request000041()
	{
		msgType = "000041";
	}

	
}
