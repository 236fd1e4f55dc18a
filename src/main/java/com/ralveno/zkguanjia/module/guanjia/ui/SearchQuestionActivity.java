/*
 * Question search screen: each keyword submitted from the title bar replaces the
 * QuestionListFragment in fg_question_list with a new one that receives the keywords in its
 * bundle.
 */
package com.ralveno.zkguanjia.module.guanjia.ui;

import android.os.Bundle;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.common.view.SearchTitleView;
import com.ralveno.zkguanjia.module.guanjia.fragment.QuestionListFragment;
import com.ralveno.zkguanjia.util.FragmentUtils;

public class SearchQuestionActivity extends BaseActivity {
    SearchTitleView search_title;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_question_search;
    }

    @Override
    protected void initView() {
        search_title = (SearchTitleView) findViewById(R.id.search_title_view);
        search_title.addFinishAction(this);
        search_title.setSearchHint("有什么不懂问一问吧");
        search_title.addSearchAction(this, new SearchTitleView.SearchListener() {
            @Override
            public void search(String keywords) {
                Bundle bundle = new Bundle();
                bundle.putString("keywords",keywords);
                // The trailing false is passed through to FragmentUtils unchanged for every
                // search.
                FragmentUtils.replaceFragment(SearchQuestionActivity.this,QuestionListFragment.class,bundle,R.id.fg_question_list,false);
            }
        });
    }

    @Override
    protected void initData() {

    }
}
