package com.selvalio.message;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;

import com.example.icongridview.LogUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.selvalio.pushlibrary.PushNotification;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;

public class MessageReceiver extends XGPushBaseReceiver {


    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {

    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        LogUtil.d("zzf", "onTextMessage msg = " + xgPushTextMessage.toString() + "\n content = " + xgPushTextMessage.getContent() + " \n custom content = " + xgPushTextMessage.getCustomContent());
        PushMessage msg = new PushMessage(System.currentTimeMillis(), xgPushTextMessage.getTitle(), xgPushTextMessage.getContent(), "", -1, null, xgPushTextMessage.getCustomContent());
        Uri uri = context.getContentResolver().insert(PushNotification.Notifications.CONTENT_URI, msg.getContentValues());
        long id = ContentUris.parseId(uri);
        LogUtil.d("zzf", "new id = " + id);
        updateMsgStatus(xgPushTextMessage.getCustomContent(),context);
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        if (context == null || xgPushClickedResult == null) {
            return;
        }
        String notifactionTitle = "";
        if (xgPushClickedResult.getActionType() == 0L) {//通知在通知栏被点击
            notifactionTitle = "通知被打开 :" + xgPushClickedResult;
        } else if (xgPushClickedResult.getActionType() == 2L) {//通知被清除
            notifactionTitle = "通知被清除 :" + xgPushClickedResult;
        }
        LogUtil.d("zzf", "onNotifactionClickedResult " +notifactionTitle);
        LogUtil.d("zzf", "onNotifactionClickedResult title = " + xgPushClickedResult.getTitle()
                + "\n content = " + xgPushClickedResult.getContent()
                + "\n custom content = " + xgPushClickedResult.getCustomContent()
                + " \n act = " + xgPushClickedResult.getActivityName()
                + " \n msgid = " + xgPushClickedResult.getMsgId()
                + " \n actionType = " + xgPushClickedResult.getNotificationActionType());
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        if (context == null || xgPushShowedResult == null) {
            return;
        }

        LogUtil.d("zzf", "onNotifactionShowedResult title = " + xgPushShowedResult.getTitle()
                + "\n content = " + xgPushShowedResult.getContent()
                + "\n custom content = " + xgPushShowedResult.getCustomContent()
                + " \n act = " + xgPushShowedResult.getActivity()
                + " \n msgid = " + xgPushShowedResult.getMsgId()
                + " \n actionType = " + xgPushShowedResult.getNotificationActionType());

        PushMessage msg = new PushMessage(xgPushShowedResult.getMsgId(), xgPushShowedResult.getTitle(), xgPushShowedResult.getContent(), xgPushShowedResult.getActivity(), xgPushShowedResult.getNotificationActionType(), null, xgPushShowedResult.getCustomContent());
        Uri uri = context.getContentResolver().insert(PushNotification.Notifications.CONTENT_URI, msg.getContentValues());
        long id = ContentUris.parseId(uri);
        LogUtil.d("zzf", "new id = " + id);
        updateMsgStatus(xgPushShowedResult.getCustomContent(),context);
    }
    private void updateMsgStatus(String customContent, Context context) {
        CustomMessage customMessage = GsonHelper.fromJson(customContent, CustomMessage.class);
        if("2".equals(customMessage.getE())){
            SPUtils.put(context,"zz_unread",true);
        }else if("3".equals(customMessage.getE())){
            SPUtils.put(context,"jz_unread",true);
        }
    }
}
