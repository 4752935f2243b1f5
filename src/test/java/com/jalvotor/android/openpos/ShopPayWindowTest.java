package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalvotor.android.widget.CommonChooseDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.TestServer;

/** A shop payment (window 165) checks the payee's collection account and goes on to the confirmation (166). */
@RunWith(RobolectricTestRunner.class)
public class ShopPayWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get().state.row("collection_accounts", "user", "13700000165", "account_info", "{\"state\":\"0\",\"account_type\":\"1\"}");
    }

    static MainWindowContainer pay(String user, String payee) throws Exception {
        MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user(user).mobile, 165);
        AccountTestHelper.type(main, R.id.editTextInputOrderID, payee);
        AccountTestHelper.type(main, R.id.editTextInputMoneyID, "25.50");
        AccountTestHelper.type(main, R.id.editTextInputGoodsName, "午餐");
        ShopOrderTestSupport.click(main, R.id.readInstructions);
        ShopOrderTestSupport.click(main, R.id.buttonShopPayNext);
        return main;
    }

    @Test
    public void aPayeeWithACollectionAccountGoesOnToTheConfirmation() throws Exception {
        final MainWindowContainer main = pay("13900000165", "13700000165");
        assertTrue("the payee check answers", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 166));
        assertEquals(2550, AccountTestHelper.device().getAmount());
        assertEquals("店铺支付—午餐", AccountTestHelper.device().getGoodsName());
    }

    @Test
    public void aPayeeWithoutOneStays() throws Exception {
        final MainWindowContainer main = pay("13900000166", "13700000166");
        assertTrue("the payee help shows", ShopOrderTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonChooseDialog));
        assertEquals(165, TenpayStoreInfoWindowTest.top(main));
        assertTrue("the top bar's 更多 is on the screen", AccountTestHelper.onScreen(main.findViewById(R.id.topBar).findViewById(R.id.topBar_right_bt1)));
    }
}
