/*
 * Message with msgType 000001 that sends the OS type and version code. The nested Result class
 * groups version, log, force flag, download URL, description and creation date for a returned
 * package.
 */
package com.ralveno.zkguanjia.http.request;

/*
 * 获取最新版安装包
 */
public class Request000001 extends Request
{

	/**
	 * 操作系统类型（仅允许：安卓-android、IOS-ios）
	 */
	public String osType;

	/**
	 * 安装包版本号
	 */
	public int code;

	public Request000001()
	{
		msgType = "000001";
	}

	/**
	 * Nothing in this file fills Result; it only declares the fields that make up a package
	 * description.
	 */
	public static final class Result
	{
		
		/**
		 * 版本号
		 */
		public String version;

		/**
		 * Code
		 */
		public int code;
		
		/**
		 * 更新日志
		 */
		public String log;
		
		/**
		 * 是否强制升级
		 */
		public boolean isForce;
		
		/**
		 * 安装包下载地址
		 */
		public String url;
		
		/**
		 * 安装包描述
		 */
		public String description;
		
		/**
		 * 创建日期
		 */
		public String createDate;
	
	}
}
