/*
 * Lets the user choose an exam month and a profession, then opens an exam plan web page in
 * WebViewAcitivity with those choices and an area id as query parameters. initData fills in
 * defaults: the profession and area come synchronously from the user's default record. The list of
 * months is fetched from the server, and only then is the date picker wired up and the first month
 * selected. currentDate, currrentProfessionId and currentAreaId are the shared state read by the
 * query button and written by the network callback, the picker and onActivityResult. Dates move
 * through as yyyyMM strings and are converted both to a display form and to a yyyy-MM query form.
 */
package com.ralveno.zkguanjia.module.guanjia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.bigkoo.pickerview.OptionsPickerView;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.database.Profession;
import com.ralveno.zkguanjia.http.H5PageUrlUtils;
import com.ralveno.zkguanjia.http.request.Request000048;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000048_1;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.ui.WebViewAcitivity;
import com.ralveno.zkguanjia.module.common.view.ClickableItemView;
import com.ralveno.zkguanjia.module.common.view.PickerViewDialog;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.guanjia.chacha.profession.ProfessionsSearchActivity;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

public class ExamPlanActivity extends BaseActivity {

    ZkgjTitleView titleView;
    ClickableItemView examPlan;
    ClickableItemView profession_view;
    Button query;
    private PickerViewDialog pickerViewDialog;


    /**
     * Query form of the chosen month, e.g. 2017-04; it stays null until the server's month list
     * arrives or the picker returns, and the query button does nothing while it is empty.
     */
    String currentDate;
    /**
     * Default area sent with the query; it is replaced only when the user's default record has a
     * profession.
     */
    int currentAreaId=1692;
    /**
     * Zero until a profession is known; the query button requires a value above zero.
     */
    long currrentProfessionId;

    String currentProfessionName;


    @Override
    protected int setContentViewResId() {
        return R.layout.activity_exam_plan;
    }

