// Stand-in for Tencent XG push (com.tencent.android.tpush), written for this project: push is a
// service that is not rebuilt, so registration makes the device token here, a random 32-digit hex
// string kept in SharedPreferences (the same token on every later registration), and hands it
// to the callback on the main thread. Messages reach the app through XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public final class XGPushManager {

    private static final String TAG = "XGPush";

    private XGPushManager() {
    }

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final String token;
        synchronized (XGPushManager.class) {
            SharedPreferences prefs = XGPushConfig.prefs(context);
            String stored = prefs.getString(XGPushConfig.KEY_TOKEN, "");
            if (stored.isEmpty()) {
                stored = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(XGPushConfig.KEY_TOKEN, stored).commit();
            }
            token = stored;
        }
        if (XGPushConfig.isDebug()) {
            Log.d(TAG, "registered, token " + token);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(token, 0);
                }
            });
        }
    }
}
