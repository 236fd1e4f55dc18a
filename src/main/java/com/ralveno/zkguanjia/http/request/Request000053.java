/*
 * Message with msgType 000053 whose only field is an int id.
 */
package com.ralveno.zkguanjia.http.request;

/**
 * 获取文章详情
 */
public class Request000053 extends Request
{

    public int id;

    public Request000053()
    {
        msgType = "000053";
    }

}
