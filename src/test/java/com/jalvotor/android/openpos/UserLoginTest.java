package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** Log in through the login window (id 18). */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void logsInAndGoesOn() throws Exception {
        user("alice", "secret1", "13800000001");
        MainWindowContainer main = open(18);
        type(main, R.id.input_user_name_edittext, "alice");
        type(main, R.id.input_user_password_edittext, "secret1");
        click(main, R.id.user_login_button);
        assertTrue(until(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertTrue(device().userLogined);
        assertTrue(TestServer.get().state.sessions.values().stream().anyMatch(s -> s.uin.equals("alice")));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSavedPasswordSurvivesALookAtRegister() throws Exception {
        user("carol", "secret3", "13800000003");
        MainWindowContainer first = open(18);
        type(first, R.id.input_user_name_edittext, "carol");
        type(first, R.id.input_user_password_edittext, "secret3");
        ((android.widget.CheckBox) first.findViewById(R.id.save_user_password_checkbox)).setChecked(true);
        click(first, R.id.user_login_button);
        assertTrue(until(() -> TestServer.get().state.sessions.values().stream().anyMatch(s -> s.uin.equals("carol"))));
        // the next login shows the saved password; the user looks at 注册 and comes back
        MainWindowContainer main = open(18);
        click(main, R.id.user_register_text);
        main.handleBackKey();
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        click(main, R.id.user_login_button);
        assertTrue(until(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(HomePageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordStaysLoggedOut() throws Exception {
        user("bob", "secret2", "13800000002");
        MainWindowContainer main = open(18);
        type(main, R.id.input_user_name_edittext, "bob");
        type(main, R.id.input_user_password_edittext, "nope");
        click(main, R.id.user_login_button);
        assertTrue(until(() -> alertText() != null));
        assertTrue(alertText().contains("用户名或密码错误"));
        assertFalse(alertText().contains("null"));
        assertFalse(TestServer.get().state.sessions.values().stream().anyMatch(s -> s.uin.equals("bob")));
    }
}
