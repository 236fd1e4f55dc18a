/*
 * Contract for a page holder: createView builds the view, and UpdateUI fills it with the data for
 * a position.
 */
package com.ralveno.zkguanjia.module.guanjia.view.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    //创建View
    public View createView(Context context);
    //更新UI
    public void UpdateUI(Context context, int position, T data);
}
