/*
 * Callback reporting which item index was selected on which wheel, by id.
 */
package com.jalvotor.android.reconstruct.widget.wheelview;

/**
 * @desc 選項被選中時的監聽
 **/
public interface BankListener {
	public void onSelected(int wheelId, int index);
}
