package com.jalvotor.android.openpos.userCenter;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.userinfo.UserInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** Real-name verification (window 136), which the next login keeps. */
@RunWith(RobolectricTestRunner.class)
public class IdNameWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static MainWindowContainer submit(String user, String name, String id) throws Exception {
        user(user, "pass61", "");
        login(user, "pass61");
        MainWindowContainer main = open(136);
        type(main, R.id.editTextInputIDName, name);
        type(main, R.id.editTextInputID, id);
        click(main, R.id.buttonSave);
        return main;
    }

    @Test
    public void savesTheNameAndIdNumber() throws Exception {
        MainWindowContainer main = submit("paul01", "张三", "11010519491231002X");
        assertTrue(until(() -> "11010519491231002X".equals(TestServer.get().state.users.get("paul01").idNumber)));
        assertEquals("张三", TestServer.get().state.users.get("paul01").realName);
        assertTrue(until(() -> main.findViewById(R.id.buttonSave).getVisibility() != android.view.View.VISIBLE));
        login("paul01", "pass61");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("verified after a new login", "已实名认证", ((TextView) profile.findViewById(R.id.tv_real_verify)).getText().toString());
    }

    @Test
    public void anIdNumberWithABadCheckDigitIsRefused() throws Exception {
        submit("quin01", "李四", "110105194912310021");
        assertTrue(until(() -> alertText() != null && alertText().contains("身份信息验证失败")));
        assertEquals("", TestServer.get().state.users.get("quin01").idNumber);
    }

    @Test
    public void anIdNumberOfTheWrongLengthIsNotSent() throws Exception {
        MainWindowContainer main = submit("rita01", "王五", "1101051949");
        assertNotNull(alertText());
        assertEquals("", TestServer.get().state.users.get("rita01").idNumber);
    }
}
