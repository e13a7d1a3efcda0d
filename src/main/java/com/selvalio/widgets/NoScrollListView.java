package com.selvalio.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Non-scrolling list used in dialogs; the same as {@link SubListView}.
 */
public class NoScrollListView extends SubListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
