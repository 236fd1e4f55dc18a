/*
 * School search screen. Nothing is loaded until the user submits a keyword. Submitting stores the
 * keyword in SchoolDataProvider and loads matching schools. The results come back through
 * onDataFreshEnd, which fills SchoolAdapter and switches between the list and the empty hint.
 * Tapping a row opens SchoolDetailActivity.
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
import com.ralveno.zkguanjia.module.common.view.SearchTitleView;

import java.util.List;

/**
 * 查查-首页-院校-院校搜索
 */
public class SchoolSearchActivity extends BaseActivity implements SchoolDataProvider.CallBack {

    SearchTitleView searchTitleView;

    private View noneResultView;
    private ListView listView;
    private SchoolAdapter schoolAdapter;
    private SchoolDataProvider schoolDataProvider;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_search_school;
    }

    @Override
    protected void initView() {
        searchTitleView = (SearchTitleView) findViewById(R.id.search_title_view);
        searchTitleView.addFinishAction(this);
        searchTitleView.setSearchHint(getString(R.string.school_search_hint));
        // Unlike the profession search, this screen searches only on submit. The null check covers
        // a submit arriving before the provider is assigned further down.
        searchTitleView.addSearchAction(this, new SearchTitleView.SearchListener() {

            @Override
            public void search(String keywords) {
                if (schoolDataProvider != null) {
                    schoolDataProvider.setKeyword(keywords);
                    schoolDataProvider.load();
                }
            }
        });
        noneResultView = findViewById(R.id.common_none_result);
        TextView txt_none_result = (TextView) noneResultView.findViewById(R.id.txt_none_result);
        txt_none_result.setText(getResources().getString(R.string.school_search_none_hint));
        listView = (ListView) findViewById(R.id.school_list);
        schoolAdapter = new SchoolAdapter(this);
        listView.setAdapter(schoolAdapter);
        schoolDataProvider = new SchoolDataProvider(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SchoolDetailActivity.toSchoolDetail(SchoolSearchActivity.this, schoolAdapter.getItem(position));
            }
        });
    }

    /**
     * Left empty on purpose: there is no initial load, so the list stays empty until the first
     * search.
     */
    @Override
    protected void initData() {

    }

    /**
     * A null or empty result shows the empty hint and hides the list; otherwise the list is shown.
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
            Intent intent = new Intent(context, SchoolSearchActivity.class);
            context.startActivity(intent);
        }
    }
}
