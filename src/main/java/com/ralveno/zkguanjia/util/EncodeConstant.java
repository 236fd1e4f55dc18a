/*
 * Holds the one service endpoint URL as a shared constant.
 */
package com.ralveno.zkguanjia.util;

public class EncodeConstant {
    public static final String POST_URL = "http://service.example/app/service.do";
}
