package com.ralveno.zkguanjia.module.faxian;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralveno.zkguanjia.R;

public class FaxianItemView extends RelativeLayout {

    public FaxianItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setClickable(true);
        // Blocking focus for descendants keeps the children from taking focus, so the row as a
        // whole takes the click.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.faxian);
        String name;
        String desc;
        Drawable image;
        int color;
        // The typed array is recycled in finally, so it is released even if reading an attribute
        // throws.
        try {
            name = typedArray.getString(R.styleable.faxian_fxLabel);
            desc = typedArray.getString(R.styleable.faxian_fxSummary);
            image = typedArray.getDrawable(R.styleable.faxian_fxPic);
            // Without the tint attribute the description text defaults to black.
            color = typedArray.getColor(R.styleable.faxian_fxTint, Color.BLACK);
        } finally {
            typedArray.recycle();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.layout_faxian_item, this);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        // When the picture attribute is absent, getDrawable gives null and the icon gets no
        // background.
        icon.setBackgroundDrawable(image);
        TextView title = (TextView) view.findViewById(R.id.name);
        title.setText(name);
        TextView description = (TextView) view.findViewById(R.id.desc);
        description.setText(desc);
        description.setTextColor(color);
    }

}
