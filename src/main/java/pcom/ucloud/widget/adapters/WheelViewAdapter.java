package pcom.ucloud.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮控件的接口
 */
public interface WheelViewAdapter {
    /**
     * 获取Item的个数
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * 获取 Item 的视图
     * @param index 这个item的索引
     * @param cachedView 也许可以重用，
     * @param parent 也许这个item会用到
     * @return item view or empty view if index is out of bounds
     */
    public View getItem(int index, View cachedView, ViewGroup parent);

    /**
     * Returns view for wheel which is shown then wheel is cyclic
     * @param cachedView the old view for item
     * @param parent the parent that this view will eventually be attached to
     * @return empty item view
     */
    public View getEmptyItem(View cachedView, ViewGroup parent);

    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered
     * @param observer the object to unregister
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
