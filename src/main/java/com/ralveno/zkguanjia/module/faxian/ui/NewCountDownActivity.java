/*
 * Creates or edits an exam countdown. A checkbox switches between two kinds of entry. The custom
 * kind has a typed name, a picked time and a picked reminder lead. The exam-based kind is filled
 * from a list screen. An EventsBeen in the intent puts the screen in edit mode and prefills the
 * views; without one it creates a new entry. The date-time dialog and the lead list dialog write
 * their choices as text into views, and commit() reads that text back, checks that the reminder is
 * not in the past, and posts an add or an edit request; a successful post closes the screen.
 */
package com.ralveno.zkguanjia.module.faxian.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.http.request.Request000018;
import com.ralveno.zkguanjia.http.request.Request000019;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000056;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.PickerViewDialog;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.faxian.TimeEnum;
import com.ralveno.zkguanjia.module.faxian.bean.EventsBeen;
import com.ralveno.zkguanjia.util.ScreenUtils;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import toastcompat.ToastManager;

public class NewCountDownActivity extends BaseActivity implements View.OnClickListener {


    private CheckBox checkBox;
    private LinearLayout ll_time;
    private LinearLayout ll_awake;
    private EditText et_description, et_name;
    private TextView tv_name2, tv_timeOne, tv_timeTwo, tv_commit;
    private RelativeLayout rl_name;
    ZkgjTitleView title_view;
    /**
     * Date-time dialog built by showTime(). It is kept in a field so the cancel and confirm
     * handlers created later can dismiss it.
     */
    Dialog dialog;
    /**
     * The event being edited. It is set only in edit mode and supplies net_id to postEdit().
     */
    EventsBeen eventsBeen;
    /**
     * Exam returned by ConventionalActivity. commit() reads its id for exam-based adds.
     */
    Response000056.Exam exam;
    /**
     * Reminder-lead labels. Each must match a TimeEnum name, because commit() and both post
     * methods map the shown label back to a lead by name.
     */
    ArrayList<String> time = new ArrayList<>();
    /**
     * 1 means create and 2 means edit. It decides which request commit() sends.
     */
    private int mode = 1;
    private ImageView iv_next, iv_next2, iv_next3;

    /**
     * Formats times for display and also parses them back in commit(). Text it can't parse ends in
     * the choose-time toast.
     */
    SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    /**
     * A wheel's value is also the index of its text in these arrays. Minutes offer only the hour
     * and the half hour.
     */
    String[] minuteStr = new String[]{"00","30"};
    String[] hoursStr = new String[]{"00", "01", "02", "03", "04",
            "05", "06", "07", "08", "09", "10", "11", "12", "13",
            "14", "15", "16", "17", "18", "19", "20", "21", "22",
            "23"};



    @Override
    protected int setContentViewResId() {
        return R.layout.activity_newcountdown;
    }

    @Override
    protected void initView() {
        title_view = (ZkgjTitleView) findViewById(R.id.title_view);
        // Default title; initData() replaces it in edit mode.
        title_view. setTitle("新建倒计时");
        title_view.addFinishAction(this);
    }

