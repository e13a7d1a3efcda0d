package com.selvalio.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout that reports the soft keyboard opening and closing. It relies on the window being
 * resized for the keyboard (windowSoftInputMode adjustResize): a large drop of the height means
 * the keyboard came up, a large rise that it went away.
 */
public class LinearLayoutView extends LinearLayout {

    public static final int KEYBORD_HIDE = 0;
    public static final int KEYBORD_SHOW = 1;

    /** Smallest height change taken as the keyboard, in dp. */
    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

    private KeyBordStateListener mListener;

    public LinearLayoutView(Context context) {
        super(context);
    }

    public LinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBordStateListener(KeyBordStateListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout and width changes (rotation) are not keyboard moves.
        if (oldw == 0 || oldh == 0 || w != oldw) {
            return;
        }
        int threshold = (int) (MIN_KEYBOARD_HEIGHT_DP * getResources().getDisplayMetrics().density);
        final int state;
        if (oldh - h > threshold) {
            state = KEYBORD_SHOW;
        } else if (h - oldh > threshold) {
            state = KEYBORD_HIDE;
        } else {
            return;
        }
        // Posted, because the listener changes views while this layout pass is still running.
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.stateChange(state);
                }
            }
        });
    }

    public interface KeyBordStateListener {
        /**
         * @param state KEYBORD_SHOW (1) when the keyboard came up, KEYBORD_HIDE (0) when it went away
         */
        void stateChange(int state);
    }
}
