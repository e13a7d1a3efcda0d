/*
 * A ListView that fires one of two callbacks when a vertical drag ends at an edge of the list.
 * dispatchTouchEvent records the raw Y of the press and of each move. On release, LoadData
 * compares the drag distance with the bigger_size dimension and checks whether the list sits at
 * its bottom or top. A long enough upward drag at the bottom calls the day-before listener, and a
 * long enough downward drag at the top calls the day-after listener.
 */
package com.selvalio.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selvalio.baisexingqiu.R;

public class MyPullListView extends ListView implements AbsListView.OnScrollListener{
    private int mTouchSlop;
    /**
     * Screen-relative Y values from getRawY, kept so scrolling of the list itself does not affect
     * the distance.
     */
    private int mYDown;
    private int mLastY;

    private LoadDayBeforeListener mLoadDayBeforeListener;
    private LoadDayAfterListener mLoadDayAfterListener;

    public void setmLoadDayBeforeListener(LoadDayBeforeListener mLoadDayBeforeListener)
    {
        this.mLoadDayBeforeListener = mLoadDayBeforeListener;
    }

    public void setmLoadDayAfterListener(LoadDayAfterListener mLoadDayAfterListener)
    {
        this.mLoadDayAfterListener = mLoadDayAfterListener;
    }

    public MyPullListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount)
    {
    }

    /**
     * The event is only observed here. It is always passed on to super, so normal scrolling and
     * item clicks keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        int action = ev.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                    mYDown = (int) ev.getRawY();
                    // Resetting mLastY on each press stops the previous gesture's move from
                    // counting if no move follows.
                    mLastY = mYDown;

                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) ev.getRawY();

                break;

            case MotionEvent.ACTION_UP:
                // The decision is made only on release, using the last recorded move position.
                LoadData();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only one callback runs per gesture. The matching listener must have been set beforehand,
     * since it is called without a null check.
     */
    private void LoadData(){
        if(isPullUp()&&isBottom()){
            mLoadDayBeforeListener.onLoadDayBefore();
        }else if(isPullDown()&&isTop()){
            mLoadDayAfterListener.onLoadDayAfter();
        }
    }
    private boolean isBottom(){
        // The adapter must be set before any release, because getAdapter() is used without a null
        // check.
        return (getLastVisiblePosition() == getAdapter().getCount() - 1);
    }

    private boolean isTop(){
        // An empty adapter also counts as the top.
        return (getFirstVisiblePosition()==0||getAdapter().getCount()==0);
    }

    private boolean isPullUp(){
        // A positive difference means the finger moved up. With the press at 800 px, the last move
        // at 600 px and a dimension of 150 px, 200 > 150 gives true.
        return mYDown-mLastY>getResources().getDimension(R.dimen.bigger_size);
    }

    private boolean isPullDown(){
        // This mirrors isPullUp: the finger must move down by more than the same dimension, so the
        // difference is below its negative.
        return mYDown-mLastY<0-getResources().getDimension(R.dimen.bigger_size);
    }
    
    public interface LoadDayBeforeListener{
        void onLoadDayBefore();
    }
    
    public interface LoadDayAfterListener{
        void onLoadDayAfter();
    }
}
