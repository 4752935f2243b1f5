/*
 * Sends the action bar's navigation click to TasksActivity.onBackPressed, so it behaves the same
 * as the hardware back key.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.view.View;

import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

class TasksNaviListener extends CustomListenerAdapter {
    final TasksActivity activity;

    TasksNaviListener(TasksActivity tasksActivity) {
        activity = tasksActivity;
    }

    @Override
    public void onNaviClick(final View v) {
        activity.onBackPressed();
    }
}
