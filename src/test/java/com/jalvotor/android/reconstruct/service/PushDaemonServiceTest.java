package com.jalvotor.android.reconstruct.service;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jalvotor.android.reconstruct.MiscTestSupport;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stub.server.State;
import stub.server.TestServer;

/** S01 the push daemon the app starts, whose token the login registers; S03 LoginService reporting the web session; UpdateInfoService after an audit. */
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

    @Test
    public void theAppStartsTheDaemonWhoseTokenTheLoginRegisters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the app's start starts the daemon", started);
        assertEquals(PushDaemonService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PushDaemonService.class, started).create().startCommand(0, 1);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull("the daemon wakes itself again", next);
        assertTrue(next.getTriggerAtMs() > System.currentTimeMillis() + 29 * 60 * 1000);
        State.User u = MiscTestSupport.login("13800000802");
        Map<String, Map<String, Object>> reg = TestServer.get().state.phones;
        assertTrue(until(() -> reg.containsKey("push:" + u.uin)));
        assertEquals(UserInfoPreferences.getStringWithDefault("device_token", app, ""), reg.get("push:" + u.uin).get("deviceToken"));
    }

    @Test
    public void updateInfoServiceTakesTheAuditedAccountFromTheServer() throws Exception {
        State.User u = MiscTestSupport.login("13800000803");
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(UserInfoPreferences.getBoolean("id_verified", app));
        synchronized (TestServer.get().state) {
            u.identityVerified = "1";
            u.realName = "张三";
        }
        Robolectric.buildService(UpdateInfoService.class).create().get().onHandleIntent(new Intent(app, UpdateInfoService.class));
        assertTrue(UpdateInfoService.loginSuccess);
        assertTrue(UserInfoPreferences.getBoolean("id_verified", app));
        assertEquals("张三", UserInfoPreferences.getString("real_name", app));
    }
}
