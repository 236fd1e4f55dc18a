package com.ralveno.zkguanjia.module.zhezi.bean;

/**
 * One row of the 折子 lists: a message of Response000012 (filled by fastjson), or a news article
 * that ZixunFragment maps from ZiXun. content is the headline and digest the summary; url and
 * imgSrc are full addresses and may be empty.
 */
public class Msg {

	public int id;
	public String url;
	public String imgSrc;
	public String content;
	public String digest;
	public String createDate;
	public int goodCount;
	public int pviews;
}
