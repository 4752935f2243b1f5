/*
 * Lists forum sections from a cursor with a marker on one selected row, letting a caller choose a
 * section by position and read back the matching BBSSectionInfo. Clicks go through
 * SectionClickListener to the listener set by setItemClickListener. The caller then sets the
 * selection, which rebinds all rows, and binding the selected row records its section for
 * getSelectedSection.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseCursorAdapter;
import com.jalvotor.android.reconstruct.database.helper.SectionHelper;
import com.jalvotor.android.reconstruct.entity.BBSSectionInfo;
import com.jalvotor.android.reconstruct.listener.OnItemClickListener;
import com.jalvotor.android.reconstruct.widget.CustomTextView;

public class BBSSectionAdapter extends BaseCursorAdapter {
    /**
     * Starts at the first row, so the first section shows as selected before any click.
     */
    private int selectedPosition = 0;
    OnItemClickListener itemClickListener;
    private BBSSectionInfo selectedSection;

    public BBSSectionAdapter(Context context, Cursor c) {
        super(context, c);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionViewHolder(inflater.inflate(R.layout.adapter_module_type, parent, false));
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions, including any position while getItemCount is 0, are ignored and
        // leave the selection unchanged.
        if (position >= 0 && position < getItemCount()) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor, final int position) {
        if (holder instanceof SectionViewHolder) {
            SectionViewHolder viewHolder = (SectionViewHolder) holder;
            BBSSectionInfo info = SectionHelper.getInstance().fromCursor(cursor);
            viewHolder.titleView.setText(info.sectionName);
            viewHolder.rootLayout.setTag(info);
            viewHolder.rootLayout.setOnClickListener(new SectionClickListener(this, position));
            // Both branches set the marker image because holders are recycled. Only the selected
            // row updates selectedSection.
            if (position == selectedPosition) {
                selectedSection = info;
                viewHolder.stateView.setImageResource(R.drawable.icon_circle_selected);
            } else {
                viewHolder.stateView.setImageResource(R.drawable.icon_circle_default);
            }
        }
    }

    /**
     * Holds whatever the selected row last bound with. It is null until that row is bound, and
     * stale until the rebind from notifyDataSetChanged has run.
     */
    public BBSSectionInfo getSelectedSection() {
        return selectedSection;
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        CustomTextView titleView;
        ImageView stateView;
        RelativeLayout rootLayout;

        public SectionViewHolder(View itemView) {
            super(itemView);
            titleView = (CustomTextView) itemView.findViewById(R.id.tv_title);
            stateView = (ImageView) itemView.findViewById(R.id.iv_state);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rootLayout);
        }
    }
}
