/*
 * Maps string keys to string lists; LinkedHashMap keeps the keys in insertion order.
 */
package com.ralveno.zkguanjia.http.response;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Response000048 extends ZkgjResponse {

    public LinkedHashMap<String, ArrayList<String>> result;

}
