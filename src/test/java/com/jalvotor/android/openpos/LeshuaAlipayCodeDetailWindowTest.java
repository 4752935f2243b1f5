package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** An Alipay-code order (window 70, from the history) gets a new receiving mobile (window 89). */
@RunWith(RobolectricTestRunner.class)
public class LeshuaAlipayCodeDetailWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static int top(MainWindowContainer main) {
        return main.tabStack.get(main.tabStack.size() - 1).index;
    }

    @Test
    public void theReceivingMobileOfAnAlipayCodeOrderChanges() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000070");
        Map<String, Object> order = ShopOrderTestSupport.order(u, "8", "alipay_code_x_20261215_5000", "1234567812345678|13800000001", "1");
        MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 211);
        ShopOrderTestSupport.click(main, R.id.btnLifeAppOder);
        final ListView list = (ListView) main.findViewById(R.id.lifeOderList);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> list.getAdapter().getCount() > 1));
        list.performItemClick(null, 0, 0);
        assertEquals(70, top(main));
        ShopOrderTestSupport.click(main, R.id.buttonChangeAlipayCodeMobile);
        assertEquals(89, top(main));

        EditText mobile = (EditText) main.findViewById(R.id.editTextInputConfirmMobile);
        mobile.setText("1380000");
        ShopOrderTestSupport.click(main, R.id.buttonChangeLeshuaAlipayMobile);
        assertEquals("a short number is refused before the server", "1234567812345678|13800000001", order.get("product_desc"));

        mobile.setText("138-0000-0002");
        ShopOrderTestSupport.click(main, R.id.buttonChangeLeshuaAlipayMobile);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> "1234567812345678|13800000002".equals(order.get("product_desc"))));
    }
}
