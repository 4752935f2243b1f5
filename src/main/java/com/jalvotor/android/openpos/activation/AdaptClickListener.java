/*
 * Forwards any click to releaseDialogs on the ActiveDevice2Window it was built with.
 */
package com.jalvotor.android.openpos.activation;

import android.view.View;

class AdaptClickListener implements View.OnClickListener{

	final ActiveDevice2Window owner;

	AdaptClickListener(ActiveDevice2Window win) {
		owner = win;
	}
	
	@Override
	public void onClick(View v) {
		owner.releaseDialogs();
	}

}
