/*
 * Message with msgType 000050 carrying an order id, an address id and an int payment type.
 */
package com.ralveno.zkguanjia.http.request;

/*
 * 支付
 */
public class Request000050 extends Request
{
	/** 订单id */
	public String id;
	public String addressID;
	public int paymentType;

	public Request000050()
	{
		msgType = "000050";
	}

}
