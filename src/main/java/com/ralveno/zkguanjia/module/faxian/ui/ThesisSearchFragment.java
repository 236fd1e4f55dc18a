/*
 * Searches papers by keyword one page at a time and lists them in a RefreshListView through
 * ThesisSearchAdapter. The search button clears the adapter, resets the page counter to 0 and
 * requests page 0; load-more requests the next page with the current text and appends the results.
 * The server's hasNextPage flag decides whether load-more stays enabled, and a FILE_CHANGE_EVENT
 * from EventBus redraws the list.
 */
package com.ralveno.zkguanjia.module.faxian.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.http.request.Request000017;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000017;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.common.view.RefreshListView;
import com.ralveno.zkguanjia.module.faxian.ThesisSearchAdapter;
import com.ralveno.zkguanjia.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ThesisSearchFragment extends Fragment implements RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {
    public static final String ARG_PAGE = "ARG_PAGE";
    private int mPage;
    private EditText et;
    private ThesisSearchAdapter adapter;
    private RefreshListView mListView;
    /**
     * Zero-based number of the last page requested; the search button resets it and onLoadMore
     * advances it.
     */
    private int mCurrentPage = 0;

    /**
     * Stores the page number in the arguments bundle, where onCreate reads it back under ARG_PAGE.
     */
    public static ThesisSearchFragment newInstance(int page) {
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        ThesisSearchFragment fragment = new ThesisSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPage = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_thesis_search, container, false);
        et = (EditText) view.findViewById(R.id.et_search);
        Button btn = (Button) view.findViewById(R.id.search);
        btn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                   // Clearing first keeps pages of an earlier search from mixing with the new
                   // results.
                   adapter.clear();
                   mCurrentPage = 0;
                   request(0, et.getText().toString());
            }
        });
        mListView = (RefreshListView) view.findViewById(R.id.thesis_list);
        adapter = new ThesisSearchAdapter(getActivity());
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadListener(this);
        // Load-more stays off until a response reports another page; pull-to-refresh stays off
        // because onRefresh does nothing.
        mListView.setCanLoadMore(false);
        mListView.setCanRefresh(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy; keep the two calls paired. A view made
        // again from the back stack runs this again while the fragment is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	EventBus.getDefault().unregister(this);
    }

    @Subscribe
	public void onEvent(Event event) {
		switch (event.eventType) {
		
		case Event.FILE_CHANGE_EVENT:
			// The subscriber may be called on the posting thread, so the adapter is notified on
			// the UI thread.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
			break;
		}
	}
    
    /**
     * An empty keyword sends nothing, so neither the adapter nor the list's loading state changes.
     */
    private void request(int pageNum, String keyword) {
        String utf8Keyword;
        try {
            utf8Keyword = new String(keyword.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // On this path the keyword becomes empty and the check below skips the request.
            utf8Keyword = "";
        }
        if(!TextUtils.isEmpty(utf8Keyword)) {
            Request000017 request000017 = new Request000017();
            request000017.keyword = utf8Keyword;
            request000017.pageNum = pageNum;
            ZkgjRequest.dispatchNetWork(getActivity(), "https://www.thesis-portal.example/app/thesis/service.do", request000017.toJson(), new ZkgjResponses() {
                @Override
                public void onSuccess(String jsonObject) {
                    Response000017 response000017 = Utils.fromJson(jsonObject, Response000017.class);

                    // A failed parse or a missing result or list leaves the adapter and the
                    // load-more setting unchanged.
                    if(response000017 != null && response000017.result != null && response000017.result.list != null) {
                        List<Response000017.Paper> results = response000017.result.list;
                        adapter.addContent(results);
                        if (response000017.result.hasNextPage) {
                            mListView.setCanLoadMore(true);
                        } else {
                            mListView.setCanLoadMore(false);
                        }
                    }
                }
                @Override
                public void onFailure(int errorCode, String msg) {

                }
                @Override
                public void onFinish() {
                    // Ends the list's loading state, so the next page can be loaded.
                    mListView.onLoadMoreComplete();
                }
            });
        }

    }
    
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The counter advances before the request, e.g. after a search for page 0 the first
		// load-more asks for page 1.
		increaseToNextPageNum();
		request(mCurrentPage, et.getText().toString());
	}
	private void increaseToNextPageNum() {
		mCurrentPage += 1;
	}
}
