/*
 * Shows the progress of a VIP order from a Response000055 passed in the arguments under
 * response000055. The screen has a header with the order number, business name and dates, and a
 * vertical timeline of vipOrderFlows in a RecyclerView. initView only finds the views and sets the
 * click handler. initData fills the header and attaches the adapter, which reads every row from
 * that same response. Tapping the header area opens the order detail screen for the VIP order's
 * id.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.http.response.Response000055;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.OrderDetailActivity;
import com.ralveno.zkguanjia.util.Constant;
import com.ralveno.zkguanjia.util.IntentUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class OrderPressFragment extends BaseFragment {
    LinearLayoutManager mLayoutManager;
    RecyclerView recyclerView;
    MyAdapter adpter;
    /**
     * Set in initData from the arguments and read afterwards by both the click handler and the
     * adapter.
     */
    Response000055 response000055;
    TextView tv_orderID,tv_businessName,tv_createDate,tv_endDate;
    LinearLayout ll_toOrder;

    @Override
    protected int setContentViewResId() {
        return R.layout.fragment_orderpress;
    }

    @Override
    protected void initView() {

        tv_orderID= (TextView) rootView.findViewById(R.id.tv_orderID);
        ll_toOrder= (LinearLayout) rootView.findViewById(R.id.ll_toOrder);
        tv_businessName= (TextView) rootView.findViewById(R.id.tv_businessName);
        tv_createDate= (TextView) rootView.findViewById(R.id.tv_createDate);
        tv_endDate= (TextView) rootView.findViewById(R.id.tv_endDate);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        // Tells the RecyclerView that its size does not depend on its content, so changes to the
        // adapter do not make it measure itself again.
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);


        ll_toOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a VIP order there is no order to open.
                if (response000055.result.vipOrder == null) return;
                Bundle b = new Bundle();
                // The detail screen expects an int orderid, so the string id is parsed; an id that
                // is not numeric throws NumberFormatException.
                b.putInt("orderid", Integer.parseInt(response000055.result.vipOrder.id));
                IntentUtil.goToActivity(getContext(), OrderDetailActivity.class, b);
            }
        });
    }

    @Override
    protected void initData() {
        // With no arguments nothing is filled and no adapter is attached, so the timeline stays
        // empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            response000055 = (Response000055) bundle.getSerializable("response000055");
            // Header text is filled only when there is a VIP order, while the adapter below is
            // attached either way.
            if (response000055.result.vipOrder != null) {
                tv_orderID.setText("订单编号: "+response000055.result.vipOrder.orderID);
                tv_businessName.setText("业务名称: "+response000055.result.vipOrder.businessName);
                // The formatter is set when the field is declared, so it is ready by the time
                // initData runs.
                tv_createDate.setText("创建时间: "+simpleDateFormat.format(response000055.result.vipOrder.createDate));
                // Without a completion date the end-date line is hidden instead of being left
                // blank.
                if (response000055.result.vipOrder.completeDate!=null) {
                    tv_endDate.setText("结束时间:" + simpleDateFormat.format(response000055.result.vipOrder.completeDate));
                }else {
                    tv_endDate.setVisibility(View.GONE);
                }
            }


            adpter = new MyAdapter();
            recyclerView.setAdapter(adpter);
        }
    }


    /**
     * Has a single view type: every row is a ProgressHolder inflated from item_progress.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Row 0 is drawn with icon_circle and its own text color, and later rows with
            // icon_circle_gray and a second color. Both branches set every property, so a recycled
            // holder keeps no styling from its previous row. Each flow's status string is parsed
            // to an int and turned into text by Constant.getOrderStr.
            if (holder instanceof ProgressHolder) {
                if (position==0){
                    ((ProgressHolder) holder).iv_point.setImageResource(R.drawable.icon_circle);
                    ((ProgressHolder) holder).tv_state.setTextColor(Color.parseColor("#F78B00"));
                    ((ProgressHolder) holder).line.setVisibility(View.INVISIBLE);
                }else {
                    ((ProgressHolder) holder).iv_point.setImageResource(R.drawable.icon_circle_gray);
                    ((ProgressHolder) holder).tv_state.setTextColor(Color.parseColor("#959595"));
                    ((ProgressHolder) holder).line.setVisibility(View.VISIBLE);
                }
                // Row 0 hides line and the last row hides line2, so no connector is drawn before
                // the first point or after the last one. With three flows, row 2 hides line2 and
                // rows 0 and 1 show it.
                if (position == response000055.result.vipOrderFlows.size() - 1) {
                    ((ProgressHolder) holder).line2.setVisibility(View.INVISIBLE);
                }else {
                    ((ProgressHolder) holder).line2.setVisibility(View.VISIBLE);
                }
                ((ProgressHolder) holder).tv_state.setText(Constant.getOrderStr(Integer.parseInt(response000055.result.vipOrderFlows.get(position).status)));
                ((ProgressHolder) holder).tv_content.setText(response000055.result.vipOrderFlows.get(position).common);
                ((ProgressHolder) holder).tv_time.setText(response000055.result.vipOrderFlows.get(position).createDate);
            }
        }

        @Override
        public int getItemCount() {
            // A missing flows list counts as empty, so no rows are bound.
            return response000055.result.vipOrderFlows == null ? 0 : response000055.result.vipOrderFlows.size();
        }

        /**
         * Looks up the row's six views once when the row is inflated, so binding needs no further
         * findViewById calls.
         */
        class ProgressHolder extends RecyclerView.ViewHolder {

            TextView  tv_state, tv_content, tv_time;
            ImageView iv_point;
            View line,line2;

            ProgressHolder(View view) {
                super(view);
                tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_time = (TextView) view.findViewById(R.id.tv_time);
                tv_state = (TextView) view.findViewById(R.id.tv_state);
                iv_point= (ImageView) view.findViewById(R.id.iv_point);
                line=view.findViewById(R.id.line);
                line2=view.findViewById(R.id.line2);
            }
        }
    }
   /**
    * Formats header dates as yyyy-MM-dd with the CHINA locale. SimpleDateFormat is not
    * thread-safe, and in this class it is used only from initData.
    */
   SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
}
