package com.jalvotor.android.reconstruct.activities.complains;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.MiscTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.TestServer;

/** Feedback from the tasks' feedback task: pick a type, write the advice, submit. */
@RunWith(RobolectricTestRunner.class)
public class ComplainActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** Opens the child screen the row starts, lets it act, and hands its result back. */
    private static Activity child(ComplainActivity complain, int row, Class<? extends Activity> type) {
        complain.findViewById(row).performClick();
        Intent to = shadowOf(complain).getNextStartedActivity();
        assertEquals(type.getName(), to.getComponent().getClassName());
        return Robolectric.buildActivity(type, to).setup().get();
    }

    @Test
    public void sendsFeedbackWithTypeAndAdvice() throws Exception {
        MiscTestSupport.login("13800000301");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplainActivity.class)
                .putExtra("task_title", "意见反馈").putExtra("lebei_count", 20);
        ComplainActivity complain = Robolectric.buildActivity(ComplainActivity.class, intent).setup().get();

        complain.findViewById(R.id.tv_submit).performClick();
        until(() -> false);
        assertFalse("no type: nothing is sent", complain.isFinishing());

        ComplainTypeActivity types = (ComplainTypeActivity) child(complain, R.id.feedback_type, ComplainTypeActivity.class);
        ListView list = types.findViewById(R.id.listView);
        assertTrue("the types come from the server", until(() -> list.getAdapter().getCount() == 2));
        list.performItemClick(null, 1, 1);
        types.findViewById(R.id.tv_right2).performClick();
        shadowOf(complain).receiveResult(new Intent(complain, ComplainTypeActivity.class), shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());

        ComplainAdviceActivity advice = (ComplainAdviceActivity) child(complain, R.id.feedback_advice, ComplainAdviceActivity.class);
        ((EditText) advice.findViewById(R.id.et_advice)).setText("太慢");
        advice.findViewById(R.id.tv_right2).performClick();
        assertFalse("advice under three characters is refused", advice.isFinishing());
        ((EditText) advice.findViewById(R.id.et_advice)).setText("刷卡器经常断开连接");
        advice.findViewById(R.id.tv_right2).performClick();
        shadowOf(complain).receiveResult(new Intent(complain, ComplainAdviceActivity.class), shadowOf(advice).getResultCode(), shadowOf(advice).getResultIntent());

        complain.findViewById(R.id.tv_submit).performClick();
        assertTrue("the feedback is sent and the form closes", until(complain::isFinishing));
        List<Map<String, Object>> rows = TestServer.get().state.rows("feedback");
        Map<String, Object> sent = rows.get(rows.size() - 1);
        assertEquals("2", sent.get("type"));
        assertEquals("刷卡器经常断开连接", sent.get("content"));
    }
}
