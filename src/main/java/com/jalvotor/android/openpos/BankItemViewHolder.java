package com.jalvotor.android.openpos;

import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.widget.AutoFillView;

/**
 * Row views looked up once per inflated row and stored as the row's tag.
 * Holds a row's views so getView skips findViewById on recycled rows. One is created per inflated
 * row. One holder serves BindBankAdapter, NoBindBankAdapter and BankAdapter; each sets the views
 * its own row layout has.
 */
final class BankItemViewHolder{
	
	final BaseAdapter adapter;
	
	BankItemViewHolder(BindBankAdapter cardBankAdapter){
		adapter = cardBankAdapter;
	}

	BankItemViewHolder(NoBindBankAdapter adapter)
	{
		this.adapter = adapter;
	}

  BankItemViewHolder(BankAdapter bankadapter)
  {
    adapter = bankadapter;
  }
	
	 TextView textViewBankName;
	 TextView textViewCardId;
	 TextView textViewCardTypeName;
	 ImageView imageBankico;
	 ImageView imageViewRight;

  AutoFillView center;
  Button button;
  ImageView iamgeBg;
  ImageView imageViewNFC;
  ImageView imageDelete;
  ImageView left;
  ImageView right;
  TextView textViewDefaultCard;
}
