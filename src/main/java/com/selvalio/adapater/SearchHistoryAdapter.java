/*
 * Each row inflates item_searchhistory, and ArrayAdapter writes the row's string into its TextView
 * historyitem.
 */
package com.selvalio.adapater;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.selvalio.baisexingqiu.R;

import java.util.List;

/**
 * 搜索历史列表，每行一条历史搜索词，行布局与HomeSearchActivity的历史列表相同。
 * 持有调用方的列表本身，调用方改动列表后notifyDataSetChanged即可刷新。
 */
public class SearchHistoryAdapter extends ArrayAdapter<String> {

	public SearchHistoryAdapter(List<String> datas, Context context) {
		super(context, R.layout.item_searchhistory, R.id.historyitem, datas);
	}

}
