/*
 * Order search screen. Each search from the title bar puts a new OrderListFragment into the
 * content area, with the typed keywords passed as "keyword".
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.os.Bundle;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.common.view.SearchTitleView;
import com.ralveno.zkguanjia.module.xiaozhu.ui.fragment.OrderListFragment;
import com.ralveno.zkguanjia.util.FragmentUtils;

/**
 * 
 *	搜索订单
 */
public class OrderSearchActivity extends BaseActivity implements SearchTitleView.SearchListener{
	SearchTitleView search_title_view;
	@Override
	protected int setContentViewResId() {
		return R.layout.activity_order_search;
	}

	@Override
	protected void initView() {
		search_title_view = (SearchTitleView)this.findViewById(R.id.search_title_view);
		search_title_view.addFinishAction(this);
		search_title_view.setSearchHint("请输入业务名称/订单号");
		// This activity itself is registered as the listener, so submitted searches arrive in
		// search.
		search_title_view.addSearchAction(this, this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void search(String keywords) {
		Bundle bundle = new Bundle();
		bundle.putString("keyword", keywords);
		// Each search replaces the previous list fragment instead of filtering it in place.
		FragmentUtils.replaceFragment(this, OrderListFragment.class, bundle, R.id.content, false);
		
	}

}
