package com.ralveno.zkguanjia.module.guanjia.pickerbean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * Degree type entry for a picker view: the label shown and its type code.
 */
public class DegreeTypeBean implements IPickerViewData {

	/**
	 * 学历层次名称
	 */
	public String	name;

	/**
	 * 学历层次类型
	 */
	public int		type;

	public DegreeTypeBean(String name, int type) {
		this.name = name;
		this.type = type;
	}

	@Override
	public String getPickerViewText() {
		return name;
	}

}
