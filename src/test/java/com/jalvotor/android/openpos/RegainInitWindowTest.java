package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** Restoring the card bag (window 188) with the check code sent to the user's mobile. */
@RunWith(RobolectricTestRunner.class)
public class RegainInitWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void theCheckCodeClearsTheCardsAndPayPassword() throws Exception {
        State.User u = walletUser("13800001881");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 188);
        ShopOrderTestSupport.click(main, R.id.buttonCreateCheckCode);
        State state = TestServer.get().state;
        assertTrue("a check code is sent", ShopOrderTestSupport.idleUntil(() -> state.checkCodes.containsKey(u.mobile)));
        ((EditText) main.findViewById(R.id.editTextInputCheckCode)).setText("000000x");
        ShopOrderTestSupport.click(main, R.id.buttonNext);
        ShadowDialog.reset();
        assertTrue(ShopOrderTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals("a wrong code keeps the cards", 1, u.cards.size());

        ((EditText) main.findViewById(R.id.editTextInputCheckCode)).setText(state.checkCodes.get(u.mobile).code);
        ShadowDialog.reset();
        ShopOrderTestSupport.click(main, R.id.buttonNext);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> u.cards.isEmpty() && "0".equals(u.bpayPasswdSet)));
    }

    static State.User walletUser(String mobile) throws Exception {
        State.User u = ShopOrderTestSupport.user(mobile);
        HashMap<String, Object> card = new HashMap<>();
        card.put("id", "1");
        card.put("card_id", "6222020200112233");
        card.putAll(State.map("bank_abbr", "ICBC", "bank_name", "中国工商银行", "card_type", "0")); // as the server lists a wallet card
        u.cards.add(card);
        u.bpayPasswd = CommonUtils.md5Hex("135790");
        u.bpayPasswdSet = "1";
        return u;
    }
}
