/*
 * Sends a JSON payload as a multipart "content" form field in a POST with uuid, versionCode and
 * token headers, then routes the server reply to a ZkgjResponses listener. The anonymous
 * ZkgjCallBack parses each body into ZkgjResponse and forwards code 0 bodies unchanged. It turns
 * other codes into failures, and codes 6 and 7 also open a blocking dialog through tokenNoUsed.
 * The four-argument overload delegates here with a timeout of -1.
 */
package com.ralveno.zkguanjia.http.request;

import android.content.Context;
import android.view.View;

import com.ralveno.zkguanjia.base.ActivityStack;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.okhttpfinal.HttpRequest;
import com.ralveno.zkguanjia.http.okhttpfinal.OkHttpFinal;
import com.ralveno.zkguanjia.http.okhttpfinal.RequestParams;
import com.ralveno.zkguanjia.http.response.ZkgjCallBack;
import com.ralveno.zkguanjia.http.response.ZkgjResponse;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.ui.LoginActivity;
import com.ralveno.zkguanjia.util.DialogUtil;
import com.ralveno.zkguanjia.util.PreferenceUtils;
import com.ralveno.zkguanjia.util.Utils;

import okhttp3.Headers;

import toastcompat.ToastManager;

public class ZkgjRequest {

	public static void dispatchNetWork(Context mContext, String url, String json, final ZkgjResponses zkgjResponses, long timeout) {
		RequestParams requestParams = new RequestParams();
		requestParams.addHeader("uuid", Utils.getUUID(mContext));
		requestParams.addHeader("versionCode", Utils.getVersionCode(mContext));
		requestParams.addHeader("token", Utils.getToken(mContext));
		requestParams.addFormDataPart("content", json);

		HttpRequest.post(url, requestParams,
				timeout,
				new ZkgjCallBack() {

					@Override
					public void onFinish() {
						super.onFinish();
						zkgjResponses.onFinish();
					}

					@Override
					protected void onSuccess(Headers headers, String jsonObject) {
						// A non-zero code other than 6 or 7 goes through this callback's own
						// onFailure with error code 1005, so the listener is told and the message
						// is also toasted.
						super.onSuccess(jsonObject);
						// A Set-Cookie header in the reply becomes a common header on the shared
						// OkHttpFinal instance, so later requests carry it.
						if (null != headers && headers.size() != 0 && null != headers.get("Set-Cookie"))
							OkHttpFinal.getInstance().updateCommonHeader("Set-Cookie", headers.get("Set-Cookie"));

						ZkgjResponse resp = Utils.fromJson(jsonObject, ZkgjResponse.class);
						if (null != resp && 0 == resp.code) {
							zkgjResponses.onSuccess(jsonObject);
						} else if (null != resp) {
							// codes 6 and 7: token expired or no longer valid
							if (6 == resp.code
									|| 7 == resp.code) {
								// Codes 6 and 7 call the listener directly instead of going
								// through onFailure below, so no toast is shown for them.
								tokenNoUsed(resp.message);
								zkgjResponses.onFailure(resp.code, resp.message);
							} else onFailure(1005, resp.message);
						}
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						super.onFailure(errorCode, msg);
						zkgjResponses.onFailure(errorCode, msg);
						ToastManager.getInstance().showToast(msg);
					}
				});
	}

	/**
	 * Shows a dialog over the top activity that has no cancel button and cannot be dismissed.
	 * Confirming removes the "token" preference, opens LoginActivity and then finishes the stacked
	 * activities, in that order.
	 */
	public static void tokenNoUsed(String message) {
		DialogUtil.DialogBuilder.createBuilder(ActivityStack.topActivity())
				.centerContent()
				.setTitle("登录过期")
				.setContent(message)
				.noCancel()
				.setCancelable(false)
				.setOnSureListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						PreferenceUtils.removeSpKey(ZkgjApplication.getApplication().getApplicationContext(), "token");
						LoginActivity.toHere(ActivityStack.topActivity());
						ActivityStack.finishAll();
					}
				})
				.build().show();
	}

	public static void dispatchNetWork(Context mContext, String url, String json, final ZkgjResponses zkgjResponses) {
		// The meaning of -1 as a timeout is decided by HttpRequest.post.
		dispatchNetWork(mContext, url, json, zkgjResponses, -1);
	}
}
