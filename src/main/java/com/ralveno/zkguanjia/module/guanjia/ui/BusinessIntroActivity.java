/*
 * Shows one business's introduction page in a WebView and controls the button that leads on to
 * registration or to a check of the user's default record. initData reads the business id and the
 * isDo flag from the launching Intent, builds the page address and a separate share address, and
 * then asks the server for the fee and whether the business has ended. The static businessId is
 * the value that both the page addresses and the fee request use. Both the next button and the
 * picker dialog choose the next screen from the application's current business type and the user's
 * default record.
 */
package com.ralveno.zkguanjia.module.guanjia.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.H5PageUrlUtils;
import com.ralveno.zkguanjia.http.request.Request000051;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000051;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.common.view.PickerViewDialog;
import com.ralveno.zkguanjia.module.common.view.ShareDialogFragment;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.KaojiActivity;
import com.ralveno.zkguanjia.util.EnumConstants;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;
import com.ralveno.zkguanjia.util.WebViewUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 业务介绍
 */
public class BusinessIntroActivity extends BaseActivity implements View.OnClickListener,
		OptionsPickerView.OnOptionsSelectListener {
	private static final String TAG = "BusinessIntroActivity";
	private WebView mWebView;
	private Button mNext;
	/**
	 * Static, so every instance shares it. Each opening overwrites it, and it stays 0 when the
	 * Intent has no businessId extra.
	 */
	public static int businessId;
	private TextView tv_fare;
	private ZkgjTitleView titleView;
	/**
	 * Stays null until initData runs with an Intent. Until then the share icon does nothing.
	 */
	private String shareH5Url;// 分享的H5链接
	private PickerViewDialog pickerViewDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so events reach this screen only while it
		// exists.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent(Event event) {
		// BusinessListActivity closes on the same event type 301, so one posted event finishes
		// both screens.
		if (event.eventType == 301) {
			finish();
		}
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_business_intro;
	}

	@Override
	protected void initView() {
		titleView = (ZkgjTitleView) findViewById(R.id.title_view);
		titleView.addFinishAction(this);
		titleView.setRightImage(R.drawable.user_share_white, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(shareH5Url)) {
					ShareDialogFragment dialog = ShareDialogFragment
							.newInstance(application.getBusiness().getBusinesTypeName(), shareH5Url, "");
					dialog.show(getFragmentManager(), "zkgj");
				}
			}
		});
		mWebView = (WebView) findViewById(R.id.tv_business_desc);
		mWebView.setVerticalScrollBarEnabled(false);
		tv_fare = (TextView) findViewById(R.id.tv_fare);
		mNext = (Button) findViewById(R.id.btn_next);
		mNext.setOnClickListener(this);
		// Without a current business the title keeps its layout default.
		if (application.getBusiness() != null) {
			titleView.setTitle(application.getBusiness().getBusinesTypeName());
		}
	}

	@Override
	protected void initData() {
		if (getIntent() != null) {
			// The two addresses differ only in isShare. For example, businessId 12 with isDo true
			// gives businessID=12&isShare=false&isDo=true for display and isShare=true for
			// sharing, each followed by the page version.
			BusinessIntroActivity.businessId = getIntent().getIntExtra("businessId", 0);
			boolean isDo = getIntent().getBooleanExtra("isDo", false);
			/**
			 * 加载H5页面；H5携带的参数：
			 * businessID：业务id
			 * isShare：是否为分享
			 * isDo：true-去办理 false-详情
			 * version：H5页面版本
             */
			String url = "https://www.service-host.example/app/business/information.html?businessID="
					+ businessId+"&isShare="+false +"&isDo="+isDo+"&version="+H5PageUrlUtils.getH5Version("information.html");
			Log.d(TAG, "url is" + url);
			/**
			 * 分享时的H5链接
             */
			String h5 = "https://www.service-host.example/app/business/information.html?businessID="
					+ businessId+"&isShare="+true+"&isDo="+isDo+"&version="+H5PageUrlUtils.getH5Version("information.html");
			setShareH5Url(h5);
			loadBusinessIntroPage(url);
		}

		// Runs even when there is no Intent, and then it uses whatever businessId a previous
		// screen left behind.
		doRequest000051();
	}

	/*
	 * 业务介绍内容用webview加载H5页面展示
     */
	private void loadBusinessIntroPage(String url) {
		WebViewUtil.load(this, mWebView, url);
	}

	private void setShareH5Url(String h5) {
		this.shareH5Url = h5;
	}

	private void doRequest000051() {
		// The button starts disabled and gray. Only a successful response with a result enables
		// it, so a failure, an empty body or a null result leaves it disabled.
		mNext.setEnabled(false);
		mNext.setBackgroundColor(getResources().getColor(R.color.gray));
		Request000051 request000051 = new Request000051();
		request000051.businessID = businessId;
		ZkgjRequest.dispatchNetWork(this, "https://www.service-host.example/app/business/service.do", request000051.toJson(),
				new ZkgjResponses() {

					@Override
					public void onSuccess(String jsonObject) {
						Response000051 response000051 = Utils.fromJson(jsonObject, Response000051.class);
						if (response000051 != null && response000051.result != null) {
							Response000051.Bussiness business = response000051.result;
							String fare = getResources().getString(R.string.vip_fare);
							// Fills the vip_fare string resource with cost as the first argument
							// and unit as the second.
							tv_fare.setText(String.format(fare, business.cost, business.unit));
							// An ended business keeps the button disabled and relabels it.
							// Otherwise the button is enabled and turns orange.
							if (business.isEnd) {
								mNext.setEnabled(false);
								mNext.setText("已结束");
								mNext.setBackgroundColor(
										getResources().getColor(R.color.gray));
							} else {
								mNext.setEnabled(true);
								mNext.setBackgroundColor(
										getResources().getColor(R.color.title_color_orange));
							}
						}
					}

					@Override
					public void onFailure(int errocode, String msg) {

					}

					@Override
					public void onFinish() {

					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks back through the WebView's page history. The activity's own back
		// handling runs only when there is no page to return to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			gotoNext(application.getBusiness());
			break;
		default:
			break;
		}
	}

	/**
	 * STUDENT_REGISTER goes straight to registration. VIP_A with no default record asks the user
	 * whether they are new or returning. Every other type with no default record opens
	 * NoneKaojiActivity. Any type except STUDENT_REGISTER goes to KaojiCheckActivity when a
	 * default record exists. A null business does nothing.
	 */
	private void gotoNext(EnumConstants.BusinessEnum business) {
		if (business != null) {
			switch (business) {
			case STUDENT_REGISTER:
				IntentUtil.goToActivity(this, StudentRegisterActivity.class);
				break;
			case VIP_A: {
				if (ZkgjApplication.getApplication().getUserInfo().defaultRecord == null) {
					showPickerView();
				} else {
					IntentUtil.goToActivity(this, KaojiCheckActivity.class);
				}
			}
			break;
			default:{
				if (ZkgjApplication.getApplication().getUserInfo().defaultRecord == null) {
					IntentUtil.goToActivity(this, NoneKaojiActivity.class);
				} else {
					IntentUtil.goToActivity(this, KaojiCheckActivity.class);
				}
			}
			break;
			}
		}
	}

	private void showPickerView() {
		ArrayList<String> dataset = new ArrayList<>();
		dataset.add("我是新生");
		dataset.add("我是老生");
		pickerViewDialog = new PickerViewDialog(this);
		pickerViewDialog.setData(dataset);
		pickerViewDialog.setTitle("选择当前状态");
		pickerViewDialog.setOnSureListener(new PickerViewDialog.onSureListener() {
			@Override
			public void sure(int selectedId, int position) {
				// Row 0 ("new student") opens registration and row 1 ("returning student") opens
				// KaojiActivity, in the order the rows are added to the dataset above.
				switch (selectedId) {
					case 0:
						IntentUtil.goToActivity(BusinessIntroActivity.this, StudentRegisterActivity.class);
						break;
					case 1:
						IntentUtil.goToActivity(BusinessIntroActivity.this, KaojiActivity.class);
						break;
					default:
						break;
				}
			}
		});
		pickerViewDialog.show();
	}

	/**
	 * The index fields here are 1 and 2, whereas onOptionsSelect switches on option positions 0
	 * and 1.
	 */
	private ArrayList<PickerSelector> getPickerSelector() {
		ArrayList<PickerSelector> selectors = new ArrayList<>();
		PickerSelector picker_new = new PickerSelector(1, "我是新生");
		PickerSelector picker_old = new PickerSelector(2, "我是老生");
		selectors.add(picker_new);
		selectors.add(picker_old);
		return selectors;
	}

	@Override
	public void onOptionsSelect(int option1, int option2, int option3) {
		Log.d(TAG, "option is " + option1);
		// Uses the same mapping as the picker dialog: position 0 opens registration and position 1
		// opens KaojiActivity.
		switch (option1) {
		case 0:
			IntentUtil.goToActivity(this, StudentRegisterActivity.class);
			break;
		case 1:
			IntentUtil.goToActivity(this, KaojiActivity.class);
			break;
		default:
			break;
		}
		if (opv != null) {
			opv.dismiss();
		}
	}

	/**
	 * An option row for the pickerview library, which displays the text returned by
	 * getPickerViewText.
	 */
	public static final class PickerSelector implements IPickerViewData {

		public int index;
		public String name;

		@Override
		public String getPickerViewText() {
			return name;
		}

		public PickerSelector(int index, String name) {
			this.index = index;
			this.name = name;
		}
	}

	private OptionsPickerView opv;

}
