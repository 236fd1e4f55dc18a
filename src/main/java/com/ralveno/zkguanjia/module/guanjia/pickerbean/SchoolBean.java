/*
 * Holds one school for a picker view; the name is the text that the picker shows for the entry.
 */
package com.ralveno.zkguanjia.module.guanjia.pickerbean;

import com.bigkoo.pickerview.model.IPickerViewData;

public class SchoolBean implements IPickerViewData {

	@Override
	public String getPickerViewText() {

		return name;
	}

	/**
	 * 院校ID
	 */
	public int		id;

	/**
	 * 院校code
	 */
	public String	code;

	/**
	 * 院校名称
	 */
	public String	name;

	/**
	 * 院校描述
	 */
	public String	description;

	/**
	 * 是否热门院校
	 */
	public int		isHot;

	/**
	 * 省份ID
	 */
	public int		provinceID;

	public String	logo;

	/**
	 * Every field is assigned exactly as given; no value is checked or given a default.
	 */
	public SchoolBean(int id, String code, String name, String description, int isHot, int provinceID, String logo) {

		super();
		this.id = id;
		this.code = code;
		this.name = name;
		this.description = description;
		this.isHot = isHot;
		this.provinceID = provinceID;
		this.logo = logo;
	}

}
