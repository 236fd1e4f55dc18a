/*
 * Draws one anti-aliased rounded rectangle onto the given bitmap. The rectangle is the highlighted
 * view's rectF, shrunk on each side by insets given in dp and converted to pixels through
 * DensityUtils.
 */
package com.ralveno.zkguanjia.highlight.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ralveno.zkguanjia.highlight.HighLight;
import com.ralveno.zkguanjia.util.DensityUtils;

public class RectLightShape2 implements HighLight.LightShape {

	/**
	 * Needed only by DensityUtils.dip2px to turn the dp insets into pixels.
	 */
	private Context context;
	/**
	 * Insets in dp: left and top move those edges inward, right and bottom pull those edges back.
	 */
	private float left,top,right,bottom;
	
	public RectLightShape2(Context context,float left,float top,float right,float bottom){
		this.context = context;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
    @Override
    public void shape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
    	 Canvas canvas = new Canvas(bitmap);
         Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
         paint.setDither(true);
         paint.setAntiAlias(true);
         // This is the ViewPosInfo's own RectF, not a copy, so the insets change viewPosInfo for
         // later users. Each extra call to shape shrinks it again. If dip2px returns 20 for each
         // inset, a rect from 0 to 200 becomes 20 to 180.
         RectF rect = viewPosInfo.rectF;
         rect.left = rect.left + DensityUtils.dip2px(context, left);
         rect.right = rect.right - DensityUtils.dip2px(context, right);
         rect.bottom = rect.bottom - DensityUtils.dip2px(context, bottom);
         rect.top = rect.top + DensityUtils.dip2px(context, top);
         
         // The corner radius is 30 pixels on both axes and is not converted from dp.
         canvas.drawRoundRect(rect , 30 , 30, paint);
    }
}
