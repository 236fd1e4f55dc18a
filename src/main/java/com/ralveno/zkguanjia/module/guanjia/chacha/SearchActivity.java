/*
 * Hub screen of the search section. It inflates activity_search, wires the title bar's finish
 * action and registers itself as click listener on six entry rows. onClick then routes each row to
 * a destination screen. Two rows open the same grade-search screen and differ only in the type
 * string put in the bundle; the rest launch their screens without extras.
 */
package com.ralveno.zkguanjia.module.guanjia.chacha;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.guanjia.chacha.profession.ProfessionsActivity;
import com.ralveno.zkguanjia.module.guanjia.chacha.school.SchoolActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.ExamPlanActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.OnlineStudyActivity;
import com.ralveno.zkguanjia.module.guanjia.ui.SearchGradeActivity;
import com.ralveno.zkguanjia.util.IntentUtil;

public class SearchActivity extends BaseActivity implements View.OnClickListener{
    ZkgjTitleView tv_title;
    GridView mGridView;


    @Override
    protected int setContentViewResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        tv_title = (ZkgjTitleView) findViewById(R.id.title_view);
        tv_title.setTitle(R.string.txt_search);
        tv_title.addFinishAction(this);

        // Each row registered here needs a matching case in onClick; a row without one is
        // clickable but does nothing.
        findViewById(R.id.ll_school).setOnClickListener(this);
        findViewById(R.id.ll_profession).setOnClickListener(this);
        findViewById(R.id.ll_exam_plan).setOnClickListener(this);
        findViewById(R.id.ll_online_study).setOnClickListener(this);
        findViewById(R.id.ll_searchgrade).setOnClickListener(this);
        findViewById(R.id.ll_searcharea).setOnClickListener(this);
    }

    /**
     * Nothing to load; the screen is fully static.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()){
            case R.id.ll_searchgrade:
                // This case and the next differ only in type, "1" here and "2" there; both pass
                // share as true.
                bundle=new Bundle();
                bundle.putString("type","1");
                bundle.putBoolean("share",true);
                IntentUtil.goToActivity(this,SearchGradeActivity.class,bundle);
                break;
            case R.id.ll_searcharea:
                bundle=new Bundle();
                bundle.putString("type","2");
                bundle.putBoolean("share",true);
                IntentUtil.goToActivity(this,SearchGradeActivity.class,bundle);
                break;
            case R.id.ll_school:
                // School and profession screens are started through their own static helpers
                // rather than IntentUtil.
                SchoolActivity.toActivity(this);
                break;
            case R.id.ll_profession:
                ProfessionsActivity.toActivity(this);
                break;
            case R.id.ll_exam_plan:
                IntentUtil.goToActivity(this,ExamPlanActivity.class);
                break;
            case R.id.ll_online_study:
                IntentUtil.goToActivity(this,OnlineStudyActivity.class);
                break;
        }
    }




}
