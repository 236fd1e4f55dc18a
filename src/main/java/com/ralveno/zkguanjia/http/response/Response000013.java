/*
 * Maps one page of ZiXun items, with hasNextPage marking whether more pages follow.
 */
package com.ralveno.zkguanjia.http.response;

import com.ralveno.zkguanjia.module.zhezi.bean.ZiXun;

import java.util.List;

public class Response000013 extends ZkgjResponse {

	public Result result;

	public static final class Result {
		public List<ZiXun> list;
		public boolean hasNextPage;
	}
}
