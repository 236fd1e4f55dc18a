/*
 * Package settings: a DEBUG flag that can be changed at runtime, and a request timeout in
 * milliseconds.
 */
package com.ralveno.zkguanjia.http.okhttpfinal;

class Constants {

    static boolean DEBUG = true;// 是否打印相关log

    public final static int REQ_TIMEOUT = 30000;//30秒


}
