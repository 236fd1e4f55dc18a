package com.ralveno.zkguanjia.module.zhezi.bean;

/**
 * One news article of Response000013, filled by fastjson. url is relative to the app's H5 root
 * and titleImage to the resource host; ZixunFragment turns both into full addresses.
 */
public class ZiXun {

	public int id;
	public String url;
	public String titleImage;
	public String title;
	public String digest;
	public String createDate;
	public int goodCount;
	public int pviews;
}
