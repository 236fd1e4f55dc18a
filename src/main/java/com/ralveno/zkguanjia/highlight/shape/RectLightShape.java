/*
 * Fills the target's whole rect into HighLight's light bitmap.
 */
package com.ralveno.zkguanjia.highlight.shape;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ralveno.zkguanjia.highlight.HighLight;

/**
 * Lights the target's whole rectangle, without insets or rounded corners.
 */
public class RectLightShape implements HighLight.LightShape {

    @Override
    public void shape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The default Paint colour is opaque black, so HighLight's DST_OUT pass clears the mask
        // fully inside the rect.
        canvas.drawRect(viewPosInfo.rectF, paint);
    }
}
