/*
 * Maps one page of Msg items; hasNextPage tells whether another page exists.
 */
package com.ralveno.zkguanjia.http.response;

import com.ralveno.zkguanjia.module.zhezi.bean.Msg;

import java.util.List;

public class Response000012 extends ZkgjResponse {

	public Result result;

	public static final class Result {
		public List<Msg> list;
		public boolean hasNextPage;
	}
}
