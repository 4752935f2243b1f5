package com.jalvotor.android.reconstruct.util;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.jalvotor.android.openpos.MyPushMessageReceiver;
import com.jalvotor.android.openpos.OpenPos;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.activities.homepage.CommonWebViewActivity;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.activities.task.TasksActivity;
import com.jalvotor.android.reconstruct.data.DeviceUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.State;
import stub.server.TestServer;

/** S02 push actions (a clicked notification opens what its custom content names) and the unread badge a push refreshes. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Before
    public void freshSingletons() {
        PushMessageHandler.instance = null;
        MsgManager.getInstance(app).release();
    }

    @Test
    public void aClickedNotificationOpensWhatItsActionSays() throws Exception {
        MiscTestSupport.login("13800000821");
        assertEquals(221, opened("{\"type\":2}").getIntExtra(ActivityUtil.EXTRA_WINDOW_INDEX, -1));
        assertEquals(OpenPos.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(209, opened("{\"type\":1,\"dealId\":\"D42\"}").getIntExtra(ActivityUtil.EXTRA_WINDOW_INDEX, -1));
        assertEquals("D42", DeviceUtil.getDevice(app).dealId);
        assertEquals("http://127.0.0.1/h5", opened("{\"type\":4,\"url\":\"http://127.0.0.1/h5\"}").getStringExtra(CommonWebViewActivity.EXTRA_URL));
        assertEquals(TasksActivity.class.getName(), opened("{\"type\":3,\"appPage\":5}").getComponent().getClassName());
    }

    /** The baidu receiver gets the notification and its click, then the home screen opens: the activity it starts last. */
    private Intent opened(String customContent) {
        while (shadowOf(app).getNextStartedActivity() != null) { }
        MyPushMessageReceiver receiver = new MyPushMessageReceiver();
        receiver.onNotificationArrived(app, "系统通知", "您有一条新消息", customContent);
        receiver.onNotificationClicked(app, "系统通知", "您有一条新消息", customContent);
        Robolectric.buildActivity(HomePageActivity.class).setup();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aPushNotificationShowsTheServersNewUnreadMessageOnTheBadge() throws Exception {
        State.User u = MiscTestSupport.login("13800000822");
        u.messages.add(State.map("id", 9001, "title", "通知", "message", "第一条消息", "read", false));
        View badge = Robolectric.buildActivity(HomePageActivity.class).setup().get().findViewById(R.id.hint4);
        assertTrue(until(() -> MsgManager.getInstance(app).getCount(MsgManager.TYPE_PUSH) == 1));
        long settled = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > settled);
        synchronized (TestServer.get().state) {
            u.messages.add(State.map("id", 9002, "title", "通知", "message", "第二条消息", "read", false));
        }
        PushHelper.registerPush(app, null); // what the push daemon does: the SDK keeps the app's handler
        PushAgent.getInstance(app).deliver(new UMessage());
        assertTrue(until(() -> MsgManager.getInstance(app).getCount(MsgManager.TYPE_PUSH) == 2));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
