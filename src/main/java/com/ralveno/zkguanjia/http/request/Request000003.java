package com.ralveno.zkguanjia.http.request;

/**
 * 获取验证码
 */
public class Request000003 extends Request {

	/** 手机号码 */
	public String mobile;

	/** 短信类型 0:注册 3:找回密码 4：修改旧手机号码 5：绑定在线旧手机号码  6、注册国通*/
	public int smsType;

	/**
	 * smsType numbering here differs from Request000004, where 1 means register.
	 */
	public Request000003() {
		msgType = "000003";
	}

}
