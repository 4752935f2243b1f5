package com.jalvotor.android.reconstruct.activities.payment;

import static com.jalvotor.android.openpos.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.bill.BillDetailInfoActivity;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.activities.homepage.HomeTestSupport;

import java.util.ArrayList;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** R20: one-key repayment of a credit-card bill from its detail screen: the amount, the repay order, then the saved card pays it on window 170; a part repayment frees that much of the limit. */
@RunWith(RobolectricTestRunner.class)
public class AKeyPaymentDialogFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    @Test
    public void aBillIsRepaidFromTheSavedCard() throws Exception {
        String mobile = "13911800001";
        State st = TestServer.get().state;
        int id = Integer.parseInt(st.newUid());
        Map<String, Object> bill = st.row("bills", "_uin", mobile, "keyId", id, "billId", id, "repayStatus", 1, "repayMoney", "300.00", "remainMoney", "4700.00",
                "_history", new ArrayList<Map<String, Object>>(), "_details", new ArrayList<Map<String, Object>>(), "canRepayMoney", 1,
                "cardNumberAll", "4111111111111111", "cardNumber", "4111111111111111", "cardUserNameAll", "李四", "cardUserName", "李四",
                "cardShotName", "ICBC", "cardType", 1, "cardFlag", 1, "billType", 0, "cardCategory", 0, "creditLimit", "5000", "billDay", "05", "repayDay", "10");
        HomePageActivity home = HomeTestSupport.loggedInHome(mobile);
        State.User u = st.users.get(mobile);
        State.Account from = new State.Account(), to = new State.Account();
        from.cardNo = "6225880000123456";
        from.balance = 100000;
        to.cardNo = "4111111111111111";
        st.accounts.put(from.cardNo, from);
        st.accounts.put(to.cardNo, to);
        u.bpayPasswd = CommonUtils.md5Hex("123456");
        u.cards.add(State.map("id", "9" + u.uid, "card_id", from.cardNo, "bank_abbr", "CMB", "bank_name", "China Merchants Bank", "card_type", "2",
                "card_holder", "", "card_holder_id", "", "quick_pay_flag", "1", "default_card", "1", "sort", "1", "td_code", "", "base_url", ""));
        assertEquals(0, device().queryCardBagCardBankList());

        ViewGroup list = (ViewGroup) ((ViewGroup) home.findViewById(R.id.recycle_view)).getChildAt(1);
        assertTrue(HomeTestSupport.idleUntil(() -> HomeTestSupport.text(list).contains("李四")));
        View item = null;
        for (int i = 0; i < list.getChildCount(); i++) if (HomeTestSupport.text(list.getChildAt(i)).contains("李四")) item = list.getChildAt(i);
        item.findViewById(R.id.id_item_left).performClick();
        BillDetailInfoActivity detail = Robolectric.buildActivity(BillDetailInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.btn_bill_start_repayment).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AKeyPaymentDialogFragment pay = (AKeyPaymentDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("aKeyPayment");
        ViewGroup pages = (ViewGroup) pay.getDialog().findViewById(R.id.view_pager);
        pages.getChildAt(0).findViewById(R.id.ll_quick_pay).performClick();
        View page = pages.getChildAt(1);
        page.findViewById(R.id.ll_due_money_value).performClick();
        ((EditText) page.findViewById(R.id.et_due_money_value)).setText("300");
        page.findViewById(R.id.btn_pay_sure).performClick();
        TextView toPay = (TextView) page.findViewById(R.id.tv_need_due_money_value);
        assertTrue("the amount with its fee shows", HomeTestSupport.idleUntil(() -> toPay.getText().length() > 0));
        page.findViewById(R.id.btn_pay_next_step).performClick();
        Intent toPad = HomeTestSupport.next(detail);
        assertEquals(170, toPad.getIntExtra("window_index", -1));

        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, toPad).setup().get();
        typePayPassword(main, "123456");
        Map<String, Object> o = st.orders.get(0);
        // the server marks the order paid before it credits the card: wait for both
        assertTrue(await(() -> "1".equals(o.get("state")) && to.balance == 30000));
        assertEquals(100000 - Long.parseLong((String) o.get("amount")), from.balance);

        // the payment marked as a part repayment of 200 (自定义还款): the limit's remaining amount grows by it, read on home
        pay.pages.get(0).findViewById(R.id.ll_repayment_some).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) pay.pages.get(3).findViewById(R.id.et_due_money_value)).setText("200");
        pay.pages.get(3).findViewById(R.id.btn_repayment_some).performClick();
        assertTrue("home reads the freed amount", HomeTestSupport.idleUntil(() -> "4900.00".equals(bill.get("remainMoney"))
                && HomeTestSupport.text(home.findViewById(R.id.recycle_view)).contains("4900.00")));
        assertEquals("100.00", bill.get("repayMoney"));
    }
}
