package pcom.ucloud.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import pcom.ucloud.widget.adapters.WheelViewAdapter;

/**
 * Vertical wheel picker. It shows the rows of a {@link WheelViewAdapter} stacked one under the
 * other; the row in the middle, between the two lines, is the current item. A drag or a fling
 * scrolls the rows, and when the wheel stops it settles with a row in the middle.
 * <p>Changing listeners are called whenever the current item changes, while scrolling as well as
 * from setCurrentItem. Scrolling listeners are told when a touch scroll starts and when the wheel
 * has settled afterwards.
 */
public class WheelViewtools extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /** Row height used before any row exists, in dp. */
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;
    /** Duration of the settle animation that centres a row, in ms. */
    private static final int SETTLE_DURATION = 400;
    /** Time between two animation steps, in ms (about one frame). */
    private static final int FRAME_DELAY = 16;
    /** Opacity of the top and bottom rows, out of 255; rows get fully opaque towards the middle. */
    private static final int EDGE_ALPHA = 0x40;
    private static final int LINE_COLOR = 0xFFCCCCCC;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;

    /** How far, in pixels, the rows are moved down from the rest position of the current item. */
    private int scrollingOffset;
    private int itemHeight;

    /** The rows built for the logical indexes rowsFirst, rowsFirst + 1, ... */
    private final List<View> rows = new ArrayList<View>();
    private int rowsFirst;
    private boolean rowsDirty = true;
    private int rowsMeasuredWidth = -1;
    /** Parent handed to the adapter when it makes rows; the rows are never added to it. */
    private final LinearLayout rowsParent;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private Scroller scroller;
    private int lastScrollerY;
    private boolean justifying;
    /** True from the start of a touch scroll until the wheel has settled. */
    private boolean scrollingPerformed;

    private VelocityTracker velocityTracker;
    private float downY;
    private float lastTouchY;
    private boolean dragging;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    private final Paint linePaint = new Paint();
    private final Paint fadePaint = new Paint();
    private int fadeHeight = -1;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    private final Runnable animator = new Runnable() {
        @Override
        public void run() {
            boolean more = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollerY;
            lastScrollerY = y;
            boolean blocked = delta != 0 && doScroll(delta);
            if (more && !(blocked && !justifying)) {
                postDelayed(this, FRAME_DELAY);
                return;
            }
            scroller.forceFinished(true);
            if (justifying) {
                justifying = false;
                if (scrollingOffset != 0) {
                    scrollingOffset = 0;
                    invalidate();
                }
                finishScrolling();
            } else {
                // A fling has ended: centre the nearest row.
                justify();
            }
        }
    };

    public WheelViewtools(Context context) {
        this(context, null);
    }

    public WheelViewtools(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowsParent = new LinearLayout(context);
        rowsParent.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Sets the adapter that makes the rows. The current item is kept, or moved to the last item
     * without telling the listeners when the new adapter has fewer items.
     */
    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rows.clear();
        onDataChanged();
    }

    /** Sets how many rows tall the wheel is when its height is wrap_content. */
    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
        invalidate();
    }

    /** Sets whether scrolling past the last item goes on with the first one, and back. */
    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        rowsDirty = true;
        invalidate();
    }

    /** Sets the interpolator of the settle animation. */
    public void setInterpolator(Interpolator interpolator) {
        scroller.forceFinished(true);
        scroller = new Scroller(getContext(), interpolator);
        lastScrollerY = 0;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Makes the item at index the current one and tells the changing listeners if it was not
     * already. Out-of-range indexes are ignored, or wrapped when the wheel is cyclic.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = wrap(index, count);
        }
        // A running fling or settle would move the wheel away from the item again.
        stopAnimation();
        scrollingOffset = 0;
        changeCurrentItem(index);
        invalidate();
        if (!dragging) {
            finishScrolling();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        rowsDirty = true;
        // A copy, so a listener may add listeners.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        int result = index % count;
        return result < 0 ? result + count : result;
    }

    private void onDataChanged() {
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
            scrollingOffset = 0;
        }
        rowsDirty = true;
        requestLayout();
        invalidate();
    }

    /** Rows to keep above (and below) the current one: enough to fill the view while scrolling. */
    private int rowsAroundCurrent() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (itemHeight > 0 && height > 0) {
            return height / 2 / itemHeight + 2;
        }
        return visibleItems / 2 + 2;
    }

    /**
     * Builds the rows around the current item if they changed, and measures them: with the given
     * width, or at their natural width when width is negative. Updates itemHeight.
     */
    private void ensureRows(int width) {
        int count = getItemsCount();
        if (count == 0) {
            rows.clear();
            rowsMeasuredWidth = -1;
            return;
        }
        int around = rowsAroundCurrent();
        int first = currentItem - around;
        int total = around * 2 + 1;
        if (rowsDirty || first != rowsFirst || total != rows.size()) {
            List<View> spare = new ArrayList<View>(rows);
            rows.clear();
            for (int i = 0; i < total; i++) {
                int index = first + i;
                View cached = spare.isEmpty() ? null : spare.remove(spare.size() - 1);
                View row;
                if (cyclic) {
                    row = viewAdapter.getItem(wrap(index, count), cached, rowsParent);
                } else if (index >= 0 && index < count) {
                    row = viewAdapter.getItem(index, cached, rowsParent);
                } else {
                    row = viewAdapter.getEmptyItem(cached, rowsParent);
                }
                rows.add(row);
            }
            rowsFirst = first;
            rowsDirty = false;
            rowsMeasuredWidth = -1;
        }
        if (rowsMeasuredWidth == width && width >= 0) {
            return;
        }
        int widthSpec = width >= 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxHeight = 0;
        for (View row : rows) {
            if (row != null) {
                row.measure(widthSpec, heightSpec);
                maxHeight = Math.max(maxHeight, row.getMeasuredHeight());
            }
        }
        if (maxHeight > 0) {
            itemHeight = maxHeight;
        }
        if (width >= 0) {
            for (View row : rows) {
                if (row != null) {
                    row.layout(0, 0, width, itemHeight);
                }
            }
        }
        rowsMeasuredWidth = width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureRows(-1);
        int naturalWidth = 0;
        for (View row : rows) {
            if (row != null) {
                naturalWidth = Math.max(naturalWidth, row.getMeasuredWidth());
            }
        }
        int rowHeight = itemHeight > 0 ? itemHeight
                : (int) (DEFAULT_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        int width = resolveSize(naturalWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(rowHeight * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(Math.max(width, getSuggestedMinimumWidth()),
                Math.max(height, getSuggestedMinimumHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        ensureRows(right - left);
        if (rows.isEmpty() || itemHeight <= 0) {
            return;
        }
        float centerY = top + (bottom - top) / 2f;

        int layer = canvas.saveLayer(left, top, right, bottom, null, Canvas.ALL_SAVE_FLAG);
        canvas.clipRect(left, top, right, bottom);
        for (int i = 0; i < rows.size(); i++) {
            View row = rows.get(i);
            float rowTop = centerY - itemHeight / 2f + (rowsFirst + i - currentItem) * itemHeight
                    + scrollingOffset;
            if (row == null || rowTop >= bottom || rowTop + itemHeight <= top) {
                continue;
            }
            canvas.save();
            canvas.translate(left, rowTop);
            row.draw(canvas);
            canvas.restore();
        }
        // Fade the rows towards the top and bottom edges.
        int height = bottom - top;
        if (fadeHeight != height) {
            fadeHeight = height;
            fadePaint.setShader(new LinearGradient(0, top, 0, bottom,
                    new int[] { EDGE_ALPHA << 24, 0xFF000000, 0xFF000000, EDGE_ALPHA << 24 },
                    new float[] { 0f, 0.4f, 0.6f, 1f }, Shader.TileMode.CLAMP));
        }
        canvas.drawRect(left, top, right, bottom, fadePaint);
        canvas.restoreToCount(layer);

        // The two lines around the current item.
        float lineTop = centerY - itemHeight / 2f;
        float lineBottom = centerY + itemHeight / 2f;
        canvas.drawLine(left, lineTop, right, lineTop, linePaint);
        canvas.drawLine(left, lineBottom, right, lineBottom, linePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fadeHeight = -1;
        rowsMeasuredWidth = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0 || itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                stopAnimation();
                downY = lastTouchY = event.getY();
                dragging = false;
                // Keep a surrounding scroll view from taking the vertical drag.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    lastTouchY = y;
                    startScrolling();
                }
                if (dragging) {
                    int delta = (int) (y - lastTouchY);
                    if (delta != 0) {
                        lastTouchY += delta;
                        doScroll(delta);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                float velocity = 0;
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    velocity = velocityTracker.getYVelocity();
                }
                releaseTracker();
                if (dragging && Math.abs(velocity) > minFlingVelocity) {
                    fling((int) velocity);
                } else {
                    justify();
                }
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                releaseTracker();
                dragging = false;
                justify();
                break;
        }
        return true;
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Moves the rows down by delta pixels (up when negative), changing the current item as rows
     * pass the middle. Returns true when the end of a non-cyclic wheel stopped the move.
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return true;
        }
        scrollingOffset += delta;
        int steps = Math.round((float) scrollingOffset / itemHeight);
        int position = currentItem - steps;
        boolean blocked = false;
        if (cyclic) {
            position = wrap(position, count);
        } else {
            if (position < 0) {
                steps = currentItem;
                position = 0;
            } else if (position >= count) {
                steps = currentItem - (count - 1);
                position = count - 1;
            }
        }
        scrollingOffset -= steps * itemHeight;
        if (!cyclic) {
            if (position == 0 && scrollingOffset > 0) {
                scrollingOffset = 0;
                blocked = true;
            }
            if (position == count - 1 && scrollingOffset < 0) {
                scrollingOffset = 0;
                blocked = true;
            }
        }
        changeCurrentItem(position);
        invalidate();
        return blocked;
    }

    private void fling(int velocity) {
        justifying = false;
        lastScrollerY = 0;
        scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
        removeCallbacks(animator);
        postDelayed(animator, FRAME_DELAY);
    }

    /** Animates the nearest row into the middle; the scroll finishes when it is there. */
    private void justify() {
        if (scrollingOffset == 0) {
            finishScrolling();
            return;
        }
        justifying = true;
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, -scrollingOffset, SETTLE_DURATION);
        removeCallbacks(animator);
        postDelayed(animator, FRAME_DELAY);
    }

    private void stopAnimation() {
        removeCallbacks(animator);
        scroller.forceFinished(true);
        justifying = false;
    }

    private void startScrolling() {
        if (!scrollingPerformed) {
            scrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrollingPerformed) {
            scrollingPerformed = false;
            for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
        if (scrollingOffset != 0) {
            scrollingOffset = 0;
        }
        finishScrolling();
    }
}
