/*
 * Maps course lists grouped by string key; TreeMap keeps the keys in sorted string order.
 */
package com.ralveno.zkguanjia.http.response;

import com.ralveno.zkguanjia.database.Course;

import java.util.List;
import java.util.TreeMap;

public class Response000040 extends ZkgjResponse {

    public TreeMap<String, List<Course>> result;

}
