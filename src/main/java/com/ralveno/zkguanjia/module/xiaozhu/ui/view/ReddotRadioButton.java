/*
 * A radio button subclass that holds a red anti-aliased fill paint and a flag set through drawDot.
 * Drawing is passed straight to RadioButton.
 */
package com.ralveno.zkguanjia.module.xiaozhu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 
 * 包含红点的RadioButton
 * 
 *
 */
public class ReddotRadioButton extends RadioButton {
	boolean drawDot = false;
	Paint currentPaint = new Paint();
	
	public ReddotRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		currentPaint.setAntiAlias(true);
		currentPaint.setColor(Color.RED);
		currentPaint.setStyle(Paint.Style.FILL);
		currentPaint.setStrokeJoin(Paint.Join.ROUND);    
		currentPaint.setStrokeCap(Paint.Cap.ROUND);
		currentPaint.setStrokeWidth(2);
	}
	
	/**
	 * Stores the flag and calls invalidate, which schedules a redraw through onDraw.
	 */
	public void drawDot(boolean needDrawDot) {
		this.drawDot = needDrawDot;
		invalidate();
	}
	
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
	}

}
