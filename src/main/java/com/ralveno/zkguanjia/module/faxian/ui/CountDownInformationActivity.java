/*
 * Shows one countdown reminder passed in as an EventsBeen extra: its name, formatted start time,
 * reminder-offset label and description. The title bar's edit icon forwards the same object to
 * NewCountDownActivity for a result. The icon is hidden for system countdowns and for ones already
 * reminded. When the editor comes back with RESULT_OK this screen closes, returning to the
 * countdown list, which refetches on resume.
 */
package com.ralveno.zkguanjia.module.faxian.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.faxian.TimeEnum;
import com.ralveno.zkguanjia.module.faxian.bean.EventsBeen;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class CountDownInformationActivity extends BaseActivity {
    private ZkgjTitleView title_view;
    private TextView tv_name, tv_timeOne, tv_timeTwo, tv_description;
    EventsBeen eventsBeen;
    SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_countdowninformation;
    }

    @Override
    protected void initView() {
        title_view = (ZkgjTitleView) findViewById(R.id.title_view);
        title_view.setTitle("倒计时提醒");
        title_view.addFinishAction(this);
        title_view.setRightImage(R.drawable.icon_edit, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("EventsBeen", eventsBeen);
                intent.setClass(CountDownInformationActivity.this, NewCountDownActivity.class);
                // Request code 1000 is passed, but onActivityResult does not check it; any
                // RESULT_OK return closes this screen.
                startActivityForResult(intent, 1000);
            }
        });
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_timeOne = (TextView) findViewById(R.id.tv_timeOne);
        tv_timeTwo = (TextView) findViewById(R.id.tv_timeTwo);
        tv_description = (TextView) findViewById(R.id.tv_description);

    }

    @Override
    protected void initData() {
        // The text views filled here are assigned in initView, so initView must have run before
        // this. With no extra, the screen stays blank and the edit icon keeps its default
        // visibility.
        eventsBeen = (EventsBeen) getIntent().getSerializableExtra("EventsBeen");
        if (eventsBeen != null) {
            tv_name.setText(eventsBeen.title);
            tv_timeOne.setText(sFormat.format(eventsBeen.beginTime));
            tv_description.setText(eventsBeen.description);
            // When the offset has no TimeEnum match, tv_timeTwo keeps its layout text. Unlike the
            // list row, no minutes fallback is shown.
            if (TimeEnum.getTimeEnumForTime(eventsBeen.time) != null) {
                tv_timeTwo.setText(TimeEnum.getTimeEnumForTime(eventsBeen.time).getName());
            }
            // Editing is offered only for user-made countdowns that have not yet fired. isSystem
            // is derived from a non-empty examID by the list fragment.
            if (eventsBeen.isSystem || eventsBeen.isRemind) {
                title_view.getRightImageView().setVisibility(View.INVISIBLE);
            }else {
                title_view.getRightImageView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful edit closes the detail view rather than refreshing it, since the shown
        // EventsBeen would now be out of date.
        if (resultCode == RESULT_OK) {
            finish();

        }
    }

}
