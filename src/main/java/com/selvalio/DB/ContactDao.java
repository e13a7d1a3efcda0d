/*
 * Caches a friend list in the local SQLite table contact_info and reads it back as FriendBean
 * objects. Every method gets its database handle from DbOpenHelper. saveDoctorList rebuilds the
 * whole table, and saveContact adds or overwrites one entry. The read methods return a list, a map
 * keyed by name, one row by id, or a row count.
 */
package com.selvalio.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvalio.Bean.FriendBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友列表
 *
 */
public class ContactDao{
	/**
	 * The read methods look each column up by these names, so these names must match the table's
	 * actual columns.
	 */
	public static final String TABLE_NAME = "contact_info";
	public static final String COLUMN_NAME_ID = "id";
	public static final String COLUMN_NAME_NICK = "name";
	public static final String COLUMN_NAME_HEAD_IMG = "headImg";
	public static final String COLUMN_NAME_HOSPITAL = "hospital";
	public static final String COLUMN_NAME_DEPARTMENT = "department";
	public static final String COLUMN_NAME_DOCTORCLASS = "doctorclass";
	public static final String COLUMN_NAME_SKILL = "skill";
	private DbOpenHelper dbHelper;
	
	public ContactDao(Context context){
		dbHelper = DbOpenHelper.getInstance(context);
	}
	
	/**
	 * 保存好友list，替换表中原有数据
	 * 
	 * @param doctorList
	 */
	public void saveDoctorList(List<FriendBean> doctorList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Clears every row first, so an empty list leaves the table empty and any friend
			// missing from the list is dropped. A null list throws in the loop after the delete
			// has already run.
			db.delete(TABLE_NAME, null,null);
			for (FriendBean doctor : doctorList) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_ID, doctor.getFriendid());
				values.put(COLUMN_NAME_NICK, doctor.getName());
				values.put(COLUMN_NAME_HEAD_IMG, doctor.getFaceimg());
				values.put(COLUMN_NAME_HOSPITAL, doctor.getHospital());
				values.put(COLUMN_NAME_DEPARTMENT, doctor.getDepartment());
				values.put(COLUMN_NAME_DOCTORCLASS, doctor.getDoctorclass());
				values.put(COLUMN_NAME_SKILL, doctor.getSkill());
				// replace either inserts the row or overwrites a row it collides with on a unique
				// column, so two entries with the same unique value leave only the later one.
				db.replace(TABLE_NAME, null, values);
			}
		}
	}
	
	/**
	 * 获取通讯录列表
	 * 
	 * @return
	 */
	public List<FriendBean> getContactBook() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<FriendBean> users = new ArrayList<FriendBean>();
		// If the database is not open, the method returns the empty list instead of failing.
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME ,null);
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
				String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK));
				String headImg = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEAD_IMG));
				String hospital = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HOSPITAL));
				String department = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DEPARTMENT));
				String doctorclass = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DOCTORCLASS));
				String skill = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SKILL));
				FriendBean user = new FriendBean(id, name, headImg, hospital, department, doctorclass, skill);
				users.add(user);
			}
			cursor.close();
		}
		return users;
	}
	/**
	 * 获取通讯录列表，以名字为键
	 * 
	 * @return
	 */
	public Map<String, FriendBean> getContactBookMap() {
		SQLiteDatabase db = dbHelper.getReadableDatabase(); 
		Map<String,FriendBean> users = new HashMap<String, FriendBean>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME ,null);
			while (cursor.moveToNext()) {
				String id = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
				String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK));
				String headImg = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEAD_IMG));
				String hospital = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HOSPITAL));
				String department = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DEPARTMENT));
				String doctorclass = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DOCTORCLASS));
				String skill = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SKILL));
				FriendBean user = new FriendBean(id, name, headImg, hospital, department, doctorclass, skill);
				// The map is keyed by name, so two friends with the same name collapse into one
				// entry and the later row wins; the map can hold fewer entries than the table.
				users.put(name,user);
			}
			cursor.close();
		}
		return users;
	}
	/**
	 * 保存一个好友
	 * 
	 * @param doctor
	 */
	public void saveContact(FriendBean doctor) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_ID, doctor.getFriendid());
		values.put(COLUMN_NAME_NICK, doctor.getName());
		values.put(COLUMN_NAME_HEAD_IMG, doctor.getFaceimg());
		
		values.put(COLUMN_NAME_HOSPITAL, doctor.getHospital());
		values.put(COLUMN_NAME_DEPARTMENT, doctor.getDepartment());
		values.put(COLUMN_NAME_DOCTORCLASS, doctor.getDoctorclass());
		values.put(COLUMN_NAME_SKILL, doctor.getSkill());
		// The values are built before the open check; if the database is not open, the entry is
		// silently not saved.
		if (db.isOpen()) {
			db.replace(TABLE_NAME, null, values);
		}
		
	}

	public FriendBean getDoctorById(String id) {
		SQLiteDatabase db = dbHelper.getReadableDatabase(); 
		FriendBean doctor = null;
		if (db.isOpen()) {
			// The id is bound through the ? placeholder rather than concatenated into the SQL
			// text.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_NAME_ID + " = ? " ,new String[]{ id });
			if(cursor.moveToFirst()){
				// The stored id is read but not kept: the result uses the id argument, and only
				// the first matching row is used.
				cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
				String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK));
				String headImg = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HEAD_IMG));
				String hospital = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_HOSPITAL));
				String department = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DEPARTMENT));
				String doctorclass = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_DOCTORCLASS));
				String skill = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SKILL));
				doctor = new FriendBean(id, name, headImg, hospital, department, doctorclass, skill);
			}
			cursor.close();
		}
		// Returns null when no row matches or the database is not open, so callers must check the
		// result before using it.
		return doctor;
	}
	
	public int getContactNumbers() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		  int Count=0;
		  // count(*) returns exactly one row, so Count stays 0 only when the table is empty;
		  // unlike the other reads, this method does not check isOpen.
		  Cursor cursor = db.rawQuery("select count(*) from "+TABLE_NAME,null);       
		         if (cursor.moveToFirst()) { 
		              Count = cursor.getInt(0);
		         } 
		         cursor.close();
		         return Count;
	}
	
	
	
}
