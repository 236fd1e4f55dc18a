/*
 * Maps a paper download reply with its URL and surplus count; it does not extend ZkgjResponse, so
 * only result is mapped.
 */
package com.ralveno.zkguanjia.http.response;

public class Response000034 {

    // {"code":0,"message":"","result":{"url":"aaa","surplusCount":15}}
    public Result result;

    public class Result {
        public String url;// 下载论文的路径url
        public int surplusCount;// 剩余可下载论文数
    }

}
