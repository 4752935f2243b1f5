/*
 * Caches one row's child views, stored as the row's tag, so QuestionDialogAdapter can refill a
 * recycled row without looking them up again.
 */
package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

class QuestionDialogAdapterViewHolder {
	TextView askText;
	TextView askText2;
	TextView userText;
	View line;
	RelativeLayout answer;
	RelativeLayout ask ;

	final QuestionDialogAdapter dialogAdapter;
	QuestionDialogAdapterViewHolder(QuestionDialogAdapter adapter) {
		dialogAdapter = adapter;
	}
}
