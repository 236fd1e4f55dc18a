/*
 * Search screen that pages through papers with its own PaperRemoteDataProvider and PaperAdapter.
 * initData starts a load with the default profession as keyword and shows that profession in the
 * title. The right button replaces the keyword with the typed text and reloads from page 1, and
 * scrolling to the end loads the next page. Results come back through onFreshEnd and onLoadEnd,
 * which use the list and adapter, so initView must have run before a reply arrives. EventBus
 * delivers DownloadEvent between onCreate and onDestroy so rows update when a download changes.
 */
package com.ralveno.zkguanjia.module.faxian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.response.Response000017;
import com.ralveno.zkguanjia.module.common.DownloadEvent;
import com.ralveno.zkguanjia.module.common.view.ClearEditTextView;
import com.ralveno.zkguanjia.module.common.view.EmptyPageUI;
import com.ralveno.zkguanjia.module.common.view.RefreshListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PaperSearchActivity extends BaseActivity implements PaperRemoteDataProvider.PaperRemoteCallBack {

    private RefreshListView listView;
    private EmptyPageUI emptyPageUI;

    private PaperAdapter paperAdapter;
    private PaperRemoteDataProvider paperRemoteDataProvider;

    private List<Response000017.Paper> papers;
    private ClearEditTextView searchET;
    private TextView titleSearchTV;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the rows change here; this screen has no downloaded-count text.
     */
    @Subscribe
    public void onEvent(DownloadEvent event) {
        if (paperAdapter != null) {
            paperAdapter.updateDownload(event.paper);
        }
    }

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_search_paper;
    }

    @Override
    protected void initView() {

         listView = (RefreshListView) findViewById(R.id.list);
        emptyPageUI = (EmptyPageUI) findViewById(R.id.empty_ui);
        searchET = (ClearEditTextView) findViewById(R.id.search_et);
        titleSearchTV = (TextView) findViewById(R.id.title_search);

        paperAdapter = new PaperAdapter(this);
        listView.setAdapter(paperAdapter);
        listView.setCanRefresh(false);
        listView.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                paperRemoteDataProvider.loadMore();
            }
        });

        // The typed text is sent as it is, an empty field included, and the list restarts at page
        // 1 for the new keyword.
        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String search = searchET.getText().toString();
                paperRemoteDataProvider.setSearchKey(search);
                paperRemoteDataProvider.freshData();
            }
        });

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Text shown with the empty page: no related paper was found, try fewer keywords.
        emptyPageUI.setDes("未搜索到相关论文，请减少关键字再试");

    }

    @Override
    protected void initData() {
        // The provider's constructor sets the keyword to the default profession, so the first
        // results match the title set below.
        paperRemoteDataProvider = new PaperRemoteDataProvider(this);
        paperRemoteDataProvider.setPaperRemoteCallBack(this);
        paperRemoteDataProvider.freshData();

        // The title reads as papers related to the quoted profession; with no default profession
        // it is hidden.
        if (!TextUtils.isEmpty(ZkgjApplication.getApplication().getDefalutProfession())) {
            String profession = ZkgjApplication.getApplication().getDefalutProfession();
            titleSearchTV.setText("\"" + profession + "\"相关的论文");
        } else {
            titleSearchTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFreshEnd(List<Response000017.Paper> papers) {
        // Holds the list given by the last callback.
        this.papers = papers;
        paperAdapter.setPapers(papers);
        listView.onRefreshComplete();
        listView.setCanLoadMore(paperRemoteDataProvider.isCanLoadMore());
        // Both null from a failed request and an empty list show the empty page.
        if(papers!=null&&papers.size()!=0){
            emptyPageUI.setVisibility(View.GONE);
        }else{
            emptyPageUI.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadEnd(List<Response000017.Paper> papers) {
        // Only this page is kept in the field; the adapter holds the full appended list.
        this.papers = papers;
        paperAdapter.addPapers(papers);
        listView.onLoadMoreComplete();
        listView.setCanLoadMore(paperRemoteDataProvider.isCanLoadMore());
    }

    /**
     * No extras are passed; the screen takes its first keyword from the application.
     */
    public static void toActivity(Context context) {
        Intent intent = new Intent(context, PaperSearchActivity.class);
        context.startActivity(intent);
    }
}
