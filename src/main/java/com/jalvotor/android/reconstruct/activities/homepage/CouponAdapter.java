package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter2;
import com.jalvotor.android.reconstruct.entity.IqyCouponInfo;

/**
 * Coupon rows of the discover page: title over subtitle. The row (layout_background) and its trade
 * text (tv_trade) carry the row's IqyCouponInfo as the view tag and report taps to the click
 * listener set on the adapter.
 */
class CouponAdapter extends BaseListAdapter2<IqyCouponInfo> {

    CouponAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.adapter_discover_coupon, parent, false);
        row.setOnClickListener(this);
        row.findViewById(R.id.tv_trade).setOnClickListener(this);
        return new BaseViewHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IqyCouponInfo info = items.get(position);
        holder.itemView.setTag(info);
        holder.itemView.findViewById(R.id.tv_trade).setTag(info);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(info.title);
        ((TextView) holder.itemView.findViewById(R.id.tv_sub_title)).setText(info.subTitle);
    }
}
