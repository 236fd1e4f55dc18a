/*
 * Shows a paged list of papers from PaperRemoteDataProvider, a line with how many papers have been
 * downloaded, an empty page when nothing comes back, and buttons that open search and the download
 * list. The fragment is registered with EventBus from onCreate to onDestroy, so download and
 * record-change events also arrive while its view is gone. onCreateView builds the view and the
 * provider once. The provider answers through onFreshEnd for page 1 and onLoadEnd for later pages,
 * and the list's load-more listener asks it for those later pages.
 */
package com.ralveno.zkguanjia.module.faxian;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.response.Response000017;
import com.ralveno.zkguanjia.module.common.DownloadEvent;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.common.view.EmptyPageUI;
import com.ralveno.zkguanjia.module.common.view.RefreshListView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PaperFragment extends Fragment implements PaperRemoteDataProvider.PaperRemoteCallBack {

    private View rootView;
    private EmptyPageUI emptyPageUI;
    private TextView desTV;
    private RefreshListView listView;
    private PaperAdapter paperAdapter;
    /**
     * Created in the first onCreateView and kept for the fragment's life; the list callbacks, the
     * load-more listener and the record-change handler all use it.
     */
    private PaperRemoteDataProvider paperRemoteDataProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated only once and kept in rootView, so when the fragment's view is
        // created again the same widgets, adapter and loaded rows come back instead of a new empty
        // list.
        if (rootView == null) {
            View view = inflater.inflate(R.layout.fragment_paper, container, false);
            listView = (RefreshListView) view.findViewById(R.id.list);
            emptyPageUI = (EmptyPageUI) view.findViewById(R.id.empty_ui);
            desTV = (TextView) view.findViewById(R.id.desc);
            rootView = view;

            paperAdapter = new PaperAdapter(getActivity());
            listView.setAdapter(paperAdapter);
            // Pull-to-refresh is off, so new data comes only from the first load, a record-change
            // event, or scrolling to the end. Scrolling to the end asks the provider for the next
            // page, which lands in onLoadEnd.
            listView.setCanRefresh(false);
            listView.setOnLoadListener(new RefreshListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    paperRemoteDataProvider.loadMore();
                }
            });

            view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });

            view.findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaperSearchActivity.toActivity(getActivity());
                }
            });

            view.findViewById(R.id.download_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaperDownloadListActivity.toActivity(getActivity());
                }
            });


        }

        // Only the first call requests page 1. The load-more listener set above calls this
        // provider, which exists before the list can be scrolled.
        if (paperRemoteDataProvider == null) {
            paperRemoteDataProvider = new PaperRemoteDataProvider(getActivity());
            paperRemoteDataProvider.setPaperRemoteCallBack(this);
            paperRemoteDataProvider.freshData();
        }

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();

    }


    @Subscribe
    public void onEvent(DownloadEvent event) {
        if (paperAdapter != null) {
            paperAdapter.updateDownload(event.paper);
        }
        // After a download event the count is read from local storage, not from the server's
        // count. Before the view exists the first page's response sets it.
        int size = Response000017.Paper.getLocalCount(getActivity());
        if (desTV != null) {
            freshDownloadCount(size);
        }
    }

    @Subscribe
    public void onEvent(Event event) {
        // On type 10 the keyword goes back to the default profession and the list reloads from
        // page 1. Before onCreateView there is no provider yet; it starts that way when created.
        if (event.eventType == Event.DEFAULT_RECORD_CHANGE_EVENT && paperRemoteDataProvider != null) {
            paperRemoteDataProvider.setSearchKey(ZkgjApplication.getApplication().getDefalutProfession());
            paperRemoteDataProvider.freshData();
        }
    }

    /**
     * A positive count shows "已下载N篇论文", so 3 gives "已下载3篇论文"; zero or less shows the
     * not-yet-downloaded text.
     */
    private void freshDownloadCount(int downloadCount) {
        if (downloadCount > 0) {
            desTV.setText("已下载" + downloadCount + "篇论文");
        } else {
            desTV.setText("你还未下载任何论文");
        }
    }

    /**
     * Replaces the rows with page 1. A failed request arrives as null and shows the empty page. It
     * also leaves load-more and the count at the values from the provider's last reply that held a
     * list, or false and 0 if there was none.
     */
    @Override
    public void onFreshEnd(List<Response000017.Paper> papers) {

        paperAdapter.setPapers(papers);
        listView.onRefreshComplete();
        listView.setCanLoadMore(paperRemoteDataProvider.isCanLoadMore());

        freshDownloadCount(paperRemoteDataProvider.downloadCount);

        if (papers == null || papers.size() == 0) {
            emptyPageUI.setVisibility(View.VISIBLE);
        } else {
            emptyPageUI.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a later page. The empty page is not touched here, so its state comes only from page
     * 1.
     */
    @Override
    public void onLoadEnd(List<Response000017.Paper> papers) {
        paperAdapter.addPapers(papers);
        listView.onLoadMoreComplete();
        listView.setCanLoadMore(paperRemoteDataProvider.isCanLoadMore());
    }
}
