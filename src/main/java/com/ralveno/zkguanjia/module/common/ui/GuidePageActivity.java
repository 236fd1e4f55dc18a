/*
 * Runs a three-page introduction in a ViewPager, with a row of dots that marks the current page.
 * The pages are built first, and their count sizes the dot array, so imgDots and pageList share
 * indexes. Page changes repaint the dots and update currentPage. Tapping the last page's start
 * button, or the pager itself, opens LoginActivity and stores isFirstIn = false in the
 * "first_pref" preferences.
 */
package com.ralveno.zkguanjia.module.common.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.common.PagerItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航界面
 */
public class GuidePageActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnTouchListener {
	private static final String SHAREDPREFERENCES_NAME = "first_pref";
	private ViewPager vp_guide; // 导航分页管理  
	private LinearLayout layout_dotView; // 包含小圆点的父布局  
	private ImageView[] imgDots; // 显示小圆点的集合  
	private List<View> pageList; // 对应显示的导航分页
	/**
	 * Written by onPageSelected and read by onTouch.
	 */
	private int currentPage = 0; // 当前显示的分页  
	/**
	 * Set from pageList.size() in initView, so it always matches the number of pages.
	 */
	private int dotCount; // 小圆点数量，同时也是分页数量  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setNoStatusBar();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_guide_page;
	}

	@Override
	protected void initView() {
		layout_dotView = (LinearLayout) findViewById(R.id.layout_dotView);
		vp_guide = (ViewPager) findViewById(R.id.vp_guide);
		vp_guide.setOnPageChangeListener(this);
		vp_guide.setOnTouchListener(this);

		vp_guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});


		// The order matters: the page list must exist before dotCount and initDots can size the
		// dots, and the adapter is attached last.
		pageList = initGuidePageList(this);
		dotCount = pageList.size();
		initDots();
		setPage();
	}

	@Override
	protected void initData() {

	}


	// 初始化引导页  
	private List<View> initGuidePageList(Context context) {
		List<View> pageList = new ArrayList<View>();
		pageList.add(getDefaultPageView(context, R.drawable.guide_page01));
		pageList.add(getDefaultPageView(context, R.drawable.guide_page02));
		// Only the third page is built with the start button, which makes it the exit page.
		pageList.add(getMyPageView(context, R.drawable.guide_page03));

		return pageList;
	}

	// 获取默认的页面  
	private static View getDefaultPageView(Context context, int imgResId) {
		View pageView = LayoutInflater.from(context).inflate(R.layout.default_pager_item,
				null);
		ImageView imgPage = (ImageView) pageView.findViewById(R.id.imgPage);
		imgPage.setBackgroundResource(imgResId);
		return pageView;
	}

	// 获取最后一页页面  
	private View getMyPageView(Context context, int imgResId) {
		View pageView = LayoutInflater.from(context).inflate(R.layout.my_pager_item, null);
		ImageView imgPage = (ImageView) pageView.findViewById(R.id.myPage);
		imgPage.setBackgroundResource(imgResId);

		// 利用这个获得最后一页的startbutton，再设置点击事件  
		View startBtn = pageView.findViewById(R.id.start);
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});

		return pageView;

	}

	// 初始化小圆点  
	private void initDots() {
		imgDots = new ImageView[dotCount];
		for (int i = 0; i < dotCount; i++) {
			// 使用ImageView初始化小圆点  
			ImageView dotView = new ImageView(this);

			// The pager opens on page 0, so the first dot starts out white.
			if (i == 0) {
				// 将第一个小圆点的值设为白色（表示当前在第一页）  
				dotView.setBackgroundResource(R.drawable.dot_white);
			} else {
				// 其余小圆点设为灰色
				dotView.setBackgroundResource(R.drawable.dot_gray);
			}

			imgDots[i] = dotView;

			// 设置小圆点的尺寸和边距  
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels, leaving 9 px on each side of every dot.
			layoutParams.setMargins(9, 0, 9, 0);
			dotView.setLayoutParams(layoutParams);

			// 将小圆点加入到父元素中  
			layout_dotView.addView(dotView);
		}
	}

	// 管理页面  
	private void setPage() {
		vp_guide.setAdapter(new PagerItemAdapter(pageList));
	}



	@Override
	public void onPageSelected(int position) {
		// 变化的时候把圆点全部设为灰色，当前显示的所在分页值设为白色  
		currentPage = position;
		// Every dot is repainted on each change. For example, selecting position 2 of 3 turns dots
		// 0 and 1 gray and dot 2 white.
		for (int i = 0; i < dotCount; i++) {
			if (i == position) {
				imgDots[i].setBackgroundResource(R.drawable.dot_white);
			} else {
				imgDots[i].setBackgroundResource(R.drawable.dot_gray);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * The x coordinate of the last ACTION_DOWN, kept between touch events.
	 */
	private int lastX = 0; // 上次触控的位置  

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastX = (int) event.getX();
				break;
			case MotionEvent.ACTION_UP:
				if (lastX - event.getX() > 100
						&& currentPage == pageList.size() - 1) {
				}
				break;
		}
		// Returning false leaves the event unconsumed, so the ViewPager still handles swiping.
		return false;
	}


	private void goHome() {
		// finish only schedules the close, so setGuide still runs afterwards and writes the flag
		// asynchronously through apply.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
		setGuide();
	}

	private void setGuide() {
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		preferences.edit().putBoolean("isFirstIn", false).apply();
	}
}
