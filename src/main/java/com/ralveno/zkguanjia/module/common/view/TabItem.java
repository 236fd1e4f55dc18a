/*
 * Tab cell with an icon, a label and a red-dot badge. The icon and label can come from XML
 * attributes or from setters, and the badge starts hidden.
 */
package com.ralveno.zkguanjia.module.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;

public class TabItem extends FrameLayout {

    private Drawable imgD;
    private String txtS;

    private TextView redotV;
    private ImageView img;
    private TextView txt;

    /**
     * Reads no attributes, so the layout's own icon and label stay until the setters are called.
     */
    public TabItem(Context context) {
        super(context);
        init(context);
    }

    public TabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both are read before init() applies them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabItem, defStyleAttr, 0);
        imgD = typedArray.getDrawable(R.styleable.TabItem_tabIcon);
        txtS = typedArray.getString(R.styleable.TabItem_tabText);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_tab, this);
        redotV = (TextView) findViewById(R.id.tab_redot);
        img = (ImageView) findViewById(R.id.tab_img);
        txt = (TextView) findViewById(R.id.tab_txt);

        if (imgD != null) img.setImageDrawable(imgD);

        // Empty or missing text leaves the layout's default label; a missing drawable likewise
        // keeps the layout's icon.
        if (!TextUtils.isEmpty(txtS)) txt.setText(txtS);

        // Hidden on every construction; callers show it through showRedot(true).
        showRedot(false);
    }

    public void setImg(int drawableResource){
        img.setImageResource(drawableResource);
    }

    public void setTxt(String txtStr){
        txt.setText(txtStr);
    }

    public void showRedot(boolean isShow){
        // GONE rather than INVISIBLE, so a hidden dot takes up no layout space.
        redotV.setVisibility(isShow ? VISIBLE : GONE);
    }
}
