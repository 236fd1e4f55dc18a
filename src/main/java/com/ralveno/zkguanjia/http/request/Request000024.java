package com.ralveno.zkguanjia.http.request;

//添加考籍信息
public class Request000024 extends Request {
	/** 姓名（4 - 30位） */
	public String name;
	/**
	 * int recordID defaults to 0 when it is not set.
	 */
	public int recordID;
	/** 证件号（15 或 18位,10位）*/
	public String card;
	/** 层次ID */
	public int profType;
	/** 省份ID */
	public String areaID;
	/** 院校ID */
	public String schoolID;
	/** 专业ID */
	public String professionCode;
	
	/**专升本*/
	public String idCard;

	public Request000024() {
		// areaID and schoolID are Strings here, while Record stores them as ints.
		msgType = "000024";
	}

}
