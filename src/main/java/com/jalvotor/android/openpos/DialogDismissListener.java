/*
 * Click listener that dismisses the container's progress dialog and clears the field, only while
 * the dialog exists and the main activity is present and not finishing.
 */
package com.jalvotor.android.openpos;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
	final MainWindowContainer owner;
	DialogDismissListener(MainWindowContainer mainWindowContainer) {
		owner = mainWindowContainer;
	}
	@Override
	public void onClick(View v) {
		if (owner.progressDialog != null && owner.mainContainer != null && !owner.mainContainer.isFinishing()) {
			owner.progressDialog.dismiss();
			owner.progressDialog = null;
		}
	}
}
