/*
 * An about screen that shows the app version prefixed with "V" and three rows that each open a web
 * page. Each row builds a Bundle with a "title" and a "url" and starts WebViewAcitivity through
 * IntentUtil. Every url carries a version query value that H5PageUrlUtils returns for that page's
 * file name. The back view finishes the activity, and there is no data to load.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.H5PageUrlUtils;
import com.ralveno.zkguanjia.module.common.ui.WebViewAcitivity;
import com.ralveno.zkguanjia.util.IntentUtil;

public class AboutActivity extends BaseActivity {

	private TextView tv_top_title;
	private TextView version;
	private LinearLayout teamabout;
	private LinearLayout joinus;
	private LinearLayout tellus;
	@Override
	protected int setContentViewResId() {
		return R.layout.activity_about;
	}
	@Override
	protected void initView() {
		tv_top_title = (TextView) findViewById(R.id.title);
		tv_top_title.setText(getResources().getString(R.string.about));
		version = (TextView)findViewById(R.id.version);
		version.setText("V"+ZkgjApplication.getApplication().getVersion());
		teamabout = (LinearLayout) findViewById(R.id.teamabout);
		teamabout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The "title" and "url" keys are the two values handed to the web view screen; the
				// other two rows build the same pair.
				Bundle b = new Bundle();
				b.putString("title", "关于我们");
				// The version query value is looked up by the page's file name, here
				// "aboutUs.html", so each page gets its own value.
				b.putString("url", "https://www.service.example/app/aboutUs.html?version="+H5PageUrlUtils.getH5Version("aboutUs.html"));
				IntentUtil.goToActivity(AboutActivity.this, WebViewAcitivity.class, b);
			}
		});
		joinus = (LinearLayout) findViewById(R.id.joinus);
		joinus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("title", "加入我们");
				b.putString("url", "https://www.service.example/app/joinUs.html?version="+H5PageUrlUtils.getH5Version("joinUs.html"));
				IntentUtil.goToActivity(AboutActivity.this, WebViewAcitivity.class, b);
			}
		});
		tellus = (LinearLayout) findViewById(R.id.tellus);
		tellus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putString("title", "联系我们");
				b.putString("url", "https://www.service.example/app/contactUs.html?version="+H5PageUrlUtils.getH5Version("contactUs.html"));
				IntentUtil.goToActivity(AboutActivity.this, WebViewAcitivity.class, b);
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Left empty because everything on this screen is set up in initView.
	 */
	@Override
	protected void initData() {

	}

}
