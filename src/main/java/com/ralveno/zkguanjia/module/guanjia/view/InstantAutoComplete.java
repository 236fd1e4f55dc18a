/*
 * Auto-complete text field that filters and shows suggestions as soon as it gains view or window
 * focus, instead of waiting for typed input. A focus change calls performFiltering with the
 * current text. The adapter's filter then reports back through onFilterComplete, which opens the
 * dropdown when there are matches. The back key is intercepted so that releasing it hides the soft
 * keyboard.
 */
package com.ralveno.zkguanjia.module.guanjia.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

public class InstantAutoComplete extends AutoCompleteTextView {

    private static final String TAG = "InstantAutoComplete";
    private Context mContext;

    public InstantAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public InstantAutoComplete(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public boolean enoughToFilter() {
        return !TextUtils.isEmpty(getText());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        Log.d(TAG, "onFocusChanged is " + focused);
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Without an adapter there is no filter to run.
        if (focused && getAdapter() != null) {
            performFiltering(getText(), 0);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Log.d(TAG, "onWindowFocusChanged is " + hasWindowFocus);
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && getAdapter() != null) {
            performFiltering(getText(), 0);
        }
    }

    @Override
    public void onFilterComplete(int count) {
        // With zero matches the dropdown is left as it is rather than opened empty.
        if (count > 0) {
            showDropDown();
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // After the keyboard is hidden, the false result leaves the back event unconsumed.
        // Key-down and all other keys go to the default handling.
        boolean result = false;
        // Releasing the back key only hides the soft keyboard
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_UP) {
            InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);

        } else {
            result = super.onKeyPreIme(keyCode, event);
        }
        return result;
    }

}
