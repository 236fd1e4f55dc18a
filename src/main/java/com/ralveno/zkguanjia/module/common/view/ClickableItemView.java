/*
 * A row that shows a name and a value. Both are first set from XML attributes and can later be
 * changed from code, optionally with a text color.
 */
package com.ralveno.zkguanjia.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;

public class ClickableItemView extends RelativeLayout {

	TextView tv_name, tv_value;
	String name, value;

	public ClickableItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Either is null when its attribute is absent.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.tv);
		try {
			name = a.getString(R.styleable.tv_itemName);
			value = a.getString(R.styleable.tv_itemValue);
		} finally {
			a.recycle();
		}

		// Inflating with this as the parent attaches the row layout's children to this view, so
		// the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.clickable_item_view,
				this);

		tv_name = (TextView) findViewById(R.id.txt_name);

		tv_name.setText(name);

		tv_value = (TextView) findViewById(R.id.txt_value);
		tv_value.setText(value);
	}

	@Override
	public void setGravity(int gravity) {
		tv_value.setGravity(gravity);
	}

	public void setName(String name){
		tv_name.setText(name);
	}

	/**
	 * The color is a packed color int, not a resource id.
	 */
	public void setName(String name, int color){
        tv_name.setText(name);
        tv_name.setTextColor(color);
    }

	public void setValue(String value){
		tv_value.setText(value);
	}

	public void setValue(String value, int color){
        tv_value.setText(value);
        tv_value.setTextColor(color);
    }
}
