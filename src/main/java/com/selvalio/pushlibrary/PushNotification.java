package com.selvalio.pushlibrary;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 通知的Provider。
 */
public final class PushNotification {
    /*
     * Authority用来确保Provider的唯一性
     */
    public static final String AUTHORITY = "com.selvalio.pushlibrary.PushNotification";

    /**
     * The private constructor blocks instantiation, so the outer class serves only as a holder for
     * AUTHORITY and the nested table contract.
     */
    private PushNotification() {
    }

    /**
     * 消息通知的表。
     */
    public static final class Notifications implements BaseColumns {

        /**
         * Notifications likewise cannot be instantiated and holds only static constants.
         */
        private Notifications() {
        }

        /**
         * 表名
         */
        public static final String TABLE_NAME = "push_notification";

        /**
         * 解析content://com.selvalio.pushlibrary.PushNotification/notifications的Uri对象
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/notifications");

        /**
         * 解析content://com.selvalio.pushlibrary.PushNotification/notifications/前缀的Uri对象
         */
        public static final Uri CONTENT_ID_URI_BASE = Uri.parse("content://" + AUTHORITY + "/notifications/");

        /**
         * Uri的Scheme.
         */
        private static final String SCHEME = "content://";

        /**
         * Uri的路径用来操作消息通知
         */
        private static final String PATH_NOTIFICATIONS = "/notifications";

        /**
         * Uri的路径用来操作消息通知的单个id
         */
        private static final String PATH_NOTIFICATION_ID = "/notifications/";

        /**
         * 消息通知id在Uri路径中的位置
         */
        public static final int NOTIFICATION_ID_PATH_POSITION = 1;

        /**
         * 默认的排序方式
         */
        public static final String DEFAULT_SORT_ORDER = "update_time DESC";

        /**
         * 消息id字段
         * <P>
         * 类型： TEXT
         * </P>
         */
        public static final String COLUMN_NAME_MSGID = "msg_id";

        /**
         * 消息更新时间字段
         * <P>
         * 类型： INTEGER (long from System.curentTimeMillis())
         * </P>
         */
        public static final String COLUMN_NAME_UPDATE_TIME = "update_time";

        /**
         * 消息的标题字段
         * <P>
         * 类型： TEXT
         * </P>
         */
        public static final String COLUMN_NAME_TITLE = "title";

        /**
         * 消息的内容
         * <P>
         * 类型： TEXT
         * </P>
         */
        public static final String COLUMN_NAME_CONTENT = "content";

        /**
         * 自定义消息的内容
         * <P>
         * 类型： TEXT
         * </P>
         */
        public static final String COLUMN_NAME_CUSTOM_CONTENT = "custom_content";

        /**
         * 用户点击消息时需要启动的Activity的包名和类名
         * <P>
         * 类型： TEXT
         * </P>
         */
        public static final String COLUMN_NAME_ACTIVITY = "activity";
        
        /**
         * 消息点击后的行为类型
         * <P>
         * 类型： TEXT
         * </P>
         */
        public static final String COLUMN_NAME_ACTION_TYPE = "action_type";

        /**
         * 消息是否被阅读
         * <P>
         * 类型： INTEGER (0表示未阅读，1表示已经阅读)
         * </P>
         */
        public static final String COLUMN_NAME_READ = "read";

    }


}
