/*
 * Empty bodies for all three CustomBarListener callbacks, so subclasses override only the clicks
 * they need.
 */
package com.jalvotor.android.widget.topBar;

import android.view.View;

public abstract class CustomListenerAdapter implements CustomBarListener {

	@Override
	public void onNaviClick(View v) {}

	@Override
	public void onMenu1Click(View v) {}

	@Override
	public void onMenu2Click(View v) {}

}
