/*
 * Message with msgType 000047 whose only field is an email address.
 */
package com.ralveno.zkguanjia.http.request;

public class Request000047 extends Request
{
	/**邮箱*/
	public String email;
	public Request000047()
	{
		msgType = "000047";
	}
}
