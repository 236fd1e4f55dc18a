package com.ralveno.zkguanjia.module.xiaozhu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralveno.zkguanjia.http.response.Response000043;

import java.util.List;

/**
 * The order's tracking timeline on the order detail screen: one OrderTrackInfo row per flow step,
 * in the order the server sends them; the first row is the highlighted one.
 */
public class OrderTrackList extends LinearLayout {

    public OrderTrackList(Context context) {
        this(context, null);
    }

    public OrderTrackList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the rows shown before; a null list leaves the timeline empty.
     */
    public void fillData(List<Response000043.OrderFlow> flows) {
        removeAllViews();
        if (flows == null) {
            return;
        }
        for (int i = 0; i < flows.size(); i++) {
            OrderTrackInfo row = new OrderTrackInfo(getContext());
            row.fillData(flows.get(i), i);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
