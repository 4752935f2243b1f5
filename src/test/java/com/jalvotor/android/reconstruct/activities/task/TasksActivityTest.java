package com.jalvotor.android.reconstruct.activities.task;

import static com.jalvotor.android.reconstruct.MiscTestSupport.tagged;
import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.homepage.CommonWebViewActivity;
import com.jalvotor.android.reconstruct.entity.LebeiTaskResponse;
import com.jalvotor.android.reconstruct.entity.Questionnaire;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** R32 the task list and its award, R33 questionnaires. */
@RunWith(RobolectricTestRunner.class)
public class TasksActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void takesATasksAwardOncePerDay() throws Exception {
        State.User u = MiscTestSupport.login("13800000201");
        TasksActivity tasks = Robolectric.buildActivity(TasksActivity.class).setup().get();
        View root = tasks.getWindow().getDecorView();
        View[] row = new View[1];
        until(() -> false);
        System.out.println("DEBUG count=" + tasks.taskAdapter.getItemCount() + " rv=" + tasks.recyclerView.getChildCount() + " h=" + tasks.recyclerView.getHeight() + " text=" + MiscTestSupport.text(root));
        assertTrue("the task list shows", until(() -> (row[0] = tagged(root, LebeiTaskResponse.TaskBean2.class)) != null));
        assertTrue(MiscTestSupport.text(root).contains("Daily sign-in"));
        row[0].performClick();
        assertTrue("the award is paid", until(() -> u.points == 5));
        assertTrue("the row is done and no longer clickable", until(() -> tagged(root, LebeiTaskResponse.TaskBean2.class) == null));
    }

    @Test
    public void aQuestionnaireAnsweredOnItsPageIsSubmitted() throws Exception {
        State.User u = MiscTestSupport.login("13800000202");
        QuestionnaireActivity list = Robolectric.buildActivity(QuestionnaireActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        View[] row = new View[1];
        assertTrue(until(() -> (row[0] = tagged(root, Questionnaire.class)) != null));
        row[0].performClick();
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(CommonWebViewActivity.EXTRA_URL).endsWith("/lbmall/quest1.html"));
        shadowOf(list).receiveResult(page, QuestionnaireActivity.RESULT_REFRESH, null);
        assertTrue("the answer earns its points", until(() -> u.points == 10));
    }
}
