/*
 * Caches one coupon row's child views, plus the adapter that created it, so CardAdapter.getView
 * can rebind a recycled row without looking each view up again.
 */
package com.jalvotor.android.openpos;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.widget.AutoFillView;

final class CardViewHolder
{

  AutoFillView autoFillView;
  final CardAdapter adapter;
  TextView detail;
  Button button;
  ImageView iconImageView;
  ImageView iconImageViewBack;
  ImageView image1;
  ImageView image2;
  ImageView imageDelete;
  TextView name;
  TextView valiteDate;

  CardViewHolder(CardAdapter cardadapter)
  {
    adapter = cardadapter;
  }
}
