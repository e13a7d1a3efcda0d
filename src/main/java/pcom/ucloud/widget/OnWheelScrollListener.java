package pcom.ucloud.widget;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called then wheel is started to scroll
 * <p>The onScrollingFinished() method is called when wheel scrolling is ended.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked then wheel is stated to scroll
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelViewtools wheel);
    
    /**
     * Callback method to be invoked when wheel scrolling is ended
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelViewtools wheel);
}
