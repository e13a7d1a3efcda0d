/*
 * Adds a tappable clear icon to an EditText by swapping the right compound drawable. init picks
 * the icon once: the existing right drawable, or else a ClearDrawable sized from the text size.
 * updateClearIcon then shows or removes it after each focus or text change. onTouchEvent empties
 * the field when a touch ends within the icon's horizontal span. The left, top and bottom
 * drawables are passed through unchanged.
 */
package com.selvalio.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Text field with a clear icon at its right end. The icon shows while the field has focus and
 * is not empty; tapping it empties the field. The icon is the field's drawableRight if one is
 * given, else a grey round cross.
 */
public class ClearEditText extends EditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 of getCompoundDrawables is the right drawable, so one set in XML becomes the
        // icon.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            // The size follows the font: a 40px text size gives a 48px icon.
            mClearDrawable = new ClearDrawable((int) (getTextSize() * 1.2f));
        }
        // setCompoundDrawables uses the bounds as given; without them the icon would keep its
        // default empty bounds and draw at zero size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        // Removes an XML icon at once when the field starts unfocused or empty.
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Called from the EditText constructor too, before init has run.
        if (mClearDrawable == null) {
            return;
        }
        boolean visible = isFocused() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        Drawable wanted = visible ? mClearDrawable : null;
        // Calling setCompoundDrawables only when the icon actually changes avoids re-setting the
        // drawables, which requests a new layout, on every keystroke.
        if (drawables[2] != wanted) {
            setCompoundDrawables(drawables[0], drawables[1], wanted, drawables[3]);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a touch that ends while the icon is shown counts; the earlier events of the gesture
        // still go only to EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && mClearDrawable != null
                && getCompoundDrawables()[2] == mClearDrawable) {
            // The hit span is the icon width measured left from the right padding edge. With width
            // 300, right padding 10 and a 48px icon, x runs from 242 to 290. The vertical position
            // is not checked.
            int right = getWidth() - getPaddingRight();
            int left = right - mClearDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= right) {
                setText("");
            }
        }
        // super still runs after clearing, so the EditText's normal cursor and focus handling
        // continue.
        return super.onTouchEvent(event);
    }

    /**
     * Grey filled circle with a white cross, drawn in code.
     */
    private static class ClearDrawable extends Drawable {
        private final int mSize;
        private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mCrossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClearDrawable(int size) {
            // Keeping the size at least 1 means neither the circle nor the stroke width is ever
            // zero.
            mSize = Math.max(size, 1);
            mCirclePaint.setColor(0xFFBBBBBB);
            mCrossPaint.setColor(0xFFFFFFFF);
            // The stroke is a tenth of the size and at least 1px: a 48px icon gives 4.8px.
            mCrossPaint.setStrokeWidth(Math.max(1f, mSize / 10f));
            mCrossPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float cx = b.exactCenterX();
            float cy = b.exactCenterY();
            // The radius uses the smaller side so the circle fits non-square bounds; each arm of
            // the cross reaches 0.4 of the radius from the centre.
            float radius = Math.min(b.width(), b.height()) / 2f;
            canvas.drawCircle(cx, cy, radius, mCirclePaint);
            float arm = radius * 0.4f;
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, mCrossPaint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, mCrossPaint);
        }

        @Override
        public int getIntrinsicWidth() {
            return mSize;
        }

        @Override
        public int getIntrinsicHeight() {
            return mSize;
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and colour filter go to both paints, so the cross fades along with the circle.
            mCirclePaint.setAlpha(alpha);
            mCrossPaint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            mCirclePaint.setColorFilter(colorFilter);
            mCrossPaint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Translucent because the corners outside the circle stay transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
