package com.jalvotor.android.reconstruct.widget.wheelview;

/**
 * @desc wheel點擊監聽
 **/
public interface OnWheelClickedListener {

	/**
	 * @desc wheel點擊時被調用
	 **/
	void onItemClicked(WheelView wheel, int itemIndex);
}
