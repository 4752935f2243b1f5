package com.jalvotor.android.reconstruct.activities.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.activities.homepage.HomeTestSupport;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.TestServer;

/** Adding a credit-card bill from the empty bill tab, and another from the list's footer. */
@RunWith(RobolectricTestRunner.class)
public class BillInfoActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    static BillInfoActivity addCreditCardBill(String mobile, String holder, String cardNo) throws Exception {
        HomePageActivity home = HomeTestSupport.loggedInHome(mobile);
        home.findViewById(R.id.ll_add_empty).performClick();
        return addCreditCardBill(home, holder, cardNo, 0, 0);
    }

    /** The add screen that the home screen opened: a bank-card bill, its type (0: 信用卡, 1: 储蓄卡) and bank picked at those positions of the pickers (0: the default). */
    public static BillInfoActivity addCreditCardBill(HomePageActivity home, String holder, String cardNo, int bank, int type) throws Exception {
        Intent toAdd = shadowOf(home).getNextStartedActivity();
        assertEquals(BillInfoActivity.class.getName(), toAdd.getComponent().getClassName());
        BillInfoActivity add = Robolectric.buildActivity(BillInfoActivity.class, toAdd).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.ll_add_bill_credit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(add, R.id.tv_bank_bill_type, type);
        pick(add, R.id.tv_bank_type, bank);
        ((EditText) add.findViewById(R.id.et_bank_card_name)).setText(holder);
        ((EditText) add.findViewById(R.id.et_bank_card_num)).setText(cardNo);
        ((EditText) add.findViewById(R.id.et_total_account)).setText("5000");
        add.findViewById(R.id.btn_add_bank_bill).performClick();
        return add;
    }

    private static void pick(BillInfoActivity add, int field, int position) {
        if (position > 0) picker(add.findViewById(field)).performItemClick(null, position, position);
    }

    /** Taps a form field and returns the list of the picker it opens. */
    static ListView picker(View field) {
        field.performClick();
        return (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    public static Map<String, Object> bill(String mobile) throws Exception {
        for (Map<String, Object> b : TestServer.get().state.rows("bills")) if (mobile.equals(b.get("_uin"))) return b;
        return null;
    }

    @Test
    public void aCreditCardBillIsSaved() throws Exception {
        BillInfoActivity add = addCreditCardBill("13911600001", "张三", "4111111111111111");
        assertTrue("the screen closes after the save", HomeTestSupport.idleUntil(add::isFinishing));
        Map<String, Object> b = bill("13911600001");
        assertEquals("4111111111111111", b.get("cardNumberAll"));
        assertEquals("张三", b.get("cardUserNameAll"));
        assertEquals("5000.00", b.get("remainMoney"));
    }

    /** The bank types follow the server's bank list: bills of its second and twelfth bank (a 储蓄卡) are listed under those banks, with the days to repay and the debit card's figures. */
    @Test
    public void billsListTheBanksPicked() throws Exception {
        HomePageActivity home = HomeTestSupport.loggedInHome("13911600003");
        home.findViewById(R.id.ll_add_empty).performClick();
        BillInfoActivity add = addCreditCardBill(home, "张三", "4111111111111111", 1, 0);
        assertTrue(HomeTestSupport.idleUntil(add::isFinishing));
        ViewGroup list = (ViewGroup) ((ViewGroup) home.findViewById(R.id.recycle_view)).getChildAt(1);
        assertTrue("the bill tab lists the bill", HomeTestSupport.idleUntil(() -> list.findViewById(R.id.ll_add) != null));
        list.findViewById(R.id.ll_add).performClick();
        add = addCreditCardBill(home, "李四", "4012888888881881", 11, 1);
        assertTrue(HomeTestSupport.idleUntil(add::isFinishing));
        assertTrue("the list shows the second bill", HomeTestSupport.idleUntil(() -> HomeTestSupport.text(list).contains("李四")));
        String shown = HomeTestSupport.text(list);
        assertTrue(shown, shown.contains("民生") && shown.contains("北京储蓄卡") && shown.matches("(?s).*(\\d+天内还款|今天还款).*") && !shown.contains("null"));
    }

    @Test
    public void aWrongCardNumberIsRefusedOnTheScreen() throws Exception {
        BillInfoActivity add = addCreditCardBill("13911600002", "张三", "12ab");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(add.isFinishing());
        assertEquals(add.getString(R.string.card_num_tip), HomeTestSupport.toast());
        assertEquals(null, bill("13911600002"));
    }
}
