/*
 * Default header holder that binds no views and only keeps a reference to the TaskAdapter that
 * created it.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.support.v7.widget.RecyclerView;
import android.view.View;

 class TaskHeaderViewHolder extends RecyclerView.ViewHolder {
    final TaskAdapter adapter;
    TaskHeaderViewHolder(TaskAdapter adapter, View view){
        super(view);
        this.adapter = adapter;

    }
}
