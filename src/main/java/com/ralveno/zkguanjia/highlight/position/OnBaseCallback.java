package com.ralveno.zkguanjia.highlight.position;

import android.graphics.RectF;

import com.ralveno.zkguanjia.highlight.HighLight;

/**
 * Position callback with a gap, in pixels, that subclasses add between the target and its hint.
 */
public abstract class OnBaseCallback implements HighLight.OnPosCallback {

    protected float offset;

    public OnBaseCallback() {
    }

    public OnBaseCallback(float offset) {
        this.offset = offset;
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        getPosition(rightMargin, bottomMargin, rectF, marginInfo);
    }

    /**
     * Sets the hint's margins in marginInfo from the target's rect and its distances to the
     * anchor's right and bottom edges.
     */
    public abstract void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
