/*
 * Shows an order summary whose detail section can be expanded and collapsed. Tapping the header
 * flips ll_wrapper between VISIBLE and GONE and swaps the arrow icon to match. refreshDataView
 * fills the text views from an OrderResult, adding a label in front of most fields.
 */
package com.ralveno.zkguanjia.module.guanjia.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.http.response.Response000038;

public class TitleHolder extends RecyclerView.ViewHolder {

    View ll_desc;
    View ll_wrapper;
    ImageView img_indicator;

    TextView tv_order_name;
    TextView tv_order_id;
    TextView tv_payment;
    TextView tv_user_name;
    TextView tv_user_card;
    TextView tv_province;
    TextView tv_degree;
    TextView tv_school;
    TextView tv_profession;

    Context mContext;

    public TitleHolder(View itemView, final Context context) {
        super(itemView);
        mContext = context;
        ll_desc = itemView.findViewById(R.id.ll_desc);
        img_indicator = (ImageView) itemView.findViewById(R.id.img_indicator);
        // Registered before ll_wrapper is looked up below; this works because onClick can only run
        // after the constructor has finished.
        ll_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only GONE expands; VISIBLE or INVISIBLE both collapse.
                if (ll_wrapper.getVisibility() == View.GONE) {
                    ll_wrapper.setVisibility(View.VISIBLE);
                    img_indicator.setBackgroundResource(R.drawable.arrow_down_gray);
                } else {
                    ll_wrapper.setVisibility(View.GONE);
                    img_indicator.setBackgroundResource(R.drawable.arrow_right_gray);
                }
            }
        });
        ll_wrapper = itemView.findViewById(R.id.ll_wrapper);
        tv_order_name = (TextView) itemView.findViewById(R.id.tv_order_name);
        tv_order_id = (TextView) itemView.findViewById(R.id.tv_order_id);
        tv_payment = (TextView) itemView.findViewById(R.id.tv_payment);
        tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
        tv_user_card = (TextView) itemView.findViewById(R.id.tv_user_card);
        tv_province = (TextView) itemView.findViewById(R.id.tv_province);
        tv_degree = (TextView) itemView.findViewById(R.id.tv_degree);
        tv_school = (TextView) itemView.findViewById(R.id.tv_school);
        tv_profession = (TextView) itemView.findViewById(R.id.tv_profession);
    }

    public void refreshDataView(Response000038.OrderResult data) {
        // With null data nothing is written, so a reused holder keeps the previous order's text.
        if (data != null) {
            tv_order_name.setText(data.businessName);
            // The order_id string resource is used as the format and receives the order id.
            tv_order_id.setText(String.format(mContext.getResources().getString(R.string.order_id), data.orderID));
            // The amount is rounded to two decimals, so 12.5 shows as ￥12.50.
            tv_payment.setText(String.format("￥%1$.2f", data.money));
            // Java string joining shows a null field as the text "null".
            tv_user_name.setText("姓名：" + data.name);
            tv_user_card.setText("身份证："+data.idCard);
            tv_province.setText("省份："+data.areaName);
            tv_degree.setText("学历层次：" + data.education);
            tv_school.setText("主考院校：" + data.school);
            tv_profession.setText("主考专业：" + data.profession);
        }
    }
}
