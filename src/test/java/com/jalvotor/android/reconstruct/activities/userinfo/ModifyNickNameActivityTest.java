package com.jalvotor.android.reconstruct.activities.userinfo;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalvotor.android.openpos.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** The profile's nickname row opens the nickname screen; "done" saves the new nickname. */
@RunWith(RobolectricTestRunner.class)
public class ModifyNickNameActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static ModifyNickNameActivity nickname(String user) throws Exception {
        user(user, "pass97", "12400000151");
        login(user, "pass97");
        startApp();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(profile, R.id.layout_nickname);
        Intent toNickname = shadowOf(profile).getNextStartedActivity();
        return Robolectric.buildActivity(ModifyNickNameActivity.class, toNickname).setup().get();
    }

    @Test
    public void savesTheNickname() throws Exception {
        ModifyNickNameActivity a = nickname("amy01");
        type(a, R.id.et_nickname, "小美");
        a.actionListener.onMenu2Click(null);
        assertTrue(until(() -> a.isFinishing()));
        assertEquals("小美", TestServer.get().state.users.get("amy01").nickname);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void anUnchangedNicknameIsNotSent() throws Exception {
        ModifyNickNameActivity a = nickname("ben01");
        a.actionListener.onMenu2Click(null);
        assertEquals(a.getString(R.string.leshua_nick_name_not_different), toastText());
        assertEquals("", TestServer.get().state.users.get("ben01").nickname);
    }
}
