package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.openpos.transferCenter.CardTransferInfoWindow;
import com.jalvotor.android.openpos.cardreader.AudioReaderPayTest;
import com.jalvotor.android.openpos.device.ReaderTestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.robolectric.AudioJackReader;
import stub.server.State;
import stub.server.TestServer;

/** A transfer to a bank card (window 140) takes the server's bank list and a branch and goes on to the pay hub; its record shows the card. */
@RunWith(RobolectricTestRunner.class)
public class CardTransferInfoWindowTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    static MainWindowContainer fill(State.User user, String confirmCard) throws Exception {
        return fill(user, confirmCard, false);
    }

    static MainWindowContainer fill(State.User user, String confirmCard, boolean backOutOfPickers) throws Exception {
        user.activated = "1";
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(user.mobile, 140);
        assertTrue("the bank list arrives", ShopOrderTestSupport.idleUntil(() -> AccountTestHelper.device().bankCodes != null
                && AccountTestHelper.device().bankCodes.size() == 3));
        // the answer of the branch picker (SelectCardTransCardProvince/City/BranchActivity)
        Intent branch = new Intent().putExtra("pv", "44").putExtra("cv", "4403").putExtra("br", "深圳分行")
                .putExtra("brv", AccountTestHelper.device().bankCodes.get(0) + "440301");
        main.onActivityResult(CardTransferInfoWindow.BRANCH_REQUEST_CODE, Activity.RESULT_OK, branch);
        if (backOutOfPickers) {
            // the phone's back key on the bank list (no result) and on the branch list (an empty bundle)
            main.onActivityResult(CardTransferInfoWindow.BANK_REQUEST_CODE, Activity.RESULT_CANCELED, null);
            main.onActivityResult(CardTransferInfoWindow.BRANCH_REQUEST_CODE, Activity.RESULT_CANCELED, new Intent().putExtras(new android.os.Bundle()));
        }
        AccountTestHelper.typeOnScreen(main, R.id.editTextInputCardNo, "6222 0000 1111 2222");
        AccountTestHelper.typeOnScreen(main, R.id.editTextInputConfirmCardNo, confirmCard);
        AccountTestHelper.typeOnScreen(main, R.id.editTextInputCardName, "周八");
        AccountTestHelper.type(main, R.id.editTextInputAmount, "300");
        if (!((android.widget.CheckBox) main.findViewById(R.id.checkBoxMovieReadme)).isChecked()) {
            ShopOrderTestSupport.click(main, R.id.checkBoxMovieReadme);
        }
        ShopOrderTestSupport.click(main, R.id.buttonNext);
        ShopOrderTestSupport.idleUntil(() -> true);
        return main;
    }

    @After
    public void pullOut() throws Exception {
        ReaderTestSupport.resetReader();
    }

    @Test
    public void aTransferWithItsBranchGoesOnToThePayHub() throws Exception {
        MainWindowContainer main = fill(ShopOrderTestSupport.user("13900000140"), "6222000011112222");
        assertEquals(86, TenpayStoreInfoWindowTest.top(main));
        assertEquals("6222000011112222", AccountTestHelper.device().strCardTransCardId);
        assertEquals(30000, AccountTestHelper.device().nCardTransCreateOrderAmout);
        assertEquals("4403", AccountTestHelper.device().strCardTransBankCv);

        // Paid with the 2.0 reader (plug, swipe, PIN, sign), the result's order button opens the order centre (9), its row the transfer's detail (175)
        AudioReaderPayTest.account();
        AudioJackReader.plugIn(230, "23000140");
        AudioJackReader.swipe(AudioReaderPayTest.TRACK, null);
        AudioReaderPayTest.payWith20Reader(main, "123456");
        main.findViewById(R.id.buttonShowLeshuaAlipayCode).performClick();
        final ListView list = (ListView) main.findViewById(R.id.orderList);
        assertTrue(ShopOrderTestSupport.idleUntil(() -> list.getAdapter().getCount() > 1));
        list.performItemClick(null, 0, 0);
        assertTrue("the detail opens", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 175));
        assertEquals("中国建设银行", ((TextView) main.findViewById(R.id.textViewCardTransBankName)).getText().toString());
        assertEquals("**** **** **** 2222", ((TextView) main.findViewById(R.id.textViewCardTransBankCardNo)).getText().toString());
        assertEquals("周八", ((TextView) main.findViewById(R.id.textViewCardTransBankCardName)).getText().toString());
    }

    /** Leaving the bank and branch pickers with the back key keeps the bank and branch already chosen, so 下一步 goes on. */
    @Test
    public void backingOutOfThePickersKeepsTheChosenBranch() throws Exception {
        MainWindowContainer main = fill(ShopOrderTestSupport.user("13900000143"), "6222000011112222", true);
        assertEquals(86, TenpayStoreInfoWindowTest.top(main));
        assertEquals("4403", AccountTestHelper.device().strCardTransBankCv);
    }

    @Test
    public void aConfirmationThatDiffersStays() throws Exception {
        MainWindowContainer main = fill(ShopOrderTestSupport.user("13900000141"), "6222000011113333");
        assertEquals(140, TenpayStoreInfoWindowTest.top(main));
    }

    /** Paid from the saved card with the pay password (170), the transfer credits the card it names and charges the server's fee. */
    @Test
    public void aPaidTransferCreditsTheNamedCard() throws Exception {
        State.User u = RegainInitWindowTest.walletUser("13900000142");
        u.cards.get(0).put("quick_pay_flag", "1");
        State.Account from = new State.Account(), to = new State.Account();
        from.cardNo = "6222020200112233";
        from.balance = 50000;
        to.cardNo = "6222000011112222";
        TestServer.get().state.accounts.put(from.cardNo, from);
        TestServer.get().state.accounts.put(to.cardNo, to);
        MainWindowContainer main = fill(u, "6222000011112222");
        PayTestSupport.payBy(main, R.id.buttonChoosePayByLeShuaWithCardBag);
        assertTrue(PayTestSupport.await(() -> PayTestSupport.top(main) == 170));
        assertEquals("the pad names the card", "使用中国工商银行储蓄卡（尾号2233）付款", ((TextView) main.findViewById(R.id.textViewConfirmAmountMsg)).getText().toString());
        PayTestSupport.typePayPassword(main, "135790");
        assertTrue("the card gets the amount and the payer pays its fee (0.4%, at least 2 yuan)", PayTestSupport.await(() -> to.balance == 30000 && from.balance == 50000 - 30000 - 200));
    }

    /** A picked contact that the contacts provider no longer has (no row) leaves the SMS mobile empty and the form open. */
    @Test
    public void aPickedContactWithNoRowLeavesTheMobileEmpty() throws Exception {
        State.User user = ShopOrderTestSupport.user("13900000144");
        user.activated = "1";
        MainWindowContainer main = ShopOrderTestSupport.openWindow(user.mobile, 140);
        org.robolectric.Robolectric.setupContentProvider(NoContacts.class, android.provider.ContactsContract.AUTHORITY);
        ShopOrderTestSupport.click(main, R.id.checkBoxSendMessge);
        ShopOrderTestSupport.click(main, R.id.buttonSelectMobile);
        Intent pick = org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        org.robolectric.Shadows.shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.withAppendedPath(android.provider.ContactsContract.Contacts.CONTENT_URI, "7")));
        assertEquals(140, TenpayStoreInfoWindowTest.top(main));
        assertEquals("", ((TextView) main.findViewById(R.id.editTextInputTransMessageMobile)).getText().toString());
    }

    /** The contacts provider without the picked contact. */
    public static class NoContacts extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return new android.database.MatrixCursor(new String[] {android.provider.ContactsContract.Contacts._ID, android.provider.ContactsContract.Contacts.HAS_PHONE_NUMBER});
        }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }
}
