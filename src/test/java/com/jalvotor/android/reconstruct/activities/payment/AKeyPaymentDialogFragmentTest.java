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
import com.jalvotor.android.reconstruct.activities.bill.BillInfoActivity;
import com.jalvotor.android.reconstruct.activities.bill.BillInfoActivityTest;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.activities.homepage.HomeTestSupport;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.State;
import stub.server.TestServer;

/** One-key repayment of a credit-card bill added on the add-bill screen, from its detail screen: the amount, the repay order, then the saved card pays it on window 170 and the bill is repaid; a part repayment frees that much of the limit; a quick repayment above what is due repays the bill in full. */
@RunWith(RobolectricTestRunner.class)
public class AKeyPaymentDialogFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private ViewGroup list;
    private Map<String, Object> bill;
    private State.Account from, to;
    private AKeyPaymentDialogFragment pay;
    private TextView toPay;
    private MainWindowContainer main;
    private BillDetailInfoActivity detail;
    private String defaultCard = "1";

    @Test
    public void aBillAddedInTheAppIsRepaidFromTheSavedCard() throws Exception {
        quickRepay("13911800101", "300", 30000);
        assertEquals("200.00", bill.get("repayMoney"));
        assertEquals("4800.00", bill.get("remainMoney"));

        // a part repayment of 100 (自定义还款) recorded: the server says so, home reads the bill
        pay.pages.get(0).findViewById(R.id.ll_repayment_some).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) pay.pages.get(3).findViewById(R.id.et_due_money_value)).setText("100");
        pay.pages.get(3).findViewById(R.id.btn_repayment_some).performClick();
        assertTrue("the message shows", HomeTestSupport.idleUntil(() -> "还款已记录".equals(HomeTestSupport.toast())));
        assertTrue("home reads the bill", HomeTestSupport.idleUntil(() -> HomeTestSupport.text(list).contains("4900.00")
                && HomeTestSupport.text(list).contains("100.00")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aQuickRepaymentAboveWhatIsDueRepaysTheBillInFull() throws Exception {
        quickRepay("13911800102", "600", 60000);
        assertEquals("0.00", bill.get("repayMoney"));
        assertEquals("5000.00", bill.get("remainMoney"));
        assertEquals("600.00", ((List<Map<String, Object>>) bill.get("_history")).get(0).get("repayMoney"));
    }

    @Test
    public void withNoDefaultCardTheLastSavedCardPays() throws Exception {
        defaultCard = "0";
        // no card picked yet, as at the app's start
        AKeyPaymentDialogFragment.cardSelected = false;
        AKeyPaymentDialogFragment.selectedCardIndex = AKeyPaymentDialogFragment.defaultCardIndex;
        quickRepay("13911800103", "300", 30000);
        assertEquals("200.00", bill.get("repayMoney"));
    }

    @Test
    public void aLoneDecimalPointAsTheAmountIsRefused() throws Exception {
        View page = repayPage("13911800104");
        page.findViewById(R.id.ll_due_money_value).performClick();
        ((EditText) page.findViewById(R.id.et_due_money_value)).setText(".");
        page.findViewById(R.id.btn_pay_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入大于0的金额", HomeTestSupport.toast());
        page.findViewById(R.id.btn_pay_next_step).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the repayment stays open", !detail.isFinishing());
    }

    /**
     * A new user's credit-card bill added in the app, 500 due and 4500 of its 5000 limit left, and a saved card:
     * its quick repayment of amount (yuan) is paid on window 170 until the bill's card holds fen and the result page shows.
     */
    private void quickRepay(String mobile, String amount, long fen) throws Exception {
        State st = TestServer.get().state;
        View page = repayPage(mobile);
        page.findViewById(R.id.ll_due_money_value).performClick();
        ((EditText) page.findViewById(R.id.et_due_money_value)).setText(amount);
        page.findViewById(R.id.btn_pay_sure).performClick();
        toPay = (TextView) page.findViewById(R.id.tv_need_due_money_value);
        assertTrue("the amount with its fee shows", HomeTestSupport.idleUntil(() -> toPay.getText().length() > 0));
        if ("1".equals(defaultCard)) {
            // the saved card picked from the pay account's list
            page.findViewById(R.id.ll_pay_account).performClick();
            android.widget.ListView cards = (android.widget.ListView) page.findViewById(R.id.list_view);
            cards.performItemClick(cards.getChildAt(0), 0, 0);
        }
        page.findViewById(R.id.btn_pay_next_step).performClick();
        Intent toPad = HomeTestSupport.next(detail);
        assertEquals(170, toPad.getIntExtra("window_index", -1));

        main = Robolectric.buildActivity(MainWindowContainer.class, toPad).setup().get();
        typePayPassword(main, "123456");
        Map<String, Object> o = st.orders.get(0);
        // the server marks the order paid, repays the bill, then credits the card: wait for all
        assertTrue(await(() -> "1".equals(o.get("state")) && to.balance == fen));
        assertTrue("the result page opens", await(() -> top(main) == 26));
        assertEquals("信用卡还款", ((TextView) main.findViewById(R.id.textViewConfirmGoodsName)).getText().toString());
        assertEquals("the saved card's type (2)", "信用卡", ((TextView) main.findViewById(R.id.textViewConfirmCardTypeName)).getText().toString());
        assertEquals("the amount shown is the amount charged", CommonUtils.formatFenAsYuan(100000 - (int) from.balance), toPay.getText().toString());
    }

    /** The bill and the saved card of quickRepay, up to the amount page of the one-key repayment. */
    private View repayPage(String mobile) throws Exception {
        State st = TestServer.get().state;
        HomePageActivity home = HomeTestSupport.loggedInHome(mobile);
        home.findViewById(R.id.ll_add_empty).performClick();
        BillInfoActivity add = BillInfoActivityTest.addCreditCardBill(home, "李四", "4111111111111111", 0, 0);
        assertTrue(HomeTestSupport.idleUntil(add::isFinishing));
        list = (ViewGroup) ((ViewGroup) home.findViewById(R.id.recycle_view)).getChildAt(1);
        assertTrue(HomeTestSupport.idleUntil(() -> HomeTestSupport.text(list).contains("李四")));
        // the bank's statement comes: 500 due, 4500 of the 5000 limit left
        bill = BillInfoActivityTest.bill(mobile);
        synchronized (st) {
            bill.put("repayMoney", "500.00");
            bill.put("remainMoney", "4500.00");
        }
        State.User u = st.users.get(mobile);
        from = new State.Account();
        to = new State.Account();
        from.cardNo = "6225880000123456";
        from.balance = 100000;
        to.cardNo = "4111111111111111";
        st.accounts.put(from.cardNo, from);
        st.accounts.put(to.cardNo, to);
        u.bpayPasswd = CommonUtils.md5Hex("123456");
        u.cards.add(State.map("id", "9" + u.uid, "card_id", from.cardNo, "bank_abbr", "CMB", "bank_name", "China Merchants Bank", "card_type", "2",
                "card_holder", "", "card_holder_id", "", "quick_pay_flag", "1", "default_card", defaultCard, "sort", "1", "td_code", "", "base_url", ""));
        assertEquals(0, device().queryCardBagCardBankList());

        View item = null;
        for (int i = 0; i < list.getChildCount(); i++) if (HomeTestSupport.text(list.getChildAt(i)).contains("李四")) item = list.getChildAt(i);
        item.findViewById(R.id.id_item_left).performClick();
        detail = Robolectric.buildActivity(BillDetailInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.btn_bill_start_repayment).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        pay = (AKeyPaymentDialogFragment) detail.getSupportFragmentManager().findFragmentByTag("aKeyPayment");
        ViewGroup pages = (ViewGroup) pay.getDialog().findViewById(R.id.view_pager);
        pages.getChildAt(0).findViewById(R.id.ll_quick_pay).performClick();
        return pages.getChildAt(1);
    }
}
