package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same pinch-zoom and pan image view as the gallery one, under the name the referral screens use.
 */
public class TouchImageView extends com.symetro.touchgallerylib.TouchView.TouchImageView {

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
