/*
 * Lets the user pick a profession, then opens OnlineStudySearchResultActivity with that
 * profession's id, code, name and type. initData seeds these four fields from the user's default
 * record when user info, the record and its profession all exist. Otherwise the label shows a
 * placeholder and the id stays 0. Choosing through ProfessionsSearchActivity returns a Profession
 * to onActivityResult, which overwrites all four fields and the label. The query button acts only
 * when the id is above 0, so with no default and no choice a tap does nothing.
 */
package com.ralveno.zkguanjia.module.guanjia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.database.Profession;
import com.ralveno.zkguanjia.module.common.view.ClickableItemView;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.module.guanjia.chacha.onlinestudy.OnlineStudySearchResultActivity;
import com.ralveno.zkguanjia.module.guanjia.chacha.profession.ProfessionsSearchActivity;
import com.ralveno.zkguanjia.util.IntentUtil;

/**
 * 网络学习，点击“查询”进入搜索结果页面
 */
public class OnlineStudyActivity extends BaseActivity {
	ZkgjTitleView titleView;
	ClickableItemView profession_view;
	Button query;
	String currentProfessionName;
	String currentProfessionCode;
	/**
	 * 0 means no profession is chosen yet; the query button checks this.
	 */
	long currrentProfessionId;
	int currentProfessionType;

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_online_study;
	}

	@Override
	protected void initView() {
		titleView = (ZkgjTitleView) findViewById(R.id.title_view);
		titleView.addFinishAction(this);
		titleView.setTitle("网络学习");

		profession_view = (ClickableItemView) findViewById(R.id.rl_profession);
		profession_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ProfessionsSearchActivity.toActivityForResult(OnlineStudyActivity.this, ProfessionsSearchActivity.SELECT_REQUEST_CODE);
			}
		});
		query = (Button) findViewById(R.id.btn_query);
		query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(currrentProfessionId > 0){
					Bundle bundle = new Bundle();
					// The long id is narrowed to int. Ids up to Integer.MAX_VALUE pass unchanged,
					// while 2147483648 would arrive as -2147483648.
					bundle.putInt("professionId", (int) currrentProfessionId);
					bundle.putString("professionCode", currentProfessionCode);
					bundle.putString("professionName", currentProfessionName);
					bundle.putInt("professionType", currentProfessionType);

					IntentUtil.goToActivity(OnlineStudyActivity.this, OnlineStudySearchResultActivity.class, bundle);
				}
			}
		});
	}

	private void initDefault() {
		// The placeholder is set first, so the label has text when any link in the user-info chain
		// is null.
		currentProfessionName = "请选择专业";
		if (ZkgjApplication.getApplication().getUserInfo() != null
				&& ZkgjApplication.getApplication().getUserInfo().defaultRecord != null
				&& ZkgjApplication.getApplication().getUserInfo().defaultRecord.profession != null) {
			currentProfessionName = ZkgjApplication.getApplication().getUserInfo().defaultRecord.profession.getName();
			currentProfessionCode = ZkgjApplication.getApplication().getUserInfo().defaultRecord.profession.getCode();
			currrentProfessionId = ZkgjApplication.getApplication().getUserInfo().defaultRecord.profession.getId();
			currentProfessionType = ZkgjApplication.getApplication().getUserInfo().defaultRecord.profession.getType();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ProfessionsSearchActivity.SELECT_REQUEST_CODE && resultCode == Activity.RESULT_OK){
			// The chosen profession arrives as a Serializable extra named "profession".
			Profession profession = (Profession)data.getSerializableExtra("profession");
			currentProfessionName = profession.getName();
			currentProfessionCode = profession.getCode();
			currrentProfessionId = profession.getId();
			currentProfessionType = profession.getType();

			profession_view.setValue(currentProfessionName);
		}
	}

	@Override
	protected void initData() {
		initDefault();
		profession_view.setName("专业");
		// Shows the name that initDefault just filled in, or the placeholder.
		profession_view.setValue(currentProfessionName);
	}
}
