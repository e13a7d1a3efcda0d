package com.selvalio.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Text centred on a filled circle. setBackgroundColor sets the colour of the circle, which is as
 * wide as the smaller side of the view and centred in it; the rest of the view stays transparent.
 */
public class CircleTextView extends TextView {

    private Paint mCirclePaint;

    public CircleTextView(Context context) {
        super(context);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getCirclePaint();
        setGravity(Gravity.CENTER);
    }

    private Paint getCirclePaint() {
        // Created lazily: the TextView constructor may call setBackgroundColor before the
        // fields of this class are set up.
        if (mCirclePaint == null) {
            mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mCirclePaint.setStyle(Paint.Style.FILL);
            mCirclePaint.setColor(0);
        }
        return mCirclePaint;
    }

    /**
     * Sets the colour of the circle behind the text.
     */
    @Override
    public void setBackgroundColor(int color) {
        getCirclePaint().setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getCirclePaint();
        if (paint.getAlpha() != 0) {
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
        super.onDraw(canvas);
    }
}
