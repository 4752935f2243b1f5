/*
 * Holds the child views of one merchant details row so getView can rebind a recycled row without
 * looking them up again. The fields fall into three groups (goods, comments header and single
 * comment) that match the three row types the adapter switches between by visibility.
 */
package com.jalvotor.android.data;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

class MerchantDetailsViewHolder {
	final MerchantDetailsListAdapter adapter;
	MerchantDetailsViewHolder(MerchantDetailsListAdapter merchantDetailsListAdapter) {
		adapter = merchantDetailsListAdapter;
	}

	View goodsLayout;
	ImageView goodsIcon;
	TextView goodsName;
	TextView goodsSales;
	TextView goodsPrice;
	TextView goodsQuantity;
	ImageButton goodsReduce;
    View headerGap;
    
    Button goodsAdd;
    View commentsLayout;

    View commentsTitleLayout;
    ImageView star1Average;
    ImageView star2Average;
    ImageView star3Average;
    ImageView star4Average;
    ImageView star5Average;
    TextView commentsTitle;
    View contentGap;
    
    TextView commentsUser;
    ImageView star1;
    ImageView star2;
    ImageView star3;
    ImageView star4;
    ImageView star5;
    TextView commentsDate;
    TextView commentsContent;
}
