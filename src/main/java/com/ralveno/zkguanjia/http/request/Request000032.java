/*
 * Message with msgType 000032 carrying content text, a contact and an int source code.
 */
package com.ralveno.zkguanjia.http.request;

public class Request000032 extends Request
{
	public String content;

	public String contact;

	public int source;

	public Request000032()
	{
		msgType = "000032";
	}
}
