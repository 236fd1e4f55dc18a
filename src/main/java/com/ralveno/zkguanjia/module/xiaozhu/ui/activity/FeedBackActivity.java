/*
 * Collects feedback text and an optional contact, and submits them to the feedback service. The
 * unsent text is kept as a draft in a preferences file named after the user's mobile. It is saved
 * when leaving by the back key or the title's back action, restored in initData, and the whole
 * file is cleared after a successful submit. On Lollipop and later, a layout listener moves the
 * root view up by a bottom margin when the visible window frame shrinks, for example when the soft
 * keyboard opens.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000032;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;
import com.ralveno.zkguanjia.util.Constant;
import com.ralveno.zkguanjia.util.DensityUtils;
import com.ralveno.zkguanjia.util.Utils;

import toastcompat.ToastManager;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

	private TextView submit;
	private ZkgjTitleView titleView;
	private EditText mContent;
	private EditText mEmailAddr;

	@Override
	protected int setContentViewResId() {
		return R.layout.activity_feed_back;
	}

	@Override
	protected void initView() {
		titleView = (ZkgjTitleView) this.findViewById(R.id.title_view);
		// The title's back action saves the draft before navigating back, the same as the hardware
		// back key in onKeyDown.
		titleView.addFinishAction(this, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveFeedbackPref();
				onBackPressed();
			}
		});
		titleView.setTitle(R.string.setting_feedback);
		mContent = (EditText) findViewById(R.id.feedback_content);
		mEmailAddr = (EditText) findViewById(R.id.email_address);
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = mContent.getText().toString().trim();
				// Rejects empty text or text shorter than six characters.
				if (TextUtils.isEmpty(text) || text.length() < 6) {
					ToastManager.getInstance().showToast("反馈信息在6-100个字");
					return;
				}
				String contact = mEmailAddr.getText().toString().trim();
				// With no contact entered, the user's own mobile is sent as the contact.
				if (TextUtils.isEmpty(contact)) {
					contact = ZkgjApplication.getApplication().getUserInfo().mobile;
				}
				request000032(text, contact);

			}
		});
		findViewById(R.id.ll_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Constant.callService(FeedBackActivity.this);
			}
		});

		// The listener runs on every global layout pass, not once, so the margin follows the
		// keyboard as it opens and closes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			final View decorView = getWindow().getDecorView();
			final LinearLayout root = (LinearLayout) findViewById(R.id.root_view);
			decorView.getViewTreeObserver()
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							Rect r = new Rect();
							decorView.getWindowVisibleDisplayFrame(r);
							int screenHeight = decorView.getRootView().getHeight();
							// heightDif is how far the visible frame stops short of the bottom of
							// the root view.
							int heightDif = screenHeight - r.bottom;
							// The cast requires root_view's parent to be a FrameLayout.
							FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();

							// The margin is the gap minus 150 dp in pixels: a 2000 px screen with
							// r.bottom 1200 gives a gap of 800, and if dip2px returns 450 the
							// bottom margin becomes 350.
							if (heightDif > 0) {
								heightDif -= DensityUtils.dip2px(FeedBackActivity.this, 150.0F);
								params.setMargins(0, 0, 0, heightDif);
								root.requestLayout();
							} else if (params.bottomMargin > 0) {
								params.setMargins(0, 0, 0, heightDif);
								root.requestLayout();
							}
						}
					});
		}

	}

	private void request000032(String text, String contact) {
		Request000032 request = new Request000032();
		request.content = text;
		request.contact = contact;
		// The source value 2 is sent as it stands.
		request.source = 2;

		ZkgjRequest.dispatchNetWork(this, "https://api.service.example/app/feedback/service.do", request.toJson(), new ZkgjResponses() {
			@Override
			public void onSuccess(String jsonObject) {
				Utils.shortToast(getResources().getString(R.string.success_toast));
				mContent.setText("");
				// Clears the entire per-mobile preferences file, not only the "feedback" key, so
				// the draft can't come back on the next visit.
				clearFeedbackPref();
			}

			@Override
			public void onFailure(int errorCode, String msg) {

			}

			@Override
			public void onFinish() {

			}
		});
	}

	@Override
	protected void initData() {
		// Restoring in initData refills the field with any draft left by an earlier visit under
		// the same mobile.
		restoreFeedbackPref();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here: the draft is saved and the activity is finished directly,
		// skipping the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveFeedbackPref();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * An empty field is not written, so an earlier saved draft survives backing out of an empty
	 * screen.
	 */
	private void saveFeedbackPref() {
		String text = mContent.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			String pref_name = ZkgjApplication.getApplication().getUserInfo().mobile;
			// commit() writes synchronously, so the draft is on disk before finish() runs.
			SharedPreferences.Editor editor = getSharedPreferences(pref_name, MODE_PRIVATE).edit();
			editor.putString("feedback", text);
			editor.commit();
		}
	}

	private void restoreFeedbackPref() {
		String pref_name = ZkgjApplication.getApplication().getUserInfo().mobile;
		String feedbackStr = getSharedPreferences(pref_name, MODE_PRIVATE).getString("feedback", null);

		if (!TextUtils.isEmpty(feedbackStr)) {
			this.mContent.setText(feedbackStr);
			this.mContent.setSelection(feedbackStr.length());
		}

	}

	private void clearFeedbackPref() {
		String pref_name = ZkgjApplication.getApplication().getUserInfo().mobile;
		SharedPreferences preferences = getSharedPreferences(pref_name, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear().commit();

	}
}
