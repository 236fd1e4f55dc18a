/*
 * Builds the 发现 tab's title bar and routes taps on its three entries to their activities. One
 * listener serves all three views, and onClick tells them apart by view id.
 */
package com.ralveno.zkguanjia.module.faxian.ui;

import android.view.View;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.faxian.PaperActivity;

/**
 * 发现: the tab that leads to the exam countdowns, to the papers of the user's profession and to
 * the thesis search.
 */
public class FaxianFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int setContentViewResId() {
        return R.layout.fragment_faxian;
    }

    @Override
    protected void initView() {
        ZkgjTitleView titleView = (ZkgjTitleView) rootView.findViewById(R.id.title_view);
        titleView.setTitle("发现");
        // A tab has nothing to go back to.
        titleView.dismissBack();
        rootView.findViewById(R.id.faxian_countdown).setOnClickListener(this);
        rootView.findViewById(R.id.faxian_paper).setOnClickListener(this);
        rootView.findViewById(R.id.faxian_thesis).setOnClickListener(this);
    }

    /**
     * The tab loads nothing; each entry loads its own data.
     */
    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // getActivity is null once the fragment is detached; ThesisSearchActivity.toActivity then
        // does nothing.
        switch (v.getId()) {
            case R.id.faxian_countdown:
                CountDownActivity.toActivity(getActivity());
                break;
            case R.id.faxian_paper:
                PaperActivity.toActivity(getActivity());
                break;
            case R.id.faxian_thesis:
                ThesisSearchActivity.toActivity(getActivity());
                break;
            default:
                break;
        }
    }
}
