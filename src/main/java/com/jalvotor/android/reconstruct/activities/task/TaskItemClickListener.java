/*
 * Turns a click on a task row in TasksActivity into an action, based on the TaskBean2 stored in
 * the clicked view's tag. A task with status 1 goes to handleTaskClick, which opens the matching
 * page. A task with status 2 goes to startTask by id. Any other status does nothing, and a view
 * with no tag is the list header and is only logged.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.view.View;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.entity.LebeiTaskResponse;
import com.jalvotor.android.reconstruct.util.AppLog;

class TaskItemClickListener implements View.OnClickListener {
    final TasksActivity activity;

    TaskItemClickListener(TasksActivity tasksActivity) {
        activity = tasksActivity;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            LebeiTaskResponse.TaskBean2 task = CommonUtils
                    .getViewTagOfType(v, LebeiTaskResponse.TaskBean2.class);
            if (task != null) {
                int status = task.taskStatus;
                switch (status) {
                    case 1:
                        activity.handleTaskClick(task);
                        break;
                    case 2:
                        activity.startTask(task.taskId);
                        break;
                    default:
                        break;
                }
            }
            AppLog.debug(activity.tag, "task bean=" +
                    (task == null ? "" : task.toString()));
        } else {
            AppLog.debug(activity.tag, "you are clicking header");
        }
    }
}
