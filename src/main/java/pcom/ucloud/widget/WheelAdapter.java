package pcom.ucloud.widget;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {

    /**
     * 单签项的总个数
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * 获取一个字符串， index 从0开始
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    /**
     * 获取最长的字符的长度
     * @return the maximum length of wheel item text
     */
    public int getMaximumLength();
}
