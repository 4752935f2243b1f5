package com.jalvotor.android.reconstruct.widget.wheelview;

/**
 * @desc 滾輪滾動事件監聽
 **/
public interface OnWheelScrollListener {
	/**
	 * @desc 滾動開始
	 **/
	void onScrollingStarted(WheelView wheel);
	/**
	 * @desc 滾動結束
	 **/
	void onScrollingFinished(WheelView wheel);
}
