/*
 * Holds one root view so subclasses can look up its children and attach a click listener to it.
 */
package com.ralveno.zkguanjia.module.common.view;

import android.view.View;

public class BaseHolder {

	private View rootView;

	public BaseHolder(View view){
		this.rootView = view;
		// Runs before a subclass constructor body, so an overriding initView sees that subclass's
		// own fields still unset.
		initView();
	}

	protected void initView() {

	}

	public final View findViewById(int resId){
		return rootView != null ? rootView.findViewById(resId) : null;
	}

	public void setOnClickListener(View.OnClickListener l){
		if (rootView != null) rootView.setOnClickListener(l);
	}
}
