/*
 * Spinner subclass that adds no behaviour. Each of its five constructors passes its arguments
 * unchanged to the matching Spinner constructor, so it can be declared in layouts and used exactly
 * like a Spinner.
 */
package com.ralveno.zkguanjia.module.guanjia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class ExamProjectSpinner extends Spinner {

    public ExamProjectSpinner(Context context) {
        super(context);
    }

    public ExamProjectSpinner(Context context, int mode) {
        super(context, mode);
    }

    public ExamProjectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamProjectSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExamProjectSpinner(Context context, AttributeSet attrs, int defStyle,
                              int mode) {
        super(context, attrs, defStyle, mode);
    }

}
