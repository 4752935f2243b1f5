package com.ixdevo.mach.android.openpos;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.homepage.HomeTestSupport;
import com.jalvotor.android.reconstruct.activities.task.TasksActivity;
import com.jalvotor.android.reconstruct.activities.task.TasksActivityTest;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.server.TestServer;

/** The share task's Weibo share; the Weibo stand-in answers as a user who cancels, and its callback screen closes. */
@RunWith(RobolectricTestRunner.class)
public class WBShareActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void aWeiboShareAnswersAsCancelled() throws Exception {
        MiscTestSupport.login("13800000831");
        synchronized (TestServer.get().state) {
            TestServer.get().state.row("tasks", "taskId", TasksActivity.TASK_SHARE, "title", "分享有礼", "taskType", 0, "lebeiCount", 10, "_doneIn", "shares");
        }
        TasksActivity tasks = Robolectric.buildActivity(TasksActivity.class, new Intent(RuntimeEnvironment.getApplication(), TasksActivity.class)).setup().get();
        RecyclerView list = ((PullToRefreshRecyclerView) tasks.findViewById(R.id.recycle_view)).getRefreshableView();
        View[] share = new View[1];
        assertTrue(until(() -> (share[0] = TasksActivityTest.row(list, "分享有礼")) != null));
        share[0].performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView platforms = dialog.findViewById(R.id.gridView);
        int sina = -1;
        for (int i = 0; i < platforms.getAdapter().getCount(); i++) {
            if (tasks.getString(R.string.sinablog).equals(MiscTestSupport.text(platforms.getAdapter().getView(i, null, platforms)).trim())) sina = i;
        }
        platforms.performItemClick(null, sina, sina);
        assertEquals(tasks.getString(R.string.shareto_cancel), HomeTestSupport.toast());

        WBShareActivity callback = Robolectric.buildActivity(WBShareActivity.class).setup().get();
        assertTrue(callback.isFinishing());
    }
}
