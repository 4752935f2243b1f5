package com.jalvotor.android.reconstruct.activities.systemmessage;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** My tab, messages, system messages: the user's messages from the server. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void showsTheUsersSystemMessages() throws Exception {
        State.User u = user("eve01", "pass99", "12300000161");
        long now = System.currentTimeMillis();
        u.messages.add(State.map("id", 7001, "title", "费率调整通知", "message", "5月起手续费费率调整", "create_time", now, "send_time", now,
                "msg_type", 0, "msg_way", 0, "status", 1, "read", false, "_time", State.now()));
        login("eve01", "pass99");
        HomePageActivity home = myTab();
        home.findViewById(R.id.ll_my_sysnew).performClick();
        Intent toMessages = shadowOf(home).getNextStartedActivity();
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, toMessages).setup().get();
        click(messages, R.id.ll_systeminfo);
        SystemMessageActivity2 list = Robolectric.buildActivity(SystemMessageActivity2.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        assertTrue(until(() -> screenText(list.getWindow().getDecorView()).contains("费率调整通知")));
    }
}
