/*
 * Reads and writes one private preferences file, always resolved through the application context,
 * so every caller shares the same store. Typed put/get choose the storage type from the runtime
 * class of the value or of the default. The JSON helpers and the Savemedical draft go through the
 * shared Gson instance and the private parse step. Fixed-key string accessors go through
 * getString/putString.
 */
package com.selvalio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selvalio.Bean.Savemedical;

import cn.selvalio.entity.MyApplication;

/**
 * SharedPreferences 工具类，整个应用共用一个文件。
 *
 * - put/get：按值的运行时类型（String、Integer、Boolean、Float、Long）存取，get 按默认值的类型读取；
 * - getObject/putObject：把对象存成 JSON（不需要 Context，使用 MyApplication），putObject(key, null) 删除该键；
 * - 其余为登录信息等固定键的 String 存取，读取时默认 ""。
 */
public class SPUtils {

	/** 保存的文件名 */
	public static final String FILE_NAME = "share_data";

	/**
	 * These strings are the names stored in the preferences file; renaming one leaves values
	 * already written under the old name unreachable.
	 */
	private static final String KEY_TOKEN = "token";
	private static final String KEY_ACCOUNTNAME = "accountname";
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_FACE = "faceStr";
	private static final String KEY_YL_NAME = "ylname";
	private static final String KEY_YL_DOCTORCLASSNAME = "yldoctorclassname";
	private static final String KEY_YL_HOSPITALNAME = "ylhospitalname";
	/** setyldepartmentname 写、getdepartmentname 读，同一个键 */
	private static final String KEY_YL_DEPARTMENTNAME = "yldepartmentname";
	private static final String KEY_WHY_PHONENUMBER = "whyphonenumber";
	private static final String KEY_MEDICALHISTORYID = "medicalhistoryid";
	private static final String KEY_SAVEMEDICAL = "Savemedical";

	/** 只用于 getObject/putObject/Savemedical 的序列化；解析失败时返回 null 而不是默认对象 */
	private static final Gson GSON = new Gson();

	private SPUtils() {
	}

	/**
	 * Uses the application context, so whatever Context a caller passes, every method opens the
	 * same private file.
	 */
	private static SharedPreferences sp(Context context) {
		return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存数据，按 object 的实际类型存储；null 删除该键
	 */
	public static void put(Context context, String key, Object object) {
		// Each call opens its own editor and writes a single key, so two separate puts are not
		// applied together as one unit.
		SharedPreferences.Editor editor = sp(context).edit();
		if (object == null) {
			editor.remove(key);
		} else if (object instanceof String) {
			editor.putString(key, (String) object);
		} else if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Any other type is stored as its toString text; for example, a Double 1.5 becomes
			// "1.5" and only reads back as a String.
			editor.putString(key, object.toString());
		}
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// get that follows in the same process already sees the value.
		editor.apply();
	}

	/**
	 * 读取数据，按默认值的类型读取；键不存在或存的类型不同时返回默认值
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = sp(context);
		// A getX call throws ClassCastException when the key holds another type; for example,
		// get(ctx, k, 0) on a key written as "5" returns the default 0.
		try {
			if (defaultObject instanceof String) {
				return sp.getString(key, (String) defaultObject);
			} else if (defaultObject instanceof Integer) {
				return sp.getInt(key, (Integer) defaultObject);
			} else if (defaultObject instanceof Boolean) {
				return sp.getBoolean(key, (Boolean) defaultObject);
			} else if (defaultObject instanceof Float) {
				return sp.getFloat(key, (Float) defaultObject);
			} else if (defaultObject instanceof Long) {
				return sp.getLong(key, (Long) defaultObject);
			} else if (defaultObject == null) {
				// With a null default, the value comes back as whatever type it was written with,
				// or null when the key is absent.
				return sp.contains(key) ? sp.getAll().get(key) : null;
			}
			// Any other default type is read as a String with the default's text as the fallback,
			// so the result is a String, not the default's type.
			return sp.getString(key, String.valueOf(defaultObject));
		} catch (ClassCastException e) {
			return defaultObject;
		}
	}

	/**
	 * 以 JSON 保存对象；object 为 null 时删除该键
	 */
	public static void putObject(String key, Object object) {
		MyApplication app = MyApplication.getInstance();
		// Without an application instance there is no Context to reach the file, so the write is
		// dropped.
		if (app == null) {
			return;
		}
		// Serialising first means put stores a String; a null object reaches put as null and
		// removes the key.
		put(app, key, object == null ? null : GSON.toJson(object));
	}

