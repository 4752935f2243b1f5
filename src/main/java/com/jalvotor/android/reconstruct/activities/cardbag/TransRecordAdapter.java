/*
 * Renders transaction records as two row kinds, chosen per item by isHeader: header rows show a
 * month and a total, and item rows show amount, time, product name and status. Each kind has its
 * own layout and holder, and getViewTypeCount lets recycled views return only to rows of the same
 * kind. Rows that need a mark get a warning icon whose click opens a one-button failure dialog
 * through TransRecordWarningClickListener.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.entity.TransRecordInfo;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;
import com.jalvotor.android.reconstruct.widget.CustomTextView;

public class TransRecordAdapter extends BaseListAdapter<TransRecordInfo> {
    /**
     * Must match the values getItemViewType returns: 0 for header, 1 for item.
     */
    final int typeHeader;
    final int typeItem;

    public TransRecordAdapter(Context context) {
        super(context);
        typeHeader = 0;
        typeItem = 1;
    }

    @Override
    protected View getActualView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int type = getItemViewType(position);
        TransRecordInfo info = mDatas.get(position);
        if (type == typeHeader) {
            final TransRecordHeaderHolder holder;
            if (view == null) {
                holder = new TransRecordHeaderHolder();
                view = mInflater.inflate(R.layout.adapter_trans_record_header, null);
                holder.moneyText = (CustomTextView) view.findViewById(R.id.tv_money);
                holder.monthText = (CustomTextView) view.findViewById(R.id.tv_month);

                view.setTag(holder);
            } else {
                // The cast holds because convertView is only reused from a row of the same view
                // type.
                holder = (TransRecordHeaderHolder) view.getTag();
            }

            holder.monthText.setText(String.format(mContext.getString(R.string.month_certain), info.time));
            holder.moneyText.setText(String.format(mContext.getString(R.string.expense), CommonUtils.centsStringToYuan(info.amount)));

        } else if (type == typeItem) {
            final TransRecordItemHolder holder;
            if (view == null) {
                holder = new TransRecordItemHolder();
                view = mInflater.inflate(R.layout.adapter_trans_record, null);
                holder.moneyText = (CustomTextView) view.findViewById(R.id.tv_money);
                holder.timeText = (CustomTextView) view.findViewById(R.id.tv_time);
                holder.nameText = (CustomTextView) view.findViewById(R.id.tv_name);
                holder.stateText = (CustomTextView) view.findViewById(R.id.tv_state);

                view.setTag(holder);
            } else {
                holder = (TransRecordItemHolder) view.getTag();
            }

            holder.moneyText.setText(CommonUtils.centsStringToYuan(info.amount));

            holder.timeText.setText(info.time);
            holder.nameText.setText(info.product_name);

            String statusText = info.getHintText(mContext);

            holder.stateText.setText(statusText);

            boolean needToShowMark = info.needToShowMark();
            // Recycled views may still carry a previous row's icon and listener, so the else
            // branch clears both.
            if (needToShowMark) {
                Drawable d = mContext.getResources().getDrawable(R.drawable.ic_trans_warning);

                holder.stateText.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
                holder.stateText.setCompoundDrawablePadding(10);
                // A new listener is created on each bind; it only calls showFailureDialog.
                holder.stateText.setOnClickListener(new TransRecordWarningClickListener(this));
            } else {
                holder.stateText.setCompoundDrawables(null, null, null, null);
                holder.stateText.setOnClickListener(null);
            }
        }

        return view;
    }

    final void showFailureDialog() {
        String hintText = mContext.getString(R.string.failure_hint);
        // No confirm listener is passed, and setIsOneButton leaves a single button whose text is
        // set after show().
        CustomConfirmDialog dialog = new CustomConfirmDialog(mContext, mContext.getString(R.string.exception_failure), hintText, null);
        dialog.setIsOneButton(true);
        dialog.show();
        dialog.setConfirmText(mContext.getString(R.string.confirm));
    }

    @Override
    public int getViewTypeCount() {
        // Two types so the list recycles header and item views separately; getItemViewType must
        // stay within 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        TransRecordInfo info = getItem(position);
        return info.isHeader ? 0 : 1;
    }

    static class TransRecordItemHolder {
        CustomTextView moneyText;
        CustomTextView timeText;
        CustomTextView nameText;
        CustomTextView stateText;
    }

    static class TransRecordHeaderHolder {
        CustomTextView moneyText;
        CustomTextView monthText;
    }
}
