/*
 * Declares one callback that takes a friend id and an add flag.
 */
package com.garvenex.fragment;

public interface SelectedItemListener {
    public void onSelected(String friendId, boolean add);
}
