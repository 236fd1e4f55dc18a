/*
 * Holds a reply's status code and message, with the result kept as a raw string.
 */
package com.ralveno.zkguanjia.http.response;

public class CommonResponse {
    public int code;
    public String message;
    public String result;
}
