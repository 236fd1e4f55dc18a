/*
 * The HTTP verbs this package can name for a request.
 */
package com.ralveno.zkguanjia.http.okhttpfinal;

enum Method {
    GET, POST, PUT, DELETE, HEAD, PATCH
}
