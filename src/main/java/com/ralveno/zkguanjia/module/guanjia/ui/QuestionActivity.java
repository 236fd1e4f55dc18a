/*
 * Question screen: a title whose right icon opens SearchQuestionActivity, with
 * QuestionListFragment placed into the fg_question_list container. No data is loaded here; the
 * fragment does that.
 */
package com.ralveno.zkguanjia.module.guanjia.ui;

import android.view.View;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.guanjia.fragment.QuestionListFragment;
import com.ralveno.zkguanjia.util.FragmentUtils;
import com.ralveno.zkguanjia.util.IntentUtil;

// 问问
public class QuestionActivity extends BaseActivity {

	ZkgjTitleView titleView;

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_question;
	}

	@Override
	protected void initView() {
		titleView = (ZkgjTitleView) findViewById(R.id.title_view);
		titleView.setTitle("问问");
		titleView.addFinishAction(this);
		titleView.setRightImage(R.drawable.ic_user_order_search, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				IntentUtil.goToActivity(QuestionActivity.this, SearchQuestionActivity.class);
			}
		});
		// The fragment is placed while the view is set up, so the list shows as soon as the screen
		// opens.
		FragmentUtils.replaceFragment(this, QuestionListFragment.class, R.id.fg_question_list, false);
		
	}

	@Override
	protected void initData() {
		
	}
	
}
