/*
 * A reusable settings row with an icon and a title read from custom XML attributes, plus an
 * optional red dot. The row listens to its own clicks and switches on its own view id, so the id
 * given in a layout decides which screen the row opens. Rows with the recommend id open a share
 * dialog instead, and ids not in the switch do nothing.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.http.H5PageUrlUtils;
import com.ralveno.zkguanjia.module.common.ui.ReceiveSmsActivity;
import com.ralveno.zkguanjia.module.common.ui.WebViewAcitivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.AboutActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.FeedBackActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.KaojiActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.OrderActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.OrderProgressActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.ScoreQueryActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.SettingActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.ShareActivity;
import com.ralveno.zkguanjia.util.IntentUtil;

/**
 * 设置模块
 */
public class SettingItem extends RelativeLayout implements View.OnClickListener {

    TextView mTitleText;
    ImageView mIconImg;
    String mTitle;
    Drawable mIcon;
    Context mContext;
    Dialog mDialog;
    private ImageView redot;

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.setClickable(true);
        this.setOnClickListener(this);
        // Children cannot take focus, so the whole row acts as one clickable item.
        this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Recycling in finally returns the array even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.custom);
        try {
            // Either attribute may be absent, leaving a null title or icon, which is then passed
            // to the views as is.
            mTitle = a.getString(R.styleable.custom_customText);
            mIcon = a.getDrawable(R.styleable.custom_customThumb);
        } finally {
            a.recycle();
        }
        View v = LayoutInflater.from(context).inflate(R.layout.setting_item,
                this);
        mIconImg = (ImageView) v.findViewById(R.id.icon);
        // The icon is set as the image view's background rather than its image.
        mIconImg.setBackgroundDrawable(mIcon);
        mTitleText = (TextView) v.findViewById(R.id.content);
        mTitleText.setText(mTitle);
        redot = (ImageView)v.findViewById(R.id.redot);
    }

    @Override
    public void onClick(View v) {
        // v is always this row, because the listener is only set on the row itself, so the switch
        // is on the row's own id from its layout.
        switch (v.getId()) {
        case R.id.settings_layout:// 用户设置
            IntentUtil.goToActivity(mContext, SettingActivity.class);
            break;
        case R.id.order_progress:
        	IntentUtil.goToActivity(mContext, OrderProgressActivity.class);
            break;
        case R.id.setting_recommend_friend:// 推荐给朋友
            IntentUtil.goToActivity(mContext, ShareActivity.class);
            break;
        case R.id.setting_modify_password:// 找回密码
            IntentUtil.goToActivity(mContext, ReceiveSmsActivity.class);
            break;
        case R.id.setting_user_help:// 使用帮助
        	// The help page gets a fixed title and a URL that ends with the current H5 version of
        	// help.html.
        	Bundle b = new Bundle();
        	b.putString("title", "使用帮助");
        	b.putString("url", "https://www.app-help.example/app/help.html?version="
        	        + H5PageUrlUtils.getH5Version("help.html"));
            IntentUtil.goToActivity(mContext, WebViewAcitivity.class,b);
            break;
        case R.id.about_us:// 关于我们
            IntentUtil.goToActivity(mContext, AboutActivity.class);
            break;
        case R.id.test_cer:// 估计认证资料
            IntentUtil.goToActivity(mContext, KaojiActivity.class);
            break;
        case R.id.score_query:// 成绩查询
            IntentUtil.goToActivity(mContext, ScoreQueryActivity.class);
            break;
            
        case R.id.feedback:
            IntentUtil.goToActivity(mContext, FeedBackActivity.class);
            break;
        case R.id.recommend:
            // Each tap builds a new dialog; nothing keeps it once it is shown.
            ShowShareDialog();
            break;
        case R.id.ll_order:
            IntentUtil.goToActivity(mContext, OrderActivity.class);
            break;

        }
    }
    public void setRedotShow(boolean isShow){
    	// GONE rather than INVISIBLE, so a hidden dot takes no space.
    	if(isShow){
    		redot.setVisibility(VISIBLE);
    	}else{
    		redot.setVisibility(GONE);
    	}
    }
    /*
     * 分享对话框
     */
    private void ShowShareDialog() {
        final Dialog mDialog = new Dialog(mContext, R.style.share_dialog_tyle);
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.share_dialog_view, null, false);
        v.findViewById(R.id.cancel).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // Dismisses the local dialog captured by this listener.
                        mDialog.dismiss();
                    }
                });

        mDialog.setContentView(v);
        Window win = mDialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Places the dialog at the bottom of the screen before it is shown.
        params.gravity = Gravity.BOTTOM;
        mDialog.show();
    }

}
