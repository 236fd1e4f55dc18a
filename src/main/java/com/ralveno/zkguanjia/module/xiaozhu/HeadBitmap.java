/*
 * Holds one bitmap in a static field shared across the process; it is null until assigned.
 */
package com.ralveno.zkguanjia.module.xiaozhu;

import android.graphics.Bitmap;

public class HeadBitmap {

    public static Bitmap head = null;

}
