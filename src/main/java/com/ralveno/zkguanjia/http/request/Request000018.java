/*
 * Message with msgType 000018 describing one exam reminder: the exam's ID, name and date, the
 * notice lead time and the message text.
 */
package com.ralveno.zkguanjia.http.request;

/*
 * 	订阅短信（开启考试提醒服务）
 */
public class Request000018 extends Request
{
	/** 推送消息ID（必填）*/
	public String examID;
	/** 考试科目名称*/
	public String examName;
	/** 考试日期*/
	public String examDate;
	/** 提前提醒时间名称*/
	public int notifyTime;
	/** 消息*/
	public String content;

	public Request000018()
	{
		msgType = "000018";
	}
}
