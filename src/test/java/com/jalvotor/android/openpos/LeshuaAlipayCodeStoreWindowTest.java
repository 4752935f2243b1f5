package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.ViewFlipper;

import com.jalvotor.android.data.QueryAppFeeResultBean;
import com.jalvotor.android.phone.ResultModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jalvotor.android.reconstruct.util.ActivityUtil;

import stub.server.State;
import stub.server.TestServer;

/** An Alipay recharge code (window 67) for a mobile goes on to the pay hub with the first amount. */
@RunWith(RobolectricTestRunner.class)
public class LeshuaAlipayCodeStoreWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** The fee rates a main window loads when it starts (QueryAppFeeThread), here before the window opens. */
    private static void loadFeeRates() throws Exception {
        ResultModel rates = AccountTestHelper.device().queryAppFeeRate();
        rates.phraseJsonString(QueryAppFeeResultBean.class);
        AccountTestHelper.device().setQueryAppFeeResultBean((QueryAppFeeResultBean) rates.getObject());
    }

    static MainWindowContainer open(String user) throws Exception {
        loadFeeRates();
        MainWindowContainer main = ShopOrderTestSupport.openWindow(ShopOrderTestSupport.user(user).mobile, 67);
        ShopOrderTestSupport.idleUntil(() -> true);
        return main;
    }

    static MainWindowContainer submit(String user, String mobile, String confirm) throws Exception {
        MainWindowContainer main = open(user);
        fill(main, mobile, confirm);
        return main;
    }

    /** The code's mobile and its confirmation typed on 67, and sent. */
    private static void fill(MainWindowContainer main, String mobile, String confirm) throws Exception {
        AccountTestHelper.type(main, R.id.editTextInputAlipayCodeMobile, mobile);
        AccountTestHelper.type(main, R.id.editTextInputAlipayCodeConfirmMobile, confirm);
        ShopOrderTestSupport.click(main, R.id.buttonInputAlipayStoreInfo);
        ShopOrderTestSupport.idleUntil(() -> true);
    }

    @Test
    public void aCodeForAMobileGoesOnToThePayHub() throws Exception {
        MainWindowContainer main = submit("13900000067", "13812345678", "138-1234-5678");
        assertEquals(86, TenpayStoreInfoWindowTest.top(main));
        assertEquals("8", AccountTestHelper.device().getStoreApplicationID());
        assertEquals(1000, AccountTestHelper.device().getAmount());
        assertEquals("13812345678", AccountTestHelper.device().getStoreApplicationUserID());
    }

    /** The switch between a direct top-up (first page) and a recharge code (second page); the direct top-up goes on as product 12. */
    @Test
    public void theSwitchFlipsBetweenDirectTopUpAndRechargeCode() throws Exception {
        MainWindowContainer main = open("13900000069");
        ViewFlipper pages = (ViewFlipper) main.findViewById(R.id.viewFlipper);
        ShopOrderTestSupport.click(main, R.id.buttonSelectBuy);
        assertNotNull(pages.getCurrentView().findViewById(R.id.editTextInputAlipayCodeMobile));
        ShopOrderTestSupport.click(main, R.id.buttonSelectPlay);
        assertNotNull(pages.getCurrentView().findViewById(R.id.editTextInputAlipayAccount));
        AccountTestHelper.type(main, R.id.editTextInputAlipayAccount, "13812345670");
        AccountTestHelper.type(main, R.id.editTextInputConfirmAccount, "13812345670");
        ShopOrderTestSupport.click(main, R.id.buttonInputAlipayStoreAccountInfo);
        ShopOrderTestSupport.idleUntil(() -> true);
        assertEquals(86, TenpayStoreInfoWindowTest.top(main));
        assertEquals("12", AccountTestHelper.device().getStoreApplicationID());
        assertEquals("13812345670", AccountTestHelper.device().getStoreApplicationUserID());
    }

    @Test
    public void differentConfirmationStays() throws Exception {
        MainWindowContainer main = submit("13900000068", "13812345678", "13812345679");
        assertEquals(67, TenpayStoreInfoWindowTest.top(main));
    }

    /** A code paid from the card bag is the user's code order (product 8): My orders opens it on its code page (70). */
    @Test
    public void aPaidCodeOpensOnItsCodePageInMyOrders() throws Exception {
        PayTestSupport.savedCardUser(new State.Account());
        loadFeeRates();
        MainWindowContainer main = PayTestSupport.open(67);
        fill(main, "13812345678", "13812345678");
        PayTestSupport.payBy(main, R.id.buttonChoosePayByLeShuaWithCardBag);
        assertTrue(PayTestSupport.await(() -> PayTestSupport.top(main) == 170));
        PayTestSupport.typePayPassword(main, "123456");
        assertTrue(PayTestSupport.await(() -> PayTestSupport.top(main) == 168));

        ActivityUtil.startWindow(211, main);
        MainWindowContainer orders = Robolectric.buildActivity(MainWindowContainer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShopOrderTestSupport.click(orders, R.id.btnLifeAppOder);
        ListView list = (ListView) orders.findViewById(R.id.lifeOderList);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> ShopOrderTestSupport.rows(list.getAdapter(), list).contains("13812345678")));
        list.performItemClick(null, 0, 0);
        assertTrue(PayTestSupport.await(() -> PayTestSupport.top(orders) == 70));
    }
}
