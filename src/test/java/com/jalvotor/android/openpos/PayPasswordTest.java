package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** O69: changing the pay password (125 → 179 → 132 → 178), and the old-password check it rests on. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    private static final int[] KEYS = {R.id.buttonKey0, R.id.buttonKey1, R.id.buttonKey2, R.id.buttonKey3, R.id.buttonKey4,
            R.id.buttonKey5, R.id.buttonKey6, R.id.buttonKey7, R.id.buttonKey8, R.id.buttonKey9};

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    static void type(MainWindowContainer main, String digits) {
        for (char c : digits.toCharArray()) {
            ShopOrderTestSupport.click(main, KEYS[c - '0']);
        }
    }

    @Test
    public void theOldPasswordOpensTheNewOneWhichTheServerKeeps() throws Exception {
        State.User u = RegainInitWindowTest.walletUser("13800001251");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 125);
        ShopOrderTestSupport.click(main, R.id.buttonMotifyPassword);
        type(main, "135790");
        assertTrue("the old password is accepted", ShopOrderTestSupport.idleUntil(() -> main.findViewById(R.id.textViewConfirmMsg) != null
                && "设置支付密码".equals(((android.widget.TextView) main.findViewById(R.id.topBar_tv)).getText().toString())));
        type(main, "246801");
        type(main, "246801");
        ShopOrderTestSupport.click(main, R.id.buttonNext);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> CommonUtils.md5Hex("246801").equalsIgnoreCase(u.bpayPasswd)));
    }

    @Test
    public void aWrongOldPasswordStaysWithTheServersMessage() throws Exception {
        State.User u = RegainInitWindowTest.walletUser("13800001252");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 125);
        ShopOrderTestSupport.click(main, R.id.buttonMotifyPassword);
        ShadowDialog.reset();
        type(main, "111111");
        assertTrue(ShopOrderTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals(CommonUtils.md5Hex("135790"), u.bpayPasswd);
    }
}
