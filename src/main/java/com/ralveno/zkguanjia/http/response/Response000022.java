package com.ralveno.zkguanjia.http.response;

import com.ralveno.zkguanjia.http.Record;

import java.io.Serializable;
import java.util.List;

/**
 * Result holds com.ralveno.zkguanjia.http.Record, not the nested Response000023.Record.
 */
public class Response000022 extends ZkgjResponse implements Serializable {

    public List<Record> result;

}
