/*
 * Shows a share screen whose buttons send a fixed promotional message to WeChat Moments, WeChat
 * chat, QQ or QQ Zone, or copy a download link to the clipboard. Each share method builds
 * platform-specific ShareSDK parameters from the same static text, title and URLs, then hands them
 * to the platform with this activity as the result listener. The SDK is started in initView and
 * stopped in onDestroy, so share calls only work while the activity is alive. initData attaches
 * click listeners to views that initView looks up, so initView must run first.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.base.BaseActivity;
import com.ralveno.zkguanjia.http.H5PageUrlUtils;
import com.ralveno.zkguanjia.module.common.view.ZkgjTitleView;

import java.util.HashMap;

import toastcompat.ToastManager;

public class ShareActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    private ZkgjTitleView title;
    private TextView weixinfriend, weixin, qq, qqzone, weibo, copylink;
    AssetFileDescriptor fileDescriptor;
    /**
     * Message body shared by every platform method below.
     */
    public static String text = "自考管家APP,自考生的掌上辅导员，通过便捷的学习方式、优质的学习内容、个性化的线下服务为自考学生们提供内容、过程和服务的全方位支持，让自考变得高效、轻松一点";
    /**
     * Built once, when the class loads, by appending the H5 version of download.html as the
     * version query parameter; it is both the share link and the text copied by the copy button.
     */
    public static String URL = "https://www.app-site.example/app/download.html?version=" + H5PageUrlUtils.getH5Version("download.html");
    public static String TITLE = "自考管家";
    public static String MAIN_URL = "https://www.app-site.example";

    @Override
    protected int setContentViewResId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initView() {
        // The SDK must be started before any ShareSDK.getPlatform call made by the share methods.
        ShareSDK.initSDK(this);

        title = (ZkgjTitleView) findViewById(R.id.title_view);
        title.setTitle("推荐好友");
        title.addFinishAction(this);

        weixinfriend = (TextView) findViewById(R.id.weixinfriend);
        weixin = (TextView) findViewById(R.id.weixin);
        qq = (TextView) findViewById(R.id.qq);
        qqzone = (TextView) findViewById(R.id.qqzone);
        copylink = (TextView) findViewById(R.id.copylink);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with initSDK in initView, so each screen instance starts and stops its own SDK
        // session.
        ShareSDK.stopSDK();
    }

    @Override
    protected void initData() {
        weixinfriend.setOnClickListener(this);
        weixin.setOnClickListener(this);
        qq.setOnClickListener(this);
        qqzone.setOnClickListener(this);
        copylink.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The ids map to methods by code, not by name: the weixinfriend button shares to
        // WechatMoments, and the weixin button shares to Wechat.
        switch (v.getId()) {
            case R.id.weixinfriend:
                wxFriends();
                break;
            case R.id.weixin:
                wxGeren();
                break;
            case R.id.qq:
                qqFriends();
                break;
            case R.id.qqzone:
                qqZone();
                break;
            case R.id.copylink:
                ClipboardManager myClipboard;
                // The system clipboard service is looked up on every click rather than kept in a
                // field.
                myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData myClip;
                // The clipboard gets only the download URL.
                myClip = ClipData.newPlainText("text", URL);
                myClipboard.setPrimaryClip(myClip);
                ToastManager.getInstance().showToast("复制成功！");
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

    /**
     * qqzone
     */
    private void qqZone() {
        QZone.ShareParams sParams = new QZone.ShareParams();
        sParams.setText(text);
        // For QZone the title link points to the main site, while the content URL and the site URL
        // point to the download page.
        sParams.setTitleUrl(MAIN_URL);
        sParams.setUrl(URL);
        sParams.setSite(TITLE);
        sParams.setSiteUrl(URL);
        // QQ-family shares pass the logo by remote URL, while the WeChat methods decode a local
        // drawable.
        sParams.setImageUrl("http://resources.app-site.example/logo/share_logo.png");
        Platform pf = ShareSDK.getPlatform(this, QZone.NAME);
        pf.setPlatformActionListener(this); // 设置分享事件回调
        pf.share(sParams);
    }

    /**
     * 微信个人收藏
     */
    private void wxGeren() {

        Wechat.ShareParams sParams = new Wechat.ShareParams();
        sParams.setText(text);
        sParams.setTitle(TITLE);
        sParams.setUrl(URL);
        // The logo drawable is decoded into a new bitmap on every click.
        sParams.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_tm));
        sParams.setShareType(Platform.SHARE_WEBPAGE);  //非常重要：一定要设置分享属性
        Platform pf = ShareSDK.getPlatform(this, Wechat.NAME);

        pf.setPlatformActionListener(this); // 设置分享事件回调
        pf.share(sParams);
    }

    private void qqFriends() {
        QQ.ShareParams sParams = new QQ.ShareParams();
        sParams.setTitle(TITLE);
        sParams.setTitleUrl(URL); // 标题的超链接
        sParams.setText(text);
        sParams.setImageUrl("http://resources.app-site.example/logo/share_logo.png");
        Platform pf = ShareSDK.getPlatform(this, QQ.NAME);
        pf.setPlatformActionListener(this); // 设置分享事件回调
        pf.share(sParams);
    }

    /**
     * WechatMoments分享
     */
    private void wxFriends() {

        WechatMoments.ShareParams sParams = new WechatMoments.ShareParams();
        sParams.setText(text);
        sParams.setTitle(TITLE);
        sParams.setUrl(URL);
        sParams.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_tm));
        sParams.setShareType(Platform.SHARE_WEBPAGE);  //非常重要：一定要设置分享属性
        Platform pf = ShareSDK.getPlatform(WechatMoments.NAME);
        pf.setPlatformActionListener(this); // 设置分享事件回调
        pf.share(sParams);
    }

    /**
     * 新浪分享
     */
    private void weibo() {
        SinaWeibo.ShareParams sParams = new SinaWeibo.ShareParams();
        sParams.setText(text);
        sParams.setTitle(TITLE);
        sParams.setUrl(URL);
        sParams.setImageUrl("http://resources.app-site.example/logo/share_logo.png");
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(this); // 设置分享事件回调
        weibo.share(sParams);
    }
}
