/*
 * Lists the services of the application's current business type and opens BusinessIntroActivity
 * for the row the user picks. initView sets up the RecyclerView with an adapter that reads the
 * shared resp field, and initData sends the list request. The success callback replaces resp,
 * refreshes the adapter and switches between the list and the empty-result text. Tapping a row
 * passes isDo false and tapping the pay text passes isDo true, both with the row's id. The screen
 * finishes when an event of type 301 arrives.
 */
package com.ralveno.zkguanjia.module.guanjia.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000037;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000037;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.common.view.ZkgjServiceTitleView;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 业务列表页面
 */
public class BusinessListActivity extends BaseActivity {
	/**
	 * Starts as an empty response so that getItemCount returns 0 while the request is in flight.
	 */
	private Response000037 resp =  new Response000037();
	private MyAdapter adpter;
	private RecyclerView rv_newStudent;
	private LinearLayoutManager mLayoutManager;
	private TextView noneResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(Event event) {
		if (event.eventType == 301) {
			finish();

		}
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_business_list;
	}

	@Override
	protected void initView() {
		ZkgjServiceTitleView title = (ZkgjServiceTitleView) findViewById(R.id.service_title_view);
		if(ZkgjApplication.getApplication().getBusiness() != null){
			title.setTitle(ZkgjApplication.getApplication().getBusiness().getBusinesTypeName());
		}
		title.addFinishAction(this);
		rv_newStudent = (RecyclerView) findViewById(R.id.rv_newStudent);
		rv_newStudent.setHasFixedSize(true);
		noneResult = (TextView)findViewById(R.id.none_result);

		mLayoutManager = new LinearLayoutManager(this);
		mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		rv_newStudent.setLayoutManager(mLayoutManager);

		adpter = new MyAdapter();
		rv_newStudent.setAdapter(adpter);
	}

	@Override
	protected void initData() {
		getList();
	}

	private void getList(){
		Request000037 request000037 = new Request000037();
		// The list is requested for the business type the application currently holds. Without one,
		// type 0 lists nothing and the empty-result text shows.
		request000037.businessTypeID = ZkgjApplication.getApplication().getBusiness() == null ? 0 : ZkgjApplication.getApplication().getBusiness().getBusinessTypeID();
		ZkgjRequest.dispatchNetWork(this,
				"https://www.service-host.example/app/business/service.do",
				request000037.toJson(), new ZkgjResponses() {
					@Override
					public void onSuccess(String jsonObject) {
						// Can become null if parsing fails. getItemCount and the check below both
						// handle that.
						resp = Utils.fromJson(jsonObject,Response000037.class);
						adpter.notifyDataSetChanged();
						// A null response, result or list, or a list of zero items, hides the
						// RecyclerView and shows the empty-result text.
						if(resp == null || resp.result == null || resp.result.list == null || resp.result.list.size() == 0) {
							rv_newStudent.setVisibility(View.GONE);
							noneResult.setVisibility(View.VISIBLE);
						}else {
							noneResult.setVisibility(View.GONE);
							rv_newStudent.setVisibility(View.VISIBLE);
						}
					}

					// A failure keeps the previous data and visibility as they were.
					@Override
					public void onFailure(int errocode, String msg) {

					}

					@Override
					public void onFinish() {

					}
				});
	}

	private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new BusinessListHolder(
					LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			// Listeners are reattached on every bind because holders are recycled. Each listener
			// reads resp again when clicked, using the position it was bound with.
			if(holder instanceof BusinessListHolder){
				((BusinessListHolder)holder).layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle b = new Bundle();
						b.putInt("businessId", resp.result.list.get(position).id);
						b.putBoolean("isDo",false);
						IntentUtil.goToActivity(BusinessListActivity.this,BusinessIntroActivity.class,b);
					}
				});
				((BusinessListHolder)holder).tv_title.setText(resp.result.list.get(position).name);
				((BusinessListHolder)holder).tv_money.setText("服务费:" + resp.result.list.get(position).cost+"元/"+resp.result.list.get(position).unit);
				((BusinessListHolder)holder).tv_date.setText("截止时间:" + resp.result.list.get(position).endDate);
				// An ended item shows the end badge and hides the pay text, and only items that
				// have not ended get a pay listener. For example, cost 50 and unit 年 display as
				// 服务费:50元/年.
				if(resp.result.list.get(position).isEnd){
					((BusinessListHolder)holder).iv_end.setVisibility(View.VISIBLE);
					((BusinessListHolder)holder).tv_pay.setVisibility(View.GONE);
				}else {
					((BusinessListHolder)holder) .iv_end.setVisibility(View.GONE);
					((BusinessListHolder)holder).tv_pay.setVisibility(View.VISIBLE);
					((BusinessListHolder)holder).tv_pay.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle b = new Bundle();
							b.putInt("businessId", resp.result.list.get(position).id);
							b.putBoolean("isDo",true);
							IntentUtil.goToActivity(BusinessListActivity.this,BusinessIntroActivity.class,b);
						}
					});
				}
			}
		}

		@Override
		public int getItemCount() {
			// Mirrors the empty checks in the success callback, so a null list never causes an
			// index into it.
			return resp == null || resp.result == null || resp.result.list == null ? 0: resp.result.list.size();
		}

		private class BusinessListHolder extends RecyclerView.ViewHolder {
			public TextView tv_title;
			public TextView tv_money;
			public TextView tv_date;
			public TextView tv_pay;
			public ImageView iv_end;
			public View layout;

			public BusinessListHolder(View v) {
				super(v);
				// The cast requires ll_desc in item_business to be a RelativeLayout. Any other
				// view type throws ClassCastException when the holder is created.
				layout = (RelativeLayout) v.findViewById(R.id.ll_desc);
				iv_end = (ImageView)v.findViewById(R.id.iv_end);
				tv_money = (TextView) v.findViewById(R.id.tv_money);
				tv_date = (TextView) v.findViewById(R.id.tv_date);
				tv_title = (TextView) v.findViewById(R.id.tv_title);
				tv_pay = (TextView) v.findViewById(R.id.tv_pay);
			}
		}
	}
}
