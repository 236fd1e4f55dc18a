/*
 * Shows a title and a button that opens NewKaojiActivity, then waits on EventBus. On
 * KAOJI_CHANGE_EVENT it opens KaojiCheckActivity and finishes, handing the flow over to that
 * screen. On event type 301 it only finishes. Registration happens in initView and is undone in
 * onDestroy.
 */
package com.ralveno.zkguanjia.module.guanjia.ui;

import android.view.View;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.common.view.ZkgjServiceTitleView;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.NewKaojiActivity;
import com.ralveno.zkguanjia.util.IntentUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NoneKaojiActivity extends BaseActivity {

	ZkgjServiceTitleView zkgjServiceTitleView;

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_no_kaoji;
	}

	@Override
	protected void initView() {
		zkgjServiceTitleView = (ZkgjServiceTitleView) findViewById(R.id.service_title_view);
		if (application.getBusiness() != null) {
			zkgjServiceTitleView.setTitle(application.getBusiness().getBusinesTypeName());
		}
		zkgjServiceTitleView.addFinishAction(this);
		findViewById(R.id.tv_kaoji).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntentUtil.goToActivity(NoneKaojiActivity.this, NewKaojiActivity.class);
			}
		});

		// Registered at the end of initView rather than in onCreate; onDestroy holds the matching
		// unregister.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initData() {

	}

	@Subscribe
	public void onEvent(Event event) {
		if (event.eventType == Event.KAOJI_CHANGE_EVENT) {
			IntentUtil.goToActivity(this, KaojiCheckActivity.class);
			finish();
		} else if (event.eventType == 301) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
