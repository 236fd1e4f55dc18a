/*
 * Message with msgType 000023 carrying a name and two card numbers. recordID is an Integer, so it
 * can be left null when there is no existing record.
 */
package com.ralveno.zkguanjia.http.request;

/*
 * 	编辑考籍信息
 */
public class Request000023 extends Request
{
	/** 考籍信息ID（编辑考籍信息时，选填）*/
	public Integer recordID;
	/** 姓名（必填）*/
	public String name;
	/** 身份证号（4-20位，才可编辑或添加考籍信息时，选填）*/
	public String idCard;
	/** 准考证号（4-20位，才可编辑或添加考籍信息时，选填）*/
	public String card;

	public Request000023()
	{
		msgType = "000023";
	}
}
