/*
 * Looks up which year and month pairs have published score or exam-room data, lets the user pick
 * one in a bottom dialog with two NumberPickers, and opens a web page with the result for the
 * entered ticket number. initView reads the type extra and sets the title and hint. initData
 * starts the date request and pre-fills the ticket number. The success callback fills the parallel
 * year and month lists, builds the dialog and only then attaches the listeners for the time row
 * and the search button. The confirmed sureyear and suremonth shared by the dialog and the search
 * button form the queryDate of the URL.
 */
package com.ralveno.zkguanjia.module.guanjia.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.H5PageUrlUtils;
import com.ralveno.zkguanjia.http.request.Request000048;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000048;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.UserInfo;
import com.ralveno.zkguanjia.module.common.ui.WebViewAcitivity;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;

import toastcompat.ToastManager;

/**
 * 成绩
 */
public class SearchGradeActivity extends BaseActivity {

    /**
     * Row that opens the time dialog; it gets its click listener only after a successful date
     * response.
     */
    private LinearLayout ll_time;
    private TextView tv_time;
    /**
     * 公布时间的提示文字
     */
    private TextView tv_msg;
    private EditText et_card;
    /**
     * Query kind from the "type" extra: "1" means scores, and any other value gets the exam-room
     * title and hint, while the search URL is built only for "1" or "2".
     */
    private String type;
    /**
     * Bottom dialog built once by showTimeDialog after a successful date fetch; the time row's
     * listener shows that same instance on each tap.
     */
    private Dialog dialog;
    private Response000048 response000048;
    /**
     * Parallel lists: year.get(i) is a key of the response map and month.get(i) holds the months
     * for that key, so one picker index selects from both.
     */
    private ArrayList<String> year = new ArrayList<>();
    private ArrayList<String[]> month = new ArrayList<>();
    private NumberPicker valuepicker;
    private NumberPicker np_month;
    /**
     * Last confirmed month and year. They are seeded with the first entries when the dialog is
     * built and overwritten only by the confirm button, and they form queryDate as year-month.
     */
    private String suremonth;
    private String sureyear;


    @Override
    protected int setContentViewResId() {
        return R.layout.activity_searchgrade;
    }


