/*
 * Filter screen for choosing an order status and a business type. initData reads both option lists
 * from XML resources and shows each as a toggle grid. Closing the screen posts the two checked ids
 * as a Bundle on EventBus and finishes.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.xiaozhu.bean.OrderType;
import com.ralveno.zkguanjia.module.xiaozhu.ui.view.OrderTypeGridLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 筛选订单状态和业务类型
 * 
 */
public class OrderSelectedActivity extends BaseActivity {
	LinearLayout state, business;
	Button mClose;
	OrderTypeGridLayout order_type_grid_layout;
	OrderTypeGridLayout business_type_grid_layout;
	private static final String TAG = "OrderSelectedActivity";

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_order_selected;
	}

	@Override
	protected void initView() {
		mClose = (Button) findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Whatever ids the grids report as checked are sent as they are, including when
				// nothing was picked.
				int orderType = order_type_grid_layout.getCheckedToggleButtonId();
				int businessType = business_type_grid_layout.getCheckedToggleButtonId();
				
				Bundle bundle = new Bundle();
				bundle.putInt("orderType", orderType);
				bundle.putInt("businessType", businessType);
				// The choice goes out as a plain Bundle with the keys "orderType" and
				// "businessType"; the result is not returned through the activity.
				EventBus.getDefault().post(bundle);
				finish();
			}
		});
		state = (LinearLayout) findViewById(R.id.state);
		business = (LinearLayout) findViewById(R.id.bussiness);
	}

	/**
	 * Uses the state and business containers looked up in initView, so that must have run first.
	 */
	@Override
	protected void initData() {
		List<OrderType> list = loadOrderType();
		order_type_grid_layout = new OrderTypeGridLayout(this, list, 3, 4);
		state.addView(order_type_grid_layout);
		List<OrderType> bussinessTypes = loadBussinessType();
		business_type_grid_layout = new OrderTypeGridLayout(this, bussinessTypes, 3, 4);
		business.addView(business_type_grid_layout);
	}

	/**
	 * 加载业务类型
	 */
	private List<OrderType> loadBussinessType() {
		Log.w(TAG, "start loadCategories!!!");
		List<OrderType> lists = new ArrayList<OrderType>();
		XmlResourceParser parser = this.getResources().getXml(R.xml.bussiness_type);
		// The loop stops at the end tag back at the starting depth or at the end of the document.
		// Starting at the document start, it reads the whole file and collects every matching
		// element at any depth.
		int depth = parser.getDepth();
		try {
			int eventType;
			while (((eventType = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
					&& (eventType != XmlPullParser.END_DOCUMENT)) {
				if (eventType == XmlPullParser.START_TAG) {
					String eleName = parser.getName();
					if ("bussiness".equals(eleName)) {
						String name = parser.getAttributeValue(null, "name");
						String code = parser.getAttributeValue(null, "code");
						// Elements missing either the name or the code attribute are skipped.
						if ((name == null) || (code == null)) {
							continue;
						}
						OrderType bussinessType = new OrderType();
						bussinessType.setName(name);
						// code must parse as a decimal integer; Integer.parseInt throws
						// NumberFormatException otherwise, which these catch blocks do not handle.
						bussinessType.setType(Integer.parseInt(code));
						lists.add(bussinessType);
					}
				}
			}
		} catch (IOException e) {
			// On a read or parse error the entries collected so far are still returned.
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			// The parser is closed in every case, including after an error.
			parser.close();
			Log.w(TAG, "parse xml categories finished!");
		}
		return lists;
	}

	/**
	 * 加载订单类型
	 */
	private List<OrderType> loadOrderType() {
		Log.w(TAG, "start loadCategories!!!");
		List<OrderType> lists = new ArrayList<OrderType>();
		XmlResourceParser parser = this.getResources().getXml(R.xml.order_type);
		int depth = parser.getDepth();
		try {
			int eventType;
			while (((eventType = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
					&& (eventType != XmlPullParser.END_DOCUMENT)) {
				if (eventType == XmlPullParser.START_TAG) {
					String eleName = parser.getName();
					if ("type".equals(eleName)) {
						String name = parser.getAttributeValue(null, "name");
						String code = parser.getAttributeValue(null, "code");
						if ((name == null) || (code == null)) {
							continue;
						}
						OrderType category = new OrderType();
						category.setName(name);
						category.setType(Integer.parseInt(code));
						lists.add(category);
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			parser.close();
			Log.w(TAG, "parse xml categories finished!");
		}
		return lists;
	}

}
