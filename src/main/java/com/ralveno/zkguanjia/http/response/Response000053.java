/*
 * Maps a reply whose result is a single string value.
 */
package com.ralveno.zkguanjia.http.response;

public class Response000053 extends ZkgjResponse {

    public String result; // 用户id

}
