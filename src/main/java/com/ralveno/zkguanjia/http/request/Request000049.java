/*
 * Message with msgType 000049 carrying a search keyword and a page number.
 */
package com.ralveno.zkguanjia.http.request;

/*
 *题库搜索
 */
public class Request000049 extends Request
{
	public int pageNum;
	public String keyword;

	public Request000049()
	{
		msgType = "000049";
	}
}
