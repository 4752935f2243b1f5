package com.jalvotor.android.openpos;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.widget.AutoFillView;

/**
 * Caches a bank row's child views in the row's tag so recycled rows skip findViewById.
 */
final class BankItemViewHolder
{

  final BankAdapter adapter;
  AutoFillView center;
  Button button;
  ImageView iamgeBg;
  ImageView imageViewNFC;
  ImageView imageDelete;
  ImageView left;
  ImageView right;
  TextView textViewBankName;
  TextView textViewCardId;
  TextView textViewCardTypeName;
  TextView textViewDefaultCard;

  BankItemViewHolder(BankAdapter bankadapter)
  {
    adapter = bankadapter;
  }
}
