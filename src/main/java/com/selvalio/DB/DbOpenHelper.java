/*
 * Keeps one SQLiteOpenHelper for the contact table, whose database file is named after the
 * logged-in doctor's id. getInstance builds the helper on first use from the application context.
 * closeDB closes it and drops the instance, so the next getInstance opens the file of whoever is
 * logged in then.
 */
package com.selvalio.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvalio.utils.SPUtils;

/**
 * 本地数据库（好友列表）
 * 每个登录医生一个数据库文件，退出登录时closeDB，下次getInstance打开当前医生的数据库。
 */
public class DbOpenHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private static DbOpenHelper instance;

	private static final String CONTACT_TABLE_CREATE = "CREATE TABLE "
			+ ContactDao.TABLE_NAME + " ("
			+ ContactDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
			+ ContactDao.COLUMN_NAME_NICK + " TEXT, "
			+ ContactDao.COLUMN_NAME_HEAD_IMG + " TEXT, "
			+ ContactDao.COLUMN_NAME_HOSPITAL + " TEXT, "
			+ ContactDao.COLUMN_NAME_DEPARTMENT + " TEXT, "
			+ ContactDao.COLUMN_NAME_DOCTORCLASS + " TEXT, "
			+ ContactDao.COLUMN_NAME_SKILL + " TEXT);";

	private DbOpenHelper(Context context) {
		super(context, getUserDatabaseName(context), null, DATABASE_VERSION);
	}

	/**
	 * The doctor id is read only when the instance is built; without closeDB in between, a new
	 * login keeps using the previous doctor's file.
	 */
	public static DbOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DbOpenHelper(context.getApplicationContext());
		}
		return instance;
	}

	// 数据库名：医生id + "_contact.db"
	private static String getUserDatabaseName(Context context) {
		// Example: an id of "123" gives the file name "123_contact.db".
		return SPUtils.getid(context) + "_contact.db";
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the file has no schema yet, so each doctor's file
		// gets the table on its first open.
		db.execSQL(CONTACT_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 关闭数据库（退出登录时调用）
	 */
	public static void closeDB() {
		if (instance != null) {
			try {
				instance.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even when close throws, so the next getInstance always builds a fresh
			// helper.
			instance = null;
		}
	}
}
