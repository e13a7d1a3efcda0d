/*
 * Callback for MyScrollView scroll changes, carrying the new and previous scroll offsets.
 */
package com.selvalio.widgets;

public interface ScrollViewListener {
    void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy);
}
