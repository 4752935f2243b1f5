package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.base.BaseListAdapter2;
import com.jalvotor.android.reconstruct.entity.IqyCouponInfo;

/**
 * Coupon rows of the discover page: title over subtitle. Each row carries its IqyCouponInfo as the
 * view tag and reports taps to the click listener set on the adapter.
 */
class CouponAdapter extends BaseListAdapter2<IqyCouponInfo> {

    CouponAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        row.setOnClickListener(this);
        return new BaseViewHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IqyCouponInfo info = items.get(position);
        holder.itemView.setTag(info);
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(info.title);
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(info.subTitle);
    }
}
