package com.jalvotor.android.reconstruct.activities.cardbag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.OpenPos;
import com.jalvotor.android.openpos.PayTestSupport;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.ShopOrderTestSupport;
import com.jalvotor.android.openpos.Welcome;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.activities.homepage.HomeTestSupport;
import com.jalvotor.android.reconstruct.activities.login.LoginActivity;
import com.jalvotor.android.reconstruct.util.ActivityUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.State;
import stub.server.TestServer;

/** The card bag lists the user's bound bank cards; its records option shows the card payments. */
@RunWith(RobolectricTestRunner.class)
public class CardBagActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void showsTheBoundCardsAndTheirRecords() throws Exception {
        State state = TestServer.get().state;
        State.User u = ShopOrderTestSupport.user("13800002801");
        synchronized (state) {
            u.cards.add(card("1", "6222020200112233", "中国工商银行", "1"));
            u.cards.add(card("2", "6222020200114455", "中国建设银行", "0"));
            Map<String, Object> o = State.map("_uin", u.uin, "state", "1", "pay_order_id", state.serial(), "_pay_time", State.now(),
                    "product_name", "便利店购物", "amount", "1234");
            state.orders.add(o);
        }
        CardBagActivity bag = logInTo(u.mobile);
        ListView list = find(bag.getWindow().getDecorView(), ListView.class);
        assertTrue("the bound card is listed", idleUntil(() -> text(list).contains("中国工商银行")));
        assertTrue("a card whose quick pay is off is not", !text(list).contains("中国建设银行"));

        bag.fragment.getView().findViewById(R.id.iv_menuicon2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        bag.fragment.transRecordOptionsDialog.findViewById(R.id.tv_item).performClick();
        assertTrue("the records page shows the payment", idleUntil(() -> text(bag.getWindow().getDecorView()).contains("便利店购物")));
    }

    /** J67: the card option of the My tab's card bag takes the card off quick pay after the pay password (161). */
    @Test
    public void theCardOptionTakesTheCardOffAfterThePayPassword() throws Exception {
        HomePageActivity home = HomeTestSupport.loggedInHome("13800002802");
        State.User u = TestServer.get().state.users.get("13800002802");
        synchronized (TestServer.get().state) {
            u.cards.add(card("1", "6222020200112233", "中国工商银行", "1"));
            u.bpayPasswd = CommonUtils.md5Hex("135790");
            u.bpayPasswdSet = "1";
        }
        home.findViewById(R.id.ll_card_bag).performClick();
        ActivityController<CardBagActivity> bag = Robolectric.buildActivity(CardBagActivity.class, HomeTestSupport.next(home)).setup();
        ListView list = find(bag.get().getWindow().getDecorView(), ListView.class);
        assertTrue(idleUntil(() -> text(list).contains("中国工商银行")));
        list.performItemClick(null, 1, 1);
        bag.get().fragment.cardOptionsDialog.findViewById(R.id.tv_item).performClick();
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, HomeTestSupport.next(bag.get())).setup().get();
        assertEquals(161, PayTestSupport.top(main));
        PayTestSupport.typePayPassword(main, "135790");
        Intent back = HomeTestSupport.next(main);
        assertEquals("the card bag comes back", CardBagActivity.class.getName(), back.getComponent().getClassName());
        bag.pause().newIntent(back).resume();
        assertTrue(idleUntil(() -> "0".equals(u.cards.get(0).get("quick_pay_flag"))));
    }

    static Map<String, Object> card(String id, String no, String bank, String quickPay) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", id);
        c.put("card_id", no);
        c.put("bank_name", bank);
        c.put("bank_abbr", "TST");
        c.put("card_type", "0");
        c.put("quick_pay_flag", quickPay);
        c.put("default_card", "0");
        c.put("card_holder", "张三");
        c.put("sort", "1");
        return c;
    }

    /** Starts the app, then the login screen the card bag sends a guest to, which goes on to the card bag. */
    static CardBagActivity logInTo(String mobile) throws Exception {
        OpenPos openPos = Robolectric.buildActivity(OpenPos.class).setup().get();
        Welcome welcome = Robolectric.buildActivity(Welcome.class, shadowOf(openPos).getNextStartedActivity()).setup().get();
        assertTrue("the app starts", idleUntil(() -> shadowOf(welcome).getNextStartedActivity() != null));
        ActivityUtil.startLoginActivity(welcome, CardBagActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(ShopOrderTestSupport.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertNotNull("the login goes on to the card bag", next[0]);
        assertEquals(CardBagActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(CardBagActivity.class, next[0]).setup().get();
    }

    static boolean idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(25);
        }
        return false;
    }

    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s.append(text(((ViewGroup) v).getChildAt(i)));
        return s.toString();
    }
}
