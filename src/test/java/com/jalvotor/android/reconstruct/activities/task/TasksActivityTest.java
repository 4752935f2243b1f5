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
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.ShopOrderTestSupport;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.complains.ComplainActivity;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.activities.homepage.HomeTestSupport;
import com.jalvotor.android.reconstruct.entity.LebeiTaskResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** The points tasks listed from the server; a task's row starts its action. */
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

    /** The task list as the bill home's top-bar button opens it. */
    private static TasksActivity open(HomePageActivity home) throws Exception {
        while (shadowOf(home).getNextStartedActivity() != null) ;
        home.findViewById(R.id.iv_navigate).performClick();
        Intent toTasks = shadowOf(home).getNextStartedActivity();
        assertEquals(TasksActivity.class.getName(), toTasks.getComponent().getClassName());
        return Robolectric.buildActivity(TasksActivity.class, toTasks).setup().get();
    }

    @Test
    public void listsTheTasksAndOpensTheirScreens() throws Exception {
        HomePageActivity home = HomeTestSupport.loggedInHome("13800000801");
        synchronized (TestServer.get().state) {
            TestServer.get().state.row("tasks", "taskId", 6, "title", "意见反馈", "taskType", 3, "lebeiCount", 20, "_doneIn", "feedback");
            TestServer.get().state.row("tasks", "taskId", 11, "title", "完善店铺信息", "taskType", 3, "lebeiCount", 50, "_doneIn", "shop_infos");
        }
        TasksActivity tasks = open(home);
        RecyclerView list = tasks.refreshView.getRefreshableView();
        View[] feedback = new View[1];
        assertTrue("the tasks show as rows", until(() -> (feedback[0] = row(list, "意见反馈")) != null));
        assertTrue(MiscTestSupport.text(list).contains("每日签到"));
        assertTrue("the row's button reads its action", MiscTestSupport.text(feedback[0]).contains("去完成"));
        int rowColour = ((GradientDrawable) feedback[0].getBackground()).getColor().getDefaultColor();
        assertEquals("the row takes the server's button colour", Color.parseColor("#FB8C00"), rowColour);
        TextView reward = (TextView) feedback[0].findViewById(R.id.tv_sub_title);
        assertEquals("+20", reward.getText().toString());
        assertTrue("the reward reads on the row", reward.isShown() && Color.alpha(reward.getCurrentTextColor()) == 255 && reward.getCurrentTextColor() != rowColour);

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
        State.User u = ShopOrderTestSupport.user("13800000802");
        TasksActivity tasks = open(HomeTestSupport.loggedInHome(u));
        RecyclerView list = tasks.refreshView.getRefreshableView();
        View[] sign = new View[1];
        assertTrue(until(() -> (sign[0] = row(list, "每日签到")) != null));
        assertEquals("the button says the touch collects the points", "领取", ((TextView) sign[0].findViewById(R.id.tv_action_hint)).getText().toString());
        sign[0].performClick();
        assertTrue("the award is taken and the row is done", until(() -> u.points == 5 && row(list, "每日签到") == null));
        assertTrue(MiscTestSupport.text(list).contains("每日签到"));
    }
}
