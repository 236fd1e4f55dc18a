/*
 * A title bar for the order screens. The title text opens the order selection screen, the search
 * icon opens order search, and the back icon finishes the hosting activity. The constructor casts
 * its context to Activity to wire the back and search buttons, so this view must be inflated with
 * an activity context.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.OrderSearchActivity;
import com.ralveno.zkguanjia.module.xiaozhu.ui.activity.OrderSelectedActivity;

public class OrderTitle extends RelativeLayout{

    private ImageView mImgBack;
    private ImageView right;
    private TextView mTxTitle;
    
    public OrderTitle(final Context activity, AttributeSet attrs) {
        super(activity, attrs);
        View child=LayoutInflater.from(activity).inflate(R.layout.order_title, this);
        
        mTxTitle=(TextView)child.findViewById(R.id.title);
        mTxTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity,OrderSelectedActivity.class));
            }
        });
        mImgBack=(ImageView)child.findViewById(R.id.back);
        // The cast throws ClassCastException when the view is inflated with a context that is not
        // an Activity.
        addFinishAction((Activity)activity);
        
        right=(ImageView)child.findViewById(R.id.search);
        addRightAction((Activity)activity);
    }
    
    /**
     * 添加按钮功能
     * @param activity
     */
    public void addFinishAction(final Activity activity){
        // Calling this again with another activity replaces the back icon's listener. A null
        // activity leaves the current listener in place.
        if(activity!=null){
            mImgBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }
    
    /**
     * 添加点击按钮功能
     * @param activity
     */
    public void addRightAction(final Activity activity){
        // As with the back button, each call replaces the search icon's listener, and null leaves
        // it unchanged.
        if(activity!=null){
            right.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                  activity.startActivity(new Intent(activity,OrderSearchActivity.class));
                }
            });
        }
    }
    
    /**
     * Only changes the displayed text; the title's click action stays as the constructor set it.
     */
    public void setmTxTitle(String title){
        mTxTitle.setText(title);
    }
}
