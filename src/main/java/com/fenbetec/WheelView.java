package com.fenbetec;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import pcom.ucloud.widget.WheelAdapter;
import pcom.ucloud.widget.WheelViewtools;
import pcom.ucloud.widget.adapters.ArrayWheelAdapter;

/**
 * Wheel of strings given by a {@link WheelAdapter}, for the date and time pickers. It is the
 * WheelViewtools wheel with its own listener type and access to the current string.
 */
public class WheelView extends WheelViewtools {

	private WheelAdapter adapter;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Passes every change of the underlying wheel on to this wheel's own listeners.
		super.addChangingListener(new pcom.ucloud.widget.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelViewtools wheel, int oldValue, int newValue) {
				for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
					listener.onChanged(WheelView.this, oldValue, newValue);
				}
			}
		});
	}

	/**
	 * Shows the adapter's strings as they are now; later changes to the adapter are not seen.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		String[] items = new String[adapter == null ? 0 : adapter.getItemsCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = adapter.getItem(i);
		}
		setViewAdapter(new ArrayWheelAdapter<String>(getContext(), items));
	}

	/**
	 * @return the string of the current item, or null when there is no adapter or no item
	 */
	public String getCurrentItemValue() {
		return adapter == null ? null : adapter.getItem(getCurrentItem());
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}
}
