/*
 * A toggle button made in code for one order type, showing the type's name, with its view id set
 * to the type's numeric code.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ToggleButton;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.xiaozhu.bean.OrderType;

public class OrderTypeButton extends ToggleButton {
      int position;

public OrderTypeButton(Context context,OrderType type,int position) {
    super(context);
    this.position = position;
    setBackgroundResource(R.drawable.btn_radio_selector);
    setTextColor(context.getResources().getColorStateList(R.color.tab_item_selector));
     setGravity(Gravity.CENTER);
     // The grid reports the checked type by returning this id.
     setId(type.getType());
     setPadding(0, 20, 0, 20);
    setText(type.getName());
     // With null on/off texts, toggling does not swap the label, so the type name stays visible in
     // both states.
     setTextOn(null);
     setTextOff(null);
}

}
