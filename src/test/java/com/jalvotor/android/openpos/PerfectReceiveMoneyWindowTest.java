package com.jalvotor.android.openpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.jalvotor.android.openpos.commonActivity.WebViewCommonActivity;

import stub.server.State;
import stub.server.StubServer;
import stub.server.TestServer;

/** A verified user sets a Tenpay account (172 → 196 → 172 → 173) or a card-bag card (172 → 197 → 198 → 173) as the receiving account; the server keeps it. */
@RunWith(RobolectricTestRunner.class)
public class PerfectReceiveMoneyWindowTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.get();
        server.state.row("tenpay_accounts", "id", "11112222", "name", "孙七");
    }

    public static State.User verified(String mobile) throws Exception {
        State.User u = ShopOrderTestSupport.user(mobile);
        u.realName = "孙七";
        u.idNumber = "110101199003070011";
        u.identityVerified = "1";
        return u;
    }

    static MainWindowContainer chooseTenpay(String mobile, String tenpayId) throws Exception {
        verified(mobile);
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(mobile, 172);
        chooseTenpay(main, tenpayId);
        return main;
    }

    static void chooseTenpay(MainWindowContainer main, String tenpayId) {
        ShopOrderTestSupport.click(main, R.id.tenPayLayout);
        assertEquals(196, TenpayStoreInfoWindowTest.top(main));
        AccountTestHelper.type(main, R.id.editTextInputTenPayId, tenpayId);
        ShopOrderTestSupport.click(main, R.id.btnConfirm);
    }

    /** From 172: the Tenpay account (of 孙七) checked and set as the receiving account (173). */
    public static void setTenpay(final MainWindowContainer main, String tenpayId) throws Exception {
        chooseTenpay(main, tenpayId);
        assertTrue("the Tenpay check answers", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 172));
        ShopOrderTestSupport.click(main, R.id.checkPerfectReceiveRead);
        ShopOrderTestSupport.click(main, R.id.buttonConfirmOpen);
        assertTrue("the account is set", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 173));
    }

    @Test
    public void aCheckedTenpayAccountBecomesTheReceivingAccount() throws Exception {
        verified("13900000172");
        setTenpay(ShopOrderTestSupport.openWindow("13900000172", 172), "11112222");
        Map<String, Object> row = server.state.rows("collection_accounts").stream().filter(r -> r.get("user").equals("13900000172")).findFirst().get();
        assertTrue(row.get("account_info").toString(), row.get("account_info").toString().contains("\"tenpay_user_id\":\"11112222\""));
    }

    @Test
    public void anUnknownTenpayAccountStaysOnItsInput() throws Exception {
        final MainWindowContainer main = chooseTenpay("13900000173", "99990000");
        assertTrue(ShopOrderTestSupport.idleUntil(() -> AccountTestHelper.device().error_msg.contains("财付通账户不存在")));
        assertEquals(196, TenpayStoreInfoWindowTest.top(main));
    }

    /** 198 finds the card's bank by its abbreviation, hands its code to the branch picker and saves the account with it. */
    @Test
    public void aCardBagCardKeepsItsBank() throws Exception {
        State.User u = verified("13900000174");
        u.cards.add(State.map("id", "5", "card_id", "6225880200115566", "bank_abbr", "CMB", "bank_name", "招商银行", "card_type", "1",
                "card_holder", "孙七", "card_holder_id", "", "quick_pay_flag", "1", "default_card", "1", "sort", "1", "td_code", "", "base_url", ""));
        final MainWindowContainer main = ShopOrderTestSupport.openWindow(u.mobile, 172);
        assertTrue("the card bag and the bank list arrive", ShopOrderTestSupport.idleUntil(() -> AccountTestHelper.device().bankCodes != null
                && AccountTestHelper.device().cardBagCardBankData.getBindBankList().size() == 1));
        ShopOrderTestSupport.click(main, R.id.bankLayout);
        assertEquals(197, TenpayStoreInfoWindowTest.top(main));
        ((ListView) main.findViewById(R.id.bankList)).performItemClick(null, 1, 1); // row 0 is the notice
        assertEquals(198, TenpayStoreInfoWindowTest.top(main));
        final TextView bank = (TextView) main.findViewById(R.id.textViewShowBankName);
        assertTrue("the card's bank is found", ShopOrderTestSupport.idleUntil(() -> "招商银行".equals(bank.getText().toString())));
        while (shadowOf(main).getNextStartedActivity() != null) { }
        ShopOrderTestSupport.click(main, R.id.buttonSelectBankBranch);
        assertEquals("CMB", shadowOf(main).getNextStartedActivity().getStringExtra("bv"));
        // the answer of the branch picker (SelectCardTransCardProvince/City/BranchActivity) to 198's request 2
        main.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("pv", "44").putExtra("cv", "4403").putExtra("br", "招商银行深圳市分行")
                .putExtra("brv", "CMB440301"));
        AccountTestHelper.type(main, R.id.editTextInputCardName, "孙七");
        ShopOrderTestSupport.click(main, R.id.buttonConfirmOpen);
        assertTrue("the account is set", ShopOrderTestSupport.idleUntil(() -> TenpayStoreInfoWindowTest.top(main) == 173));
        Map<String, Object> row = server.state.rows("collection_accounts").stream().filter(r -> r.get("user").equals(u.mobile)).findFirst().get();
        assertTrue(row.get("account_info").toString(), row.get("account_info").toString().contains("\"bank_code\":\"CMB\""));
    }

    /** The agreement page (服务申请协议) shows and closes the app's progress dialog, a window of the page, from its script, which the WebView runs on its bridge thread. */
    @Test
    public void theAgreementPagesProgressDialogShowsAndCloses() throws Exception {
        verified("13900000175");
        MainWindowContainer main = ShopOrderTestSupport.openWindow("13900000175", 172);
        while (shadowOf(main).getNextStartedActivity() != null) { }
        // the page's base address, as a web page window (WebViewPage, WebViewMain) leaves it once its page has loaded
        AccountTestHelper.device().currentWebViewUrl = "";
        ShopOrderTestSupport.click(main, R.id.buttonPerfectReceiveRead);
        WebViewCommonActivity agreement = Robolectric.buildActivity(WebViewCommonActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebViewCommonActivity.PayJsInterface bridge = (WebViewCommonActivity.PayJsInterface) shadowOf((WebView) agreement.findViewById(R.id.webview)).getJavascriptInterface("payInterface");
        Dialog before = ShadowDialog.getLatestDialog();
        WebViewMovieTest.onBridgeThread(bridge::showQueryProgress);
        assertTrue("the dialog shows", AccountTestHelper.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        Dialog shown = ShadowDialog.getLatestDialog();
        // a window of the page's activity: shown without its window token, a phone refuses it (BadTokenException)
        assertNotNull(agreement.getWindow().getAttributes().token);
        assertEquals(agreement.getWindow().getAttributes().token, shown.getWindow().getAttributes().token);
        WebViewMovieTest.onBridgeThread(bridge::hideQueryProgress);
        assertTrue("and closes", AccountTestHelper.until(() -> !shown.isShowing()));
        // a link the page follows shows the same dialog, built by WebViewPageClient
        WebView page = (WebView) agreement.findViewById(R.id.webview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://agreement.example/more.html");
        Dialog followed = ShadowDialog.getLatestDialog();
        assertTrue("a link's dialog shows", followed != shown && followed.isShowing());
        assertEquals(agreement.getWindow().getAttributes().token, followed.getWindow().getAttributes().token);
    }
}
