/*
 * Maps string keys to string arrays, with no key order defined by the Map type.
 */
package com.ralveno.zkguanjia.http.response;

import java.util.Map;

public class Response000048_1 extends ZkgjResponse {

    public Map<String, String[]> result;

}
