/*
 * Base for dialogs pinned full-width to the bottom of the screen. A subclass supplies a layout id;
 * onCreate inflates it, sizes the window, then calls initView and initData in that order.
 */
package com.ralveno.zkguanjia.module.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralveno.zkguanjia.R;

public abstract class BasePickerDialog extends Dialog {

	private Context context;

	protected abstract int setContentViewResId();
	protected abstract void initView();
	protected abstract void initData();

	public BasePickerDialog (Context context) {
		super(context, R.style.share_dialog_tyle);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(setContentViewResId());

		Window window = this.getWindow();
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		wmlp.copyFrom(window.getAttributes());
		wmlp.gravity = Gravity.BOTTOM;
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(wmlp);

        setCanceledOnTouchOutside(false);

		// initView runs before initData, so data setup can rely on views already being found.
		initView();
		initData();
	}

	@Override
	public void setContentView(int layoutResID) {
		this.setContentView(inflate(layoutResID));
	}

	public <T extends View> T  inflate (int resource) {
		// Inflated with a null parent, so layout_ attributes on the root view are ignored. The
		// unchecked cast throws ClassCastException if the caller expects a different view type.
		return (T) LayoutInflater.from(context).inflate(resource, null);
	}

}
