package com.jalvotor.android.reconstruct.activities.task;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.complains.ComplainActivity;
import com.jalvotor.android.reconstruct.entity.LebeiTaskResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.State;
import stub.server.TestServer;

/** R32: the points tasks listed from the server; a task's row starts its action. */
@RunWith(RobolectricTestRunner.class)
public class TasksActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** The shown row of the task, or null. */
    public static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = MiscTestSupport.tagged(list.getChildAt(i), LebeiTaskResponse.TaskBean2.class);
            if (v != null && title.equals(((LebeiTaskResponse.TaskBean2) v.getTag()).title)) return v;
        }
        return null;
    }

    private static TasksActivity open() {
        return Robolectric.buildActivity(TasksActivity.class, new Intent(RuntimeEnvironment.getApplication(), TasksActivity.class)).setup().get();
    }

    @Test
    public void listsTheTasksAndOpensTheirScreens() throws Exception {
        MiscTestSupport.login("13800000801");
        synchronized (TestServer.get().state) {
            TestServer.get().state.row("tasks", "taskId", 6, "title", "意见反馈", "taskType", 3, "lebeiCount", 20, "_doneIn", "feedback");
            TestServer.get().state.row("tasks", "taskId", 11, "title", "完善店铺信息", "taskType", 3, "lebeiCount", 50, "_doneIn", "shop_infos");
        }
        TasksActivity tasks = open();
        RecyclerView list = tasks.refreshView.getRefreshableView();
        View[] feedback = new View[1];
        assertTrue("the tasks show as rows", until(() -> (feedback[0] = row(list, "意见反馈")) != null));
        assertTrue(MiscTestSupport.text(list).contains("每日签到"));
        assertTrue("the row's button reads its action", MiscTestSupport.text(feedback[0]).contains("去完成"));
        assertEquals("the row takes the server's button colour", Color.parseColor("#FB8C00"), ((GradientDrawable) feedback[0].getBackground()).getColor().getDefaultColor());

        feedback[0].performClick();
        Intent next = shadowOf(tasks).getNextStartedActivity();
        assertEquals(ComplainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(20, next.getIntExtra("lebei_count", 0));
        row(list, "完善店铺信息").performClick();
        next = shadowOf(tasks).getNextStartedActivity();
        assertEquals(ShopInfoTaskActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aDoneTaskGivesItsPointsOnceADay() throws Exception {
        State.User u = MiscTestSupport.login("13800000802");
        TasksActivity tasks = open();
        RecyclerView list = tasks.refreshView.getRefreshableView();
        View[] sign = new View[1];
        assertTrue(until(() -> (sign[0] = row(list, "每日签到")) != null));
        sign[0].performClick();
        assertTrue("the award is taken and the row is done", until(() -> u.points == 5 && row(list, "每日签到") == null));
        assertTrue(MiscTestSupport.text(list).contains("每日签到"));
    }
}
