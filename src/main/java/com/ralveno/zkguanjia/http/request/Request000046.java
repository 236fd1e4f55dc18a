/*
 * Message with msgType 000046 whose only field is a picture string.
 */
package com.ralveno.zkguanjia.http.request;

public class Request000046 extends Request
{
	/** 证件照*/
	public String picture;

	public Request000046()
	{
		msgType = "000046";
	}
}
