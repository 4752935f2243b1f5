/*
 * Shows each complaint type as a row with its type value. The check mark is visible only on the
 * row whose position matches selectedPosition.
 */
package com.jalvotor.android.reconstruct.activities.complains;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.entity.ComplainResponse;

public class ComplainTypeAdapter extends BaseListAdapter<ComplainResponse.Complain> {
    LayoutInflater inflater;
    /**
     * -1 matches no position, so no row shows a check.
     */
    private int selectedPosition = -1;// 选中的位置
    private Context context;

    public ComplainTypeAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);

    }

    @Override
    protected View getActualView(int position, View convertView, ViewGroup parent) {
        ComplainResponse.Complain complain = mDatas.get(position);
        ComplainTypeViewHolder holder;
        // Rows are recycled. The holder keeps both child views in the row's tag, so the views are
        // looked up only when a row is first inflated.
        if (convertView == null) {
            // Inflating with a null parent means layout params from the row's root are not
            // applied.
            convertView = inflater.inflate(R.layout.adapter_complain_type, null);
            holder = new ComplainTypeViewHolder();
            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (ComplainTypeViewHolder) convertView.getTag();
        }
        holder.titleView.setText(complain.getTypeValue());

        // Visibility is set on both branches because a recycled row may still show the check from
        // its earlier position.
        if (selectedPosition == position) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        return convertView;

    }

    /**
     * 选中某一个位置
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws all rows, so the old check mark hides and the new one appears.
        notifyDataSetChanged();
    }


    public static class ComplainTypeViewHolder {
        ImageView checkView;
        TextView titleView;

    }
}
