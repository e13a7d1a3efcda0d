/*
 * Maps a push message between a Java object and a database row: getContentValues turns its fields
 * into column/value pairs for writing, and fromCursor builds an instance back from the current
 * cursor row. ALL_PROJECTION lists columns to query so that fromCursor finds each one it reads.
 * The read field is outside the constructor and is set separately in both directions.
 */
package com.selvalio.message;

import android.content.ContentValues;
import android.database.Cursor;

public class PushMessage {
    private long msgId;
    private String title;
    private String content;
    private String activity;
    private int actionType;
    private String updateTime;
    private String customContent;
    /**
     * Not in the constructor, so a new message reads 0 until setRead is called.
     */
    private int read;
    public PushMessage(long msgId, String title, String content, String activity, int actionType, String updateTime, String customContent){
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.activity = activity;
        this.actionType = actionType;
        this.updateTime = updateTime;
        this.customContent = customContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCustomContent() {
        return customContent;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public ContentValues getContentValues() {

        ContentValues values = new ContentValues();
        // Keys must match the column names fromCursor reads back.
        values.put("msg_id", msgId);
        values.put("title", title);
        values.put("content", content);
        values.put("activity", activity);
        values.put("action_type", actionType);
        values.put("custom_content", customContent);
        values.put("read", read);
        // When updateTime is null the key is left out entirely, so an update leaves the stored
        // update_time unchanged rather than setting it to NULL.
        if (updateTime != null) {
            values.put("update_time", updateTime);
        }
        return values;
    }


    /**
     * The cursor must already be on a row; getColumnIndexOrThrow throws IllegalArgumentException
     * if any named column is missing from the result.
     */
    public static PushMessage fromCursor(Cursor cursor) {
        PushMessage msg = new PushMessage(
                cursor.getLong(cursor.getColumnIndexOrThrow("msg_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("title")),
                cursor.getString(cursor.getColumnIndexOrThrow("content")),
                cursor.getString(cursor.getColumnIndexOrThrow("activity")),
                cursor.getInt(cursor.getColumnIndexOrThrow("action_type")),
                cursor.getString(cursor.getColumnIndexOrThrow("update_time")),
                cursor.getString(cursor.getColumnIndexOrThrow("custom_content")));
        // Read is set after construction because the constructor takes no read argument.
        msg.setRead(cursor.getInt(cursor.getColumnIndexOrThrow("read")));
        return msg;

    }

    /**
     * Includes _id, which fromCursor never reads and getContentValues never writes, besides every
     * column fromCursor needs.
     */
    public static final String[] ALL_PROJECTION = {
            "_id",
            "content",
            "action_type",
            "activity",
            "msg_id",
            "update_time",
            "title",
            "custom_content",
            "read"
    };
}
