/*
 * Inherits all address fields and adds id. Its constructor runs after the superclass constructor
 * sets 000028, so msgType ends as 000029.
 */
package com.ralveno.zkguanjia.http.request;

/*
 * 编辑收货地址
 */
public class Request000029 extends Request000028
{
	public int id;
	public Request000029()
	{
		msgType = "000029";
	}
}
