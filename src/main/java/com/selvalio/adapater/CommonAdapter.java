/*
 * Base adapter for lists whose rows share one layout: getView gets a holder from ViewHolder.get
 * with the recycled view, the layout id and the position, lets the subclass's convert fill it with
 * the row's item, and returns the holder's view.
 */
package com.selvalio.adapater;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selvalio.utils.ViewHolder;

/**
 * 通用列表适配器：每个 item 用同一个布局 layoutId，子类在 convert 中填充数据。
 * 直接使用传入的 List（不复制），调用方修改列表后 notifyDataSetChanged 即可。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view never asks getItem or getView for a
		// position.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	/**
	 * 把 item 的数据填到 helper 的控件上
	 */
	public abstract void convert(ViewHolder helper, T item);

}
