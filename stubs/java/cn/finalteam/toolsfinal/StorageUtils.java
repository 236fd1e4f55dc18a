/*
 * Stand-in for toolsfinal's StorageUtils (no registry serves it): the one member the app calls, done by the
 * served Universal Image Loader's StorageUtils with the same contract (the named folder on external storage
 * when it is writable, else the app's cache folder).
 */
package cn.finalteam.toolsfinal;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    public static File getOwnCacheDirectory(Context context, String cacheDir) {
        return com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(context, cacheDir);
    }
}
