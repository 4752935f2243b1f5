package com.jalvotor.android.reconstruct.activities.task;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.homepage.CommonWebViewActivity;
import com.jalvotor.android.reconstruct.entity.Questionnaire;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** The questionnaire list (an orphan screen, started directly); an answered questionnaire gives its points. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void anAnsweredQuestionnaireGivesItsPoints() throws Exception {
        State.User u = MiscTestSupport.login("13800000811");
        QuestionnaireActivity quests = Robolectric.buildActivity(QuestionnaireActivity.class).setup().get();
        RecyclerView list = quests.findViewById(R.id.recycle_view);
        View[] row = new View[1];
        assertTrue("the questionnaires show", until(() -> (row[0] = MiscTestSupport.tagged(list, Questionnaire.class)) != null));
        assertTrue(MiscTestSupport.text(row[0]).contains("满意度调查"));

        row[0].performClick();
        Intent page = shadowOf(quests).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        shadowOf(quests).receiveResult(page, QuestionnaireActivity.RESULT_REFRESH, null);
        assertTrue("the answer reaches the server", until(() -> u.points == 10));
        assertTrue("the list shows it answered", until(() -> MiscTestSupport.text(list).contains(quests.getString(R.string.leshua_finished2))));
        assertEquals(false, MiscTestSupport.tagged(list, Questionnaire.class).hasOnClickListeners());
    }

    /** Scrolled down past answered questionnaires, the unanswered ones below show none of them as answered. */
    @Test
    public void unansweredQuestionnairesScrolledToAreNotShownAnswered() throws Exception {
        State.User u = MiscTestSupport.login("13800000812");
        State st = TestServer.get().state;
        List<Map<String, Object>> added = new ArrayList<>();
        synchronized (st) {
            for (int id = 100; id < 140; id++) {
                added.add(st.row("quests", "id", id, "title", "问卷" + id, "questUrl", "/lbmall/quest1.html", "lebei", 10));
                if (id < 120) st.row("quest_done", "_uin", u.uin, "id", id); // the first twenty answered
            }
        }
        try {
            QuestionnaireActivity quests = Robolectric.buildActivity(QuestionnaireActivity.class).setup().visible().get();
            RecyclerView list = quests.findViewById(R.id.recycle_view);
            String answered = quests.getString(R.string.leshua_finished2);
            assertTrue("the answered ones show", until(() -> MiscTestSupport.text(list).contains(answered)));
            for (int i = 0; i < 200 && !MiscTestSupport.text(list).contains("问卷139"); i++) {
                list.scrollBy(0, 60);
                shadowOf(Looper.getMainLooper()).idle();
            }
            String shown = MiscTestSupport.text(list);
            assertTrue(shown, shown.contains("问卷139") && !shown.contains("问卷119"));
            assertFalse(shown, shown.contains(answered));
        } finally {
            synchronized (st) {
                st.rows("quests").removeAll(added);
            }
        }
    }
}
