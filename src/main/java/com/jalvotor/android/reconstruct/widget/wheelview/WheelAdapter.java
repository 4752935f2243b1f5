package com.jalvotor.android.reconstruct.widget.wheelview;

/**
 * @desc 用於Number wheels的adapter
 **/
public interface WheelAdapter {
    /**
     * @desc 返回adapter中的item數
     * @return item數
     * @see #getItem(int)
     */
    public int getItemsCount();

    /**
     * @desc 返回指定index的wheel item文本值；當index值 >= 0 && < getItemsCount()，返回值才為有意義
     * @param index item index
     * @return item文本值或者空(empty)
     * @see #getItemsCount()
     */
    public String getItem(int index);

    /**
     * @desc 返回wheel text item的最大長度
     * @return 最大長度
     * @see #getItemsCount()
     * @see #getItem(int)
     */
    public int getMaximumLength();
}
