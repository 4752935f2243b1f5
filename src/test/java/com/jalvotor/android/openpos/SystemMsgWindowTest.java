package com.jalvotor.android.openpos;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import com.jalvotor.android.reconstruct.PosApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/** The system messages window (29) lists the push messages saved for the user. */
@RunWith(RobolectricTestRunner.class)
public class SystemMsgWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void listsTheSavedMessages() throws Exception {
        user("tina01", "pass81", "12800000111");
        login("tina01", "pass81");
        PosApplication.getInstance().getSharedPreferences("UserInfo", 0).edit()
                .putString("tina01_userSavedPushInfoNotReaded", "费率调整_5月起执行新费率_客服中心_2026-05-01 10:00:00").commit();
        MainWindowContainer main = open(29);
        ListView list = (ListView) main.findViewById(R.id.systemMsg_listview);
        assertEquals("费率调整", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("ItemTitle"));
        assertEquals("5月起执行新费率", ((java.util.Map<?, ?>) list.getAdapter().getItem(0)).get("ItemContent"));
    }
}
