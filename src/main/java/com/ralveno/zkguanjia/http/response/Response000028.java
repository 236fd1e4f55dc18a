/*
 * Maps a reply whose result is a single integer value.
 */
package com.ralveno.zkguanjia.http.response;

public class Response000028 extends ZkgjResponse {
    public int result;
}
