// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the disk cache folder
// helper the app calls.
package com.lidroid.xutils.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class OtherUtils {

    private OtherUtils() {
    }

    /**
     * The path of a folder named dirName in the app's external cache folder when external storage
     * is mounted, else in its internal cache folder. The folder itself is not created.
     */
    public static String getDiskCacheDir(Context context, String dirName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return cacheDir.getPath() + File.separator + dirName;
    }
}
