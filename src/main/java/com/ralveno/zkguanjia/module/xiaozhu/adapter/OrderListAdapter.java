/*
 * Backs a list of orders. Each row shows the order id, status text, business name, the amount to
 * two decimals and the creation date. Only orders whose status is success, cancel or refund show a
 * delete icon. Confirming its dialog sends a delete request, and on success an OrderStatusUpdater
 * event with DELETE status is posted on the default EventBus instead of the list being changed
 * here. deleteOrder removes entries by id without calling notifyDataSetChanged.
 */
package com.ralveno.zkguanjia.module.xiaozhu.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.http.request.Request000045;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000042;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.OrderDetailActivity;
import com.ralveno.zkguanjia.util.Constant;
import com.ralveno.zkguanjia.util.DialogUtil;
import com.ralveno.zkguanjia.util.EnumConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderListAdapter extends BaseAdapter {
    private static final class ViewHolder {

        private TextView tv_order_id;
        private TextView tv_order_state;
        private TextView tv_order_desc;
        private TextView tv_pay;
        private TextView tv_order_date;
        private ImageView img_delete;
    }

    Activity mContext;
    /**
     * Rows are shown in insertion order.
     */
    List<Response000042.Order> orderList;

    public OrderListAdapter(Activity context) {

        this.mContext = context;
        orderList = new ArrayList<Response000042.Order>();
    }

    /**
     * Appends without checking for duplicate ids.
     */
    public void addOrder(List<Response000042.Order> list) {
        orderList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Sends the order id to the order service. A failure is ignored, and a success only posts the
     * deletion event.
     */
    public void request000045(final Response000042.Order orderItem) {

        final Request000045 request000045 = new Request000045();

        request000045.id = orderItem.id;

        ZkgjRequest.dispatchNetWork(mContext, "https://www.service-host.example/app/order/service.do",
                request000045.toJson(), new ZkgjResponses() {
            @Override
            public void onFailure(int errorCode, String msg) {

            }

            @Override
            public void onSuccess(String jsonObject) {
                // 通知订单已删除
                EventBus.getDefault().post(new OrderDetailActivity.OrderStatusUpdater(orderItem.id,
                        EnumConstants.OrderStatus.DELETE.getType()));

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Removes every entry whose id equals orderId. The iterator's remove avoids a
     * ConcurrentModificationException.
     */
    public void deleteOrder(int orderId) {
        Iterator<Response000042.Order> iterator = orderList.iterator();
        while (iterator.hasNext()) {
            // Get the current element
            Response000042.Order item = iterator.next();
            if (orderId == item.id) {//while iterating through collection, use iterator's remove() method instead of Collection.remove()
                iterator.remove();
            }
        }
    }

    public void clear() {
        orderList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Response000042.Order getItem(int position) {
        // An out-of-range position throws, as List.get does.
        return orderList.get(position);
    }

    /**
     * 根据订单ID查询订单信息
     */
    public Response000042.Order getItemByOrderId(int orderId) {

        // Returns the first order with this id, or null when none matches.
        for (Response000042.Order item : orderList) if (item.id == orderId) return item;

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_item_view, null);
            holder = new ViewHolder();
            holder.tv_order_id = (TextView) convertView.findViewById(R.id.tv_order_id);
            holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
            holder.tv_order_desc = (TextView) convertView.findViewById(R.id.tv_order_desc);
            holder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
            holder.tv_order_date = (TextView) convertView.findViewById(R.id.tv_order_date);
            holder.img_delete = (ImageView) convertView.findViewById(R.id.img_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Response000042.Order item = getItem(position);

        holder.tv_order_id.setText(item.orderID);
        holder.tv_order_state.setText(Constant.getOrderStr(item.status));
        holder.tv_order_desc.setText(item.businessName);
        // For example, an amount of 12.5 is shown as "￥12.50".
        holder.tv_pay.setText(String.format("￥%1$.2f", item.money));
        holder.tv_order_date.setText(item.createDate);

        // 限制订单里面的删除功能
        if (!canDeletable(item.status)) {
            holder.img_delete.setVisibility(View.GONE);
        } else {
            holder.img_delete.setVisibility(View.VISIBLE);
            // The visibility and the listener are set on every bind, so a recycled row does not
            // keep the previous order's state.
            holder.img_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.DialogBuilder.createBuilder(mContext).noTitle().centerContent()
                        .setContent("确定要删除订单吗？").setOnSureListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            request000045(item);
                        }
                    }).build().show();
                }
            });
        }

        return convertView;
    }

    /**
     * 只有订单在三种状态下，才能够删除订单
     * <p/>
     * success cancel refund
     */

    private static boolean canDeletable(int status) {
        EnumConstants.OrderStatus os = EnumConstants.OrderStatus.valueOf(status);
        // SUCCESS, CANCEL and REFUND allow deletion; every other status hides the icon.
        switch(os) {
            case SUCCESS:
            case CANCEL:
            case REFUND:
                return true;
            default:
                return false;
        }
    }
}
