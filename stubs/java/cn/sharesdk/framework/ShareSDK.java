// Stand-in for ShareSDK (cn.sharesdk), written for this project: sharing is a service that is not
// rebuilt; initSDK only records that the SDK was set up, which OnekeyShare.show requires.
package cn.sharesdk.framework;

import android.content.Context;

public final class ShareSDK {

    private static volatile boolean initialized;

    private ShareSDK() {
    }

    public static void initSDK(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        initialized = true;
    }

    /** Whether initSDK has been called (read by OnekeyShare). */
    public static boolean isInitialized() {
        return initialized;
    }
}
