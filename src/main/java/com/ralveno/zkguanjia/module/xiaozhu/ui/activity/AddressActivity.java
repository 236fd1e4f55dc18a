/*
 * Shows the user's address list and reloads it when the screen starts and on every
 * ADDRESS_CHANGE_EVENT posted through EventBus. request000027 calls the address service, and the
 * result list is sent as a message to MyHandler. MyHandler calls gotoFragment, which fills
 * addr_content with AddressListFragment when there are addresses and with NoneAddressFragment
 * otherwise. EventBus registration happens in initView and is undone in onDestroy.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.http.request.Request000027;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000027;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.xiaozhu.ui.fragment.AddressListFragment;
import com.ralveno.zkguanjia.module.xiaozhu.ui.fragment.NoneAddressFragment;
import com.ralveno.zkguanjia.util.FragmentUtils;
import com.ralveno.zkguanjia.util.Utils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddressActivity extends BaseActivity {
	private ZkgjTitleView mTitleView;

	private static final int GET_ADDRESS_LIST_MSG = 1;

	/**
	 * Static and holding only a WeakReference, so queued messages do not keep a closed activity
	 * alive. The reference can be cleared, which is why the activity is checked for null.
	 */
	private static final class MyHandler extends Handler {
		WeakReference<Activity> reference;

		MyHandler(Activity activity) {
			reference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			final AddressActivity activity = (AddressActivity) reference.get();
			switch (what) {
			case GET_ADDRESS_LIST_MSG:
				@SuppressWarnings("unchecked")
				List<Response000027.AddressResult> addrlist = (List<Response000027.AddressResult>) msg.obj;
				if (activity != null) activity.gotoFragment(addrlist);
				break;
			}
		}
	};

	private static final String url = "https://www.service.example/app/address/service.do";

	MyHandler myHandler;

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_address_list;
	}

	@Override
	protected void initView() {

		mTitleView = (ZkgjTitleView) findViewById(R.id.title_view);
		mTitleView.setTitle(getString(R.string.address_list_title));
		mTitleView.addFinishAction(this);
		// Created in initView on the UI thread, so handleMessage runs on that thread's looper.
		myHandler = new MyHandler(this);
        // onEvent only receives events while registered, and onDestroy unregisters.
        EventBus.getDefault().register(this);
	}

	@Override
	protected void initData() {
        request000027();
	}

    @Subscribe
    public void onEvent(Event event)
    {
        int type=event.eventType;
        // Other event types are ignored.
        if(type==Event.ADDRESS_CHANGE_EVENT){
            request000027();
        }
    }
    
	public void gotoFragment(List<Response000027.AddressResult> list) {
		// A null or empty list shows the empty-state fragment.
		if (list != null && list.size() > 0) {
			Bundle b = new Bundle();
			// The list is passed to the fragment as a JSON string under "list".
			b.putString("list", JSON.toJSONString(list));
			FragmentUtils.replaceFragment(this,
					AddressListFragment.class, b, R.id.addr_content, false);
		} else { // 代表没有地址。就显示空的
			FragmentUtils.replaceFragment(this, NoneAddressFragment.class,
					R.id.addr_content, false);
		}
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
	private void request000027()
	{
        showLoadingDialog();
        ZkgjRequest.dispatchNetWork(AddressActivity.this, url, new Request000027().toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String json) {
            	Response000027 res=Utils.fromJson(json, Response000027.class);
            	// The list goes through the handler rather than calling gotoFragment directly, so
            	// the fragment swap runs on the handler's thread.
            	myHandler.obtainMessage(GET_ADDRESS_LIST_MSG, res.result).sendToTarget();
            }
            
            @Override
            public void onFailure(int errCode, String errMsg) {
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
            }
        });
	}

}
