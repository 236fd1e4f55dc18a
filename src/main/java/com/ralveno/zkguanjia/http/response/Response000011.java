/*
 * Maps a reply whose result is an untyped map that callers read by key.
 */
package com.ralveno.zkguanjia.http.response;

import java.util.Map;

public class Response000011 extends ZkgjResponse {
    public Map<?, ?> result;
}
