/*
 * Inflates the shared title bar layout into this linear layout and keeps references to its title
 * text, back image and right image. Callers can then set the title by string or resource id, show
 * a right image with their own click handler, wire the back image to close an activity, or hide
 * the back image.
 */
package com.ralveno.zkguanjia.module.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;

public class ZkgjTitleView extends LinearLayout {
    private TextView mTxTitle;
    private ImageView mImgBack, right;

    public ZkgjTitleView(Context context) {
        this(context, null);
    }

    public ZkgjTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children here, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.title_bar, this);
        mTxTitle = (TextView) findViewById(R.id.title);
        mImgBack = (ImageView) findViewById(R.id.back);
        right = (ImageView) findViewById(R.id.right);
    }

    public void setRightImage(int id, final OnClickListener onClickListener) {
        // The right image is made visible on every call, so showing it and setting its picture and
        // handler take this one call.
        right.setVisibility(VISIBLE);
        right.setImageResource(id);
        right.setOnClickListener(onClickListener);
    }

    public void setTitle(String title) {
        mTxTitle.setText(title);
    }

    public void setTitle(int txtId) {
        mTxTitle.setText(txtId);
    }

    public void addFinishAction(final Activity activity) {
        if (activity != null) {
            mImgBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    /**
     * The given listener replaces the back behaviour; the activity is only checked for null and is
     * not finished by this method.
     */
    public void addFinishAction(final Activity activity, OnClickListener listener) {
        if (activity != null) {
            mImgBack.setOnClickListener(listener);
        }
    }

    public ImageView getRightImageView(){
        return right;
    }

    public void dismissBack() {
        if (mImgBack != null) {
            mImgBack.setVisibility(GONE);
        }
    }
}
