// Stand-in for handmark's Android-PullToRefresh (com.handmark.pulltorefresh.library), written for
// this project: a vertical LinearLayout that holds the refreshable view and tells its
// OnRefreshListener2 when the user asks for more. A subclass reports when its view is at the
// start or the end; pulling past that edge (a drag of more than the touch slop) starts a refresh,
// as does the subclass when scrolling brings the end into view. A refresh is started only when
// the mode allows that edge, a listener is set and no refresh is running; the state stays
// REFRESHING until onRefreshComplete(). No pull animation or indicator is drawn.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_END;
    private State state = State.RESET;
    private OnRefreshListener2<T> onRefreshListener2;
    private float downY;
    private boolean pullHandled;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Makes the view this layout holds, from the layout's XML attributes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its very start, so a pull down may refresh. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its very end, so a pull up may refresh. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** The mode; null means the default, PULL_FROM_END. */
    public final void setMode(Mode mode) {
        this.mode = mode != null ? mode : Mode.PULL_FROM_END;
    }

    public final Mode getMode() {
        return mode;
    }

    public final State getState() {
        return state;
    }

    public final boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener2 = listener;
    }

    /** Ends the running refresh, so the next pull or scroll to the end may start another. */
    public final void onRefreshComplete() {
        state = State.RESET;
    }

    /** Starts a pull-up refresh if the mode, the listener and the state allow it. */
    protected final void pullFromEnd() {
        if (mode.permitsPullFromEnd() && onRefreshListener2 != null && !isRefreshing()) {
            state = State.REFRESHING;
            onRefreshListener2.onPullUpToRefresh(this);
        }
    }

    /** Starts a pull-down refresh if the mode, the listener and the state allow it. */
    protected final void pullFromStart() {
        if (mode.permitsPullFromStart() && onRefreshListener2 != null && !isRefreshing()) {
            state = State.REFRESHING;
            onRefreshListener2.onPullDownToRefresh(this);
        }
    }

    // Watches every touch without taking it from the refreshable view, which keeps scrolling as
    // usual; a drag past the touch slop beyond the start or the end starts a refresh, once per
    // gesture.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pullHandled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pullHandled && isEnabled()) {
                    float dy = event.getY() - downY;
                    if (dy < -touchSlop && isReadyForPullEnd()) {
                        pullHandled = true;
                        pullFromEnd();
                    } else if (dy > touchSlop && isReadyForPullStart()) {
                        pullHandled = true;
                        pullFromStart();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
