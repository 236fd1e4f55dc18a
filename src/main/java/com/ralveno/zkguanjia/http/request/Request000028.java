/*
 * Message with msgType 000028 carrying one delivery address: province, area, street, contact,
 * phone, zip code and a default flag. Request000029 reuses these fields.
 */
package com.ralveno.zkguanjia.http.request;

/**
 * 新增收货地址
 */
public class Request000028  extends Request{
	/**
	 * 省份名称
	 */
	public String province;
	/**
	 * 区域ID
	 */
	public int areaID;
	/**
	 * 详细地址
	 */
	public String address;
	/**
	 * 是否默认地址
	 */
	public boolean isDefault;
	/**
	 * 联系人
	 */
	public String contact;

	/**
	 * 联系方式
	 */
	public String mobile;
	  
	/**
	 * Zip code, sent as a String like the other text fields.
	 */
	public String zipCode;
	
	public Request000028(){
		msgType = "000028";
	}
}
