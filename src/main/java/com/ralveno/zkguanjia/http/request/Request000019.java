/*
 * Message with msgType 000019 carrying a reminder's id, exam name and date, lead time,
 * system-reminder flag and content.
 */
package com.ralveno.zkguanjia.http.request;

public class Request000019 extends Request {

	// 免短信考试订阅ID
	public String id;
	// 考试事件
	public String examName;
	// 考试日期
	public String examDate;
	// 提前提醒时间
	public int notifyTime;
	// 是否开启系统提醒
	public boolean isSystem;
	/** 消息 */
	public String content;
	
	public Request000019(){
		msgType = "000019";
	}
	
}
