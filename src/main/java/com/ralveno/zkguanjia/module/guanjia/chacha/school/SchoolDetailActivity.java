/*
 * Shows one school passed in as the "school" extra: its name in the title, logo, hot marker, a
 * collapsible description, and its professions loaded by school id. Tapping a profession opens the
 * same web detail page as the profession search. The consult button opens ChatActivity. initData
 * needs the views wired in initView, because it writes into titleView, school_logo, province and
 * school_desc.
 */
package com.ralveno.zkguanjia.module.guanjia.chacha.school;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.database.Profession;
import com.ralveno.zkguanjia.database.School;
import com.ralveno.zkguanjia.http.H5PageUrlUtils;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.ease_chat.ChatActivity;
import com.ralveno.zkguanjia.module.guanjia.chacha.profession.ProfessionAdapter;
import com.ralveno.zkguanjia.module.guanjia.chacha.profession.ProfessionDataProvider;
import com.ralveno.zkguanjia.module.xiaozhu.ui.view.CircleImageView;
import com.ralveno.zkguanjia.module.zhezi.ui.Html5PageActivity;
import com.ralveno.zkguanjia.util.IntentUtil;

import java.util.List;

/**
 * 查查-院校详情页面
 */
public class SchoolDetailActivity extends BaseActivity {

    ZkgjTitleView titleView;

    CircleImageView school_logo;

    TextView province;

    void onQueryClick() {
        IntentUtil.goToActivity(SchoolDetailActivity.this, ChatActivity.class);
    }

    RelativeLayout ll_desc;

    ImageView img_indicator;

    TextView school_desc;

    private ListView listView;
    private ProfessionAdapter professionAdapter;
    private ProfessionDataProvider professionDataProvider;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_school_detail;
    }

    @Override
    protected void initView() {
        titleView = (ZkgjTitleView) findViewById(R.id.title_view);
        titleView.addFinishAction(this);
        school_logo = (CircleImageView) findViewById(R.id.school_img);
        province = (TextView) findViewById(R.id.province);
        findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onQueryClick();
            }
        });

        ll_desc = (RelativeLayout) findViewById(R.id.ll_desc);
        // The listener reads school_desc and img_indicator, which are assigned just below. Clicks
        // happen only after initView finishes, so they are set by then. A GONE description is
        // expanded with a down arrow; otherwise it collapses with a right arrow.
        ll_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (school_desc.getVisibility() == View.GONE) {
                    school_desc.setVisibility(View.VISIBLE);
                    img_indicator.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_down_gray));
                } else {
                    school_desc.setVisibility(View.GONE);
                    img_indicator.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_right_gray));
                }
            }
        });
        img_indicator = (ImageView) findViewById(R.id.img_indicator);
        school_desc = (TextView) findViewById(R.id.txt_desc);

        listView = (ListView) findViewById(R.id.list);
        // Uses ProfessionAdapter's default constructor rather than the search mode used in the
        // profession search screen.
        professionAdapter = new ProfessionAdapter(this);
        listView.setAdapter(professionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoProfessionDetail(professionAdapter.getItem(position));
            }
        });

        // The callback only refreshes the adapter. There is no empty-result view, so an empty list
        // just shows no rows.
        professionDataProvider = new ProfessionDataProvider(new ProfessionDataProvider.CallBack() {
            @Override
            public void onFreshEnd(List<Profession> professions) {
                if (professionAdapter != null) {
                    professionAdapter.setProfessionList(professions);

                }
            }
        });

        // A view holds one click listener, so this replaces the onQueryClick listener set earlier.
        // The button ends up calling ChatActivity.toActivity.
        findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatActivity.toActivity(SchoolDetailActivity.this);
            }
        });
    }

    /**
     * Builds the same relative detail path as the profession search. The title uses the
     * "（code）name" form, and sharing is enabled.
     */
    private void gotoProfessionDetail(Profession profession) {

        final String url = "/search/professionDetail.html?professionID=" + profession.getId() + "&isShare=false&version=" + H5PageUrlUtils.getH5Version("professionDetail.html");

        final Bundle bundle = new Bundle();

        bundle.putString("title", "（" + profession.getCode() + "）" + profession.getName());
        bundle.putString("url", url);
        bundle.putString("content", "专业详情");
        bundle.putBoolean("share", true);

        Intent intent = new Intent(SchoolDetailActivity.this, Html5PageActivity.class);

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Without an intent or a "school" extra, no fields are filled and no professions are loaded.
     * province only receives the hot drawable on its left here. The school id must be set before
     * load() so that the professions are filtered to this school.
     */
    @Override
    protected void initData() {
        Intent i = getIntent();
        if (i != null) {
            School school = (School) i.getSerializableExtra("school");
            if (school != null) {
                titleView.setTitle(school.getName());
                String logoUrl = school.getLogo();
                String url = "http://resources.school-app.example/school/" + logoUrl;
                Glide.with(this).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(school_logo);
                if (school.isHot()) {
                    province.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_hot, 0, 0, 0);
                } else {
                    province.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
                school_desc.setText(school.getDescription());
                professionDataProvider.setSchoolId(school.getId());
                professionDataProvider.load();
            }
        }
    }

    /**
     * Passes the School as a serializable extra under "school", matching what initData reads back.
     * A null context is ignored.
     */
    public static void toSchoolDetail(Context context, School school) {
        if (context != null) {
            Intent intent = new Intent(context, SchoolDetailActivity.class);
            intent.putExtra("school", school);
            context.startActivity(intent);
        }
    }
}
