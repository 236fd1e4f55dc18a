/*
 * Loads the signed-in user's course grades and exam-plan list, turns each grade into a Course, and
 * shares the currently filtered course list through the AppBus (Otto) bus, where publish() is also
 * a producer. A users whose rollid is 0 get a placeholder with two navigation buttons instead, and
 * no request is made. Two tabs swap MyGradeFragment and MyApplyFragment inside frame_xiaozu, and a
 * drop-down popup filters allCourses into shownCourses before posting it again. The class
 * registers with AppBus between onStart and onStop, and with the greenrobot EventBus from initView
 * until onDestroy, so that a KAOJI_CHANGE_EVENT triggers a fresh load.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.AppBus;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.BaseFragment;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.highlight.HighLight;
import com.ralveno.zkguanjia.highlight.position.OnBaseCallback;
import com.ralveno.zkguanjia.highlight.shape.RectLightShape2;
import com.ralveno.zkguanjia.http.request.Request000036;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000036;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.Event;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.guanjia.ui.BusinessListActivity;
import com.ralveno.zkguanjia.module.xiaozhu.bean.Course;
import com.ralveno.zkguanjia.module.xiaozhu.ui.fragment.MyApplyFragment;
import com.ralveno.zkguanjia.module.xiaozhu.ui.fragment.MyGradeFragment;
import com.ralveno.zkguanjia.util.EnumConstants;
import com.ralveno.zkguanjia.util.IntentUtil;
import com.ralveno.zkguanjia.util.PreferenceUtils;
import com.ralveno.zkguanjia.util.Utils;
import com.squareup.otto.Produce;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("deprecation")
public class ScoreQueryActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_all;
    private TextView tv_recharge_success;
    private ZkgjTitleView title;

    private FrameLayout frame_xiaozu;
    /**
     * The fragment shown now, or null before the first tab click; showFragment hides it when the
     * other tab is chosen.
     */
    private BaseFragment baseFragment;
    /**
     * Placeholder container that receives inflated hint layouts when there is no roll, the request
     * fails or the grade list is empty.
     */
    private FrameLayout noframe;
    private PopupWindow mPopupWindow;
    private ViewGroup mPopAll;
    private ViewGroup mPopPassed;
    private ViewGroup mPopDegree;
    private ViewGroup mPopNoDegree;

    /**
     * Holds the one-time guide overlay built after the first successful load with grades.
     */
    private HighLight mHightLight;
    private MyGradeFragment myGradeFragment;
    private MyApplyFragment myApplyFragment;

    /**
     * Each successful load replaces this with a new list; every popup filter reads from it and
     * never changes it.
     */
    private ArrayList<Course> allCourses = new ArrayList<>();
    /**
     * The list that publish() hands to bus subscribers; it is either allCourses itself or a new
     * filtered list.
     */
    private ArrayList<Course> shownCourses =new ArrayList<>();
    /**
     * Filled from examPlanList on success and passed to MyApplyFragment when that fragment is
     * first created.
     */
    private ArrayList<String> date = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // 无标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_score_query;
    }

    @Override
    protected void initView() {

        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_recharge_success = (TextView) findViewById(R.id.tv_recharge_success);
        tv_all.setOnClickListener(this);
        tv_recharge_success.setOnClickListener(this);
        frame_xiaozu = (FrameLayout) findViewById(R.id.frame_xiaozu);

        noframe = (FrameLayout) findViewById(R.id.content_layout);
        title = (ZkgjTitleView) findViewById(R.id.title_view);
        title.setTitle(R.string.course_score);
        title.addFinishAction(this);

        View content = getLayoutInflater().inflate(R.layout.popupwindow, null);
        mPopAll = (ViewGroup) content.findViewById(R.id.all);
        mPopPassed = (ViewGroup) content.findViewById(R.id.passed);
        mPopDegree = (ViewGroup) content.findViewById(R.id.degree);
        mPopNoDegree = (ViewGroup) content.findViewById(R.id.weitongguo);

        mPopAll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

                if (allCourses != null) {

                    // "All" publishes the same list object as allCourses, not a copy.
                    shownCourses = allCourses;

                    AppBus.getInstance().post(publish());// 将新数据发布

                }
            }
        });

        // Keeps courses whose score is null or falls in 0..59, so a score of 45 is kept while 60,
        // -1 and -2 are dropped.
        mPopNoDegree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

                if (allCourses != null) {

                    shownCourses = new ArrayList<>();
                    for (int i = 0; i < allCourses.size(); i++) {
                        if(allCourses.get(i).score != null) {
                            if (allCourses.get(i).score < 60 && allCourses.get(i).score >= 0) {
                                shownCourses.add(allCourses.get(i));
                            }
                        } else {
                            shownCourses.add(allCourses.get(i));
                        }
                    }

                    AppBus.getInstance().post(publish());// 将新数据发布
                }

            }
        });

        // Keeps courses whose score is 60 or more, or exactly -1 or -2; a null score is never kept
        // here, so for example 75 and -2 pass and 59 does not.
        mPopPassed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

                if (allCourses != null) {

                    shownCourses = new ArrayList<>();
                    for (int i = 0; i < allCourses.size(); i++) {
                        if(allCourses.get(i).score != null) {
                            if (allCourses.get(i).score >= 60 || allCourses.get(i).score == -1 || allCourses.get(i).score == -2) {
                                shownCourses.add(allCourses.get(i));
                            }
                        }
                    }

                    AppBus.getInstance().post(publish());// 将新数据发布
                }

            }
        });

        // Keeps only courses flagged isDegree, in their original order.
        mPopDegree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();

                if (allCourses != null) {

                    shownCourses = new ArrayList<>();
                    for (int i = 0; i < allCourses.size(); i++) {
                        if(allCourses.get(i).isDegree) {
                            shownCourses.add(allCourses.get(i));
                        }

                    }

                    AppBus.getInstance().post(publish());// 将新数据发布

                }
            }
        });

        // Measuring with unspecified specs gives the content a measured width before it is ever
        // shown, which the offset calculation in the title click relies on.
        content.measure(0, 0);

        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background drawable is what lets setOutsideTouchable dismiss the popup on
        // older platform versions; the null bitmap keeps it visually empty.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        title.setRightImage(R.drawable.user_mark_filter, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Integer math: with a popup 300 wide and an icon 50 wide, 50/4*3 is 36, so the
                // offset is 264, and shifting left by that puts the popup's right edge three
                // quarters of the way across the icon.
                int leftlenth = (mPopupWindow.getContentView().getMeasuredWidth()) - (v.getWidth() / 4 * 3);
                mPopupWindow.showAsDropDown(v, -leftlenth, 0);

            }
        });

        // The first load starts before EventBus registration, so a change event can only trigger a
        // reload after this method finishes.
        getGrade();

        // 注册事件接收
        EventBus.getDefault().register(this);

    }

    @Override
    protected void initData() {

    }

    /**
     * Hides the previous fragment and shows the new one in the same transaction;
     * commitAllowingStateLoss lets this run even after state is saved, as it can from a network
     * callback.
     */
    private void showFragment(FragmentTransaction fragmentTransaction, BaseFragment fragment) {
        if (baseFragment != null) {
            fragmentTransaction.hide(baseFragment);
        }
        fragmentTransaction.show(fragment).commitAllowingStateLoss();
        baseFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction;
        // The chosen tab is disabled and the other enabled, so a tab cannot be picked again while
        // its fragment is showing.
        switch (v.getId()) {
            case R.id.tv_all: {
                tv_all.setEnabled(false);
                tv_recharge_success.setEnabled(true);
                transaction = manager.beginTransaction();
                if (myGradeFragment == null) {
                    myGradeFragment = new MyGradeFragment();
                    transaction.add(R.id.frame_xiaozu, myGradeFragment);
                }
                showFragment(transaction, myGradeFragment);
                break;
            }
            case R.id.tv_recharge_success: {
                tv_all.setEnabled(true);
                tv_recharge_success.setEnabled(false);
                transaction = manager.beginTransaction();
                // The bundle is built only when the fragment is first created, so it carries date
                // as it stood at that moment; later reloads do not update an existing instance.
                if (myApplyFragment == null) {
                    myApplyFragment = new MyApplyFragment();
                    Bundle b = new Bundle();
                    b.putStringArrayList("date", date);
                    myApplyFragment.setArguments(b);
                    transaction.add(R.id.frame_xiaozu, myApplyFragment);
                }
                showFragment(transaction, myApplyFragment);
                break;
            }
            default:
                break;
        }

    }

    private void getGrade() {
        // A rollid of 0 skips the request: both tabs stop taking clicks, and two buttons lead to
        // registration or to NewKaojiActivity.
        if (ZkgjApplication.getApplication().getUserInfo().rollid == 0) {
            noframe.setVisibility(View.VISIBLE);
            tv_recharge_success.setClickable(false);
            tv_all.setClickable(false);
            // attachToRoot is true, so the returned view is noframe itself; calling this again
            // would add a second copy, which is why onEvent clears noframe first.
            View v = getLayoutInflater().inflate(R.layout.item_commonui_two, noframe, true);
            Button button_left = (Button) v.findViewById(R.id.button_left);
            button_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    application.setBusiness(EnumConstants.BusinessEnum.STUDENT_REGISTER);
                    IntentUtil.goToActivity(ScoreQueryActivity.this,BusinessListActivity.class);
                }
            });
            Button button_right = (Button) v.findViewById(R.id.button_right);
            button_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.goToActivity(ScoreQueryActivity.this,NewKaojiActivity.class);
                }
            });
        } else {
            noframe.setVisibility(View.GONE);
            // The loading dialog shown here is dismissed in onFinish, once the request has either
            // succeeded or failed.
            showDialog("加载中");
            Request000036 request000036 = new Request000036();
            request000036.recordID = ZkgjApplication.getApplication().getUserInfo().rollid;

            ZkgjRequest.dispatchNetWork(this, "https://www.app-backend.example/app/record/service.do",
                    request000036.toJson(), new ZkgjResponses() {
                @Override
                public void onSuccess(String jsonObject) {

                    Response000036 resp = Utils.fromJson(jsonObject, Response000036.class);
                    fillAllCourses(resp);
                    // shownCourses must point at the full list before posting, so subscribers first
                    // receive every course.
                    shownCourses = allCourses;
                    date = resp.result.examPlanList;

                    AppBus.getInstance().post(publish());// 将新数据发布
                    // Simulating a click on the first tab shows MyGradeFragment, creating it on
                    // the first load, after the full list has already been posted.
                    tv_all.performClick();
                    // A missing or empty grade list overlays the same hint as a failed request,
                    // but the tabs keep taking clicks.
                    if (resp.result.gradeList == null || resp.result.gradeList.size() == 0) {

                        noframe.setVisibility(View.VISIBLE);
                        View v = ScoreQueryActivity.this.getLayoutInflater().inflate(R.layout.item_commonui,
                                ScoreQueryActivity.this.noframe, true);
                        TextView textView = (TextView) v.findViewById(R.id.hint);
                        ImageView imageView = (ImageView) v.findViewById(R.id.pc_hint);
                        imageView.setImageResource(R.drawable.common_nothing_at_all);
                        textView.setText("您的成绩同步失败，管家稍后帮你完成");
                    } else if (PreferenceUtils.getPrefBoolean(ScoreQueryActivity.this, "zhanji", true)) {
                        PreferenceUtils.setPrefBoolean(ScoreQueryActivity.this, "zhanji", false);
                        mHightLight = new HighLight(ScoreQueryActivity.this).anchor(findViewById(R.id.ll_main)).addHighLight(
                                R.id.ll_tabs, R.layout.hud_grade,
                                new OnBaseCallback(1) {
                                    @Override
                                    public void getPosition(float rightMargin, float bottomMargin, RectF rectF,
                                                            HighLight.MarginInfo marginInfo) {
                                        // Places the guide layout just below the highlighted tab
                                        // row: its top is the row's bottom edge plus the
                                        // callback's offset.
                                        marginInfo.topMargin = rectF.top + rectF.height() + offset;
                                    }
                                }, new RectLightShape2(ScoreQueryActivity.this, 0, 0, 0, 0));
                        mHightLight.show();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {

                    // Failure disables both tabs and shows the hint; only a later
                    // KAOJI_CHANGE_EVENT re-enables them and retries.
                    tv_recharge_success.setClickable(false);
                    tv_all.setClickable(false);
                    noframe.setVisibility(View.VISIBLE);
                    View v = ScoreQueryActivity.this.getLayoutInflater().inflate(R.layout.item_commonui,
                            ScoreQueryActivity.this.noframe, true);
                    TextView textView = (TextView) v.findViewById(R.id.hint);
                    ImageView imageView = (ImageView) v.findViewById(R.id.pc_hint);
                    imageView.setImageResource(R.drawable.common_nothing_at_all);
                    textView.setText("您的成绩同步失败，管家稍后帮你完成");
                }

                @Override
                public void onFinish() {
                    dismissLoadingDialog();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering the producer makes Otto deliver publish()'s current list to subscribers that
        // are already registered, so visible fragments get the latest list again whenever the
        // screen returns.
        AppBus.getInstance().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop stops the producer and keeps posts from reaching this activity
        // while it is not visible.
        AppBus.getInstance().unregister(this);

    }

    /** 接收EventBus事件，eventType为2时重新加载成绩 */
    @Subscribe
    public void onEvent(Event event) {
        if(event.eventType == Event.KAOJI_CHANGE_EVENT){
            // The placeholder views are removed and both tabs made clickable again before
            // reloading. Failure or rollid 0 may have disabled them.
            noframe.removeAllViews();
            tv_recharge_success.setClickable(true);
            tv_all.setClickable(true);
            getGrade();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of initView.
        EventBus.getDefault().unregister(this);
    }

    @Produce
    public ArrayList<Course> publish() {
        return shownCourses;
    }

    /**
     * Fills a new allCourses, so a reload neither repeats courses nor changes lists already published.
     * A null response or null gradeList leaves it empty.
     */
    private void fillAllCourses(Response000036 response000036) {
        allCourses = new ArrayList<>();

        if (response000036 != null && response000036.result.gradeList != null) {
            for (int i = 0; i < response000036.result.gradeList.size(); i++) {
                Course c = new Course();
                c.score = response000036.result.gradeList.get(i).score;
                c.courseCode = response000036.result.gradeList.get(i).course.code;
                c.courseName = response000036.result.gradeList.get(i).course.name;
                c.type = response000036.result.gradeList.get(i).course.type;
                c.courseProperty = response000036.result.gradeList.get(i).courseProperty;

                // Only the first exam plan's isCanApply is copied; a course with no exam plans
                // keeps Course's default value.
                if(response000036.result.gradeList.get(i).course.examPlanList!= null
                        && response000036.result.gradeList.get(i).course.examPlanList.size() > 0) {

                    c.isCanApply= response000036.result.gradeList.get(i).course.examPlanList.get(0).isCanApply;

                }

                c.hasOnlineStudy = response000036.result.gradeList.get(i).hasOnlineStudy;

                c.version = response000036.result.gradeList.get(i).course.version;

                c.author = response000036.result.gradeList.get(i).course.author;
                c.publisher = response000036.result.gradeList.get(i).course.publisher;
                c.publishDate = response000036.result.gradeList.get(i).course.publishDate;
                c.isDegree = response000036.result.gradeList.get(i).isDegree;

                allCourses.add(c);
            }
        }

    }
}
