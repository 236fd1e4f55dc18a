/*
 * A summary card for one order: fillData reads the order inside an order-detail result and writes
 * its status, id, business, payment mode, amount and date into the inflated views. The status
 * text, payment text and status image come from Constant helpers, keyed by the order's status and
 * payment type.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.http.response.Response000043;
import com.ralveno.zkguanjia.util.Constant;

public class LatestOrderLayout extends LinearLayout{

    TextView tv_state;
    TextView tv_order_id;
    TextView tv_bussiness;
    TextView tv_pay_mode;
    TextView tv_money;
    TextView tv_date;
    ImageView img_state;
    Context context;
    
    public LatestOrderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // The context is stored after init, which is fine because it is first used in fillData,
        // not during inflation.
        this.context = context;
    }

    private void init(Context context) {
        View v= LayoutInflater.from(context).inflate(R.layout.latest_order_info, this);
        tv_state=(TextView)v.findViewById(R.id.tv_state);
        tv_order_id=(TextView)v.findViewById(R.id.tv_order_id);
        tv_bussiness=(TextView)v.findViewById(R.id.bussiness);
        tv_pay_mode=(TextView)v.findViewById(R.id.tv_pay_mode);
        tv_money=(TextView)v.findViewById(R.id.tv_money);
        tv_date=(TextView)v.findViewById(R.id.tv_date);
        img_state=(ImageView)v.findViewById(R.id.img_state);
    }
    
    /**
     * result and its order must both be non-null, or the first dereference throws.
     */
    public void fillData(Response000043.OrderDetail result){
        Response000043.MyOrder myOrder= result.order;
        
        tv_state.setText(Constant.getOrderStr(myOrder.status));
        tv_order_id.setText(myOrder.orderID);
        tv_bussiness.setText(myOrder.businessName);
        tv_pay_mode.setText(Constant.getPaymode(context, myOrder.paymentType));
        // The amount is shown to two decimals after a yuan sign, so 12.5 becomes "￥12.50".
        tv_money.setText(String.format("￥%1$.2f",myOrder.money) );
        tv_date.setText(myOrder.createDate);
        img_state.setImageDrawable(Constant.getStatusImg(context,myOrder.status));
    }
}
