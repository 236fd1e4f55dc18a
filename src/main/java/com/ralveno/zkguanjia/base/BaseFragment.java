package com.ralveno.zkguanjia.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates setContentViewResId() into rootView once per instance, then calls initView() and
 * initData(). A later onCreateView returns the same view, so the hooks run only once.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    protected abstract int setContentViewResId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(setContentViewResId(), container, false);
            initView();
            initData();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }
}
