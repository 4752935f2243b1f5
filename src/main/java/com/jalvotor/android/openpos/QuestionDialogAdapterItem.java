/*
 * Holds one row of the question list: user items use only sContent, while other items may also use
 * SAskContent and sUserContent in the adapter.
 */
package com.jalvotor.android.openpos;

class QuestionDialogAdapterItem {
	String SAskContent;
	String sUserContent;
	String sContent;
	String sID;
	String sCreateTime;
	boolean bUser;

	final QuestionDialog questionDialog;

	QuestionDialogAdapterItem(QuestionDialog dialog) {
		questionDialog = dialog;

	}

	QuestionDialogAdapterItem(QuestionDialog dialog, String content,
			boolean user) {
		questionDialog = dialog;
		sContent = content;
		bUser = user;
	}

}
