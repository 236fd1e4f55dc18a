/*
 * Puts ThesisSearchFragment into the content layout and watches the zkgj public folder on external
 * storage through DownloadedFileObserver. Watching starts in initView and stops in onDestroy, so
 * the observer lives exactly as long as the activity.
 */
package com.ralveno.zkguanjia.module.faxian.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.faxian.DownloadedFileObserver;

/**
 * 论文搜索: hosts ThesisSearchFragment, opened from the 发现 tab. While it shows, changes in the
 * download folder refresh the rows' downloaded state (Event 1).
 */
public class ThesisSearchActivity extends BaseActivity {

    private DownloadedFileObserver observer;

    @Override
    protected int setContentViewResId() {
        // Shares the layout of the papers screen, which holds content_layout.
        return R.layout.activity_paper;
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_layout, ThesisSearchFragment.newInstance(0)).commit();
        // Resolves to a folder named zkgj at the top of the shared external storage.
        observer = new DownloadedFileObserver(Environment.getExternalStoragePublicDirectory("zkgj").getPath());
        observer.startWatching();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Stops the watch before the activity goes, so file events do not outlive it.
        observer.stopWatching();
        super.onDestroy();
    }

    public static void toActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, ThesisSearchActivity.class);
            context.startActivity(intent);
        }
    }
}
