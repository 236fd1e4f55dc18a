/*
 * Sizes an ImageView so that its height follows from its width and a width-to-height ratio, and
 * can reshape bitmaps before showing them. The ratio comes from the ratioA and ratioB XML
 * attributes (each defaults to 1) or from setRatio, and onMeasure reads it. The type chosen with
 * setType decides whether setImageBitmap shows the bitmap unchanged, an oval crop, or a copy with
 * 5dp rounded corners, so it must be set before the bitmap.
 */
package com.ralveno.zkguanjia.module.zhezi.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import com.ralveno.zkguanjia.R;
import com.ralveno.zkguanjia.util.ImageUtils;

/**
 * 按宽高比调整大小的ImageView
 * 
 */
public class SizeAdjustImageView extends ImageView {
    private int witdhRatio;
    private int heightRatio;
    private int type = TYPE_NORMAL;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ROUNDED = 1;
    public static final int TYPE_OVAL = 2;

    public SizeAdjustImageView(Context context) {
        super(context);
    }

    public SizeAdjustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SizeAdjustImageView);
        witdhRatio = ta.getInt(R.styleable.SizeAdjustImageView_ratioA, 1);
        heightRatio = ta.getInt(R.styleable.SizeAdjustImageView_ratioB, 1);
        ta.recycle();
    }

    /**
     * Stores the ratio without requesting a new layout, so the new size shows at the next measure
     * pass.
     */
    public void setRatio(int widthRatio, int heightRatio) {
        this.witdhRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec and mode are ignored. For example, ratio 16:9 with a parent width of 720
        // px gives 1.777f, and 720 / 1.777 truncates to 405 px.
        float ratio = witdhRatio * 1.0f / heightRatio;
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int resultHeight = (int) (parentWidth / ratio);
        setMeasuredDimension(parentWidth, resultHeight);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        Bitmap result = bm;

        // Any type value other than oval or rounded, including TYPE_NORMAL, passes the original
        // bitmap through.
        if (type == TYPE_OVAL) {
            result = ImageUtils.roundedImage(bm);
        } else if (type == TYPE_ROUNDED) {
            result = ImageUtils.roundedCornerImage(bm, dip(5));
        }

        super.setImageBitmap(result);
    }

    /**
     * Converts dp to pixels with the display density and truncates the result, so 5dp at density
     * 2.0 gives 10 px.
     */
    public int dip(int dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }
}
