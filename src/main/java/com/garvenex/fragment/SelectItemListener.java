/*
 * Declares a selection callback with a position, row map and selected flag, plus canAdd.
 */
package com.garvenex.fragment;

import java.util.HashMap;

public interface SelectItemListener {
	public void onSelectItem(int position, HashMap<String, String> map, boolean hasSelected);
	
	public boolean canAdd();
}
