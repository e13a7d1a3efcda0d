/*
 * A button that draws a bitmap icon centred horizontally at its top edge, then shifts the canvas
 * down by half the measured height minus the text size before the standard button drawing runs,
 * which moves the text lower. The icon comes from a custom "icon" attribute read in the
 * constructor, or a default drawable when that attribute is absent. Either setIcon overload
 * replaces the icon and requests a redraw.
 */
package com.fenbetec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.selvalio.baisexingqiu.R;

/**
 * 基础的一个带文字和图片一般呈现的按钮
 * 
 * 文字要写在图片的下面，
 */
public class ImageTextButton extends Button {

	private Bitmap bitmap;
	private final String namespace = "http://www.javaeye.com/custom";
	private int resourceId = 0;
	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setClickable(true);
		resourceId = attrs.getAttributeResourceValue(namespace, "icon",
				R.drawable.icon);
		bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp14));
	}

	@Override
	protected void onDraw(Canvas canvas) { 
		// Halving the leftover width centres the icon; e.g. a width of 100 and an icon 40 wide
		// give x = 30.
		int img_Pos_X = (this.getMeasuredWidth() - bitmap.getWidth()) >> 1;
		int img_Pos_Y = 0;
		canvas.drawBitmap(bitmap, img_Pos_X, img_Pos_Y, null);
		//整像现下的空间,按钮,先设置按钮的textsize 在translate 计算坐标
		canvas.translate(0, (this.getMeasuredHeight()>>1)-(int)getTextSize());
		super.onDraw(canvas);
	}

	public void setIcon(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}

	public void setIcon(int resourceId) {
		this.bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
		invalidate();
	}
	
}
