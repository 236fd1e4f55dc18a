/*
 * Carries a single paper result as the payload of an event.
 */
package com.ralveno.zkguanjia.module.common;

import com.ralveno.zkguanjia.http.response.Response000017;

public class DownloadEvent {
	public Response000017.Paper paper;
	public DownloadEvent(Response000017.Paper paper)
	{
		this.paper = paper;
	}
}