    @Override
    protected void initView() {
        ZkgjTitleView tv_title = (ZkgjTitleView) findViewById(R.id.title_view);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        et_card = (EditText) findViewById(R.id.et_card);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        // Without extras, type stays null, so initData sends no date request and the screen gets
        // no listeners.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            if ("1".equals(type)) {
                tv_title.setTitle("成绩");
                tv_msg.setText("考试成绩一般会在考试结束后一个月左右公布，请关注自考管家的推送通知。");
            } else {
                tv_title.setTitle("考场");
                tv_msg.setText("考场安排一般会在考试前半个月左右公布，请关注自考管家的推送通知。");
            }
            tv_title.addFinishAction(this);
        }
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(type)) {
            getTime(type);
        }


        // Pre-fills the ticket field from the user's default record and puts the cursor at the
        // end, so typing appends.
        UserInfo userInfo = ZkgjApplication.getApplication().getUserInfo();
        if (userInfo != null && userInfo.defaultRecord != null) {
            String card = userInfo.defaultRecord.card;
            if (!TextUtils.isEmpty(card)) {
                et_card.setText(card);
                et_card.setSelection(card.length());
            }
        }
    }

    //日期筛选数据
    private void getTime(final String type) {
        // Asks the server for the dates that have data for this type. All view wiring happens in
        // onSuccess, so a failed request leaves the row and the search button with no listeners.
        Request000048 request000048 = new Request000048();
        request000048.dateType = type;
        ZkgjRequest.dispatchNetWork(this, "https://app.study-portal.example/app/search/service.do", request000048.toJson(),
                new ZkgjResponses() {
                    @Override
                    public void onFailure(int statusCode, String error) {
                    }

                    @Override
                    public void onSuccess(String jsonObject) {
                        response000048 = Utils.fromJson(jsonObject, Response000048.class);
                        // With no published dates yet, the time row and the search button stay
                        // without listeners.
                        if (response000048.result == null || response000048.result.isEmpty()) {
                            return;
                        }
                        // Keys become years in map iteration order, and the loop below walks
                        // values() of the same map. The year and month index pairing relies on
                        // both views iterating in that same order.
                        for (String key : response000048.result.keySet()) {
                            year.add(key);
                        }
                        //每个年份对应的月份列表
                        Collection<ArrayList<String>> valueCollection = response000048.result.values();
                        ArrayList<ArrayList<String>> array = new ArrayList<>(valueCollection);
                        for (int i = 0; i < array.size(); i++) {
                            month.add(array.get(i).toArray(new String[0]));
                        }
                        // Built here rather than in initView because the pickers need the filled
                        // year and month lists; it also sets tv_time and the default year and
                        // month.
                        showTimeDialog();
                        ll_time.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.show();
                            }
                        });


                        findViewById(R.id.bt_search).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Accepts any trimmed input of 12 or more characters; shorter or
                                // blank input only shows the toast.
                                if (!TextUtils.isEmpty(et_card.getText().toString().trim())
                                        && et_card.getText().toString().trim().length() >= 12) {
                                    Bundle bundle = new Bundle();
                                    if ("1".equals(type)) {
                                        bundle.putString("title", "成绩");
                                        int version = H5PageUrlUtils.getH5Version("scoreSearchResult.html");
                                        // Example: card C, confirmed year Y and month M give
                                        // ...?card=C&queryDate=Y-M&isShare=false&version=V, where
                                        // V comes from H5PageUrlUtils for this page.
                                        String url = "https://app.study-portal.example/app/search/scoreSearchResult.html" + "?card=" + et_card.getText().toString().trim() + "&queryDate="
                                                + sureyear + "-" + suremonth + "&isShare=false&version=" + version;
                                        bundle.putString("url", url);
                                        bundle.putBoolean("share", true);
                                        bundle.putString("content", "成绩");
                                    } else if ("2".equals(type)) {
                                        bundle.putString("title", "考场");
                                        bundle.putString("content", "考场");
                                        bundle.putBoolean("share", true);
                                        int version = H5PageUrlUtils.getH5Version("examroomSearchResult.html");
                                        String url = "https://app.study-portal.example/app/search/examroomSearchResult.html" + "?card=" + et_card.getText().toString().trim() + "&queryDate="
                                                + sureyear + "-" + suremonth + "&isShare=false&version=" + version;
                                        bundle.putString("url", url);
                                    }
                                    // For a type other than "1" or "2", the bundle goes out with
                                    // no title or url.
                                    IntentUtil.goToActivity(SearchGradeActivity.this, WebViewAcitivity.class, bundle);
                                } else {
                                    ToastManager.getInstance().showToast("请输入12位准考证号码");
                                }
                            }
                        });
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 底部的时间选择弹窗
     */
    private void showTimeDialog() {
        LayoutInflater inflater = getLayoutInflater();
        dialog = new Dialog(this, R.style.dialog2);
        // Touching outside does not close it, so the sheet closes through its confirm or cancel
        // button.
        dialog.setCanceledOnTouchOutside(false);

        View view = inflater.inflate(R.layout.dialog_time, null, false);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Stretches the window to the full display width and pins it to the bottom, giving a
        // bottom sheet.
        params.width = display.getWidth();
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogWindow.setAttributes(params);
        createDialogContentview(dialog, view);

    }

    /**
     * 弹出框显示的数据
     *
     * @param dialog
     * @param view
     */
    private void createDialogContentview(final Dialog dialog, View view) {
        // Confirm reads both picker indexes and stores the same pair that it shows. For example,
        // year index 1 and month index 0 give year.get(1) + "年" + month.get(1)[0] + "月" on screen,
        // and that year and month go into the search URL.
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tv_time.setText(year.get(valuepicker.getValue()) + "年" + month.get(valuepicker.getValue())[np_month.getValue()] + "月");
                sureyear = year.get(valuepicker.getValue());
                suremonth = month.get(valuepicker.getValue())[np_month.getValue()];
            }
        });
        // Cancel only dismisses, so the confirmed year and month stay as they were even if the
        // pickers were scrolled.
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        valuepicker = (NumberPicker) view.findViewById(R.id.valuepicker);
        np_month = (NumberPicker) view.findViewById(R.id.np_month);
        // The range 0..year.size()-1 matches the displayed array length; year is nonempty because
        // onSuccess returns early on an empty result.
        valuepicker.setDisplayedValues(year.toArray(new String[year.size()]));
        valuepicker.setMinValue(0);
        valuepicker.setMaxValue(year.size() - 1);
        valuepicker.setValue(0);//设置默认值
        // 设置选择线透明
        setColor(valuepicker, Color.parseColor("#00ffffff"));
        setColor(np_month, Color.parseColor("#00ffffff"));
        // 禁止子控件获取焦点，避免弹出输入框
        valuepicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        valuepicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Clearing the displayed values first keeps the old month array from being checked
                // against the new range. setMaxValue also pulls a month index above the new
                // maximum back to it, so the selected index stays inside the new array.
                np_month.setDisplayedValues(null);
                np_month.setMaxValue(month.get(newVal).length - 1);
                np_month.setMinValue(0);
                np_month.setDisplayedValues(month.get(newVal));
            }
        });
        // Starts on the month array of year index 0, matching valuepicker's default value.
        np_month.setMinValue(0);
        np_month.setMaxValue(month.get(0).length - 1);
        np_month.setValue(0);//设置默认值
        np_month.setDisplayedValues(month.get(0));
        np_month.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Shows and stores the first year and month right away, so a search works without opening
        // the dialog.
        tv_time.setText(year.get(valuepicker.getValue()) + "年" + month.get(valuepicker.getValue())[np_month.getValue()] + "月");
        sureyear = year.get(valuepicker.getValue());
        suremonth = month.get(valuepicker.getValue())[np_month.getValue()];
    }

    /**
     * 设置分割线颜色
     *
     * @param picker
     * @param color
     */
    private void setColor(NumberPicker picker, int color) {
        // 获取所有的属性
        Field[] fields = NumberPicker.class.getDeclaredFields();
        // 遍历属性
        for (Field pf : fields) {
            // 获取NumberPicker中名称为mSelectionDivider的属性
            if (pf.getName().equals("mSelectionDivider")) {
                // 授权
                pf.setAccessible(true);
                // Reflection walks NumberPicker's declared fields for one named mSelectionDivider
                // and replaces it with a drawable of the given color. If no field has that name,
                // the loop ends and the picker keeps its divider.
                try {
                    // 设置属性的值
                    pf.set(picker, new ColorDrawable(color));
                } catch (IllegalArgumentException e) {
                    // Failures are only printed, and the picker then keeps its original divider.
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the first match, since field names within one class are unique.
                break;
            }
        }
    }
}
