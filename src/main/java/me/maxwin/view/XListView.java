package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List that always carries one zero-height header row in front of the adapter rows. Positions
 * passed to item click listeners therefore start at 1 for the first adapter row;
 * getItemAtPosition(position) still returns the adapter item.
 */
public class XListView extends ListView {

	public XListView(Context context) {
		super(context);
		initHeader(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	private void initHeader(Context context) {
		View header = new View(context);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		// Added before any setAdapter call, as older list views require. The header has no data
		// and cannot be selected or clicked.
		addHeaderView(header, null, false);
		// No divider line under the invisible header.
		setHeaderDividersEnabled(false);
	}
}
