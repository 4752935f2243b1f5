package com.jalvotor.android.openpos;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Row views kept in the row's tag so recycled rows skip findViewById.
 */
final class ChildViewHolder {
		TextView textViewName;
		TextView textViewValiteDate;
		TextView textViewAmount;
		TextView textViewCustLimit;
		CheckBox checkBox;
	}
