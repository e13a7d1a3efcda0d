package com.selvalio.baisexingqiu.localalbum;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/**
 * 本地相册的选择结果。
 *
 * 写病历等页面以请求码打开 LocalAlbum（LocalAlbum 自己查询 MediaStore 中的图片）；
 * 用户点"完成"后，LocalAlbum 把所选图片放进 getCheckedItems()，调用 setResultOk(true) 并结束。
 * 调用页在 onActivityResult 中判断 isResultOk()，随即 setResultOk(false)，读取 getCheckedItems()，
 * 上传完成后再 clear()。选择结果不经过 Intent，所以这里是全局唯一的实例。
 */
public class LocalImageHelper {

	private static LocalImageHelper instance;

	/** 已选中的图片（每次返回同一个列表，调用方直接修改） */
	private final List<LocalFile> checkedItems = new ArrayList<LocalFile>();

	private volatile boolean resultOk;

	private LocalImageHelper() {
	}

	/**
	 * 应用启动时调用；已有实例时保留（不丢掉尚未被读取的选择结果）
	 */
	public static synchronized void init(Context context) {
		if (instance == null) {
			instance = new LocalImageHelper();
		}
	}

	/**
	 * 取得实例；尚未 init 时自动创建
	 */
	public static synchronized LocalImageHelper getInstance() {
		if (instance == null) {
			instance = new LocalImageHelper();
		}
		return instance;
	}

	/**
	 * 已选中的图片
	 */
	public List<LocalFile> getCheckedItems() {
		return checkedItems;
	}

	/**
	 * 相册页是否以"完成"返回
	 */
	public boolean isResultOk() {
		return resultOk;
	}

	public void setResultOk(boolean resultOk) {
		this.resultOk = resultOk;
	}

	/**
	 * 一张本地图片
	 */
	public static class LocalFile {
		private String originalUri; // 原图 Uri（content://media/...）

		public String getOriginalUri() {
			return originalUri;
		}

		public void setOriginalUri(String originalUri) {
			this.originalUri = originalUri;
		}
	}

}
