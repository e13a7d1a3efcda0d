package com.selvalio.myroundimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its picture cut to a shape: a circle (type 1, the default), a rectangle
 * with rounded corners (type 2) or an oval filling the view (type 3). The picture is scaled to
 * cover the shape and centred, whatever the scale type. The cut is made with a SRC_IN xfermode,
 * so any drawable works (bitmaps, placeholders, fade-in transitions).
 */
public class XCRoundImageViewByXfermode extends ImageView {

    public static final int TYPE_CIRCLE = 1;
    public static final int TYPE_ROUND = 2;
    public static final int TYPE_OVAL = 3;

    /** Corner radius used by type 2 until setRoundBorderRadius is called, in dp. */
    private static final int DEFAULT_RADIUS_DP = 10;

    private int mType = TYPE_CIRCLE;
    /** Corner radius of type 2, in pixels. */
    private int mRoundBorderRadius;

    private Paint mMaskPaint;
    private Paint mImagePaint;
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mShapeRect = new RectF();

    public XCRoundImageViewByXfermode(Context context) {
        super(context);
        init();
    }

    public XCRoundImageViewByXfermode(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XCRoundImageViewByXfermode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mRoundBorderRadius = (int) (DEFAULT_RADIUS_DP * getResources().getDisplayMetrics().density + 0.5f);
        mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mImagePaint = new Paint();
        mImagePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    /**
     * @param type TYPE_CIRCLE (1), TYPE_ROUND (2) or TYPE_OVAL (3); other values are ignored.
     */
    public void setType(int type) {
        if (type != TYPE_CIRCLE && type != TYPE_ROUND && type != TYPE_OVAL) {
            return;
        }
        if (mType != type) {
            mType = type;
            invalidate();
        }
    }

    /**
     * Sets the corner radius of the rounded rectangle (type 2), in pixels.
     */
    public void setRoundBorderRadius(int radius) {
        if (mRoundBorderRadius != radius) {
            mRoundBorderRadius = radius;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getWidth() - left - getPaddingRight();
        int height = getHeight() - top - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }

        if (mType == TYPE_CIRCLE) {
            float size = Math.min(width, height);
            float l = left + (width - size) / 2f;
            float t = top + (height - size) / 2f;
            mShapeRect.set(l, t, l + size, t + size);
        } else {
            mShapeRect.set(left, top, left + width, top + height);
        }

        // ImageView gives the drawable its intrinsic size as bounds, or the view size when it
        // has none; the picture is scaled from those bounds to cover the shape.
        Rect bounds = drawable.getBounds();
        int dw = bounds.width();
        int dh = bounds.height();
        if (dw <= 0 || dh <= 0) {
            dw = width;
            dh = height;
            drawable.setBounds(0, 0, dw, dh);
        }
        float scale = Math.max(mShapeRect.width() / dw, mShapeRect.height() / dh);
        mDrawMatrix.reset();
        mDrawMatrix.postTranslate(-bounds.left, -bounds.top);
        mDrawMatrix.postScale(scale, scale);
        mDrawMatrix.postTranslate(mShapeRect.centerX() - dw * scale / 2f,
                mShapeRect.centerY() - dh * scale / 2f);

        int outer = canvas.saveLayer(mShapeRect.left, mShapeRect.top, mShapeRect.right,
                mShapeRect.bottom, null, Canvas.ALL_SAVE_FLAG);
        // The shape first; the picture layer is then kept only where the shape is.
        switch (mType) {
            case TYPE_CIRCLE:
                canvas.drawCircle(mShapeRect.centerX(), mShapeRect.centerY(),
                        mShapeRect.width() / 2f, mMaskPaint);
                break;
            case TYPE_ROUND:
                canvas.drawRoundRect(mShapeRect, mRoundBorderRadius, mRoundBorderRadius, mMaskPaint);
                break;
            default:
                canvas.drawOval(mShapeRect, mMaskPaint);
                break;
        }
        canvas.saveLayer(mShapeRect.left, mShapeRect.top, mShapeRect.right,
                mShapeRect.bottom, mImagePaint, Canvas.ALL_SAVE_FLAG);
        canvas.concat(mDrawMatrix);
        drawable.draw(canvas);
        canvas.restoreToCount(outer);
    }
}