    @Override
    protected void initData() {
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_awake = (LinearLayout) findViewById(R.id.ll_awake);
        rl_name = (RelativeLayout) findViewById(R.id.rl_name);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_name2 = (TextView) findViewById(R.id.et_name2);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        iv_next2 = (ImageView) findViewById(R.id.iv_next2);
        iv_next3 = (ImageView) findViewById(R.id.iv_next3);
        tv_timeTwo = (TextView) findViewById(R.id.tv_timeTwo);
        tv_timeOne = (TextView) findViewById(R.id.tv_timeOne);
        et_description = (EditText) findViewById(R.id.et_description);
        tv_commit.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        ll_awake.setOnClickListener(this);
        rl_name.setOnClickListener(this);
        // The order here is the order shown in the lead picker, and index 0 is the default lead.
        time.add("提前2小时");
        time.add("提前12小时");
        time.add("提前3天");
        time.add("提前7天");
        time.add("提前15天");
        time.add("提前30天");
        time.add("提前45天");

        tv_timeTwo.setText(time.get(0));
        // The name row acts as a picker only in exam mode, where setState() enables it.
        rl_name.setEnabled(false);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setState(buttonView);
            }
        });



        // An EventsBeen extra means edit mode. toActivity() passes none, so screens opened through
        // it create.
        if (getIntent().getSerializableExtra("EventsBeen") != null) {
            title_view.setTitle("编辑倒计时");
            eventsBeen = (EventsBeen) getIntent().getSerializableExtra("EventsBeen");
            mode = 2;
            // The kind can't change while editing. A system event shows as the exam-based kind,
            // because checked means not system.
            checkBox.setEnabled(false);
            checkBox.setChecked(!eventsBeen.isSystem);
            // setState() clears the name, time and description, so the prefill below has to come
            // after this call.
            setState(checkBox);
            tv_timeOne.setText(sFormat.format(eventsBeen.beginTime));
            et_description.setText(eventsBeen.description);

            // If the stored lead matches no TimeEnum, the first label that setState() set stays.
            if (TimeEnum.getTimeEnumForTime(eventsBeen.time) != null)
                tv_timeTwo.setText(TimeEnum.getTimeEnumForTime(eventsBeen.time).getName());
            // The title goes into whichever name view setState() made visible.
            if (checkBox.isChecked())
                et_name.setText(eventsBeen.title);
            else
                tv_name2.setText(eventsBeen.title);
        } else {
            mode = 1;
        }
    }

    /**
     * Checked means custom: the name, time and reminder can be edited. Unchecked means exam-based:
     * only the exam row opens a picker. Both branches clear the name, time and description, so
     * callers fill them afterwards. Both start the reminder at the first label, which an exam's own
     * lead replaces only when it is one of the labels.
     */
    private void setState(CompoundButton buttonView) {
        if (buttonView.isChecked()) {
            et_name.setVisibility(View.VISIBLE);
            et_name.setText("");
            tv_name2.setVisibility(View.GONE);
            tv_name2.setText("");
            iv_next.setVisibility(View.INVISIBLE);
            iv_next2.setVisibility(View.VISIBLE);
            iv_next3.setVisibility(View.VISIBLE);
            et_description.setEnabled(true);
            et_name.setEnabled(true);
            ll_time.setEnabled(true);
            rl_name.setEnabled(false);
            ll_awake.setEnabled(true);
            et_description.setText("");
            // The placeholder is not empty, so commit() passes its empty check. The parse then
            // fails and shows the choose-time toast.
            tv_timeOne.setText("请选择时间");
            tv_timeTwo.setText(time.get(0));
        } else {
            tv_name2.setVisibility(View.VISIBLE);
            iv_next.setVisibility(View.VISIBLE);
            ll_awake.setEnabled(false);
            et_name.setVisibility(View.GONE);
            iv_next2.setVisibility(View.INVISIBLE);
            iv_next3.setVisibility(View.INVISIBLE);
            ll_time.setEnabled(false);
            rl_name.setEnabled(true);
            et_description.setEnabled(false);
            et_description.setText("");
            // The time stays empty in exam mode, so commit() stops at its time check until an exam
            // fills it.
            tv_timeOne.setText("");
            tv_timeTwo.setText(time.get(0));
        }
    }

    /**
     * Starts the screen without extras, so it opens in create mode. A null context does nothing.
     */
    public static void toActivity(Context mContext) {
        if (mContext != null) {
            Intent intent = new Intent(mContext, NewCountDownActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * Stretches the dialog to the display width and pins it to the bottom.
     * createDialogContentview() then fills it and shows it.
     */
    private void showTime() {
        dialog = new Dialog(this,
                R.style.dialog2);
        // Only the cancel and confirm buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        View view = getLayoutInflater().inflate(R.layout.dialog_datetime,
                null, false);

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = display.getWidth();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(params);
        createDialogContentview(view);
    }




    private void createDialogContentview(View v) {

        final NumberPicker hours = (NumberPicker) v.findViewById(R.id.np_hours);
        final NumberPicker minute = (NumberPicker) v.findViewById(R.id.np_minute);
        final DatePicker date = (DatePicker) v.findViewById(R.id.datepicker);

        // The minimum is one second before now, so no day before today can be picked.
        long today = Calendar.getInstance(Locale.CHINA).getTimeInMillis() - 1000;

        date.setMinDate(today);

        // Wheel values 0 to 23 index hoursStr. Each new dialog starts at 00.
        hours.setDisplayedValues(hoursStr);
        hours.setMinValue(0);
        hours.setMaxValue(hoursStr.length - 1);
        hours.setValue(0);
        hours.setWrapSelectorWheel(true);

        minute.setDisplayedValues(minuteStr);
        minute.setMinValue(0);
        minute.setMaxValue(minuteStr.length - 1);
        minute.setValue(0);
        minute.setWrapSelectorWheel(true);


        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv_sure = (TextView) v.findViewById(R.id.tv_sure);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int month = date.getMonth() + 1;
                // DatePicker months start at 0, hence the +1. Month and day are not zero-padded:
                // month index 2 and day 5 give "-3-5", which sFormat's parse still accepts.
                tv_timeOne.setText(date.getYear() + "-" + month + "-" + date.getDayOfMonth() + " " + hoursStr[hours.getValue()] + ":" + minuteStr[minute.getValue()]);
            }
        });

        int width = ScreenUtils.getScreenWidth(this);

        // Each wheel, including the DatePicker's own inner wheels, gets a sixth of the screen
        // width.
        resizePikcer(date,width/6);

        resizeNumberPicker(hours,width/6);
        resizeNumberPicker(minute,width/6);


        dialog.show();
    }

    /**
     * 重定义大小
     */
    private void resizeNumberPicker(NumberPicker np,int width) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        np.setLayoutParams(params);

        //去除分割线
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        // Scans NumberPicker's declared fields for mSelectionDivider and replaces it with a
        // transparent drawable. If no field has that name, the picker keeps its divider.
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                // The field is private, so access has to be opened before set().
                pf.setAccessible(true);
                try {
                    pf.set(np, new ColorDrawable(getResources().getColor(R.color.transparent)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Only one field has this name, so the scan stops at the first match.
                break;
            }
        }
    }


    private void resizePikcer(FrameLayout tp,int width) {
        // Finds the date picker's inner wheels, such as day, month and year, and gives each the
        // same width and divider change.
        List<NumberPicker> npList = findNumberPicker(tp);
        for(NumberPicker np:npList){
            resizeNumberPicker(np,width);
        }
    }

    /**
     * 得到viewGroup里面的numberpicker组件
     */
    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup){
        List<NumberPicker> npList=new ArrayList<NumberPicker>();
        View child=null;
        if(null!=viewGroup){
            // Direct NumberPicker children are collected, and only LinearLayout children are
            // searched deeper. A null group gives an empty list.
            for(int i=0;i<viewGroup.getChildCount();i++){
                child=viewGroup.getChildAt(i);
                if(child instanceof NumberPicker){
                    npList.add((NumberPicker)child);
                }
                else if(child instanceof LinearLayout){
                    List<NumberPicker> result=findNumberPicker((ViewGroup)child);
                    if(result.size()>0){
                        // As soon as one LinearLayout holds any picker, its list alone is
                        // returned, and pickers found earlier or in later siblings are dropped.
                        return result;
                    }
                }
            }
        }
        return npList;
    }


    private void commit() {
        String title;
        // The name is read from whichever view the current kind shows, and the same prompt appears
        // when it is empty.
        if (checkBox.isChecked()) {
            title = et_name.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                ToastManager.getInstance().showToast("请输入考试名称");
                return;
            }
        } else {
            title = tv_name2.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                ToastManager.getInstance().showToast("请输入考试名称");
                return;
            }
        }
        if (TextUtils.isEmpty(tv_timeOne.getText().toString().trim())) {
            ToastManager.getInstance().showToast("请选择时间");
            return;
        }

        try {
            Date date = sFormat.parse(tv_timeOne.getText().toString().trim());

            // The shown label is mapped back to its TimeEnum, and its time is treated as minutes.
            // For example, 120 becomes 7,200,000 ms.
            long beforeTime = TimeEnum.getTimeEnumForName(tv_timeTwo.getText().toString().trim()).getTime();
            beforeTime = beforeTime * 60L * 1000L;

            // The reminder moment is the event time minus the lead. An event at 10:00 with a
            // two-hour lead gives 8:00, which is refused if it is already 9:00.
            long willTime = date.getTime() - beforeTime;

            long now = Calendar.getInstance(Locale.CHINA).getTime().getTime();//获取系统时间

            if (willTime < now) {
                ToastManager.getInstance().showToast("提前时间不能小于现在");
                return;
            }
            if (mode == 1) {
                String id;
                // In create mode, a non-empty exam-kind name can only come from
                // onActivityResult(), which also sets exam, so exam is present here.
                if (checkBox.isChecked())
                    id = "";
                else
                    id = exam.id;
                // Seconds are appended as ":00" to the minute-precision text.
                postAdd(id, title, tv_timeOne.getText().toString().trim() + ":00", et_description.getText().toString().trim());
            } else {
                postEdit(title, tv_timeOne.getText().toString().trim() + ":00", et_description.getText().toString().trim());
            }

        } catch (ParseException e) {
            e.printStackTrace();
            ToastManager.getInstance().showToast("请选择考试时间");
        }


    }

    /**
     * Custom countdowns pass an empty id, and examID is then left at the request's default.
     * notifyTime is the same TimeEnum time that commit() checked.
     */
    private void postAdd(String examID, final String examName, final String examDate, final String content) {
        final Request000018 request000018 = new Request000018();
        request000018.content = content;
        request000018.examDate = examDate;
        if (!TextUtils.isEmpty(examID))
            request000018.examID = examID;
        request000018.examName = examName;
        request000018.notifyTime = TimeEnum.getTimeEnumForName(tv_timeTwo.getText().toString().trim()).getTime();

        ZkgjRequest.dispatchNetWork(this, "https://www.app.example/app/remind/service.do", request000018.toJson(), new ZkgjResponses() {
            @Override
            public void onSuccess(String jsonObject) {
                JSONObject response = JSONObject.parseObject(jsonObject);
                // The screen closes with the server's message only when the response has a
                // non-empty result.
                if (!TextUtils.isEmpty(response.getString("result"))) {
                    ToastManager.getInstance().showToast(response.getString("message"));
                    finish();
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

    private void postEdit(String examName, String examDate, String content) {

        // The edited event's net_id is required. Without it a toast is shown and no request is
        // sent.
        String id = eventsBeen.net_id;

        if (TextUtils.isEmpty(id)) {
            ToastManager.getInstance().showToast("无法找到id");
            return;
        } else {
            Request000019 request000019 = new Request000019();
            request000019.id = id;
            request000019.content = content;
            request000019.examDate = examDate;
            request000019.examName = examName;
            request000019.notifyTime = TimeEnum.getTimeEnumForName(tv_timeTwo.getText().toString().trim()).getTime();

            ZkgjRequest.dispatchNetWork(this, "https://www.app.example/app/remind/service.do", request000019.toJson(), new ZkgjResponses() {
                @Override
                public void onSuccess(String jsonObject) {
                        // Any success callback counts as saved, and RESULT_OK is set before the
                        // screen closes.
                        ToastManager.getInstance().showToast("编辑成功");
                        setResult(RESULT_OK);
                        finish();
                }

                @Override
                public void onFailure(int errorCode, String msg) {

                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_name:
                Intent intent = new Intent();
                intent.setClass(this, ConventionalActivity.class);
                // Request code 1. onActivityResult() checks only the result code and the Exam
                // extra, not this code.
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_time:
                showTime();
                break;
            case R.id.ll_awake:
                PickerViewDialog pickerViewDialog = new PickerViewDialog(this);


                pickerViewDialog.setData(time);
                pickerViewDialog.setTitle("选择提醒时间");
                pickerViewDialog.setOnSureListener(new PickerViewDialog.onSureListener() {
                    @Override
                    public void sure(int one, int two) {

                        // The picker returns the chosen row as one, which indexes time, so the
                        // shown label is one of the listed TimeEnum names.
                        tv_timeTwo.setText(time.get(one));

                    }
                });
                pickerViewDialog.show();
                break;
            case R.id.tv_commit:
                commit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fills both name views, because which one shows depends on the checkbox. The exam date is
        // formatted with sFormat so commit() can parse it back, and the description is locked to
        // the exam's text.
        if (resultCode == RESULT_OK && data.getSerializableExtra("Exam") != null) {
            exam = (Response000056.Exam) data.getSerializableExtra("Exam");
            et_name.setText(exam.name);
            tv_name2.setText(exam.name);
            tv_timeOne.setText(sFormat.format(exam.examDate));
            et_description.setText(exam.content);
            et_description.setEnabled(false);
            // A lead that matches no TimeEnum leaves the current label in place.
            if (TimeEnum.getTimeEnumForTime(exam.notifyTime) != null)
                tv_timeTwo.setText(TimeEnum.getTimeEnumForTime(exam.notifyTime).getName());
        }
    }
}
