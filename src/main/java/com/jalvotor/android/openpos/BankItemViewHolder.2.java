package com.jalvotor.android.openpos;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a row's views so getView skips findViewById on recycled rows. One is created per inflated
 * row.
 */
final class BankItemViewHolder {
	TextView textViewBankName;
	TextView textViewCardId;
	TextView textViewCardTypeName;
	ImageView imageBankico;
	private Button button;
	private ImageView iamgeBg;
	private ImageView imageDelete;
	private ImageView imageViewNFC;
	final NoBindBankAdapter adapter;
	BankItemViewHolder(NoBindBankAdapter adapter)
	{
		this.adapter = adapter;
	}
}
