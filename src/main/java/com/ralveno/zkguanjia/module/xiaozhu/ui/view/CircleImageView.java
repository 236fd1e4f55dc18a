/*
 * Draws the image through a circular clip and strokes a ring over its edge. The constructor reads
 * the border width and colour from XML attributes into the paint and forces center-crop scaling.
 * setBorderColor changes the colour at run time. onDraw rebuilds the clip path on every draw from
 * the current size, so the circle follows any resize.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.ralveno.zkguanjia.R;

/**
 * An ImageView that shows its image center-cropped inside a circle, ringed by a border. The
 * border is civ_border_width wide (1 dp by default) in civ_border_color (white by default).
 */
public class CircleImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    /**
     * Border width in pixels. It sets both how far the image circle is inset and the stroke width
     * of the ring.
     */
    private int borderWidth;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 1 dp in pixels, used when civ_border_width is not set. At density 3.0 this is 3; the
        // cast drops any fraction.
        int defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        borderWidth = ta.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, defaultWidth);
        int borderColor = ta.getColor(R.styleable.CircleImageView_civ_border_color, Color.WHITE);
        // A TypedArray must be recycled once its values are read.
        ta.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBorderColor(int color) {
        // Skips the redraw when the colour is unchanged.
        if (borderPaint.getColor() != color) {
            borderPaint.setColor(color);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius of the largest circle that fits the view. A 200x120 px view gives 60.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // The image is clipped to the circle inside the border; the border is drawn over its edge.
        clipPath.reset();
        // The image circle stops at the inner edge of the ring. With radius 60 and a 4 px border
        // it is 56.
        clipPath.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
        // Saving and restoring confines the clip to the image, so the ring drawn afterwards is not
        // clipped away.
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
        if (borderWidth > 0) {
            // A stroke is centred on its path. With radius 60 and a 4 px border the path is at 58,
            // so the ring covers 56 to 60 and meets the image edge.
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
        }
    }
}
