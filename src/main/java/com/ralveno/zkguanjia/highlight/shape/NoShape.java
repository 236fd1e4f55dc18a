/*
 * A LightShape whose shape method draws nothing, so the bitmap it is given stays unchanged.
 */
package com.ralveno.zkguanjia.highlight.shape;

import android.graphics.Bitmap;

import com.ralveno.zkguanjia.highlight.HighLight;

public class NoShape implements HighLight.LightShape {

    @Override
    public void shape(Bitmap bitmap, HighLight.ViewPosInfo viewPosInfo) {
        //不需要实现
    }
}
