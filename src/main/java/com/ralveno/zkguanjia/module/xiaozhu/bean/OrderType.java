package com.ralveno.zkguanjia.module.xiaozhu.bean;

/**
 * One choice of the order filter grids, read from res/xml/order_type.xml (order status codes) or
 * res/xml/bussiness_type.xml (20 + business type id).
 */
public class OrderType {

	private String name;
	private int type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
