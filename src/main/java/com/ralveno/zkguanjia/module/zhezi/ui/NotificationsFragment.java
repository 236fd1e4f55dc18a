package com.ralveno.zkguanjia.module.zhezi.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.base.TaskPool;
import com.ralveno.zkguanjia.http.request.Request000012;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000012;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.zhezi.bean.Msg;
import com.ralveno.zkguanjia.util.Constant;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 折子-通知: one row per message category (business, website, activity) with its newest message.
 * A row opens that category's list. The rows are reloaded on Event 201, which a push or a visit to
 * a list posts.
 */
public class NotificationsFragment extends BaseFragment {

    private static final int[] TYPES = {Constant.BUSINESS_MESSAGE_TYPE, Constant.WEBSITE_MESSAGE_TYPE,
            Constant.ACTIVYT_MESSAGE_TYPE};

    private final TextView[] latestContent = new TextView[TYPES.length];
    private final TextView[] latestTime = new TextView[TYPES.length];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int setContentViewResId() {
        return R.layout.zhezi_notifications_fragment;
    }

    @Override
    protected void initView() {
        int[] rows = {R.id.rl_business, R.id.rl_website, R.id.rl_activity};
        int[] contents = {R.id.tv_business_content, R.id.tv_website_content, R.id.tv_activity_content};
        int[] times = {R.id.tv_business_time, R.id.tv_website_time, R.id.tv_activity_time};
        for (int i = 0; i < TYPES.length; i++) {
            final int type = TYPES[i];
            latestContent[i] = (TextView) rootView.findViewById(contents[i]);
            latestTime[i] = (TextView) rootView.findViewById(times[i]);
            rootView.findViewById(rows[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(Constant.MESSAGE_TYPE, type);
                    IntentUtil.goToActivity(getActivity(), ZheziNotificationListActivity.class, bundle);
                }
            });
        }
    }

    @Override
    protected void initData() {
        loadLatest();
    }

    @Subscribe
    public void onEvent(Event event) {
        if (event.eventType == Event.NEWS_ACTIVITY_NOTIFY) {
            TaskPool.myPool().postTaskOnMain(new Runnable() {
                @Override
                public void run() {
                    loadLatest();
                }
            });
        }
    }

    private void loadLatest() {
        // Nothing to fill before the view is built or after the fragment has left its activity.
        if (rootView == null || getActivity() == null) {
            return;
        }
        for (int i = 0; i < TYPES.length; i++) {
            request000012(getActivity(), i);
        }
    }

    /**
     * Asks for the first page of one category and shows its first, newest, message.
     */
    private void request000012(FragmentActivity activity, final int index) {
        Request000012 request = new Request000012();
        request.type = TYPES[index];
        request.pageNum = 0;

        ZkgjRequest.dispatchNetWork(activity, "https://www.appserver.example/app/message/service.do", request.toJson(),
                new ZkgjResponses() {

            @Override
            public void onSuccess(String jsonString) {
                Response000012 response = (Response000012) Utils.fromJson(jsonString, Response000012.class);
                if (response.code == 0 && response.result != null) {
                    if (response.result.list == null || response.result.list.isEmpty()) {
                        latestContent[index].setText(R.string.notifications_none);
                        latestTime[index].setText("");
                    } else {
                        Msg latest = response.result.list.get(0);
                        latestContent[index].setText(latest.content);
                        latestTime[index].setText(latest.createDate);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
