/*
 * Lists every major and opens a major's detail page on tap. initView sets up the title bar with a
 * search button leading to ProfessionsSearchActivity, the empty-state panel, the list with a
 * default-mode ProfessionAdapter, and a ProfessionDataProvider that reports back to this activity.
 * initData then loads with no keyword or school, so all majors arrive with hot ones first.
 * onFreshEnd fills the adapter and shows either the list or the empty panel.
 */
package com.ralveno.zkguanjia.module.guanjia.chacha.profession;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.database.Profession;
import com.ralveno.zkguanjia.http.H5PageUrlUtils;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.zhezi.ui.Html5PageActivity;

import java.util.List;

public class ProfessionsActivity extends BaseActivity implements ProfessionDataProvider.CallBack {
    ZkgjTitleView titleView;

    private ListView listView;
    private View noneResultView;
    private ProfessionAdapter professionAdapter;

    private ProfessionDataProvider professionDataProvider;


    @Override
    protected int setContentViewResId() {
        return R.layout.activity_professions;
    }

    @Override
    protected void initView() {
        titleView = (ZkgjTitleView) findViewById(R.id.title_view);
        titleView.addFinishAction(this);
        titleView.setTitle("专业");
        titleView.setRightImage(R.drawable.ic_user_order_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfessionsSearchActivity.toActivity(ProfessionsActivity.this);
            }
        });

        noneResultView = findViewById(R.id.common_none_result);
        ((TextView) noneResultView.findViewById(R.id.txt_none_result)).setText("未搜索到专业");

        listView = (ListView) findViewById(R.id.list);
        // Default mode, so each row also shows study form, duration, degree and the arrow.
        professionAdapter = new ProfessionAdapter(this);
        listView.setAdapter(professionAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoProfessionDetail(professionAdapter.getItem(position));
            }
        });

        professionDataProvider = new ProfessionDataProvider(this);

    }

    @Override
    protected void initData() {

        // No keyword or school id is set, so this fetches the full list.
        professionDataProvider.load();
    }


    @Override
    public void onFreshEnd(List<Profession> result) {
        if (professionAdapter != null) {
            professionAdapter.setProfessionList(result);
        }

        // Null and empty results both hide the list and show the empty panel reading 未搜索到专业.
        if (result == null || result.size() == 0) {
           noneResultView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noneResultView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }


    }

    private void gotoProfessionDetail(Profession profession) {
        // Builds a relative page path with the major's id, isShare=false and a page version from
        // H5PageUrlUtils; for id 5 it begins
        // /search/professionDetail.html?professionID=5&isShare=false.
        String url = "/search/professionDetail.html?professionID=" + profession.getId() + "&isShare=false&version=" + H5PageUrlUtils.getH5Version("professionDetail.html");
        Bundle bundle = new Bundle();
        // The title puts the code in full-width parentheses before the name, e.g. （080901）
        // followed by the name.
        bundle.putString("title", "（" + profession.getCode() + "）" + profession.getName());
        bundle.putString("url", url);
        bundle.putString("content", "专业详情");
        bundle.putBoolean("share", true);
        Intent toNext = new Intent(this, Html5PageActivity.class);
        toNext.putExtras(bundle);
        this.startActivity(toNext);
    }

    public static void toActivity(Context context){
        // A null context is ignored and nothing starts.
        if (context != null) {
            Intent intent = new Intent(context, ProfessionsActivity.class);
            context.startActivity(intent);
        }
    }
}
