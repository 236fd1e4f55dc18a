/*
 * Shows a list of exams fetched from the remind service and hands the one the user taps back to
 * the calling screen. initView sets up the title bar and a vertical RecyclerView, then starts the
 * request. When the reply holds at least one exam the adapter is attached; otherwise an
 * empty-state layout is revealed. Tapping a row puts that exam into the result Intent under
 * "Exam", sets RESULT_OK and finishes. The response field is shared by the network callback, which
 * replaces it, and the adapter, which reads it for both the count and each row.
 */
package com.ralveno.zkguanjia.module.faxian.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.http.request.Request000056;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000056;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ConventionalActivity extends BaseActivity {
    RecyclerView recyclerView;
    MyAdapter adpter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Holds an object from the start and is replaced in onSuccess. The adapter reads its result
     * list for every count and bind, so the adapter is attached only after that replacement.
     */
    Response000056 response000056 = new Response000056();
    View layout_nokaoshi;
    /**
     * Exam dates are shown as year-month-day followed by 24-hour hour:minute, using a fixed
     * Chinese locale rather than the device locale.
     */
    SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_conventional;
    }

    @Override
    protected void initView() {
        ZkgjTitleView title_view = (ZkgjTitleView) findViewById(R.id.title_view);
        title_view.setTitle("选择考试");
        title_view.addFinishAction(this);
        recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        layout_nokaoshi=findViewById(R.id.layout_nokaoshi);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // The adapter is created here but set on the RecyclerView only in onSuccess, so no row is
        // bound before a non-empty result exists.
        adpter = new MyAdapter();
        getList();
    }

    @Override
    protected void initData() {

    }

    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conventional, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Each row shows the exam's formatted date and name. The click listener captures this
            // bind position to pick the exam returned to the caller.
            if (holder instanceof ListHolder) {
                ((ListHolder) holder).tv_time.setText(sFormat.format(response000056.result.get(position).examDate));
                ((ListHolder) holder).tv_title.setText(response000056.result.get(position).name);
                ((ListHolder) holder).ll_conventional.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The selected exam travels back to the starting activity through
                        // onActivityResult. This screen closes right after setting the result.
                        intent.putExtra("Exam", response000056.result.get(position));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

            }
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the current response, which onSuccess has already
            // checked to be non-empty before this adapter is attached.
            return response000056.result.size();
        }

        private class ListHolder extends RecyclerView.ViewHolder {
            TextView tv_title, tv_time;
            LinearLayout ll_conventional;

            ListHolder(View itemView) {

                super(itemView);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                ll_conventional = (LinearLayout) itemView.findViewById(R.id.ll_conventional);
            }
        }
    }

    /**
     * Builds the exam-list request with a fixed area ID and posts it. The success callback decides
     * between showing the list and showing the no-exam layout.
     */
    private void getList() {
        Request000056 request000056 = new Request000056();
        request000056.areaID = "1692";
        ZkgjRequest.dispatchNetWork(ConventionalActivity.this, "https://www.app.example/app/remind/service.do", request000056.toJson(), new ZkgjResponses() {

            @Override
            public void onSuccess(String jsonObject) {
               response000056 = Utils.fromJson(jsonObject, Response000056.class);
                // A null response and an empty result list both lead to the empty-state view. Only
                // a list with at least one exam gets the adapter.
                if(response000056!=null&&response000056.result.size()>0) {
                    recyclerView.setAdapter(adpter);
                }else{
                    layout_nokaoshi.setVisibility(View.VISIBLE);
                }
            }

            // On failure nothing changes on screen: neither the list nor the empty-state layout is
            // shown.
            @Override
            public void onFailure(int errorCode, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
