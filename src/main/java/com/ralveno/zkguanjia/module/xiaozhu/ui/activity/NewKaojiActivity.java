/*
 * Hosts the screen for adding an exam certificate. initView sets the title and its finish action,
 * then puts a BasicKaojiFragment into the kaoji_content container. It hands the fragment the
 * launching intent's extras as they are, even when they are null. initData does nothing.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.os.Bundle;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.common.view.ZkgjServiceTitleView;
import com.ralveno.zkguanjia.module.xiaozhu.ui.fragment.BasicKaojiFragment;
import com.ralveno.zkguanjia.util.FragmentUtils;

public class NewKaojiActivity extends BaseActivity {

    private static final String TAG = "NewKaojiActivity";
    ZkgjServiceTitleView titleView;
    Bundle bundle;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_add_xueji;
    }

    @Override
    protected void initView() {
        bundle = getIntent().getExtras();
        titleView = (ZkgjServiceTitleView) findViewById(R.id.title_view);
        titleView.setTitle(R.string.add_examp_certificate);
        titleView.addFinishAction(this);
        FragmentUtils.replaceFragment(this, BasicKaojiFragment.class, bundle, R.id.kaoji_content, false);
    }

    @Override
    protected void initData() {
    }
}
