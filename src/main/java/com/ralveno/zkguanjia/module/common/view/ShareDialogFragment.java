/*
 * Bottom sheet that shares a title, link and summary to WeChat chat, WeChat Moments, Weibo, QQ and
 * QZone through ShareSDK, or copies the link. newInstance stores the three strings as fragment
 * arguments. onCreateView sizes the window, wires every button to onClick, reads the arguments
 * back and starts the SDK, and onDestroyView stops it again. Each tap builds that platform's share
 * parameters, starts the share and dismisses the sheet.
 */
package com.ralveno.zkguanjia.module.common.view;

import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralveno.zkguanjia.R;

import java.util.HashMap;

import toastcompat.ToastManager;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener, PlatformActionListener {

    /**
     * These defaults are replaced in initData by the argument values, which are null for any key
     * that was passed as null.
     */
    private String url = "";
    private String title = "";
    private String content = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.share_dialog_view, container, false);
        // A window feature must be requested before the dialog's content is set, and the fragment
        // sets that content later, so the call belongs here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full width at the bottom; the height is left as the layout gives it.
        window.setAttributes(wlp);

        initView(view);
        initData();
        // Initialised on every view creation and matched by stopSDK in onDestroyView.
        ShareSDK.initSDK(getActivity());

        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.share_py_quan).setOnClickListener(this);
        view.findViewById(R.id.share_wx).setOnClickListener(this);
        view.findViewById(R.id.user_share_wb).setOnClickListener(this);
        view.findViewById(R.id.user_share_qq).setOnClickListener(this);
        view.findViewById(R.id.user_share_qzone).setOnClickListener(this);
        view.findViewById(R.id.user_share_link).setOnClickListener(this);
    }

    private void initData() {
        // Requires the arguments set by newInstance; a fragment built any other way has none and
        // fails here.
        title = getArguments().getString("title");
        url = getArguments().getString("url");
        content = getArguments().getString("content");
    }

    public static ShareDialogFragment newInstance(String title, String url, String content) {
        ShareDialogFragment dialog = new ShareDialogFragment();
        // The style is set before the dialog exists, so it applies when the fragment creates the
        // dialog.
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.share_dialog_tyle);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.cancel:
                dismiss();
                break;
            // Each share call only starts the share. The sheet closes at once, and the outcome
            // arrives later through onComplete, onError or onCancel.
            case R.id.share_py_quan:
                wxFriends();
                dismiss();
                break;
            case R.id.share_wx:
                wxGeren();
                dismiss();
                break;
            case R.id.user_share_wb:
                weibo();
                dismiss();
                break;
            case R.id.user_share_qzone:
                qqZone();
                dismiss();
                break;
            case R.id.user_share_qq:
                qqFriends();
                dismiss();
                break;
            case R.id.user_share_link:
                copy();
                dismiss();
                break;
        }
    }

    private void qqZone() {
        // QZone receives the link as title link, page link and site link, plus a remote logo
        // image.
        QZone.ShareParams sParams = new QZone.ShareParams();
        sParams.setTitle(title);
        sParams.setTitleUrl(url); // 标题的超链接
        sParams.setUrl(url);
        sParams.setSite("自考管家");
        sParams.setSiteUrl(url);
        sParams.setImageUrl("http://resources.app.example/logo/share_logo.png");
        Platform pf = ShareSDK.getPlatform(getActivity(), QZone.NAME);
        pf.setPlatformActionListener(this); // 设置分享事件回调
        pf.share(sParams);
    }

    private void wxGeren() {
        // WeChat chat shares a web page card whose thumbnail is decoded from a bundled drawable on
        // each tap.
        Wechat.ShareParams sParams = new Wechat.ShareParams();
        sParams.setText(content);
        sParams.setTitle(title);
        sParams.setUrl(url);
        sParams.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_tm));
        sParams.setShareType(Wechat.SHARE_WEBPAGE);
        Platform pf = ShareSDK.getPlatform(getActivity(), Wechat.NAME);
        pf.setPlatformActionListener(this);
        pf.share(sParams);
    }

    private void qqFriends() {
        // QQ takes the title link and text plus a remote image; no separate page url is set.
        QQ.ShareParams sParams = new QQ.ShareParams();
        sParams.setTitle(title);
        sParams.setTitleUrl(url); // 标题的超链接
        sParams.setText(content);
        sParams.setImageUrl("http://resources.app.example/logo/share_logo.png");
        Platform pf = ShareSDK.getPlatform(getActivity(), QQ.NAME);
        pf.setPlatformActionListener(this); // 设置分享事件回调
        pf.share(sParams);
    }

    private void wxFriends() {
        // Moments uses the same web page share type constant and bundled thumbnail as the chat
        // share.
        WechatMoments.ShareParams sParams = new WechatMoments.ShareParams();
        sParams.setText(content);
        sParams.setTitle(title);
        sParams.setUrl(url);
        sParams.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.app_logo_tm));
        sParams.setShareType(Wechat.SHARE_WEBPAGE);
        Platform pf = ShareSDK.getPlatform(WechatMoments.NAME);
        pf.setPlatformActionListener(this); // 设置分享事件回调
        pf.share(sParams);
    }

    private void weibo() {
        // Weibo receives text, title, link and a remote image.
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setText(content);
        sp.setTitle(title);
        sp.setUrl(url);
        sp.setImageUrl("http://resources.app.example/logo/share_logo.png");
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(this);
        weibo.share(sp);
    }

    private void copy() {
        ClipboardManager myClipboard = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the link is copied, as plain text labelled "text".
        ClipData myClip = ClipData.newPlainText("text", url);
        myClipboard.setPrimaryClip(myClip);
        ToastManager.getInstance().showToast("复制成功！");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with initSDK in onCreateView, so each shown view starts and stops the SDK once.
        ShareSDK.stopSDK();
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
}
