/*
 * Callbacks CustomActionBar fires for navigation, menu 1, and menu 2 or right-text clicks.
 */
package com.jalvotor.android.widget.topBar;

import android.view.View;

public interface CustomBarListener {

	void onNaviClick(View v);

	void onMenu1Click(View v);

	void onMenu2Click(View v);

}
