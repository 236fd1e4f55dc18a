/*
 * Screen listing downloaded papers. Once initData attaches the adapter, it reads the cached list
 * on the task pool, shows it if non-empty, and then always asks the server for the current list. A
 * reply with code 0 replaces the shown list and is written back to the local cache. The activity
 * is registered on the default EventBus from onCreate until onDestroy, and each DownloadEvent runs
 * the whole load again.
 */
package com.ralveno.zkguanjia.module.faxian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.AsyncRunnable;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.TaskPool;
import com.ralveno.zkguanjia.http.request.Request000054;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000017;
import com.ralveno.zkguanjia.http.response.Response000054;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.DownloadEvent;
import com.ralveno.zkguanjia.module.common.view.EmptyPageUI;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 已下载论文文章列表
 */
public class PaperDownloadListActivity extends BaseActivity {
    private ZkgjTitleView titleView;
    private EmptyPageUI emptyPageUI;
    private ListView listView;
    private TextView toastTV;
    private DownloadAdapter downloadAdapter;
    @Override
    protected int setContentViewResId() {
        return R.layout.activity_paper_download;
    }

    @Override
    protected void initView() {
        listView=(ListView)findViewById(R.id.list);
        emptyPageUI=(EmptyPageUI)findViewById(R.id.empty_ui);
        toastTV=(TextView)findViewById(R.id.toast_tv);
        titleView= (ZkgjTitleView) findViewById(R.id.title_view);
        titleView.setTitle("已下载");
        titleView.addFinishAction(this);
    }

    @Override
    protected void initData() {
        downloadAdapter=new DownloadAdapter(this);
        listView.setAdapter(downloadAdapter);
        // The adapter is attached before loading, since setDownloadList writes through it.
        getDownloadedList();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy, so the bus stops
        // delivering once the activity is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode given, EventBus delivers on the posting thread; each event reloads both
     * the cached and the remote list.
     */
    @Subscribe
    public void onEvent(DownloadEvent event){
        getDownloadedList();
    }

    private void setDownloadList(List<Response000017.Paper> paperList){
        downloadAdapter.setDownloadList(paperList);
        // The label is built from the list size, e.g. a list of 3 papers shows 已下载3篇论文.
        toastTV.setText("已下载"+paperList.size()+"篇论文");
    }
    private void getDownloadedList() {
        // The local list is read in run and the result is handled in postForeground, which is
        // where the views get updated.
        TaskPool.myPool().post(new AsyncRunnable<List<Response000017.Paper>>() {

            @Override
            public List<Response000017.Paper> run() {
                return Response000017.Paper.getLocalList(PaperDownloadListActivity.this);
            }

            @Override
            public void postForeground(List<Response000017.Paper> papers) {
                // An empty or missing cache leaves the current display as it is rather than
                // clearing it.
                if (papers != null && papers.size() > 0){
                    setDownloadList(papers);
                }
                // The remote request runs whether or not cached papers were found, so the cache
                // only fills the screen until the server answers.
                getRemoteDownloadList();
            }
        });
    }

    private void getRemoteDownloadList(){
        ZkgjRequest.dispatchNetWork(this, "https://www.service.example/app/thesis/service.do", new Request000054().toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String jsonObject) {
                Response000054 response000054= JSON.parseObject(jsonObject,Response000054.class);
                // Only a parsed response with code 0 is applied; failures and other codes leave
                // both the list and the cache as they were.
                if (response000054!=null&&response000054.code==0){
                    setDownloadList(response000054.result);
                    // Saving the server list locally lets the next load show it before the network
                    // reply arrives.
                    Response000017.Paper.setLocalList(PaperDownloadListActivity.this,response000054.result);
                }
            }

            @Override
            public void onFailure(int code, String message) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
    public static void toActivity(Context context){
        Intent intent=new Intent(context,PaperDownloadListActivity.class);
        context.startActivity(intent);
    }
}
