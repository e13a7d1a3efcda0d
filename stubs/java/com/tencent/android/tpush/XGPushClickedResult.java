// Stand-in for Tencent XG push (com.tencent.android.tpush), written for this project: a
// notification that was opened or cleared, built by XGPushBaseReceiver from the broadcast's
// extras.
package com.tencent.android.tpush;

public class XGPushClickedResult {

    private final long msgId;
    private final String title;
    private final String content;
    private final String customContent;
    private final String activityName;
    private final long actionType;
    private final int notificationActionType;

    public XGPushClickedResult(long msgId, String title, String content, String customContent,
                               String activityName, long actionType, int notificationActionType) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.activityName = activityName;
        this.actionType = actionType;
        this.notificationActionType = notificationActionType;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public String getActivityName() {
        return activityName;
    }

    /** 0 when the user opened the notification, 2 when the user cleared it. */
    public long getActionType() {
        return actionType;
    }

    public int getNotificationActionType() {
        return notificationActionType;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", customContent=" + customContent + ", activityName=" + activityName
                + ", actionType=" + actionType + ", notificationActionType=" + notificationActionType + "]";
    }
}
