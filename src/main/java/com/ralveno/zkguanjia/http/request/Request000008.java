package com.ralveno.zkguanjia.http.request;

/**
 * 登录
 */
public class Request000008 extends Request {

	/**
	 * 手机号码 
	 */
	public String mobile;
	/**
	 * MD5加密后密码 
	 */
	public String password;
	
	/**
	 * Push ID 
	 */
	public String pushID;

	/** 操作系统类型（仅允许：安卓-0、IOS-1） */
	public int osType;
	/** 操作系统版本号（5.0.0，8.0.1等） */
	public String osVersion;
	/** 应用版本号（1.0.1，2.0.0等） */
	public String appVersion;
	
	/** 设备号 */
	public String uuid;
	
	/**
	 * osType is numeric here (0 for Android, 1 for iOS), unlike the string used in Request000000
	 * and 000001.
	 */
	public Request000008(){
		msgType = "000008";
	}

}
