/*
 * Handles the question dialog's top bar: the left button calls the container's back action, and
 * both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class QuestionDialogTopBarListener implements TopBarClickListener {

	final QuestionDialog questionDialog;

	QuestionDialogTopBarListener(QuestionDialog dialog) {
		questionDialog = dialog;

	}

	public void leftBtnClick() {
		questionDialog.mainWindowContainer.backButton();
	}

	public void rightBtn1Click() {

	}

	public void rightBtn2Click() {

	}
}
