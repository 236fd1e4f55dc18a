/*
 * Stand-in for Android-PickerView's OptionsPickerView (the library is served by no registry). The app only
 * keeps such fields (never constructs one; its own PickerViewDialog does the picking) and calls isShowing()
 * and dismiss(), which this Dialog supplies, and implements OnOptionsSelectListener.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;

public class OptionsPickerView<T> extends Dialog {

    public OptionsPickerView(Context context) {
        super(context);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
