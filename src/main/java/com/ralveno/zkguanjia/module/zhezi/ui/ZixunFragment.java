/*
 * Lists news articles page by page, with pull-to-refresh and load-more, and opens a tapped article
 * in WebViewAcitivity. onCreateView builds the list and requests page 0. Each ZiXun in a response
 * is turned into a Msg with absolute link and image addresses before it goes to ZixunAdapter.
 * onLoadMore moves mCurrentPageNum forward before it requests, and a failed load-more moves it
 * back. A tap also raises the item's view count on screen one second later.
 */
package com.ralveno.zkguanjia.module.zhezi.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.TaskPool;
import com.ralveno.zkguanjia.http.request.Request000013;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000013;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.ui.WebViewAcitivity;
import com.ralveno.zkguanjia.module.common.view.RefreshListView;
import com.ralveno.zkguanjia.module.zhezi.ZixunAdapter;
import com.ralveno.zkguanjia.module.zhezi.bean.Msg;
import com.ralveno.zkguanjia.module.zhezi.bean.ZiXun;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 折子-资讯
 */
public class ZixunFragment extends Fragment implements AdapterView.OnItemClickListener,
        RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {

    // listview
    private RefreshListView mListView;
    /**
     * Holds Msg rows converted from ZiXun, not the ZiXun objects from the server.
     */
    private ZixunAdapter adapter;

    // 当前页码
    private int mCurrentPageNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zixun_fragment, container, false);

        mListView = (RefreshListView) view.findViewById(R.id.zixun_list);

        // A new adapter is made each time the view is created, so a rebuilt view starts empty and
        // loads page 0 again.
        adapter = new ZixunAdapter(getActivity());

        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
        mListView.setCanLoadMore(true);
        mListView.setAdapter(adapter);

        // The fragment object can outlive its view inside the pager, so the page is reset here
        // when the view is rebuilt.
        mCurrentPageNum = 0;
        request000013(mCurrentPageNum);

        return view;
    }

    /**
     * pageNum is final so that the failure callback can step back from the page that was actually
     * requested.
     */
    private void request000013(final int pageNum) {
        Request000013 request = new Request000013();
        request.pageNum = pageNum;

        ZkgjRequest.dispatchNetWork(getActivity(), "https://www.appserver.example/app/news/service.do",
                request.toJson(), new ZkgjResponses() {

            @Override
            public void onSuccess(String jsonString) {
                Response000013 response = Utils.fromJson(jsonString, Response000013.class);
                if (response.code == 0 && response.result != null) {
                    List<ZiXun> news = response.result.list;
                    if (news == null || news.size() <= 0) {
                        mListView.setCanLoadMore(false);

                    } else {
                        // The adapter is not cleared in onRefresh, so the old rows stay visible
                        // until a non-empty page 0 arrives and replaces them.
                        if (pageNum == 0) {
                            adapter.clear();
                        }
                        addZixun(news);

                        // Unlike the notification list, this callback does not advance the page.
                        // onLoadMore does that before it sends the request.
                        if (response.result.hasNextPage) {
                            mListView.setCanLoadMore(true);
                        } else {
                            mListView.setCanLoadMore(false);
                        }
                    }
                    mListView.onRefreshComplete();// 停止刷新
                    mListView.onLoadMoreComplete();// 停止加载
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A failed load-more goes back to the page before it, so the next load-more asks
                // for the failed page again.
                if (pageNum > 0) {
                    mCurrentPageNum = pageNum - 1;
                }
                mListView.onRefreshComplete();// 停止刷新
                mListView.onLoadMoreComplete();// 停止加载
            }

            @Override
            public void onFinish() {

            }

        });
    }

    private void addZixun(List<ZiXun> news) {
        // Converts the whole list first, then appends it to the adapter in one call.
        List<Msg> list = convertToZheziList(news);
        adapter.addContent(list);
    }

    private void increaseToNextPageNum() {
        mCurrentPageNum++;
    }

    private List<Msg> convertToZheziList(List<ZiXun> news) {
        List<Msg> zheziList = new ArrayList<Msg>();
        // Builds one Msg for each ZiXun, keeping the server's order.
        for (ZiXun zixun : news) {
            Msg zhezi = convertToZhezi(zixun);
            zheziList.add(zhezi);
        }
        return zheziList;
    }

    private Msg convertToZhezi(ZiXun zixun) {
        Msg zhezi = new Msg();
        zhezi.id = zixun.id;
        // The article path and the title image name from the server are relative, and get prefixed
        // with the app and resource hosts. The article title goes into content.
        zhezi.url = "https://www.appserver.example/app/" + zixun.url;
        zhezi.imgSrc = "http://resources.appserver.example/" + zixun.titleImage;
        zhezi.content = zixun.title;
        zhezi.digest = zixun.digest;
        zhezi.createDate = zixun.createDate;
        zhezi.goodCount = zixun.goodCount;
        zhezi.pviews = zixun.pviews;
        return zhezi;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带有下拉刷新头部，位置需减一
        final Msg zhezi = adapter.getItem(position - 1);
        Bundle b = new Bundle();
        // Passes the article title and URL, the news screen title and share=true to the web view
        // screen.
        b.putString("title", getActivity().getResources().getString(R.string.zixun));
        b.putBoolean("share", true);
        b.putString("content", zhezi.content);
        b.putString("url", zhezi.url);
        IntentUtil.goToActivity(getActivity(), WebViewAcitivity.class, b);

        // One second after opening the article, adds one to pviews on the Msg from getItem and
        // redraws the list. This only changes the data held on this side.
        TaskPool.myPool().postTaskOnMainDelay(new Runnable() {

            @Override
            public void run() {
                zhezi.pviews++;
                adapter.notifyDataSetChanged();
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // The page is moved forward before the request. After page 0, the first load-more asks for
        // page 1.
        increaseToNextPageNum();
        request000013(mCurrentPageNum);
    }

    @Override
    public void onRefresh() {
        // Only the page number is reset here. Clearing the rows waits for a successful, non-empty
        // page 0.
        mCurrentPageNum = 0;
        request000013(mCurrentPageNum);
    }

}
