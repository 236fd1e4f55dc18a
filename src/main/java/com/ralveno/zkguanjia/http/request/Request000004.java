package com.ralveno.zkguanjia.http.request;

/**
 * 检验短信验证码是否正确
 */
public class Request000004 extends Request {

	/** 验证码 */
	public String captcha;
	/** 手机号码 */
	public String mobile;
	/** 短信类型 1:注册 2:绑定 3:激活 */
	public int smsType;

	public Request000004() {
		// smsType values here (1, 2 and 3) are not the same codes as in Request000003.
		msgType = "000004";
	}

}
