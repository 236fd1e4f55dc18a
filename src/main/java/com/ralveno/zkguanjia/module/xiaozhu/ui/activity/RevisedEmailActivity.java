/*
 * Changes the user's email address. The complete button rejects empty input and text that fails
 * Utils.isEmail, and only valid input reaches revisedEmail. That method sends the trimmed address
 * to the server. On success it writes the address into the application's cached user info and
 * closes the screen. The listener set in initData reads the views that initView looks up, so
 * initView must have run first.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000047;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.util.Utils;

import toastcompat.ToastManager;

/**
 *@Package com.ralveno.zkguanjia.module.xiaozhu.ui.activity  
 *@function 修改邮箱页面
 */
public class RevisedEmailActivity extends BaseActivity{

	private ZkgjTitleView title;
	private EditText input_email;
	private Button complete;
	
	@Override
	protected int setContentViewResId() {
		return R.layout.activity_revisedemail;
	}

	@Override
	protected void initView() {
		complete = (Button) findViewById(R.id.complete);
		title=(ZkgjTitleView) findViewById(R.id.title_view);
		input_email = (EditText) findViewById(R.id.input_email);
		title.setTitle("修改邮箱");
		title.addFinishAction(this);
	}

	@Override
	protected void initData() { 	
		complete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty check runs on the raw text, so spaces alone pass it and reach isEmail
				// as an empty string after trim.
				if(TextUtils.isEmpty(input_email.getText())){
					ToastManager.getInstance().showToast("请输入正确的邮箱");
				}else if(!Utils.isEmail(input_email.getText().toString().trim())){
					ToastManager.getInstance().showToast("邮箱格式不正确");
				}else{
					revisedEmail();
				}
			}
		});
	}
	
	/**
	 *@function 修改邮箱
	 */
	private void revisedEmail(){
		// The trimmed text sent here is the same value later stored in the cached user info.
		Request000047 request000047=new Request000047();
		request000047.email=input_email.getText().toString().trim();
		ZkgjRequest.dispatchNetWork(RevisedEmailActivity.this, "https://www.app-service.example/app/user/service.do", request000047.toJson(),
			new ZkgjResponses(){

				// A failure shows nothing and keeps the screen open, so the user can edit and
				// retry.
				@Override
				public void onFailure(int errorCode, String msg) {
					
				}

				@Override
				public void onSuccess(String jsonObject) {
					// Re-reads the field rather than the request, so the stored email depends on
					// the text still being unchanged when the reply arrives.
					ZkgjApplication.getApplication().getUserInfo().email=input_email.getText().toString().trim();
					ToastManager.getInstance().showToast("修改成功");
					// The screen closes only on success.
					finish();
				}

				@Override
				public void onFinish() {
				}
				
			});
	}
	
}
