// Stand-in for Tencent XG push (com.tencent.android.tpush), written for this project: the app's
// push receiver extends this class. Push is a service that is not rebuilt, so a message arrives
// as a broadcast in the form below, and onReceive hands it to the matching callback.
//
// Action: ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE"
// Extras:
//   "type"                   String: "text" (default), "showed" or "clicked"
//   "title"                  String (default "")
//   "content"                String (default "")
//   "custom_content"         String, the message's custom key-values as JSON (default "")
//   "msgId"                  long (an int or a numeric String is taken too; default 0)
//   "activity"               String, the activity the notification opens (showed, clicked)
//   "notificationActionType" int (showed, clicked; default 1)
//   "actionType"             long, 0 = notification opened, 2 = cleared (clicked; default 0)
// "text" calls onTextMessage, "showed" onNotifactionShowedResult, "clicked"
// onNotifactionClickedResult. Other actions and types are ignored.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_MSG_ID = "msgId";
    public static final String EXTRA_ACTIVITY = "activity";
    public static final String EXTRA_NOTIFICATION_ACTION_TYPE = "notificationActionType";
    public static final String EXTRA_ACTION_TYPE = "actionType";

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_SHOWED = "showed";
    public static final String TYPE_CLICKED = "clicked";

    private static final String TAG = "XGPush";

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String type = extras.getString(EXTRA_TYPE, TYPE_TEXT);
        String title = extras.getString(EXTRA_TITLE, "");
        String content = extras.getString(EXTRA_CONTENT, "");
        String customContent = extras.getString(EXTRA_CUSTOM_CONTENT, "");
        long msgId = number(extras, EXTRA_MSG_ID, 0L);
        String activity = extras.getString(EXTRA_ACTIVITY, "");
        int notificationActionType = (int) number(extras, EXTRA_NOTIFICATION_ACTION_TYPE, 1L);
        if (XGPushConfig.isDebug()) {
            Log.d(TAG, "received " + type + " message " + msgId + ": " + title);
        }
        if (TYPE_TEXT.equals(type)) {
            onTextMessage(context, new XGPushTextMessage(title, content, customContent));
        } else if (TYPE_SHOWED.equals(type)) {
            onNotifactionShowedResult(context, new XGPushShowedResult(msgId, title, content, customContent,
                    activity, notificationActionType));
        } else if (TYPE_CLICKED.equals(type)) {
            long actionType = number(extras, EXTRA_ACTION_TYPE, 0L);
            onNotifactionClickedResult(context, new XGPushClickedResult(msgId, title, content, customContent,
                    activity, actionType, notificationActionType));
        } else {
            Log.w(TAG, "ignored push broadcast of unknown type " + type);
        }
    }

    @SuppressWarnings("deprecation")
    private static long number(Bundle extras, String key, long defaultValue) {
        Object value = extras.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
