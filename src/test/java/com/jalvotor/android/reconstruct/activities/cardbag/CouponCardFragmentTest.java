package com.jalvotor.android.reconstruct.activities.cardbag;

import static com.jalvotor.android.reconstruct.activities.cardbag.CardBagActivityTest.find;
import static com.jalvotor.android.reconstruct.activities.cardbag.CardBagActivityTest.idleUntil;
import static com.jalvotor.android.reconstruct.activities.cardbag.CardBagActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalvotor.android.openpos.AccountTestHelper;
import com.jalvotor.android.openpos.CardInfoWindow;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.ShopOrderTestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** The card bag's coupons list the user's cards; a tap fetches the card and opens its detail; the header opens the e-card (114). */
@RunWith(RobolectricTestRunner.class)
public class CouponCardFragmentTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void aCardIsListedAndOpensItsDetail() throws Exception {
        State.User u = ShopOrderTestSupport.user("13900000130");
        State st = TestServer.get().state;
        synchronized (st) {
            for (String[] c : new String[][] {{"C130", "咖啡立减2元"}, {"C131", "免费蛋糕"}}) {
                st.row("cards", "_uin", u.uin, "FCodeId", c[0], "FMerchantId", "1001", "FMerchantUid", "1001", "FBrandName", "街角咖啡",
                        "FTitle", c[1], "FSubTitle", "", "FColor", "#ff0000", "FCardType", "1", "FNotice", "", "FCodeType", "1",
                        "FCodeSeri", "123456789012", "FCardGetTime", "2026-01-01 10:00:00", "FDescription", "", "FDateInfoType", 1,
                        "FLeastCost", "1000", "FReduceCost", "200", "FCardStatus", "1", "FBeginTimestamp", "2026-01-01", "FEndTimestamp", "2099-12-31");
            }
        }
        CardBagActivity bag = CardBagActivityTest.logInTo(u.mobile);
        bag.fragment.onItemClick(null, 0); // the card bag menu's "more"
        shadowOf(Looper.getMainLooper()).idle();
        bag.findViewById(R.id.layout_coupon).performClick();
        ListView[] list = new ListView[1];
        assertTrue("the cards are listed", idleUntil(() -> {
            list[0] = find(bag.getWindow().getDecorView(), ListView.class);
            return list[0] != null && text(list[0]).contains("咖啡立减2元");
        }));
        // the coupon header opens the user's e-card, window 114 of the main window
        list[0].findViewById(R.id.rl_container).performClick();
        MainWindowContainer main = org.robolectric.Robolectric.buildActivity(MainWindowContainer.class, shadowOf(bag).getNextStartedActivity()).setup().get();
        assertTrue(AccountTestHelper.top(main) instanceof CardInfoWindow);
        assertTrue("the e-card shows the user's code", ((BitmapDrawable) ((ImageView) main.findViewById(R.id.imageViewCode)).getDrawable()).getBitmap() != null);
        assertTrue("the e-card's first VIP button answers a tap", main.findViewById(R.id.imageButtonVipTip).hasOnClickListeners());
        // rows: the list's loading header, the coupon header, then the cards; the second card's row
        list[0].performItemClick(null, 3, 0);
        Intent[] next = new Intent[1];
        assertTrue("the detail opens", idleUntil(() -> (next[0] = shadowOf(bag).getNextStartedActivity()) != null));
        assertEquals(CouponDetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("C131", ((com.jalvotor.android.reconstruct.entity.CouponCardInfo) next[0].getSerializableExtra(CouponCardFragment.EXTRA_COUPON)).FCodeId);
        CouponDetailActivity detail = org.robolectric.Robolectric.buildActivity(CouponDetailActivity.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(detail.getWindow().getDecorView()), text(detail.getWindow().getDecorView()).contains("免费蛋糕"));
    }
}
