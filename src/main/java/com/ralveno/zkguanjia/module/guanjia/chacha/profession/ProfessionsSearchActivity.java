/*
 * Profession search screen that runs in one of two modes. In browse mode, tapping a profession
 * opens its web detail page. In select mode, the tapped profession is returned to the calling
 * activity. Each auto-search passes the keyword to ProfessionDataProvider, which reports back
 * asynchronously through onFreshEnd. onFreshEnd fills the adapter and switches between the result
 * list, the empty hint and a panel for the user's default profession. The mode comes from the
 * "isSelect" extra, which only toActivityForResult sets. Because both click paths read the flag
 * when the tap happens, setup order does not affect the mode.
 */
package com.ralveno.zkguanjia.module.guanjia.chacha.profession;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.database.Profession;
import com.ralveno.zkguanjia.http.H5PageUrlUtils;
import com.ralveno.zkguanjia.module.common.view.SearchTitleView;
import com.ralveno.zkguanjia.module.zhezi.ui.Html5PageActivity;
import com.ralveno.zkguanjia.util.Constant;

import java.util.List;

/**
 * 查查-首页-专业-专业搜索
 */
public class ProfessionsSearchActivity extends BaseActivity implements ProfessionDataProvider.CallBack {

    public static final int SELECT_REQUEST_CODE = 100;

    SearchTitleView searchTitleView;

    View default_profession_container;

    TextView profession_code;

    TextView profession_name;

    TextView profession_type;

    private View noneResultView;
    private ListView listView;

    private ProfessionAdapter professionAdapter;

    private ProfessionDataProvider professionDataProvider;


    /**
     * Holds the profession from the user's default record, or null when there is no default
     * record. When null, the shortcut panel stays hidden in every state.
     */
    private Profession currentProfession;

    /**
     * True only when the screen was started through toActivityForResult. It decides whether a tap
     * returns a result or opens the detail page.
     */
    private boolean isSelect;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_professions_search;
    }

    @Override
    protected void initView() {
        searchTitleView = (SearchTitleView) findViewById(R.id.search_title_view);
        searchTitleView.setSearchHint("请输入专业名称或代码");
        searchTitleView.setRightText("取消");
        // Submitting the search only closes the screen. Results come only from the auto-search
        // callback below.
        searchTitleView.addSearchAction(ProfessionsSearchActivity.this, new SearchTitleView.SearchListener() {

            @Override
            public void search(String keywords) {
                finish();
            }
        });
        searchTitleView.back.setVisibility(View.GONE);
        // Each auto-search stores the keyword and starts a new load. professionDataProvider is
        // assigned further down in initView, before any typing can fire this.
        searchTitleView.setAutoSearch(new SearchTitleView.AutoSearch() {
            @Override
            public void onAutoSearch(String keywords) {
                professionDataProvider.setKeyword(keywords);
                professionDataProvider.load();
            }
        });
        noneResultView = findViewById(R.id.common_none_result);
        TextView txt_none_result = (TextView) noneResultView.findViewById(R.id.txt_none_result);
        txt_none_result.setText(getResources().getString(R.string.profession_search_none_hint));
        listView = (ListView) findViewById(R.id.list);
        professionAdapter = new ProfessionAdapter(this, ProfessionAdapter.MODE_SEARCH);
        listView.setAdapter(professionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Both list and panel taps go through the same isSelect branch. Item clicks can
                // therefore return a result or open the detail page.
                if(isSelect){
                    selectProfession(professionAdapter.getItem(position));
                }else{
                    gotoProfessionDetail(professionAdapter.getItem(position));
                }
            }
        });
        professionDataProvider = new ProfessionDataProvider(this);

        // Guards against a missing defaultRecord so that currentProfession is simply null.
        // getUserInfo itself is expected to be non-null here.
        currentProfession = ZkgjApplication.getApplication().getUserInfo().defaultRecord == null ? null : ZkgjApplication.getApplication().getUserInfo().defaultRecord.profession;
        setCurrentProfessionView();
    }

    /**
     * Looks up the default-profession panel views. onFreshEnd later toggles
     * default_profession_container, so this must run first. The click listener and texts are set
     * only when a profession exists.
     */
    private void setCurrentProfessionView() {

        default_profession_container = findViewById(R.id.ll_container);
        profession_code = (TextView) findViewById(R.id.profession_code);
        profession_name = (TextView) findViewById(R.id.profession_name);
        profession_type = (TextView) findViewById(R.id.profession_type);
        if (currentProfession != null) {
            default_profession_container.setVisibility(View.VISIBLE);
            findViewById(R.id.rl_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isSelect) {
                        gotoProfessionDetail(currentProfession);
                    } else {
                        selectProfession(currentProfession);
                    }
                }
            });
            profession_code.setText(currentProfession.getCode());
            profession_name.setText(currentProfession.getName());
            // The stored type value is converted to a readable degree label by
            // Constant.getDegreeType.
            profession_type.setText(Constant.getDegreeType(currentProfession.getType()));
        } else {
            default_profession_container.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Defaults to false, so a plain toActivity launch is browse mode.
        isSelect = getIntent().getBooleanExtra("isSelect", false);
    }

    /**
     * Null or empty results show the empty hint and hide the list. The default panel stays visible
     * in that case only if currentProfession exists. Any results hide both the hint and the panel.
     * For example, 0 matches with a default profession set shows the hint plus the default
     * shortcut; 3 matches shows only the list.
     */
    @Override
    public void onFreshEnd(List<Profession> professions) {
        if (professionAdapter != null) {
            professionAdapter.setProfessionList(professions);
        }
        if (professions == null || professions.size() == 0) {
            noneResultView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            if (currentProfession == null) {
                default_profession_container.setVisibility(View.GONE);
            } else {
                default_profession_container.setVisibility(View.VISIBLE);
            }
        } else {
            noneResultView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            default_profession_container.setVisibility(View.GONE);
        }
    }

    private void gotoProfessionDetail(Profession profession) {

        // Builds a relative page path carrying the profession id, isShare=false and the H5 version
        // of professionDetail.html.
        final String url = "/search/professionDetail.html?professionID=" + profession.getId() + "&isShare=false&version=" + H5PageUrlUtils.getH5Version("professionDetail.html");

        final Bundle bundle = new Bundle();

        // The title puts the code in full-width brackets before the name, e.g. code 080901 gives
        // "（080901）" followed by the name.
        bundle.putString("title", "（" + profession.getCode() + "）" + profession.getName());
        bundle.putString("url", url);
        bundle.putString("content", "专业详情");
        bundle.putBoolean("share", true);

        Intent intent = new Intent(ProfessionsSearchActivity.this, Html5PageActivity.class);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Hands the chosen Profession back under the "profession" key with RESULT_OK, then closes. The
     * caller reads it in onActivityResult.
     */
    private void selectProfession(Profession profession) {
        Intent intent = new Intent();
        intent.putExtra("profession",profession);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * A null context is silently ignored. No isSelect extra is added, so the screen opens in
     * browse mode.
     */
    public static void toActivity(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, ProfessionsSearchActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Sets isSelect so that a tap returns the profession. The result arrives in the caller's
     * onActivityResult with the given requestCode.
     */
    public static void toActivityForResult(Activity activity,int requestCode){
        Intent intent = new Intent(activity, ProfessionsSearchActivity.class);
        intent.putExtra("isSelect",true);
        activity.startActivityForResult(intent,requestCode);
    }
}
