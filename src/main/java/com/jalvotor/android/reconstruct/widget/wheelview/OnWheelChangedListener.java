package com.jalvotor.android.reconstruct.widget.wheelview;

/**
 * @desc wheel數據改變監聽
 **/
public interface OnWheelChangedListener {

	/**
	 * @desc wheel數據改變時被調用
	 **/
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
