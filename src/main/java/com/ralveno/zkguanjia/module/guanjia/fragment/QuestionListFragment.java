/*
 * Shows a paged list of questions fetched with request 000049 and filtered by a keyword taken from
 * the fragment arguments. initView wires the RefreshListView and adapter and registers on the
 * EventBus, and initData then asks for page 0. Pull-to-refresh resets the page to 0 and load-more
 * raises it. Each successful reply replaces the rows (page 0) or appends to them, sets whether
 * more can load, and switches between the list and the empty-state view. Tapping a row opens its
 * detail page and remembers its id, so a later EventBus String event updates that row's good
 * count.
 */
package com.ralveno.zkguanjia.module.guanjia.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.http.H5PageUrlUtils;
import com.ralveno.zkguanjia.http.request.Request000049;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000049;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.RefreshListView;
import com.ralveno.zkguanjia.module.guanjia.adapter.QuestionAdapter;
import com.ralveno.zkguanjia.module.guanjia.ui.QuestionDetailHtml5Page;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 问题列表的fragment
 */
public class QuestionListFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener {
	/**当前页号**/
	private int mCurrentPageNum = 0;

	/**
	 * Id of the last tapped question; onEvent applies incoming counts to this id, so it stays 0
	 * until a row is tapped.
	 */
	private int currentSelectedQuestionId;

	/**适配器**/
	private QuestionAdapter adapter;

	/**搜索的关键词**/
	private String keyWords = "";
	private RefreshListView mListView;

	@Override
	protected int setContentViewResId() {
		return R.layout.fragment_question_list;
	}

	@Override
	protected void initView() {
		// Empty-state layout, shown in place of the list whenever the adapter holds no rows after
		// a successful reply.
		container = rootView.findViewById(R.id.common_none_result);
		mNoneResult= (TextView) rootView.findViewById(R.id.txt_none_result);

		mNoneResult.setText(R.string.ask_search_none_hint);
		mListView = (RefreshListView) rootView.findViewById(R.id.question_list);


		adapter = new QuestionAdapter(getActivity());

		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadListener(this);
		mListView.setCanLoadMore(true);

		mListView.setAdapter(adapter);

		// Registration is undone in onDestroy; without it onEvent would never receive counts.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initData() {

		if (this.getArguments() != null) {
			keyWords = this.getArguments().getString("keywords");
		}


		request000049(mCurrentPageNum);
	}

	@Subscribe
	public void onEvent(String count){
		// The event string must hold a decimal integer, so "12" becomes 12; parseInt throws on
		// anything else.
		adapter.updateGoodCount(currentSelectedQuestionId, Integer.parseInt(count));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	};

	TextView mNoneResult;
	View container ;
	/**
	 * 请求问题列表 ID：000049
	 */
	private void request000049(final int pageNum) {
		Request000049 request000049 = new Request000049();
		request000049.pageNum = pageNum;
		request000049.keyword = keyWords;
		ZkgjRequest.dispatchNetWork(getActivity(), "https://www.app-service.example/app/news/service.do", request000049.toJson(), new ZkgjResponses() {

			@Override
			public void onSuccess(String jsonObject) {

				Response000049 response000049 = Utils.fromJson(jsonObject, Response000049.class);
				// A non-zero code or a missing result leaves the rows untouched, but the
				// empty-state check below still runs.
				if (response000049.code == 0 && (response000049.result != null)) {

					List<Response000049.QItem> list = response000049.result.list;
					if (list != null && list.size()>0) {
						// Page 0 comes from initData or onRefresh, so its rows replace the old
						// ones; later pages are appended.
						if(pageNum == 0 ){
							adapter.clear();
						}
						adapter.addContent(list);
						if (response000049.result.hasNextPage) { // 有数据
							mListView.setCanLoadMore(true);
						} else { // 没有数据
							mListView.setCanLoadMore(false);
						}


					} else {
						// An empty or absent page also turns load-more off.
						mListView.setCanLoadMore(false);

					}
				}

				//判断是否显示无数据的布局
				if (adapter != null && adapter.getCount() == 0) {
					mListView.setVisibility(View.GONE);
					container.setVisibility(View.VISIBLE);
				}else{
					mListView.setVisibility(View.VISIBLE);
					container.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				// A failed page is asked for again on the next load-more.
				if (pageNum > 0) mCurrentPageNum = pageNum - 1;
			}

			@Override
			public void onFinish() {
				// Ends the refresh or load-more after a reply of any kind, failures included.
				mListView.onRefreshComplete();
				mListView.onLoadMoreComplete();
			}
		});
	}

	/**
	 * 下页，将当前页号加一
	 */
	private void increaseToNextPageNum() {
		mCurrentPageNum += 1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is one past the adapter index, so position 1 reads item 0.
		Response000049.QItem item = adapter.getItem(position-1);
		Bundle bundle = new Bundle();
		bundle.putString("title", item.title);
		bundle.putString("url", "/ask/question.html?newsID=" + item.id + "&version=" + H5PageUrlUtils.getH5Version("question.html"));
		bundle.putString("content", Html.fromHtml(item.content).toString());
		bundle.putBoolean("share", true);
		IntentUtil.goToActivity(getActivity(), QuestionDetailHtml5Page.class, bundle);
		// Stored so that an EventBus count posted while the detail page is open is applied to this
		// question.
		currentSelectedQuestionId = item.id;
	}

	@Override
	public void onLoadMore() {

		// The page number is raised before the request, and onFailure lowers it again if that page
		// fails.
		increaseToNextPageNum();
		request000049(mCurrentPageNum);

	}

	@Override
	public void onRefresh() {
		mCurrentPageNum = 0;
		request000049(mCurrentPageNum);
	}

}
