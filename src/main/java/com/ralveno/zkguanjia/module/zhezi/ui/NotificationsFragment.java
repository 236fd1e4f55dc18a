package com.ralveno.zkguanjia.module.zhezi.ui;

import android.os.Bundle;
import android.view.View;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.base.TaskPool;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000000;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000000;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.util.Constant;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 折子-通知: one row per message category (business, website, activity); a row opens that
 * category's list, which marks its messages read. Whenever unread messages may have changed (a
 * push or a visit to a list posts Event 201, and coming back resumes this page) the server is
 * asked, as at start-up, whether any remain, and the 折子 tab's red dot follows (ZheziEvent).
 */
public class NotificationsFragment extends BaseFragment {

    private static final int[] TYPES = {Constant.BUSINESS_MESSAGE_TYPE, Constant.WEBSITE_MESSAGE_TYPE,
            Constant.ACTIVYT_MESSAGE_TYPE};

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
        for (int i = 0; i < TYPES.length; i++) {
            final int type = TYPES[i];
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

    }

    @Override
    public void onResume() {
        super.onResume();
        checkUnread();
    }

    @Subscribe
    public void onEvent(Event event) {
        if (event.eventType == Event.NEWS_ACTIVITY_NOTIFY) {
            TaskPool.myPool().postTaskOnMain(new Runnable() {
                @Override
                public void run() {
                    checkUnread();
                }
            });
        }
    }

    /**
     * The start-up request (000000) reports isShowRedPoint: whether the user has unread messages.
     */
    private void checkUnread() {
        // Nothing to ask for after the fragment has left its activity.
        if (getActivity() == null) {
            return;
        }
        Request000000 request = new Request000000();
        request.code = ZkgjApplication.getApplication().getPackageInfo().versionCode;
        request.osType = "1";
        ZkgjRequest.dispatchNetWork(getActivity(), "https://www.service-host.example/app/common/service.do",
                request.toJson(), new ZkgjResponses() {

            @Override
            public void onSuccess(String jsonString) {
                Response000000 response = Utils.fromJson(jsonString, Response000000.class);
                if (response != null && response.result != null) {
                    EventBus.getDefault().post(new ZheziEvent(response.result.isShowRedPoint));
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
