/*
 * Wraps one address result so it can be posted and received as an event object.
 */
package com.ralveno.zkguanjia.module.common;

import com.ralveno.zkguanjia.http.response.Response000027;

public class AddAddressEvent {
	public Response000027.AddressResult address;
	public AddAddressEvent(Response000027.AddressResult address)
	{
		this.address = address;
	}
}
