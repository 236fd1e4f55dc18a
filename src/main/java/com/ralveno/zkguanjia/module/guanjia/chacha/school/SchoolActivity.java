/*
 * Lists every school and opens a school's detail screen on tap. initData triggers an unfiltered
 * SchoolDataProvider load, whose callback fills SchoolAdapter and chooses between the list and the
 * empty-result view. The search icon in the title hands off to SchoolSearchActivity.
 */
package com.ralveno.zkguanjia.module.guanjia.chacha.school;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.database.School;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;

import java.util.List;

public class SchoolActivity extends BaseActivity implements SchoolDataProvider.CallBack {

    ZkgjTitleView titleView;

    private View noneResultView;
    private ListView listView;
    private SchoolAdapter schoolAdapter;
    private SchoolDataProvider schoolDataProvider;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_school_new;
    }

    @Override
    protected void initView() {
        titleView = (ZkgjTitleView) findViewById(R.id.title_view);
        titleView.addFinishAction(this);
        titleView.setTitle("院校");

        // The search icon only launches the separate search screen; this list itself is never
        // filtered.
        titleView.setRightImage(R.drawable.ic_user_order_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SchoolSearchActivity.toActivity(SchoolActivity.this);
            }
        });
        noneResultView = findViewById(R.id.common_none_result);

        TextView txtNoneResult = (TextView) noneResultView.findViewById(R.id.txt_none_result);
        txtNoneResult.setText("未搜索到院校");

        listView = (ListView) findViewById(R.id.school_list);
        schoolAdapter = new SchoolAdapter(this);
        listView.setAdapter(schoolAdapter);

        // The activity is the callback, so loaded data arrives in onDataFreshEnd on the foreground
        // side of the task pool.
        schoolDataProvider = new SchoolDataProvider(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SchoolDetailActivity.toSchoolDetail(SchoolActivity.this, schoolAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void initData() {
        // No keyword is ever set on this provider, so load() returns every school sorted by
        // orders, then isHot.
        schoolDataProvider.load();
    }

    /**
     * The adapter always receives the list, even when it is null or empty. A null or empty list
     * shows only the empty-result view; anything else shows only the list.
     */
    @Override
    public void onDataFreshEnd(List<School> schools) {
        if (schoolAdapter != null) {
            schoolAdapter.setSchoolList(schools);
        }

        if (schools == null || schools.size() == 0) {
            noneResultView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

        } else {
            noneResultView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null context is ignored and nothing is started.
     */
    public static void toActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, SchoolActivity.class);
            context.startActivity(intent);
        }
    }
}
