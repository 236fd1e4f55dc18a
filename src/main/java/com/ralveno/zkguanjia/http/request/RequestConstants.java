/*
 * Endpoint addresses as string constants. Most of them are HOST_APP plus a module path ending in
 * service.do, so they all depend on HOST. RESOURCE_HOST and DOWNLOAD_URL are written out in full
 * rather than built from HOST. DOWNLOAD_URL ends with a slash, so a relative path can be appended
 * directly. CHANGE_EMAIL resolves to the same string as ZKGJ_USER_URL.
 */
package com.ralveno.zkguanjia.http.request;

/**
 * 网络请求地址 常量
 */
public class RequestConstants {

	/**
	 * Root of HOST_APP, so changing it moves every endpoint built from HOST_APP as well.
	 */
	public static final String HOST = "https://www.app-host.example";
	
	/**
	 * Prefix of every module endpoint below it. Each endpoint adds a path beginning with a slash,
	 * so this value must not end with one.
	 */
	public static final String HOST_APP = HOST + "/app";
	
	//资源地址（无签名）
	public static final String RESOURCE_HOST = "http://resources.app-host.example";

	/** 考籍管理相关 */
	public static final String ZKGJ_KAOJI_URL = HOST_APP + "/record/service.do";
	
	/**安全退出,修改手机号*/
	public static final String ZKGJ_USER_URL = HOST_APP + "/user/service.do";
	
	/** 公共功能相关<p> 
	 * 获取验证码	注册 	修改密码	第三方登录	获取最新安装包	获取分类标签	获取文章
	 * */
	public static final String ZKGJ_COMMON_URL = HOST_APP + "/common/service.do";
	
	/** 资讯功能相关 */
	public static final String ZKGJ_ZIXUN_URL = HOST_APP + "/news/service.do";
	
	/** 论文功能相关 */
	public static final String ZKGJ_THESIS_URL = HOST_APP + "/thesis/service.do";
	
	/**商品相关*/
	public static final String BUSINESS = HOST_APP +"/business/service.do";
	
	/**查询功能相关*/
	public static final String SEARCH = HOST_APP +"/search/service.do";
	
	/**
	 * Built like the others: HOST_APP followed by a module path and service.do.
	 */
	public static final String GET_ADVERT = HOST_APP + "/advert/service.do";
	
	/** 订单管理模块 */
	public static final String ZKGJ_ORDER_MANAGEMENT_URL = HOST_APP + "/order/service.do";
	
	/** 消息模块 */
	public static final String ZKGJ_MESSAGE_URL = HOST_APP + "/message/service.do";
	
	/** 收货地址管理 */
	public static final String ZKGJ_ADDRESS_MANAGEMENT_URL = HOST_APP + "/address/service.do";
	
	/** 意见反馈 */
	public static final String ZKGJ_FEEDBACK_URL = HOST_APP + "/feedback/service.do";
	
	/** 提醒 */
	public static final String DAOJISHI = HOST_APP + "/remind/service.do";

	/**更改邮箱**/
	public static final String CHANGE_EMAIL = HOST_APP+"/user/service.do";
	/**
	 * 下载相关
	 */
	public final static String DOWNLOAD_URL = "https://files.app-host.example/";
}
