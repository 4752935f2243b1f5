/*
 * Callback fired by AdViewFlow when a touch goes down on it.
 */
package com.jalvotor.android.widget;

public interface AdViewOnClickListener {
	public void actionDown();
}
