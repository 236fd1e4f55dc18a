/*
 * A vertical grid of order-type toggle buttons that acts as a single choice. init works out how
 * many rows the list needs and builds them only if they fit in the allowed row count. Each row is
 * added through the overridden addView, which sets this grid as the click listener of that row's
 * buttons. onClick keeps exactly one button checked, and getCheckedToggleButtonId reports its id.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralveno.zkguanjia.module.xiaozhu.bean.OrderType;

import java.util.List;

public class OrderTypeGridLayout extends LinearLayout implements View.OnClickListener {
    List<OrderType> typeList;
    int column;
    int row;
    int totalSize;

    /**
     * The button currently checked: the first one after init, then the last one clicked. It is
     * null when no buttons were built.
     */
    private OrderTypeButton activeToggleButton;

    public OrderTypeGridLayout(Context context, List<OrderType> typeList,
            int column, int row) {
        super(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setOrientation(LinearLayout.VERTICAL);
        this.typeList = typeList;
        this.column = column;
        this.row = row;
        totalSize = typeList.size();
        init();
    }

    public void init() {
        // This is ceiling division: 7 types in 3 columns give 3 rows. column must be positive,
        // because zero makes the modulo throw ArithmeticException.
        int actualRow = 0;
        if (totalSize % column == 0)
            actualRow = totalSize / column;
        else
            actualRow = totalSize / column + 1;

        // When more rows are needed than row allows, no buttons are built at all and the grid
        // stays empty.
        if (actualRow <= row) {// 只循环
                               // 生成规定的行列的布局
            for (int i = 0; i < actualRow; i++) {
                LinearLayout ll = new LinearLayout(getContext());
                ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                for (int j = 0; j < column; j++) {
                    // Buttons are numbered row by row. With 7 types and 3 columns the last row
                    // holds only position 6, and positions 7 and 8 hit the break.
                    int position = j + column * i;
                    if (position >= totalSize) // 如果总个数比column * row
                                               // 小就有可能用不到那么多列
                        break;

                    // Weight 1 shares the row's spare width among its buttons on top of the fixed
                    // 300 px width. The right margin of 20 px leaves a gap between neighbours.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            300, LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER;
                    lp.weight = 1;
                    lp.setMargins(0, 10, 20, 10);
                    OrderTypeButton button = new OrderTypeButton(getContext(), typeList.get(position),position);
                    ll.addView(button, lp);
                    // The first type starts checked so that a selection always exists once any
                    // button is built.
                    if (position == 0) {
                        button.setChecked(true);
                        activeToggleButton = button;
                    }

                }
                // The buttons must be in the row before this call, since the override sets
                // listeners only on children present at the time the row is added.
                addView(ll);
            }
        }
    }

    @Override    
    public void onClick(View v) {
        // Every child that gets this listener is an OrderTypeButton, so the cast holds. A toggle
        // flips its own state before its listener runs, so setChecked(true) below also restores
        // the active button when it is tapped again.
        OrderTypeButton rb = (OrderTypeButton) v;
        if (activeToggleButton != null) {
            activeToggleButton.setChecked(false);
        }
        rb.setChecked(true);
        activeToggleButton = rb;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Any child added here must be a LinearLayout or the cast throws. The single-argument
        // addView used by init also ends up in this override.
        setChildrenOnClickListener((LinearLayout) child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        setChildrenOnClickListener((LinearLayout) child);
    }

    private void setChildrenOnClickListener(LinearLayout ll) {
        int c = ll.getChildCount();
        for (int i = 0; i < c; i++) {
            View v = ll.getChildAt(i);
            if (v instanceof OrderTypeButton) {
                v.setOnClickListener(this);
            }
        }
    }

    public int getCheckedToggleButtonId() {
        // Returns the checked button's id, which is its order type code, or -1 when no button was
        // built.
        return activeToggleButton != null ? activeToggleButton.getId() : -1;
    }
}
