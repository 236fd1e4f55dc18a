/*
 * One row of an order's tracking history, created in code and filled through fillData. The row
 * shows a status string from Constant, a description and a time. The position argument decides
 * whether the row is styled as the latest entry, with orange text and a state icon, or as an
 * earlier one with black text.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.http.response.Response000043;
import com.ralveno.zkguanjia.util.Constant;

public class OrderTrackInfo extends LinearLayout {

    TextView tv_status;
    TextView tv_desc;
    TextView tv_time;
    ImageView img_indicator;
    Context mContext;

    public OrderTrackInfo(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        View v = LayoutInflater.from(context).inflate(
                R.layout.order_detail_track_info_item, this);
        tv_status = (TextView) v.findViewById(R.id.tv_status);
        tv_desc = (TextView) v.findViewById(R.id.tv_desc);
        tv_time = (TextView) v.findViewById(R.id.tv_time);
        img_indicator = (ImageView) v.findViewById(R.id.img_indicator);
    }

    /**
     * position is the row's index in the track list; only index 0 is treated differently.
     */
    public void fillData(Response000043.OrderFlow item, int position) {
        String strStatus = Constant.getOrderStr(item.status);
        tv_status.setText(strStatus);
        tv_desc.setText(item.common);
        tv_time.setText(item.createDate);
        // The first row gets orange text in all three views and the state icon.
        if(position == 0) {
            int color = mContext.getResources().getColor(R.color.title_color_orange);
            tv_status.setTextColor(color);
            tv_desc.setTextColor(color);
            tv_time.setTextColor(color);
            img_indicator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_order_state_icon));
        } else {
            int color = mContext.getResources().getColor(R.color.textcolor_black);
            tv_status.setTextColor(color);
            tv_desc.setTextColor(color);
            tv_time.setTextColor(color);
        }
    }

}
