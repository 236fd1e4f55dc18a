/*
 * Hosts the user's exam countdowns and reloads them from the remind service every time the screen
 * resumes. The reply decides which fragment fills the fl_countDown container. A non-empty list is
 * passed as a Serializable bundle argument to CountDownFragment. An empty or missing list, or a
 * failed request, shows NoCountDownFragment. The title bar's add button opens
 * NewCountDownActivity, and returning from it or from any other screen runs onResume again, which
 * refetches and replaces the fragment.
 */
package com.ralveno.zkguanjia.module.faxian.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.http.request.Request000021;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000021;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.util.FragmentUtils;
import com.ralveno.zkguanjia.util.Utils;

public class CountDownActivity extends BaseActivity {
    @Override
    protected int setContentViewResId() {
        return R.layout.acitvity_countdown;
    }

    private ZkgjTitleView title_view;

    @Override
    protected void initView() {
        title_view = (ZkgjTitleView) findViewById(R.id.title_view);
        title_view.setTitle("考试倒计时");
        title_view.addFinishAction(this);
        // The right-hand add icon opens the screen for creating a new countdown.
        title_view.setRightImage(R.drawable.ic_add_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewCountDownActivity.toActivity(CountDownActivity.this);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in initData means countdowns added, edited or deleted in other
        // screens show up on return.
        getCountDown();
    }

    public static void toActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, CountDownActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * Works like toActivity but needs an Activity so overridePendingTransition can apply the
     * down-in/down-out animation to the launch just started.
     */
    public static void toActivityUpDownAnimation(Activity context) {
        if (context != null) {
            Intent intent = new Intent(context, CountDownActivity.class);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.down_in, R.anim.down_out);
        }
    }

    String calId;

    private void getCountDown() {
        Request000021 request000021 = new Request000021();
        // Only the first page of countdowns is requested.
        request000021.pageNum = "1";
        ZkgjRequest.dispatchNetWork(CountDownActivity.this, "https://www.app.example/app/remind/service.do", request000021.toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String jsonObject) {
                Response000021 response000021 = Utils.fromJson(jsonObject, Response000021.class);
                // Each level is checked in turn because the parsed reply, its result or its list
                // may be absent. Only a list with at least one entry shows the countdown fragment.
                if (response000021 != null && response000021.result != null && response000021.result.list != null && response000021.result.list.size() > 0) {
                    Bundle bundle = new Bundle();
                    // This key must match the one CountDownFragment reads back from its arguments
                    // in initView.
                    bundle.putSerializable("response000021.result", response000021.result);
                    FragmentUtils.replaceFragmentAllowingStateLoss(CountDownActivity.this, CountDownFragment.class, bundle, R.id.fl_countDown);

                } else {

                    FragmentUtils.replaceFragmentAllowingStateLoss(CountDownActivity.this, NoCountDownFragment.class, R.id.fl_countDown);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed request shows the same empty view as an empty list.
                FragmentUtils.replaceFragmentAllowingStateLoss(CountDownActivity.this, NoCountDownFragment.class, R.id.fl_countDown);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