	/**
	 * 读取以 JSON 保存的对象；不存在或无法解析时返回 null
	 */
	public static <T> T getObject(String key, Class<T> clazz) {
		MyApplication app = MyApplication.getInstance();
		if (app == null) {
			return null;
		}
		// A missing key yields null from getString, which parse turns into null.
		return parse(sp(app).getString(key, null), clazz);
	}

	/**
	 * Shared by getObject and getSavemedical: null or empty text and anything Gson rejects with
	 * JsonParseException give null instead of an exception.
	 */
	private static <T> T parse(String json, Class<T> clazz) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return GSON.fromJson(json, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}

	private static String getString(Context context, String key) {
		return sp(context).getString(key, "");
	}

	/**
	 * Null is written as "" rather than removing the key, so a cleared value reads back the same
	 * as a never-set one.
	 */
	private static void putString(Context context, String key, String value) {
		put(context, key, value == null ? "" : value);
	}

	/**
	 * Each getter/setter pair below shares one key constant; a getter returns "" until its setter
	 * has run.
	 */
	public static String gettoken(Context context) {
		return getString(context, KEY_TOKEN);
	}

	public static void settoken(Context context, String token) {
		putString(context, KEY_TOKEN, token);
	}

	public static String getaccountname(Context context) {
		return getString(context, KEY_ACCOUNTNAME);
	}

	public static void setaccountname(Context context, String accountname) {
		putString(context, KEY_ACCOUNTNAME, accountname);
	}

	public static String getid(Context context) {
		return getString(context, KEY_ID);
	}

	public static void setid(Context context, String id) {
		putString(context, KEY_ID, id);
	}

	public static String getName(Context context) {
		return getString(context, KEY_NAME);
	}

	public static void setName(Context context, String name) {
		putString(context, KEY_NAME, name);
	}

	public static String getpassword(Context context) {
		return getString(context, KEY_PASSWORD);
	}

	public static void setpassword(Context context, String password) {
		putString(context, KEY_PASSWORD, password);
	}

	public static String getfaceStr(Context context) {
		return getString(context, KEY_FACE);
	}

	public static void setfaceStr(Context context, String faceStr) {
		putString(context, KEY_FACE, faceStr);
	}

	public static String getylname(Context context) {
		return getString(context, KEY_YL_NAME);
	}

	public static void setylname(Context context, String name) {
		putString(context, KEY_YL_NAME, name);
	}

	public static String getyldoctorclassname(Context context) {
		return getString(context, KEY_YL_DOCTORCLASSNAME);
	}

	public static void setyldoctorclassname(Context context, String doctorclassname) {
		putString(context, KEY_YL_DOCTORCLASSNAME, doctorclassname);
	}

	public static String getylhospitalname(Context context) {
		return getString(context, KEY_YL_HOSPITALNAME);
	}

	public static void setylhospitalname(Context context, String hospitalname) {
		putString(context, KEY_YL_HOSPITALNAME, hospitalname);
	}

	/** 与 setyldepartmentname 共用一个键 */
	public static String getdepartmentname(Context context) {
		return getString(context, KEY_YL_DEPARTMENTNAME);
	}

	public static void setyldepartmentname(Context context, String departmentname) {
		putString(context, KEY_YL_DEPARTMENTNAME, departmentname);
	}

	/** 联系电话（个人设置里修改的） */
	public static void setwhyphonenumber(Context context, String phonenumber) {
		putString(context, KEY_WHY_PHONENUMBER, phonenumber);
	}

	/** 最近一次提交的病历id */
	public static void setMedicalhistoryid(Context context, String medicalhistoryid) {
		putString(context, KEY_MEDICALHISTORYID, medicalhistoryid);
	}

	/**
	 * 待发送病历草稿；没有保存过时返回一个空的 Savemedical（调用方直接取字段）
	 */
	public static Savemedical getSavemedical(Context context) {
		// Reads the raw string with the caller's Context instead of going through getObject, so it
		// does not depend on MyApplication having an instance.
		Savemedical savemedical = parse(sp(context).getString(KEY_SAVEMEDICAL, null), Savemedical.class);
		// Malformed stored JSON also falls back to a new Savemedical, so this method never returns
		// null.
		return savemedical == null ? new Savemedical() : savemedical;
	}

	public static void setSavemedical(Context context, Savemedical savemedical) {
		// A null draft removes the key, after which getSavemedical returns a fresh empty object.
		put(context, KEY_SAVEMEDICAL, savemedical == null ? null : GSON.toJson(savemedical));
	}

}
