/*
 * Turns a picked-image Uri into a readable file path, and parses fixed-format date strings.
 * getRealPathFromURI tries its sources in order. First it uses the path of a file Uri. Next it
 * queries the MediaStore DATA column, for the Uri itself and then by image id for media-documents
 * Uris. Last, it copies the content into the cache directory. queryDataColumn and copyToCache
 * report failure as null rather than throwing, so the caller simply moves on to the next source.
 */
package com.selvalio.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 字符串相关工具：Uri 转文件路径、日期时间解析。
 */
public class StringUtil {

	private StringUtil() {
	}

	/**
	 * 相册返回的 Uri → 图片文件的绝对路径。
	 * file:// 直接取路径；content:// 先查 MediaStore 的 DATA 列，查不到（或文件不可读）时
	 * 把内容复制到应用缓存目录并返回副本的路径。都失败时返回 ""。
	 */
	public static String getRealPathFromURI(Context context, Uri uri) {
		if (uri == null) {
			return "";
		}
		String scheme = uri.getScheme();
		// A Uri without a scheme is treated like a file Uri, and its path is used as is.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			String path = uri.getPath();
			return path == null ? "" : path;
		}
		if (!ContentResolver.SCHEME_CONTENT.equals(scheme) || context == null) {
			return "";
		}
		String path = queryDataColumn(context, uri, null, null);
		// The lookup by document id is tried only when the direct DATA query found nothing.
		if (isEmpty(path) && DocumentsContract.isDocumentUri(context, uri)
				&& "com.android.providers.media.documents".equals(uri.getAuthority())) {
			// content://com.android.providers.media.documents/document/image:123
			String docId = DocumentsContract.getDocumentId(uri);
			int colon = docId.indexOf(':');
			// The id is the text after the first colon, e.g. "image:123" gives "123"; a document
			// id without a colon is used whole.
			String id = colon >= 0 ? docId.substring(colon + 1) : docId;
			path = queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					MediaStore.Images.Media._ID + "=?", new String[] { id });
		}
		// A DATA path is returned only when that file can be read; otherwise the cache copy is
		// preferred.
		if (!isEmpty(path) && new File(path).canRead()) {
			return path;
		}
		String copy = copyToCache(context, uri);
		if (!isEmpty(copy)) {
			return copy;
		}
		// If copying also fails, a DATA path that was found is still returned even though it is
		// unreadable, or "" if none was found.
		return path == null ? "" : path;
	}

	private static String queryDataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
			// Only the first row of the result is read.
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (RuntimeException e) {
			// 没有 DATA 列、没有权限或提供者不存在
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	private static String copyToCache(Context context, Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		// The file name comes from the Uri's hash, so picking the same Uri again overwrites the
		// same cache file.
		File target = new File(context.getCacheDir(), "pick_" + Integer.toHexString(uri.toString().hashCode()));
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return target.getAbsolutePath();
		} catch (IOException e) {
			// The partly written file is deleted, so a broken copy is never returned.
			target.delete();
			return null;
		} catch (RuntimeException e) {
			target.delete();
			return null;
		} finally {
			// Runs on every path, including the early return when no stream could be opened.
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" → Date
	 *
	 * @throws ParseException 格式不符时
	 */
	public static Date convertToDatetime(String datetime) throws ParseException {
		if (datetime == null) {
			throw new ParseException("null", 0);
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		// Non-lenient parsing rejects out-of-range fields, such as month 13, instead of rolling
		// them into the next year.
		format.setLenient(false);
		return format.parse(datetime);
	}

}
