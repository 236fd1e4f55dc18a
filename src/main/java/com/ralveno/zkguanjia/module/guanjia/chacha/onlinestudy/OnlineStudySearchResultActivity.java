/*
 * Shows the courses of one major that are open for online study. initView sets the title and binds
 * a CourseAdapter to the list. initData reads the major's code, name, id and type from the
 * launching intent's extras, fills the header, queries courses flagged for online study that the
 * profession_course table links to that major, and then shows either the result block or the
 * empty-state panel.
 */
package com.ralveno.zkguanjia.module.guanjia.chacha.onlinestudy;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.database.Course;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.util.Constant;

import java.util.List;

public class OnlineStudySearchResultActivity extends BaseActivity {
    ZkgjTitleView titleView;
    ListView courses;
    TextView profession_code;
    TextView profession_name;
    TextView profession_type;

    CourseAdapter adapter;



    @Override
    protected int setContentViewResId() {
        return R.layout.activity_onlinestudy_search_result;
    }

    @Override
    protected void initView() {
        titleView = (ZkgjTitleView) findViewById(R.id.title_view);

        titleView.addFinishAction(this);

        titleView.setTitle("网络学习");

        courses = (ListView) findViewById(R.id.courses);
        profession_code = (TextView) findViewById(R.id.profession_code);
        profession_name = (TextView) findViewById(R.id.profession_name);
        profession_type = (TextView) findViewById(R.id.profession_type);

        adapter = new CourseAdapter(this);

        courses.setAdapter(adapter);


    }

    @Override
    protected void initData() {
        // Stays null when the intent carries no extras, which leads to the empty-state branch
        // below.
        List<Course> result = null;
        if(getIntent() != null && getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            if(bundle != null){
                String code = bundle.getString("professionCode");
                String name = bundle.getString("professionName");
                // getInt gives 0 for a missing key, so without this extra the query runs for
                // professionID 0.
                int professionId = bundle.getInt("professionId");
                int type = bundle.getInt("professionType");

                profession_code.setText(code);
                profession_name.setText(name);
                profession_type.setText(Constant.getDegreeType(type));

                //查询该专业下开通网络学习的课程
                result = Course.where("isOnlineStudy = 1 and id in (select courseID from profession_course where professionID = " + professionId + ")").find(Course.class);
            }
        }

        // The adapter does not notify itself, so the list is assigned here, before the result
        // block is made visible.
        adapter.setCourseList(result);

        // Null and empty results both show the empty panel with a message that the major has no
        // online courses yet.
        if(result != null && result.size() > 0){
            findViewById(R.id.ll_result).setVisibility(View.VISIBLE);
            findViewById(R.id.common_none_result).setVisibility(View.GONE);
        }else{
            findViewById(R.id.ll_result).setVisibility(View.GONE);
            findViewById(R.id.common_none_result).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_none_result)).setText("该专业还没有开通网络学习的课程");
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
