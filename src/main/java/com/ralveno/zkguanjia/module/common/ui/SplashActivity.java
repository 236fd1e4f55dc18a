/*
 * Shows a splash screen, starts a background data service and the push SDK in onCreate, then picks
 * the next screen after a 2000 ms delay. The first launch goes to the guide. Later launches go to
 * the advertisement page when a saved path and a cached image both exist, and otherwise to the
 * main or login screen. In the same delayed task a startup request is sent whose response
 * refreshes shared application state: user info, user groups, H5 list, version info and a
 * red-point event. That response also either starts an advertisement download or clears the
 * advertisement preferences, which decides the route on the next launch.
 */
package com.ralveno.zkguanjia.module.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.base.TaskPool;
import com.ralveno.zkguanjia.base.ZkgjApplication;
import com.ralveno.zkguanjia.http.request.Request000000;
import com.ralveno.zkguanjia.http.request.ZkgjRequest;
import com.ralveno.zkguanjia.http.response.Response000000;
import com.ralveno.zkguanjia.http.response.Response000008;
import com.ralveno.zkguanjia.http.response.ZkgjResponses;
import com.ralveno.zkguanjia.module.common.UserInfo;
import com.ralveno.zkguanjia.module.common.service.DataAsyncService;
import com.ralveno.zkguanjia.module.common.service.DownAdvertisementService;
import com.ralveno.zkguanjia.module.version.VersionManager;
import com.ralveno.zkguanjia.module.zhezi.ui.ZheziEvent;
import com.ralveno.zkguanjia.util.Utils;
import com.igexin.sdk.PushManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述:欢迎界面
 */
public class SplashActivity extends BaseActivity {

    /** 闪屏延迟时间 */
    private static final long SPLASH_DELAY_MILLIS = 2000;

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
    	// 隐藏状态栏
    	setNoStatusBar();
        super.onCreate(savedInstanceState);
        startService(new Intent(this, DataAsyncService.class));
        PushManager.getInstance().initialize(this.getApplicationContext());
        
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        TaskPool.myPool().postTaskOnMainDelay(new Runnable() {
            @Override
            public void run() {
                SharedPreferences pref = getSharedPreferences("first_pref",Context.MODE_PRIVATE);
                // A missing key defaults to true, so a fresh install counts as a first launch;
                // this class never writes the flag.
                boolean isFirstIn = pref.getBoolean("isFirstIn", true);
                if (isFirstIn) {
                    goGuide();
                }else{

                	   SharedPreferences mySharedPreferences = getSharedPreferences("Advertisement",Activity.MODE_PRIVATE);  
                       String path = mySharedPreferences.getString("path", "");
                       // Both conditions are required: a saved path with no image file at
                       // /zkgj/Advertisement.png on external storage falls through to goHome.
                       File mFile = new File(Environment.getExternalStorageDirectory().getPath()+"/zkgj","Advertisement.png");
                     if(!TextUtils.isEmpty(path)&&mFile.exists()){
                    	 goAdvertisement();
                    }else{
      				goHome();
      			}
                }
                
                // Runs after the chosen screen has been started and finish() called, so the
                // response callbacks run while this activity is finishing.
                initialRequest();
            }
        }, SPLASH_DELAY_MILLIS);
    }

    private void goHome() {
		// The main screen needs both a non-empty token and loaded user info; for example, a stored
		// token with null user info still leads to login.
		String token = ZkgjApplication.getApplication().getToken();
		if(!TextUtils.isEmpty(token)){
			if (ZkgjApplication.getApplication().getUserInfo() == null) {
				gotoLoginActivity();
			} else {
				Intent intent = new Intent(SplashActivity.this, MainFragmentActivity.class);
				startActivity(intent);
				finish();
			}
		}else{
			gotoLoginActivity();
		}
		
	}

    private void goGuide() {
        Intent intent = new Intent(SplashActivity.this,GuidePageActivity.class);
        startActivity(intent);
        finish();
    }

    private void gotoLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
    
    // 跳转广告页面
    private void goAdvertisement() {
        Intent intent = new Intent(SplashActivity.this,AdvertisementActivity.class);
        startActivity(intent);
        finish();
    }

    private void initialRequest(){
        Request000000 request = new Request000000();
        // The installed versionCode is sent so the response can carry version data for
        // VersionManager; osType is always "1".
        request.code = ZkgjApplication.getApplication().getPackageInfo().versionCode;
        request.osType = "1";
        ZkgjRequest.dispatchNetWork(this, "https://www.service-host.example/app/common/service.do",
                request.toJson(), new ZkgjResponses() {
                    @Override
                    public void onSuccess(String jsonObject) {
                        Response000000 resp = Utils.fromJson(jsonObject,Response000000.class);
                        if (resp.result != null&&resp.result.user!=null) {
                            keepUserInfo(resp.result.user);
                        }
                        if(resp.result != null) {
                            ZkgjApplication.getApplication().setUserGroups(resp.result.userGroupList);
                            ZkgjApplication.getApplication().setH5BeanList(resp.result.h5VersionList);
                            // A response without version data clears any version posted earlier
                            // instead of leaving it in place.
                            if (resp.result.version != null) {
                                VersionManager.getManager().postVersion(resp.result.version, false);
                            } else {
                                VersionManager.getManager().clearVersion();
                            }
                            // The red-point flag is passed on as an EventBus event rather than
                            // stored here.
                            EventBus.getDefault().post(new ZheziEvent(resp.result.isShowRedPoint));
                        }
                        // The whole parsed response travels to the download service as an intent
                        // extra, so Response000000 must be Serializable or Parcelable.
                        if(resp != null&&resp.result != null&&(resp.result.advert != null&&resp.result.advert.size()>0)){	
                        	Intent in = new Intent();
                        	in.setClass(SplashActivity.this, DownAdvertisementService.class);
                        	in.putExtra("DownAdvertisementService",resp);
                            startService(in);
                        }else{
                        	// With no advertisements returned, the advertisement preferences are
                        	// cleared, so "path" reads empty and the next launch skips the
                        	// advertisement page even if the image file remains.
                        	getSharedPreferences("Advertisement",MODE_PRIVATE).edit().clear().apply();
                        }
                    }

                    // A failed startup request changes nothing, so application state keeps
                    // whatever it held before.
                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Copies each profile field from the response into a new UserInfo and replaces the
     * application's user info; rollid is set only when a default record exists, otherwise it keeps
     * its UserInfo default.
     */
    private void keepUserInfo(final Response000008.Result result) {
        UserInfo userInfo = new UserInfo();
        userInfo.email = result.email;
        userInfo.isEnable = result.isEnable;
        userInfo.mobile = result.mobile;
        userInfo.name = result.name;
        userInfo.idCard = result.idCard;
        userInfo.nick = result.nick;
        userInfo.isVerify = result.isVerify;
        userInfo.picture = result.picture;
        userInfo.age = result.age;
        userInfo.sex = result.sex;
        userInfo.isGraduate = result.isGraduate;
        userInfo.id = result.id;
        userInfo.createDate = result.createDate;

        userInfo.defaultRecord = result.defaultRecord;
        userInfo.defaultAddress = result.defaultAddress;
        if (result.defaultRecord != null) {
            userInfo.rollid = result.defaultRecord.id;
        }
        ZkgjApplication.getApplication().setUserInfo(userInfo);
    }
}
