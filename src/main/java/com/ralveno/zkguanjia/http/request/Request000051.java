/*
 * Message with msgType 000051 whose only field is an int businessID.
 */
package com.ralveno.zkguanjia.http.request;

public class Request000051 extends Request
{
	/** 商品id */
	public int businessID;

	public Request000051()
	{
		msgType = "000051";
	}
}
