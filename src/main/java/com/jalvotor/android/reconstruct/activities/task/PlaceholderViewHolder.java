/*
 * Empty row holder that TaskAdapter2.onCreateViewHolder builds for any view type other than
 * banner, task or header.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Placeholder holder
 */
class PlaceholderViewHolder extends RecyclerView.ViewHolder{
    final TaskAdapter2 adapter;

    PlaceholderViewHolder(TaskAdapter2 view, View itemView) {
        super(itemView);
        this.adapter = view;

    }
}
