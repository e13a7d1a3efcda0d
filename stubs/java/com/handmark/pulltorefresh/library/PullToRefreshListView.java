// Stand-in for handmark's Android-PullToRefresh (com.handmark.pulltorefresh.library), written for
// this project: a PullToRefreshBase holding a ListView. The ListView has exactly one header view
// (an empty, unselectable one), so adapter positions in its item click and scroll callbacks are
// one more than the data index, as the app's callers expect. Besides a pull past the end,
// scrolling that brings the last item into view starts a pull-up refresh (when the mode allows
// it and no refresh is running). The user's scroll listener is kept and called first.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private AbsListView.OnScrollListener onScrollListener;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private boolean lastItemVisible;
    private int lastFirstVisibleItem = -1;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ListView listView = getRefreshableView();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int newState) {
                scrollState = newState;
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, newState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                checkLastItem(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The XML attributes style the list (divider, selector, scroll bars); the id, padding,
        // background and visibility stay with this layout.
        ListView listView = attrs != null ? new ListView(context, attrs) : new ListView(context);
        listView.setId(android.R.id.list);
        listView.setPadding(0, 0, 0, 0);
        listView.setBackground(null);
        listView.setVisibility(View.VISIBLE);
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    // A refresh starts when the last item comes into view through scrolling (the first visible
    // position moved, or the user is scrolling), not when a short list merely fits the screen.
    private void checkLastItem(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ListView listView = getRefreshableView();
        int items = totalItemCount - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        boolean visible = items > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        boolean scrolled = firstVisibleItem != lastFirstVisibleItem
                || scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
        if (visible && !lastItemVisible && scrolled && lastFirstVisibleItem != -1) {
            pullFromEnd();
        }
        lastItemVisible = visible;
        lastFirstVisibleItem = firstVisibleItem;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        if (listView.getChildCount() == 0) {
            return true;
        }
        return listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        int count = listView.getCount();
        if (listView.getChildCount() == 0 || count == 0) {
            return true;
        }
        View last = listView.getChildAt(listView.getChildCount() - 1);
        return listView.getLastVisiblePosition() >= count - 1
                && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    /** Called before this layout's own check of the list's end. */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }
}
