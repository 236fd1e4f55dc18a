/*
 * Each method draws a shape, filled by a BitmapShader of the source, into a new ARGB_8888 bitmap.
 * Pixels outside the shape stay transparent.
 */
package com.ralveno.zkguanjia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Crops bitmaps to rounded shapes; the corners outside the shape are transparent.
 */
public class ImageUtils {

    /**
     * The largest centred circle of the bitmap.
     */
    public static Bitmap roundedImage(Bitmap source) {
        // The side of the square output. A 300x200 source gives 200.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = shaderPaint(source);
        Canvas canvas = new Canvas(output);
        // Moves the centre of the source onto the centre of the output. For 300x200 the shift is
        // (-50, 0), so the circle at (150, 100) with radius 100 lands at (100, 100).
        canvas.translate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, size / 2f, paint);
        return output;
    }

    /**
     * The output is the size of the source. A radius of 0 copies the whole rectangle.
     */
    public static Bitmap roundedCornerImage(Bitmap source, int radiusPx) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
                radiusPx, radiusPx, shaderPaint(source));
        return output;
    }

    private static Paint shaderPaint(Bitmap source) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        return paint;
    }
}
