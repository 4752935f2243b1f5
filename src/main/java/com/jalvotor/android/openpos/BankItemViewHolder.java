package com.jalvotor.android.openpos;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views looked up once per inflated row and stored as the row's tag.
 */
final class BankItemViewHolder{
	
	final BindBankAdapter adapter;
	
	BankItemViewHolder(BindBankAdapter cardBankAdapter){
		adapter = cardBankAdapter;
	}
	
	 TextView textViewBankName;
	 TextView textViewCardId;
	 TextView textViewCardTypeName;
	 ImageView imageBankico;
	 ImageView imageViewRight;

}
