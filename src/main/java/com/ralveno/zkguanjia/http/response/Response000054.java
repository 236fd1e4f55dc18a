/*
 * Maps a list of Response000017.Paper items, so Paper's id-based equality applies to them.
 */
package com.ralveno.zkguanjia.http.response;

import java.util.List;

public class Response000054 extends ZkgjResponse {

    public List<Response000017.Paper> result;

}
