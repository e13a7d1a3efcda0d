/*
 * Stores received push notifications in a private SQLite table and serves them through the
 * ContentProvider API. A static UriMatcher turns each incoming URI into one of two codes, and
 * query, getType, insert, update and delete all branch on that code. For single-row URIs, update
 * and delete share whereFor to add the _id restriction. The DatabaseHelper is built in onCreate,
 * and the database is opened by the first read or write. Cursors are registered on the URI they
 * were queried with, so the notifyChange calls made after writes make their observers reload.
 */
package com.selvalio.pushlibrary;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.selvalio.pushlibrary.PushNotification.Notifications;

/**
 * The provider behind {@link PushNotification} (authority {@link PushNotification#AUTHORITY}):
 * the received push messages, table push_notification, in its own database (push messages arrive
 * whoever is logged in, unlike the per-doctor contact database of DbOpenHelper).
 * <p>
 * URIs: {@link Notifications#CONTENT_URI} (all rows, selection allowed) and
 * {@link Notifications#CONTENT_ID_URI_BASE}/&lt;_id&gt; (one row). Every change is notified on the
 * ContentResolver; cursors are registered for those notifications.
 */
public class PushNotificationProvider extends ContentProvider {

    /**
     * Raising DATABASE_VERSION makes onUpgrade run, which drops the table and every stored
     * notification before recreating it.
     */
    private static final String DATABASE_NAME = "push_notification.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Codes returned by URI_MATCHER; an unmatched URI yields UriMatcher.NO_MATCH and reaches the
     * default branches that throw IllegalArgumentException.
     */
    private static final int NOTIFICATIONS = 1;
    private static final int NOTIFICATION_ID = 2;

    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The '#' wildcard matches only a numeric segment, so notifications/42 maps to
        // NOTIFICATION_ID while notifications/abc matches nothing and is rejected.
        URI_MATCHER.addURI(PushNotification.AUTHORITY, "notifications", NOTIFICATIONS);
        URI_MATCHER.addURI(PushNotification.AUTHORITY, "notifications/#", NOTIFICATION_ID);
    }

    /**
     * Returned by getType: the dir type for the whole table, the item type for one row.
     */
    private static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.selvalio.push_notification";
    private static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.selvalio.push_notification";

    private DatabaseHelper dbHelper;

    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows, so a stale item URI
            // cannot point at a newer notification; read defaults to 0 in the schema as well as in
            // insert.
            db.execSQL("CREATE TABLE " + Notifications.TABLE_NAME + " ("
                    + Notifications._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Notifications.COLUMN_NAME_MSGID + " TEXT, "
                    + Notifications.COLUMN_NAME_UPDATE_TIME + " INTEGER, "
                    + Notifications.COLUMN_NAME_TITLE + " TEXT, "
                    + Notifications.COLUMN_NAME_CONTENT + " TEXT, "
                    + Notifications.COLUMN_NAME_CUSTOM_CONTENT + " TEXT, "
                    + Notifications.COLUMN_NAME_ACTIVITY + " TEXT, "
                    + Notifications.COLUMN_NAME_ACTION_TYPE + " TEXT, "
                    + Notifications.COLUMN_NAME_READ + " INTEGER DEFAULT 0);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Discards all existing notifications; there is no data migration between versions.
            db.execSQL("DROP TABLE IF EXISTS " + Notifications.TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        // Only constructs the helper, which keeps provider startup cheap; returning true reports
        // that the provider loaded.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(Notifications.TABLE_NAME);
        switch (URI_MATCHER.match(uri)) {
            case NOTIFICATIONS:
                break;
            case NOTIFICATION_ID:
                // The id comes from the path segment at NOTIFICATION_ID_PATH_POSITION;
                // SQLiteQueryBuilder combines this clause with the caller's selection using AND.
                qb.appendWhere(Notifications._ID + "="
                        + uri.getPathSegments().get(Notifications.NOTIFICATION_ID_PATH_POSITION));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // A null or empty sortOrder falls back to DEFAULT_SORT_ORDER.
        String orderBy = TextUtils.isEmpty(sortOrder) ? Notifications.DEFAULT_SORT_ORDER : sortOrder;
        Cursor c = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, orderBy);
        // Without this registration, later notifyChange calls for this URI would not reach
        // observers of the returned cursor.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case NOTIFICATIONS:
                return CONTENT_TYPE;
            case NOTIFICATION_ID:
                return CONTENT_ITEM_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // Rows can only be inserted through the collection URI; an id URI is rejected here.
        if (URI_MATCHER.match(uri) != NOTIFICATIONS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Copies the values so that filling in defaults never changes the caller's object; null
        // values still insert a row holding only the defaults.
        ContentValues values = initialValues != null ? new ContentValues(initialValues) : new ContentValues();
        if (!values.containsKey(Notifications.COLUMN_NAME_UPDATE_TIME)) {
            // When the caller gives no time, the insert time in epoch milliseconds is used.
            values.put(Notifications.COLUMN_NAME_UPDATE_TIME, System.currentTimeMillis());
        }
        if (!values.containsKey(Notifications.COLUMN_NAME_READ)) {
            values.put(Notifications.COLUMN_NAME_READ, 0);
        }
        long rowId = dbHelper.getWritableDatabase().insert(Notifications.TABLE_NAME, null, values);
        // SQLiteDatabase.insert reports failure by returning -1, which is turned into an
        // SQLException here.
        if (rowId <= 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // Row 7 yields CONTENT_ID_URI_BASE with /7 appended, a URI that query, update and delete
        // accept.
        return ContentUris.withAppendedId(Notifications.CONTENT_ID_URI_BASE, rowId);
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        // whereFor throws for an unknown URI before anything is deleted; on the collection URI a
        // null where deletes every row.
        int count = dbHelper.getWritableDatabase().delete(Notifications.TABLE_NAME,
                whereFor(uri, where), whereArgs);
        // Observers are only told when rows actually changed, which avoids needless requeries.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        // Same URI handling as delete; a null where on the collection URI updates every row.
        int count = dbHelper.getWritableDatabase().update(Notifications.TABLE_NAME, values,
                whereFor(uri, where), whereArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /**
     * The caller's selection, restricted to the row of an id URI.
     */
    private static String whereFor(Uri uri, String where) {
        switch (URI_MATCHER.match(uri)) {
            case NOTIFICATIONS:
                return where;
            case NOTIFICATION_ID:
                String idWhere = Notifications._ID + "="
                        + uri.getPathSegments().get(Notifications.NOTIFICATION_ID_PATH_POSITION);
                // For notifications/5 with where "read=0" this gives "_id=5 AND (read=0)"; the
                // parentheses keep an OR in the caller's clause from widening the match beyond row
                // 5.
                return TextUtils.isEmpty(where) ? idWhere : idWhere + " AND (" + where + ")";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
}
