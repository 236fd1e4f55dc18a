/*
 * Placeholder shown when a page has no content: an icon above a description, both changeable at
 * runtime. All three constructors inflate the same layout through init.
 */
package com.ralveno.zkguanjia.module.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;

public class EmptyPageUI extends FrameLayout{

    private ImageView imageView;
    private TextView textView;

    private String des;

    public EmptyPageUI(Context context) {
        super(context);
        init(context);
    }

    public EmptyPageUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmptyPageUI(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_empty_page, this);
        imageView = (ImageView) findViewById(R.id.img);
        textView = (TextView) findViewById(R.id.des);
        if (!TextUtils.isEmpty(des)) textView.setText(des);
    }

    public void setDes(String des) {
        // The description is stored as well as shown, so it is kept even when the text view has
        // not been found yet.
        this.des = des;
        if (textView != null) textView.setText(des);
    }

    public void setPageIcon(int drawableRes) {
        // Expects a drawable resource id; the new image replaces whatever icon the layout shows.
        imageView.setImageResource(drawableRes);
    }
}
