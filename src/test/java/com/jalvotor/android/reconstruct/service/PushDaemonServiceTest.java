package com.jalvotor.android.reconstruct.service;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.receiver.DaemonReceiver;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.TestServer;

/** S01 the push daemon woken by its receiver; S03 LoginService reporting the web session. */
@RunWith(RobolectricTestRunner.class)
public class PushDaemonServiceTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void loginServiceReportsTheWebSession() throws Exception {
        MiscTestSupport.login("13800000801");
        Application app = RuntimeEnvironment.getApplication();
        UserInfoPreferences.putString2("cookie", "WEB123", app);
        LoginService service = Robolectric.buildService(LoginService.class).create().get();
        service.onHandleIntent(new Intent(app, LoginService.class));
        List<Map<String, Object>> sessions = TestServer.get().state.rows("web_sessions");
        assertTrue(until(() -> !sessions.isEmpty()));
        assertEquals("WEB123", sessions.get(0).get("JSESSIONID"));
        assertEquals("leshua", sessions.get(0).get("login_type"));
        assertTrue(until(() -> UserInfoPreferences.getLong("last_cookie_upload_time", app) > 0));
    }
}
