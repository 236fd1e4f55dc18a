/*
 * Maps a reply whose result is one Response000000.Version record.
 */
package com.ralveno.zkguanjia.http.response;

public class Response000001 extends ZkgjResponse {

    public Response000000.Version result;

}
