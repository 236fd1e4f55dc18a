/*
 * Screen that shows the paper list. Its layout comes from setContentViewResId, initView puts a new
 * PaperFragment into the content container, and toActivity starts the screen from any non-null
 * context.
 */
package com.ralveno.zkguanjia.module.faxian;

import android.content.Context;
import android.content.Intent;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;

/**
 * 论文列表
 */
public class PaperActivity extends BaseActivity {
    @Override
    protected int setContentViewResId() {
        return R.layout.activity_paper;
    }

    @Override
    protected void initView() {
        // replace removes whatever fragment the container already held, so the container ends up
        // with one PaperFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_layout, new PaperFragment()).commit();
    }

    @Override
    protected void initData() {

    }

    public static void toActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, PaperActivity.class);
            context.startActivity(intent);
        }
    }
}
