/*
 * Builds the home tab: an auto-turning ad banner, a search entry, a pull-down exam countdown
 * alarm, a nine-item business grid, two VIP entries and a question link. initView wires the views
 * and starts the banner request. onResume refreshes the countdown on every resume, so the alarm's
 * visibility and text follow the server's reminder list. Grid and VIP taps store the chosen
 * business on the application object before opening the next screen. On the first run only, a
 * two-step highlight guide is laid over the search bar and the first VIP entry once the window has
 * been laid out.
 */
package com.ralveno.zkguanjia.module.guanjia.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.highlight.HighLight;
import com.ralveno.zkguanjia.highlight.position.OnBaseCallback;
import com.ralveno.zkguanjia.highlight.shape.RectLightShape2;
import com.ralveno.zkguanjia.http.request.Request000002;
import com.ralveno.zkguanjia.http.request.Request000021;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000002;
import com.ralveno.zkguanjia.http.response.Response000021;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.NetworkImageHolderView;
import com.ralveno.zkguanjia.module.faxian.ui.CountDownActivity;
import com.ralveno.zkguanjia.module.guanjia.adapter.ServiceItemGridAdapter;
import com.ralveno.zkguanjia.module.guanjia.chacha.SearchActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.BusinessIntroActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.BusinessListActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.QuestionActivity;
import com.ralveno.zkguanjia.module.guanjia.view.convenientbanner.ConvenientBanner;
import com.ralveno.zkguanjia.module.guanjia.view.convenientbanner.holder.CBViewHolderCreator;
import com.ralveno.zkguanjia.util.EnumConstants.BusinessEnum;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.PreferenceUtils;
import com.ralveno.zkguanjia.util.ScreenUtils;
import com.ralveno.zkguanjia.util.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class GuanjiaFragment extends BaseFragment implements View.OnClickListener {
	private GridView mGridView;
	private LinearLayout question;
	private ConvenientBanner convenientBanner;
	/**
	 * Filled by the banner request with full image URLs and handed to the banner as its page list.
	 * The loop appends to it and does not clear it.
	 */
	private List<String> picurls = new ArrayList<String>();
	private AlarmView alarmView;
	private NestedScrollView ns_main;
	private LinearLayout ll_vipa;
	private LinearLayout mSearch;

	@Override
	protected int setContentViewResId() {
		return R.layout.guanjia_fragment;
	}

	@Override
	protected void initView() {
		getAdvertisement();// 广告栏
		mSearch = (LinearLayout) rootView.findViewById(R.id.search_event);
		ns_main = (NestedScrollView) rootView.findViewById(R.id.ns_main);
		ll_vipa = (LinearLayout) rootView.findViewById(R.id.ll_vipa);
		ll_vipa.setOnClickListener(this);
		mSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SearchActivity.class));
			}
		});
		alarmView = (AlarmView) rootView.findViewById(R.id.alarm_view);
		// A spacer whose height follows the pull. Its parent must be a LinearLayout, because both
		// pull callbacks cast its layout params.
		final View view = rootView.findViewById(R.id.view);
		alarmView.setOnPullAlarmListener(new AlarmView.OnPullAlarmListener() {
			@Override
			public void onPull(float pullDistance) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
				// The raw pixel distance is truncated, for example 57.6 becomes 57. AlarmView
				// never reports more than 100.
				lp.height = (int) (pullDistance);
				Log.i("pull", "distance == " + pullDistance);
				view.setLayoutParams(lp);
			}

			@Override
			public void onCollapse() {
				// Starts from whatever height the last pull set and shrinks to 0 in 100 ms, for
				// example from 80 px down to 0.
				ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getLayoutParams().height, 0);
				valueAnimator.setTarget(view);
				valueAnimator.setDuration(100);
				valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
						lp.height = (Integer) animation.getAnimatedValue();
						view.setLayoutParams(lp);
					}
				});
				valueAnimator.start();
			}

			@Override
			public void onAlarmKicked() {
				// Reached both by a tap on the alarm text and by pulling past 100 px.
				CountDownActivity.toActivityUpDownAnimation(getActivity());
			}
		});
		question = (LinearLayout) rootView.findViewById(R.id.txt_question);
		question.setOnClickListener(this);
		int width = ScreenUtils.getScreenWidth(getActivity());
		// Keeps the banner at a 32:13 ratio of screen width. For example, a width of 1080 px gives
		// 1080*13/32 = 438 px after integer division.
		int height = width * 13 / 32;
		convenientBanner = (ConvenientBanner) rootView.findViewById(R.id.convenientBanner);
		convenientBanner.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		TextView title = (TextView) rootView.findViewById(R.id.title);
		title.setText(getActivity().getString(R.string.guangjia));
		rootView.findViewById(R.id.back).setVisibility(View.INVISIBLE);

		String[] business = getActivity().getResources().getStringArray(R.array.business);
		mGridView = (GridView) rootView.findViewById(R.id.service_item_grid);
		// Icons are matched by position, so the business string array, this icon order and the
		// switch in gotoBusinessListPage must list the nine items in the same order.
		mGridView.setAdapter(new ServiceItemGridAdapter(getActivity(), business, new int[] { R.drawable.manager_business_1, R.drawable.manager_business_2, R.drawable.manager_business_3,
				R.drawable.manager_business_4, R.drawable.manager_business_5, R.drawable.manager_business_6, R.drawable.manager_business_7, R.drawable.manager_business_8,
				R.drawable.manager_business_9 }));
		mGridView.setFocusable(false);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				gotoBusinessListPage(position);
			}
		});
		rootView.findViewById(R.id.ll_vipb).setOnClickListener(this);

		// The flag is cleared before the guide is built, so the guide appears on the first visit
		// only, even if it is never finished.
		if (PreferenceUtils.getPrefBoolean(getActivity(), "guanjia", true)) {
			PreferenceUtils.setPrefBoolean(getActivity(), "guanjia", false);
			// Waiting for a global layout lets mSearch and ll_vipa have their on-screen bounds
			// when HighLight measures them.
			getActivity().getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// The listener removes itself on its first call so later layouts do not
					// rebuild the guide. The older method name is used below API 16.
					if (Build.VERSION.SDK_INT >= 16) {
						getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
					} else {
						getActivity().getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					// Each click moves to the next highlight, and after the last one the guide is
					// removed. autoRemove(false) leaves removal to this callback.
					mHightLight = new HighLight(getActivity()).enableNext().autoRemove(false).setClickCallback(new HighLight.OnClickCallback() {
						@Override
						public void onClick() {
							if (mHightLight.isNext()) {
								mHightLight.next();
							} else {
								remove(null);
							}
						}
					}).anchor(getActivity().findViewById(R.id.ll_main)).addHighLight(mSearch, R.layout.hud_chacha, new OnBaseCallback(1) {

						@Override
						public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
							// Places the tip just under the highlighted area, at its bottom edge
							// plus the callback's offset.
							marginInfo.topMargin = rectF.top + rectF.height() + offset;
						}
					}, new RectLightShape2(getContext(), 10, 5, 10, 5)).addHighLight(
							ll_vipa, R.layout.hud_guanjia, new OnBaseCallback(1) {
								@Override
								public void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
									marginInfo.topMargin = rectF.top + rectF.height() + offset;
								}
							}, new RectLightShape2(getContext(), 10, 5, 10, 5));
					mHightLight.show();
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the alarm reflects the latest reminder list after the user
		// returns from other screens.
		getCountDown();
	}

	private void gotoBusinessListPage(int position) {
		ZkgjApplication application = (ZkgjApplication) (getActivity().getApplicationContext());
		// Positions 0 to 8 map to the nine grid items. Any other position throws, so adding a grid
		// item needs a case here.
		switch (position) {// 根据position设置业务类型
		case 0: {// 学生报到
			application.setBusiness(BusinessEnum.STUDENT_REGISTER);
			break;
		}
		case 1: {// 报考
			application.setBusiness(BusinessEnum.EXAM_ENROLL);
			break;
		}
		case 2: {// 免修申请
			application.setBusiness(BusinessEnum.EXAM_EXEMPT);
			break;
		}
		case 3: {// 转考
			application.setBusiness(BusinessEnum.EXAM_TRANSFER);
			break;
		}
		case 4: {// 毕业申请
			application.setBusiness(BusinessEnum.GRADUATION_APPLY);
			break;
		}
		case 5: {// 申请学位报考
			application.setBusiness(BusinessEnum.DEGREE_APPLY);
			break;
		}
		case 6: {// 网络课程账号
			application.setBusiness(BusinessEnum.ONLINE_STUDY);
			break;
		}
		case 7: {// 学位英语
			application.setBusiness(BusinessEnum.DEGREE_ENGLISH);
			break;
		}
		case 8: {// 准考证补办
			application.setBusiness(BusinessEnum.EXAMINEE_CARD_REAPPLY);
			break;
		}
		default:
			throw new RuntimeException("the business position is not defined!!!!");
		}
		// Reached only after a business has been stored, since every other path through the switch
		// throws.
		IntentUtil.goToActivity(getActivity(), BusinessListActivity.class);
	}

	@Override
	protected void initData() {
	}

	private void getCountDown() {
		Request000021 request000021 = new Request000021();
		request000021.pageNum = "1";
		ZkgjRequest.dispatchNetWork(getContext(), "https://www.service-host.example/app/remind/service.do", request000021.toJson(), new ZkgjResponses() {
			@Override
			public void onSuccess(String jsonObject) {
				Response000021 response000021 = Utils.fromJson(jsonObject, Response000021.class);
				// An empty or missing list hides the alarm. A failed request leaves it as it was.
				if (response000021 != null && response000021.result != null && response000021.result.list != null && response000021.result.list.size() > 0) {//默认显示
					alarmView.setVisibility(View.VISIBLE);
					// Only the first entry is used. When its date is missing or already past, the
					// alarm stays visible with its previous text.
					if (response000021.result.list.get(0).examDate != null && response000021.result.list.get(0).examDate.after(Calendar.getInstance(Locale.CHINA).getTime())) {//考试时间大于当前时间才执行
						long time = response000021.result.list.get(0).examDate.getTime() - Calendar.getInstance(Locale.CHINA).getTime().getTime();
						// Whole days, truncated: 2 days and 20 hours gives 2.
						long days = time / 86400000;
						String string;
						if (days == 0) {
							// Under one day, one is added to the truncated hours. For example, 5.5
							// hours shows 6 and 30 minutes shows 1.
							time = time / 3600000 + 1;//小于一天显示还剩几小时
							string = "还剩\n" + time + "小时";
						} else {
							time = days;
							string = "还剩\n" + time + "天";
						}
						alarmView.setText(string);
					}
				} else {
					alarmView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
			}

			@Override
			public void onFinish() {
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Fetched on every click, though only the VIP cases use it.
		ZkgjApplication application = (ZkgjApplication) (getActivity().getApplicationContext());

		switch (id) {
		case R.id.txt_question:
			startActivity(new Intent(getActivity(), QuestionActivity.class));
			break;
		case R.id.ll_vipa:
			application.setBusiness(BusinessEnum.VIP_A);
			Bundle bundlea = new Bundle();
			// Each VIP entry stores its business on the application, then passes the same business
			// id and isDo false to the intro screen.
			bundlea.putInt("businessId", BusinessEnum.VIP_A.getBusinessTypeID());
			bundlea.putBoolean("isDo", false);
			IntentUtil.goToActivity(getActivity(), BusinessIntroActivity.class, bundlea);
			break;
		case R.id.ll_vipb:
			application.setBusiness(BusinessEnum.VIP_B);
			Bundle bundle = new Bundle();
			bundle.putInt("businessId", BusinessEnum.VIP_B.getBusinessTypeID());
			bundle.putBoolean("isDo", false);
			IntentUtil.goToActivity(getActivity(), BusinessIntroActivity.class, bundle);
			break;
		default:
			break;
		}

	}

	/**
	 * 获取banner广告
	 */
	public void getAdvertisement() {
		Request000002 request000002 = new Request000002();
		request000002.type = "2";
		ZkgjRequest.dispatchNetWork(getActivity(), "https://www.service-host.example/app/advert/service.do", request000002.toJson(), new ZkgjResponses() {
			@Override
			public void onSuccess(String jsonObject) {
				Response000002 resp = Utils.fromJson(jsonObject, Response000002.class);
				if (resp == null || resp.result == null) {
					return;
				}
				for (int i = 0; i < resp.result.size(); i++) {
					// Each image path is prefixed with the resource host to form the page URL.
					picurls.add("http://resources.service-host.example/" + resp.result.get(i).image);
				}
				convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {

					@Override
					public NetworkImageHolderView createHolder() {
						return new NetworkImageHolderView();
					}
				}, picurls);
				// Pages turn every 5000 ms.
				convenientBanner.startTurning(5000);
				convenientBanner.setPageIndicator(new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused });
			}

			@Override
			public void onFailure(int errorCode, String msg) {
			}

			@Override
			public void onFinish() {
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Returns the page to the top whenever the tab is shown again.
			ns_main.fullScroll(View.FOCUS_UP);
		}
	}

	/**
	 * Set only when the first-run guide is built, and null otherwise.
	 */
	HighLight mHightLight;

	/**
	 * Ignores its argument. The guide's click callback calls it with null, and it needs
	 * mHightLight to have been set.
	 */
	public void remove(View view) {
		mHightLight.remove();
	}

}
