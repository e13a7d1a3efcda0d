package com.symetro.touchgallerylib.TouchView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Image view that can be zoomed with two fingers and panned with one, while its scale type is
 * MATRIX. The picture starts fitted and centred in the view; zoom goes from that fitted size up to
 * MAX_ZOOM times it. With any other scale type it is a plain ImageView.
 * <p>A tap without movement calls performClick(), so click listeners still work. Inside a
 * ViewPager, horizontal swipes go to the pager unless the zoomed picture can still pan that way.
 */
public class TouchImageView extends ImageView {

    /** Largest zoom, relative to the fitted size. */
    private static final float MAX_ZOOM = 4f;

    private Matrix mMatrix;
    private final float[] mValues = new float[9];
    private final RectF mRect = new RectF();
    /** Scale of the picture when fitted in the view; zoom 1. */
    private float mFitScale = 1f;

    private ScaleGestureDetector mScaleDetector;
    private int mTouchSlop;
    private int mActivePointerId = -1;
    private float mLastX, mLastY;
    private float mDownX, mDownY;
    /** True once the gesture has moved or used a second finger, so it is no tap. */
    private boolean mMoved;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mMatrix = new Matrix();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        fitImage();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        // Called by the ImageView constructor before the fields exist.
        if (mMatrix != null) {
            fitImage();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (mMatrix != null) {
            fitImage();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mMatrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Puts the picture back to zoom 1: scaled to fit the view and centred. */
    private void fitImage() {
        Drawable d = getDrawable();
        int vw = getViewWidth();
        int vh = getViewHeight();
        if (getScaleType() != ScaleType.MATRIX || d == null || vw <= 0 || vh <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            // No intrinsic size (e.g. a colour): the drawable fills the view by itself.
            mFitScale = 1f;
            mMatrix.reset();
            setImageMatrix(mMatrix);
            return;
        }
        mFitScale = Math.min((float) vw / dw, (float) vh / dh);
        mMatrix.reset();
        mMatrix.postScale(mFitScale, mFitScale);
        mMatrix.postTranslate((vw - dw * mFitScale) / 2f, (vh - dh * mFitScale) / 2f);
        setImageMatrix(mMatrix);
    }

    private int getViewWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getViewHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private boolean isZoomable() {
        Drawable d = getDrawable();
        return getScaleType() == ScaleType.MATRIX && d != null
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
                && getViewWidth() > 0 && getViewHeight() > 0;
    }

    private float getCurrentScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getCurrentScale();
        float target = scale * factor;
        float min = mFitScale;
        float max = mFitScale * MAX_ZOOM;
        if (target < min) {
            factor = min / scale;
        } else if (target > max) {
            factor = max / scale;
        }
        mMatrix.postScale(factor, factor, focusX - getPaddingLeft(), focusY - getPaddingTop());
        keepInside();
        setImageMatrix(mMatrix);
    }

    private RectF getImageRect() {
        Drawable d = getDrawable();
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(mRect);
        return mRect;
    }

    /**
     * Centres the picture along a side where it is smaller than the view, and keeps the view
     * covered along a side where it is larger.
     */
    private void keepInside() {
        RectF r = getImageRect();
        int vw = getViewWidth();
        int vh = getViewHeight();
        float dx = 0, dy = 0;
        if (r.width() <= vw) {
            dx = (vw - r.width()) / 2f - r.left;
        } else if (r.left > 0) {
            dx = -r.left;
        } else if (r.right < vw) {
            dx = vw - r.right;
        }
        if (r.height() <= vh) {
            dy = (vh - r.height()) / 2f - r.top;
        } else if (r.top > 0) {
            dy = -r.top;
        } else if (r.bottom < vh) {
            dy = vh - r.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!isZoomable()) {
            return super.canScrollHorizontally(direction);
        }
        RectF r = getImageRect();
        if (direction < 0) {
            return r.left < -0.5f;
        }
        return r.right > getViewWidth() + 0.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isZoomable()) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(0);
                mLastX = mDownX = event.getX();
                mLastY = mDownY = event.getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Two fingers: a pinch, which the parent must not take over.
                mMoved = true;
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(mActivePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                if (!mMoved && Math.hypot(x - mDownX, y - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                if (mMoved && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    keepInside();
                    setImageMatrix(mMatrix);
                }
                mLastX = x;
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                if (event.getPointerId(index) == mActivePointerId) {
                    // The panning finger was lifted: continue with another one.
                    int newIndex = index == 0 ? 1 : 0;
                    mActivePointerId = event.getPointerId(newIndex);
                    mLastX = event.getX(newIndex);
                    mLastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    performClick();
                }
                mActivePointerId = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mActivePointerId = -1;
                break;
        }
        return true;
    }
}
