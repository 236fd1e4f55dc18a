/*
 * Base for replies, holding the status code and message that each subclass inherits.
 */
package com.ralveno.zkguanjia.http.response;

public class ZkgjResponse {
    public int code;
    public String message;
}
