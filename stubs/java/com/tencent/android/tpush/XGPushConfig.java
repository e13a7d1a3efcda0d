// Stand-in for Tencent XG push (com.tencent.android.tpush), written for this project: the debug
// switch and the device token that XGPushManager.registerPush made and stored.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

public final class XGPushConfig {

    static final String PREFS_NAME = "tpush_stand_in";
    static final String KEY_TOKEN = "token";

    private static volatile boolean debug;

    private XGPushConfig() {
    }

    /** When on, the stand-in logs what it does (tag "XGPush"). */
    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    static boolean isDebug() {
        return debug;
    }

    /** The token stored by registerPush, or "" before the first registration. Never null. */
    public static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, "");
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
