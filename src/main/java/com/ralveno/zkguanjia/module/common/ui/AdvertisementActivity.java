/*
 * Shows a full-screen splash image whose file path, display time, skip option and link are read
 * from the "Advertisement" preferences, then moves on to LoginActivity. The user leaves the screen
 * in one of three ways: the skip button, a tap on the image (which also opens the stored link in
 * WebViewAcitivity), or a timer posted on the shared handler. The handler and runnable fields let
 * onDestroy cancel the pending timer.
 */
package com.ralveno.zkguanjia.module.common.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.util.IntentUtil;

import java.io.FileInputStream;
import java.io.IOException;

public class AdvertisementActivity extends BaseActivity {

	Handler handler = new Handler();
	Runnable runnable;

	@Override
	protected int setContentViewResId() {
		// Window features must be requested before any content view is set, so they are applied
		// here, where the layout id is supplied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		return R.layout.activity_advertisement;
	}

	@Override
	protected void initView() {
		SharedPreferences myPref = getSharedPreferences("Advertisement", MODE_PRIVATE);
		final String path = myPref.getString("path", "");
		// Missing preferences fall back to a 3 second display, a hidden skip button, and an empty
		// path and link.
		final int time = myPref.getInt("time", 3);
		final boolean isSkip = myPref.getBoolean("Skip", false);
		final String url = myPref.getString("webSite", "");
		Button tiaoguo = (Button) findViewById(R.id.tiaoguo);
		tiaoguo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gologin();
				finish();
			}
		});
		if (isSkip) {
			tiaoguo.setVisibility(View.VISIBLE);
		} else {
			tiaoguo.setVisibility(View.GONE);
		}

		ImageView Advertisement = (ImageView) findViewById(R.id.Advertisement);
		// If the path is empty or unreadable the helper returns null, so the ImageView shows
		// nothing.
		Bitmap bitmap = getLoacalBitmap(path);
		Advertisement.setImageBitmap(bitmap);
		Advertisement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is started before the web page, so the page opens on top and going back
				// from it lands on login.
				gologin();
				goweb(url);
				finish();
			}
		});

		runnable = new Runnable() {
			@Override
			public void run() {
				gologin();
				finish();
			}
		};
		// The stored time is in seconds; the default of 3 becomes 3000 ms.
		handler.postDelayed(runnable, time * 1000);

	}

	@Override
	protected void initData() {

	}

	private void goweb(String url){
		Bundle b=new Bundle();
		b.putString("title","");
		b.putString("url",url);
		IntentUtil.goToActivity(this, WebViewAcitivity.class,b);
	}

	private void gologin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != runnable) {
			// Removing the pending runnable keeps the timer from starting LoginActivity a second
			// time after a skip or a tap has already closed this screen.
			handler.removeCallbacks(runnable);
		}
	}

	/**
	 * Opens the file at the given path and decodes it, returning null when an IOException occurs.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;

	}
}
