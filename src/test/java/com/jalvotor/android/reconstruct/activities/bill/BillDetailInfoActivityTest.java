package com.jalvotor.android.reconstruct.activities.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.activities.homepage.HomeTestSupport;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** The bill list, a bill's detail and its delete, and modifying it (ModifyBankBillFragment). */
@RunWith(RobolectricTestRunner.class)
public class BillDetailInfoActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    /** Today's day of the month, and a day that is not today. */
    static final int TODAY = LocalDate.now().getDayOfMonth(), NOT_TODAY = TODAY % 28 + 1;

    /** A bill of the user (card type 1 credit card, 2 储蓄卡) due on the given day, as the server keeps one that the add-bill screen saved. */
    static Map<String, Object> storedBill(String mobile, int cardType, int repayDay) throws Exception {
        State st = TestServer.get().state;
        synchronized (st) {
            int id = Integer.parseInt(st.newUid());
            return st.row("bills", "_uin", mobile, "keyId", id, "billId", id, "repayStatus", 1, "repayMoney", "300.00", "remainMoney", "5000.00",
                    "_history", new ArrayList<Map<String, Object>>(),
                    "cardNumberAll", "4111111111111111", "cardNumber", "4111 **** **** 1111", "cardUserNameAll", "李四", "cardUserName", "李四",
                    "cardShotName", "ICBC", "cardType", cardType, "cardFlag", 1, "billType", 0, "cardCategory", 0, "creditLimit", "5000", "billDay", "05", "repayDay", String.valueOf(repayDay));
        }
    }

    /** The home screen's bill list, with the user's bill on it, and the detail screen its item opens. */
    static BillDetailInfoActivity openDetail(String mobile, int cardType, int repayDay) throws Exception {
        storedBill(mobile, cardType, repayDay);
        return openDetail(mobile);
    }

    static BillDetailInfoActivity openDetail(String mobile) throws Exception {
        return openDetail(HomeTestSupport.loggedInHome(mobile));
    }

    static BillDetailInfoActivity openDetail(HomePageActivity home) throws Exception {
        return detailScreen(home).get();
    }

    /** The detail screen the home screen's bill item opens, with its lifecycle at hand. */
    static ActivityController<BillDetailInfoActivity> detailScreen(HomePageActivity home) throws Exception {
        ViewGroup list = (ViewGroup) ((ViewGroup) home.findViewById(R.id.recycle_view)).getChildAt(1);
        assertTrue("the bill tab lists the bill", HomeTestSupport.idleUntil(() -> HomeTestSupport.text(list).contains("李四")));
        View item = null;
        for (int i = 0; i < list.getChildCount(); i++) if (HomeTestSupport.text(list.getChildAt(i)).contains("李四")) item = list.getChildAt(i);
        item.findViewById(R.id.id_item_left).performClick();
        Intent toDetail = shadowOf(home).getNextStartedActivity();
        assertEquals(BillDetailInfoActivity.class.getName(), toDetail.getComponent().getClassName());
        ActivityController<BillDetailInfoActivity> detail = Robolectric.buildActivity(BillDetailInfoActivity.class, toDetail).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T t = fragment(f.getChildFragmentManager(), type);
            if (t != null) return t;
        }
        return null;
    }

    /** The detail page's action bar control that reads 设置, then the modify page with the bill the server sent filled in. */
    static ModifyBankBillFragment openModify(BillDetailInfoActivity detail, Class<? extends Fragment> page) throws Exception {
        ArrayList<View> setting = new ArrayList<>();
        fragment(detail.getSupportFragmentManager(), page).getView().findViewsWithText(setting, "设置", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("the detail page offers 设置", 1, setting.size());
        setting.get(0).performClick();
        return modifyPage(detail);
    }

    static ModifyBankBillFragment modifyPage(BillDetailInfoActivity detail) throws Exception {
        ModifyBankBillFragment modify = fragment(detail.getSupportFragmentManager(), ModifyBankBillFragment.class);
        EditText name = (EditText) modify.getView().findViewById(R.id.et_bank_card_name);
        assertTrue("the modify page shows the bill", HomeTestSupport.idleUntil(() -> "李四".equals(name.getText().toString())));
        return modify;
    }

    @Test
    public void theListedBillDueTodayOpensItsDetailAndIsDeleted() throws Exception {
        BillDetailInfoActivity detail = openDetail("13911700001", 1, TODAY);
        assertTrue(HomeTestSupport.text(detail.getWindow().getDecorView()).contains("1111"));
        TextView repay = (TextView) fragment(detail.getSupportFragmentManager(), CreditBillDetailFragment.class).getView().findViewById(R.id.btn_bill_start_repayment);
        assertEquals("今天还款", repay.getText().toString());
        repay.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue("去还款 asks to complete the card", HomeTestSupport.text(ask.getWindow().getDecorView()).contains("完善信息"));
        ask.findViewById(R.id.buttonOk).performClick();
        modifyPage(detail).getView().findViewById(R.id.iv_menuicon2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        HomeTestSupport.idleUntil(() -> BillInfoActivityTest.bill("13911700001") == null);
        assertNull("the server no longer holds the bill", BillInfoActivityTest.bill("13911700001"));
    }

    /** A credit bill's detail lists its periods: this month's with what is still due, last month's with its repayment; a tap loads a period's rows, the next opens them. */
    @Test
    @SuppressWarnings("unchecked")
    public void aCreditBillListsItsPeriodsAndOneOpens() throws Exception {
        LocalDate last = LocalDate.now().minusMonths(1);
        List<Map<String, Object>> repaid = (List<Map<String, Object>>) storedBill("13911700005", 1, NOT_TODAY).get("_history");
        repaid.add(State.map("repayTitle", "ICBC 4111 **** **** 1111", "repayMoney", "120.00", "repayDateTime", last + " 09:30:00"));
        CreditBillDetailFragment page = fragment(openDetail("13911700005").getSupportFragmentManager(), CreditBillDetailFragment.class);
        ExpandableListView periods = (ExpandableListView) page.getView().findViewById(R.id.expend_list);
        String lastMonth = String.format("%d年%02d月", last.getYear(), last.getMonthValue());
        assertTrue(HomeTestSupport.idleUntil(() -> HomeTestSupport.text(periods).contains(lastMonth)));
        String shown = HomeTestSupport.text(periods);
        assertTrue(shown, shown.contains(String.format("%d年%02d月", LocalDate.now().getYear(), LocalDate.now().getMonthValue())) && shown.contains("300.00") && shown.contains("120.00"));
        periods.performItemClick(periods.getChildAt(1), 1, 1);
        assertTrue("the tap loads the period's rows", HomeTestSupport.idleUntil(() -> !page.detailLists.get(1).isEmpty()));
        periods.performItemClick(periods.getChildAt(1), 1, 1);
        assertTrue(HomeTestSupport.idleUntil(() -> HomeTestSupport.text(periods).contains("-120.00")));
        assertTrue(HomeTestSupport.text(periods).contains(String.format("还款\n%02d月%02d日", last.getMonthValue(), last.getDayOfMonth())));
    }

    @Test
    public void theModifiedBillIsSaved() throws Exception {
        BillDetailInfoActivity detail = openDetail("13911700002", 1, NOT_TODAY);
        View page = openModify(detail, CreditBillDetailFragment.class).getView();
        assertTrue("a credit card has a limit", page.findViewById(R.id.et_total_account).isShown());
        ((EditText) page.findViewById(R.id.et_bank_card_name)).setText("王五");
        ((EditText) page.findViewById(R.id.et_total_account)).setText("8000");
        page.findViewById(R.id.btn_add_bank_bill).performClick();
        assertTrue(HomeTestSupport.idleUntil(detail::isFinishing));
        assertEquals("王五", BillInfoActivityTest.bill("13911700002").get("cardUserNameAll"));
        assertEquals("the raised limit raises what remains", "8000.00", BillInfoActivityTest.bill("13911700002").get("remainMoney"));
    }

    @Test
    public void aModifiedCardNumberMustBeACardNumber() throws Exception {
        BillDetailInfoActivity detail = openDetail("13911700003", 1, NOT_TODAY);
        View page = openModify(detail, CreditBillDetailFragment.class).getView();
        ((EditText) page.findViewById(R.id.et_bank_card_num)).setText("1234");
        page.findViewById(R.id.btn_add_bank_bill).performClick();
        assertEquals(detail.getString(R.string.card_num_tip), HomeTestSupport.toast());
        assertEquals("4111111111111111", BillInfoActivityTest.bill("13911700003").get("cardNumberAll"));
    }

    @Test
    public void aDebitCardBillOpensItsDetailAndItsModifyPage() throws Exception {
        BillDetailInfoActivity detail = openDetail("13911700004", 2, NOT_TODAY);
        String shown = HomeTestSupport.text(fragment(detail.getSupportFragmentManager(), BankBillDetailFragment.class).getView());
        assertTrue(shown.contains("储蓄卡"));
        assertFalse("去还款 does nothing here, so it is not offered", shown.contains("去还款"));
        View page = openModify(detail, BankBillDetailFragment.class).getView();
        assertEquals("储蓄卡", ((TextView) page.findViewById(R.id.tv_bank_bill_type)).getText().toString());
        assertFalse("a 储蓄卡 has no limit", page.findViewById(R.id.et_total_account).isShown());
        assertFalse("nor a repay status", page.findViewById(R.id.tv_repay_status).isShown());
    }

    /** An other bill added with the remind picker's last entry shows it again on its 设置 page, and 不提醒 picked there is saved as -1. */
    @Test
    public void anOtherBillKeepsTheReminderItsPickersSet() throws Exception {
        HomePageActivity home = HomeTestSupport.loggedInHome("13911700006");
        home.findViewById(R.id.ll_add_empty).performClick();
        BillInfoActivity add = Robolectric.buildActivity(BillInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.ll_add_bill_other).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("不提醒", ((TextView) add.findViewById(R.id.tv_other_remind)).getText().toString());
        String last = pickRemind(add.findViewById(R.id.tv_other_remind), -1);
        ((EditText) add.findViewById(R.id.et_other_bank_card_name)).setText("李四");
        ((EditText) add.findViewById(R.id.et_other_terminally_money)).setText("300");
        add.findViewById(R.id.btn_add_other_bill).performClick();
        assertTrue(HomeTestSupport.idleUntil(add::isFinishing));
        BillDetailInfoActivity detail = openDetail(home);
        ArrayList<View> setting = new ArrayList<>();
        fragment(detail.getSupportFragmentManager(), OtherBillDetailFragment.class).getView().findViewsWithText(setting, "设置", View.FIND_VIEWS_WITH_TEXT);
        setting.get(0).performClick();
        View page = fragment(detail.getSupportFragmentManager(), ModifyOtherBillFragment.class).getView();
        assertTrue(HomeTestSupport.idleUntil(() -> "李四".equals(((EditText) page.findViewById(R.id.et_other_bank_card_name)).getText().toString())));
        assertEquals("the 设置 form shows the picker's last entry", last, ((TextView) page.findViewById(R.id.tv_other_remind)).getText().toString());
        assertEquals("不提醒", pickRemind(page.findViewById(R.id.tv_other_remind), 0));
        page.findViewById(R.id.btn_add_other_bill).performClick();
        assertTrue("不提醒 is saved as remind -1", HomeTestSupport.idleUntil(() -> Integer.valueOf(-1).equals(BillInfoActivityTest.bill("13911700006").get("remind"))));
    }

    /** Leaving an other bill's 设置 page while the bank of the card number typed there is still being looked up closes the screen without a crash. */
    @Test
    public void leavingTheOtherBillsFormDuringItsCardLookupDoesNotCrash() throws Exception {
        storedBill("13911700007", 3, NOT_TODAY).putAll(State.map("billType", 1, "isRepeat", 0, "remind", -1)); // as the add screen saves an other bill
        ActivityController<BillDetailInfoActivity> screen = detailScreen(HomeTestSupport.loggedInHome("13911700007"));
        ArrayList<View> setting = new ArrayList<>();
        fragment(screen.get().getSupportFragmentManager(), OtherBillDetailFragment.class).getView().findViewsWithText(setting, "设置", View.FIND_VIEWS_WITH_TEXT);
        setting.get(0).performClick();
        ModifyOtherBillFragment modify = fragment(screen.get().getSupportFragmentManager(), ModifyOtherBillFragment.class);
        EditText number = (EditText) modify.getView().findViewById(R.id.et_other_bank_card_num);
        assertTrue(HomeTestSupport.idleUntil(() -> "李四".equals(((EditText) modify.getView().findViewById(R.id.et_other_bank_card_name)).getText().toString())));
        modify.bankTypeTask.get(10, TimeUnit.SECONDS); // the lookup of the card number the form was filled with
        shadowOf(Looper.getMainLooper()).idle();
        synchronized (TestServer.get().state) { // the server answers the next lookup only once the user has left
            number.setText("4012888888881881");
            screen.pause().stop().destroy();
        }
        modify.bankTypeTask.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(modify.getActivity());
    }

    /** An other bill the server holds with no per-period amount shows an empty amount on its 设置 page, and saving the form unchanged sends what an emptied field sends (0.0). */
    @Test
    public void anOtherBillWithNoAmountShowsAndSavesItAsEmpty() throws Exception {
        storedBill("13911700008", 3, NOT_TODAY).putAll(State.map("billType", 1, "isRepeat", 0, "remind", -1)); // no eachMoney
        BillDetailInfoActivity detail = openDetail("13911700008");
        ArrayList<View> setting = new ArrayList<>();
        fragment(detail.getSupportFragmentManager(), OtherBillDetailFragment.class).getView().findViewsWithText(setting, "设置", View.FIND_VIEWS_WITH_TEXT);
        setting.get(0).performClick();
        View page = fragment(detail.getSupportFragmentManager(), ModifyOtherBillFragment.class).getView();
        assertTrue(HomeTestSupport.idleUntil(() -> "李四".equals(((EditText) page.findViewById(R.id.et_other_bank_card_name)).getText().toString())));
        assertEquals("", ((EditText) page.findViewById(R.id.et_other_terminally_money)).getText().toString());
        page.findViewById(R.id.btn_add_other_bill).performClick();
        assertTrue(HomeTestSupport.idleUntil(detail::isFinishing));
        assertEquals("0.0", BillInfoActivityTest.bill("13911700008").get("eachMoney"));
    }

    /** Taps the remind field and its picker's entry at position, the last one for -1; returns the text the field then shows. */
    private static String pickRemind(View field, int position) {
        ListView picker = BillInfoActivityTest.picker(field);
        int at = position < 0 ? picker.getCount() - 1 : position;
        picker.performItemClick(null, at, at);
        return ((TextView) field).getText().toString();
    }
}
