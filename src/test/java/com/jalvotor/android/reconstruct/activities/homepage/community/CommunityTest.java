package com.jalvotor.android.reconstruct.activities.homepage.community;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity2;
import com.jalvotor.android.reconstruct.database.contract.NewsBbsContract;
import com.jalvotor.android.reconstruct.entity.NewsBBSInfo;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.TestServer;

/** Publish a post, see it in the community tab, open it and comment. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** Rows in the app's local post cache (a section header and its posts). */
    private static int cached(Activity a) {
        try (Cursor c = a.getContentResolver().query(NewsBbsContract.CONTENT_URI, null, "local_type = 104", null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void publishesReadsAndCommentsAPost() throws Exception {
        MiscTestSupport.login("13800000601");
        List<Map<String, Object>> posts = TestServer.get().state.rows("posts");
        PublishBBSActivity publish = Robolectric.buildActivity(PublishBBSActivity.class).setup().get();
        publish.findViewById(R.id.layout_choose_title).performClick();
        Intent choose = shadowOf(publish).getNextStartedActivity();
        assertEquals(ChooseBBSSectionActivity.class.getName(), choose.getComponent().getClassName());
        shadowOf(publish).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("section_id", 1).putExtra("section_name", "综合"));
        ((EditText) publish.findViewById(R.id.richTextEditor)).setText("今天到账很快");
        publish.findViewById(R.id.tv_right2).performClick();
        until(() -> false);
        assertTrue("no title: nothing is published", posts.isEmpty());
        ((EditText) publish.findViewById(R.id.et_input_title)).setText("到账速度");
        publish.findViewById(R.id.tv_right2).performClick();
        assertTrue("the post is published", until(() -> !posts.isEmpty()));
        assertEquals("到账速度", posts.get(0).get("title"));

        HomePageActivity2 first = Robolectric.buildActivity(HomePageActivity2.class).setup().get();
        first.findViewById(R.id.rl_community).performClick();
        assertTrue("the tab caches the posts it fetched", until(() -> cached(first) == 2));
        HomePageActivity2 home = Robolectric.buildActivity(HomePageActivity2.class).setup().get();
        home.findViewById(R.id.rl_community).performClick();
        View root = home.getWindow().getDecorView();
        View[] item = new View[1];
        assertTrue("the community tab lists the post", until(() -> (item[0] = MiscTestSupport.tagged(root, NewsBBSInfo.class)) != null));
        assertTrue(MiscTestSupport.text(root).contains("到账速度"));
        assertTrue("the post's row shows its time", ((TextView) item[0].findViewById(R.id.tv_time_hint)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2} .+"));
        item[0].performClick();
        Intent toDetail = shadowOf(home).getNextStartedActivity();
        assertEquals(BBSDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        BBSDetailActivity detail = Robolectric.buildActivity(BBSDetailActivity.class, toDetail).setup().get();
        assertTrue("the post is read", until(() -> Integer.valueOf(1).equals(posts.get(0).get("view_count"))));
        ((EditText) detail.findViewById(R.id.et_reply)).setText("同意");
        detail.findViewById(R.id.tv_send).performClick();
        List<Map<String, Object>> comments = TestServer.get().state.rows("bbs_comments");
        assertTrue("the comment is sent", until(() -> !comments.isEmpty()));
        assertEquals("同意", comments.get(0).get("centent"));
    }

    /** Lines typed into a post survive a turn of the phone (the restored editor text is not parsed as HTML again). */
    @Test
    public void typedLinesSurviveARotation() throws Exception {
        HomePageActivity2 home = Robolectric.buildActivity(HomePageActivity2.class).setup().get();
        home.findViewById(R.id.rl_community).performClick();
        home.findViewById(R.id.iv_edit).performClick();
        Intent toPublish = shadowOf(home).getNextStartedActivity();
        ActivityController<PublishBBSActivity> publish = Robolectric.buildActivity(PublishBBSActivity.class, toPublish).setup();
        ((EditText) publish.get().findViewById(R.id.richTextEditor)).getText().append("今天到账很快\n手续费也低");
        publish.recreate();
        assertEquals("今天到账很快\n手续费也低", ((EditText) publish.get().findViewById(R.id.richTextEditor)).getText().toString());
    }
}
