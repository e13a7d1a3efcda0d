/*
 * Inflates an item layout once, tags the root view with its holder, and caches child lookups by
 * id. A recycled convertView therefore brings back its holder and its earlier findViewById
 * results. get chooses between reuse and inflation, and getView fills the cache the first time
 * each id is used.
 */
package com.selvalio.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 通用 ViewHolder，配合 CommonAdapter 使用：缓存 item 布局里按 id 查找过的控件。
 */
public class ViewHolder {

	private final SparseArray<View> views;
	private final View convertView;
	private int position;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.views = new SparseArray<View>();
		this.position = position;
		// Passing false for attachToRoot leaves attaching to the list; the parent only supplies
		// the layout params.
		this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		this.convertView.setTag(this);
	}

	/**
	 * 取得 ViewHolder：convertView 可复用时直接取出其中的 ViewHolder，否则新建
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// A convertView whose tag is not a ViewHolder gets a fresh inflate instead of a failed
		// cast.
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.position = position;
			return holder;
		}
		return new ViewHolder(context, parent, layoutId, position);
	}

	public View getConvertView() {
		return convertView;
	}

	/**
	 * 按 id 取得控件
	 */
	public <T extends View> T getView(int viewId, Class<T> type) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			// An id that is not found caches null, so later calls repeat the lookup.
			views.put(viewId, view);
		}
		// type.cast throws ClassCastException when the view is not of the requested class.
		return type.cast(view);
	}

	/**
	 * 当前绑定的 item 位置
	 */
	public int getPosition() {
		return position;
	}

}
