/*
 * Message with no fields besides msgType 000027.
 */
package com.ralveno.zkguanjia.http.request;

public class Request000027 extends Request
{
	public Request000027()
	{
		msgType = "000027";
	}
}
