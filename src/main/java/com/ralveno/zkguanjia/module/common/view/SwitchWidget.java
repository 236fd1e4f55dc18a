/*
 * Group whose children act as exclusive tabs. Selecting a child marks it selected and unmarks the
 * previous one, and the first child is selected by default once inflated. A listener set
 * afterwards makes each child select itself on tap and report its index.
 */
package com.ralveno.zkguanjia.module.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SwitchWidget extends LinearLayout {
	
	/**
	 * -1 means nothing is selected yet; the field only ever holds an index that was in range when
	 * it was set.
	 */
	private int selectedIndex = -1;
	
	public SwitchWidget(Context context) {
		super(context);
	}

	public SwitchWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwitchWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if(selectedIndex < 0){
			setItemSelected(0);
		} else {
			setItemSelected(selectedIndex);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);		
	}

	/**
	 * Replaces each current child's click listener; children added later get none. The listener is
	 * also called once right away for the current selection, such as index 0 after inflation, so
	 * callers start in sync.
	 */
	public void setOnSwitchedListener(final OnSwitchedListener onSwitchedListener) {
		if(onSwitchedListener != null){
			int count = getChildCount();
            for(int i=0; i<count; i++){
                final int index = i;
                View view = getChildAt(i);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setItemSelected(index);
                        onSwitchedListener.onItemSelected(index);
                    }
                });
                if(selectedIndex == index) onSwitchedListener.onItemSelected(selectedIndex);
            }
		}
	}

	public void setItemSelected(int index) {
		// Re-selecting the current index does nothing, and an index outside 0 to count-1 is not
		// stored.
		if(index != selectedIndex){
			int count = getChildCount();
			if(selectedIndex >=0 && selectedIndex <count) {
				getChildAt(selectedIndex).setSelected(false);
			}
			if(index >=0 && index <count) {
				getChildAt(index).setSelected(true);
				selectedIndex = index;
			}
		}
	}

	public interface OnSwitchedListener {
		public void onItemSelected(int index);
	}
	
}
