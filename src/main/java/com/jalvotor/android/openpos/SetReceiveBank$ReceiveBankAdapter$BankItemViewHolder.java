package com.jalvotor.android.openpos;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views kept in the row's tag so recycled rows skip findViewById.
 */
final class BankItemViewHolder {
		TextView textViewBankName;
		TextView textViewCardId;
		TextView textViewCardTypeName;
		ImageView imageBankico;
	}
