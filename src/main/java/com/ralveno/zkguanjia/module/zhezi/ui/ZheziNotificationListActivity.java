/*
 * Shows a paged list of messages of one type, with pull-to-refresh and load-more. The type is
 * passed in the intent extras. initView reads the type, sets the title and divider from it, and
 * binds the adapter; initData then requests page 0. Each response replaces the rows when it is
 * page 0 and appends them otherwise. It moves mCurrentPageNum forward only when the server reports
 * another page, and it turns load-more on or off. For the business type, an empty first page, a
 * bad response or a failure while the list is empty swaps the list for a "no result" text.
 */
package com.ralveno.zkguanjia.module.zhezi.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.http.request.Request000012;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000012;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.common.view.RefreshListView;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.zhezi.ZheziNotificationListAdapter;
import com.ralveno.zkguanjia.module.zhezi.bean.Msg;
import com.ralveno.zkguanjia.util.Constant;
import com.ralveno.zkguanjia.util.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZheziNotificationListActivity extends BaseActivity implements RefreshListView.OnRefreshListener,
        RefreshListView.OnLoadMoreListener {

    // 预告，活动类型
    private int message_type;
    // title
    private ZkgjTitleView mTitleView;
    // listview
    private RefreshListView mListView;
    // 适配器
    private ZheziNotificationListAdapter adapter;
    // 当前页码
    private int mCurrentPageNum = 0;
    // 业务预告无业务文字
    private TextView noneUI;

    @Override
    protected int setContentViewResId() {
        return R.layout.zhezhi_notification_list;
    }

    @Override
    protected void initView() {
        mTitleView = (ZkgjTitleView) findViewById(R.id.title_view);
        mTitleView.addFinishAction(this);
        mListView = (RefreshListView) findViewById(R.id.zhezi_list);
        noneUI = (TextView) findViewById(R.id.none_result);
        // This must run before the adapter is created, because it sets message_type, which the
        // adapter constructor receives.
        initTitleStr();
        adapter = new ZheziNotificationListAdapter(this, message_type);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);

        // Load-more starts enabled. Each successful response turns it on or off from the server's
        // hasNextPage flag.
        mListView.setCanLoadMore(true);
    }

    /**
     * 设置title
     */
    private void initTitleStr() {
        Bundle bundle = getIntent().getExtras();
        // A type that matches none of the cases below leaves the layout's default title and
        // divider.
        message_type = bundle.getInt(Constant.MESSAGE_TYPE);
        switch (message_type) {
            case Constant.BUSINESS_MESSAGE_TYPE:
                mTitleView.setTitle(R.string.business_notification);
                // 此页面不显示listview的底部间隔线
                mListView.setDividerHeight(0);
                break;
            case Constant.WEBSITE_MESSAGE_TYPE:
                mTitleView.setTitle(R.string.website_notification);
                // 此页面不显示listview的底部间隔线
                mListView.setDividerHeight(0);
                break;
            case Constant.ACTIVYT_MESSAGE_TYPE:
                mTitleView.setTitle(R.string.activity_notification);
                // 此页面显示listview的底部间隔线
                mListView.setDividerHeight(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // mCurrentPageNum is still 0 here, so the first request is for page 0.
        request000012(mCurrentPageNum);
    }

    /**
     * pageNum is final so that the callback checks the page that was actually requested, even if
     * mCurrentPageNum changes before the response arrives.
     */
    private void request000012(final int pageNum) {
        Request000012 request = new Request000012();
        request.type = message_type;
        request.pageNum = pageNum;

        ZkgjRequest.dispatchNetWork(this, "https://www.appserver.example/app/message/service.do", request.toJson(),
                new ZkgjResponses() {

            @Override
            public void onSuccess(String jsonString) {
                Response000012 response = Utils.fromJson(jsonString, Response000012.class);
                // A response counts as successful only when its code is 0 and it has a result
                // object. Anything else goes to the empty-state branch below.
                if (response.code == 0 && response.result != null) {
                    List<Msg> msgs = response.result.list;

                    // An empty page turns off load-more. On page 0 of the business type it also
                    // hides the list and shows the "no result" text.
                    if (msgs == null || msgs.size() <= 0) {
                        if (pageNum == 0) {
                            if (message_type == Constant.BUSINESS_MESSAGE_TYPE) {
                                noneUI.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            }
                        }
                        mListView.setCanLoadMore(false);
                    } else {
                        // Page 0 clears the adapter first, so a refresh replaces the rows instead
                        // of adding them a second time.
                        if (pageNum == 0) {
                            adapter.clear();
                        }
                        adapter.addContent(msgs);
                        // The page number moves forward only here. For example, page 0 with
                        // hasNextPage true sets mCurrentPageNum to 1, and the next onLoadMore then
                        // requests page 1.
                        if (response.result.hasNextPage) {
                            mListView.setCanLoadMore(true);
                            increaseToNextPageNum();
                        } else {
                            mListView.setCanLoadMore(false);
                        }
                    }
                    // Both indicators are stopped whichever action started the request, refresh or
                    // load-more.
                    mListView.onRefreshComplete();// 停止刷新
                    mListView.onLoadMoreComplete();// 停止加载
                } else {
                    // On a missing result, only type 1 shows the empty text, and only while the
                    // list is empty.
                    if (message_type == Constant.BUSINESS_MESSAGE_TYPE && adapter.getCount() == 0) {
                        noneUI.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                    mListView.onRefreshComplete();// 停止刷新
                    mListView.onLoadMoreComplete();// 停止加载
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // mCurrentPageNum is left unchanged, so the next load-more asks for the same page
                // again.
                if (message_type == Constant.BUSINESS_MESSAGE_TYPE && adapter.getCount() == 0) {
                    noneUI.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
                mListView.onRefreshComplete();// 停止刷新
                mListView.onLoadMoreComplete();// 停止加载
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The event is posted on the default EventBus every time the screen resumes, not only the
        // first time.
        EventBus.getDefault().post(new Event(Event.NEWS_ACTIVITY_NOTIFY));
    }

    @Override
    public void onLoadMore() {
        // mCurrentPageNum already points at the next page, because it is only advanced after a
        // page that reported hasNextPage.
        request000012(mCurrentPageNum);
    }

    @Override
    public void onRefresh() {
        // The rows are cleared before the request returns. If the refresh fails, the list stays
        // empty, and for the business type the empty text is shown.
        mCurrentPageNum = 0;
        adapter.clear();
        request000012(mCurrentPageNum);
    }

    private void increaseToNextPageNum() {
        mCurrentPageNum++;
    }
}