    @Override
    protected void initView() {
        titleView = (ZkgjTitleView) findViewById(R.id.title_view);
        titleView.addFinishAction(this);
        titleView.setTitle("考试计划");
        examPlan = (ClickableItemView) findViewById(R.id.rl_exam_date);
        examPlan.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        examPlan.setName("考试时间");
        profession_view = (ClickableItemView) findViewById(R.id.rl_profession);
        profession_view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        profession_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfessionsSearchActivity.toActivityForResult(ExamPlanActivity.this, ProfessionsSearchActivity.SELECT_REQUEST_CODE);
            }
        });
        query = (Button) findViewById(R.id.btn_query);
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a month and a profession are needed; otherwise the tap is ignored silently.
                if (!TextUtils.isEmpty(currentDate) && currrentProfessionId > 0) {
                    String url = "https://www.exam-app.example/app/search/planSearchResult.html" +
                            "?professionID=" + currrentProfessionId +
                            "&isShare=false" +
                            "&areaID=" + currentAreaId +
                            "&queryDate=" + currentDate +
                            "&version=" + H5PageUrlUtils.getH5Version("planSearchResult.html");


                    Bundle bundle = new Bundle();
                    bundle.putString("title", "考试计划");
                    bundle.putString("url", url);
                    bundle.putString("content", "考试计划");
                    bundle.putBoolean("share", true);
                    IntentUtil.goToActivity(ExamPlanActivity.this, WebViewAcitivity.class, bundle);
                }
            }
        });
    }


    @Override
    protected void initData() {
        // The date part finishes asynchronously, so the profession name is shown right after this
        // while the date value is filled in later by onComplete.
        initDefault();
        profession_view.setName("专业");

        profession_view.setValue(currentProfessionName);

    }

    private void initDefault() {
        initDefaultDate();
        initDefaultProfession();
    }

    private void initDefaultDate() {
        Request000048 request = new Request000048();
        request.dateType="3";
        ZkgjRequest.dispatchNetWork(this, "https://www.exam-app.example/app/search/service.do", request.toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String jsonObject) {

                // resp.result maps each year to the months available in it; an empty or missing
                // map leaves the picker unwired and sets no default date.
                Response000048_1 resp = Utils.fromJson(jsonObject, Response000048_1.class);

                final Map<String, String[]> results = resp.result;
                if (results == null || results.size() == 0) {
                    return;
                }
                years.clear();

                // Copying into a TreeMap walks the years in ascending key order, so the month list
                // at index i of months belongs to the year at index i of years.
                for (Map.Entry<String, String[]> entry : new TreeMap<>(results).entrySet()) {
                    years.add(entry.getKey());
                    months.add(new ArrayList<String>(Arrays.asList(entry.getValue())));
                }
                Collections.sort(years);
                // The picker listener is attached only after data arrives, so tapping the row
                // before then has no effect.
                examPlan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerViewDialog = new PickerViewDialog(ExamPlanActivity.this);
                        pickerViewDialog.setData(years, months);
                        pickerViewDialog.setTitle("考试时间");
                        pickerViewDialog.setOnSureListener(new PickerViewDialog.onSureListener() {
                            @Override
                            public void sure(int one, int two) {

                                // Joining the year and month strings yields the yyyyMM text that
                                // onComplete parses; for example, 2017 and 04 give 201704.
                                String res = years.get(one) + months.get(one).get(two);
                                onComplete(res);
                            }
                        });
                        pickerViewDialog.show();
                    }
                });
                // Preselects the earliest year and the first month listed for it.
                onComplete(years.get(0) + months.get(0).get(0));

            }

            // On failure the date stays unset, so the query button remains inert.
            @Override
            public void onFailure(int errorCode, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void initDefaultProfession() {
        currentProfessionName = "请选择专业";
        // Each level of the user info is checked for null; if any level is missing, the
        // placeholder name stays and the profession id stays 0, which blocks the query.
        if (ZkgjApplication.getApplication().getUserInfo() != null) {
            if (ZkgjApplication.getApplication().getUserInfo().defaultRecord != null) {
                if (ZkgjApplication.getApplication().getUserInfo().defaultRecord.profession != null) {
                    currentAreaId = ZkgjApplication.getApplication().getUserInfo().defaultRecord.areaID;

                    currentProfessionName = ZkgjApplication.getApplication().getUserInfo().defaultRecord.profession.getName();
                    currrentProfessionId = ZkgjApplication.getApplication().getUserInfo().defaultRecord.profession.getId();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed selection is applied; the Profession returned under "profession"
        // updates both the shown name and the id used in the query.
        if (requestCode == ProfessionsSearchActivity.SELECT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Profession profession = (Profession) data.getSerializableExtra("profession");
            currentProfessionName = profession.getName();
            profession_view.setValue(currentProfessionName);
            currrentProfessionId = profession.getId();

        }
    }
    //年
    private ArrayList<String> years = new ArrayList<>();
    //月
    private ArrayList<ArrayList<String>> months = new ArrayList<>();

    public void onComplete(String date) {

        // Shows the month as display text and keeps the dash form for the URL; both come from the
        // same yyyyMM input.
        examPlan.setValue(getChineseDateString(date));
        currentDate = getDatelinedString(date);
    }

    /**
     * @param date
     * @return 0000年00月
     */
    public static String getChineseDateString(String date) {
        SimpleDateFormat mDateFormatter = null;
        String value = "";
        try {
            // Parses yyyyMM and rebuilds the text from calendar fields; Calendar.MONTH is
            // zero-based, so 1 is added. For 201704 the result is 2017年04月, and a string that does
            // not parse leaves the result empty.
            mDateFormatter = new SimpleDateFormat("yyyyMM");
            Date d = mDateFormatter.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH) + 1;
            StringBuilder sb = new StringBuilder();
            sb.append(y).append("年");

            // Pads single-digit months to two digits, so April prints as 04 rather than 4.
            if (m < 10) {
                sb.append("0");
            }
            sb.append(m).append("月");

            value = sb.toString();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * @param date
     * @return 0000-00
     */
    public static String getDatelinedString(String date) {
        SimpleDateFormat mDateFormatter = null;
        String value = "";
        try {
            // Same parsing as getChineseDateString, but the parts are joined with a dash, so
            // 201704 becomes 2017-04 and input that does not parse returns an empty string.
            mDateFormatter = new SimpleDateFormat("yyyyMM");
            Date d = mDateFormatter.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            int y = calendar.get(Calendar.YEAR);
            int m = calendar.get(Calendar.MONTH) + 1;
            StringBuilder sb = new StringBuilder();
            sb.append(y).append("-");

            if (m < 10) {
                sb.append("0");
            }
            sb.append(m);

            value = sb.toString();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return value;
    }

    OptionsPickerView pvOptions;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the options picker is showing, the back key only dismisses it and consumes the
        // event; otherwise back behaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && pvOptions != null && pvOptions.isShowing()) {
            pvOptions.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
