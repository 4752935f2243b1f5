package com.jalvotor.android.reconstruct.activities.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.activities.homepage.HomeTestSupport;
import com.jalvotor.android.reconstruct.services.EmailManager;
import com.jalvotor.android.reconstruct.services.WebBridge;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.server.TestServer;

/**
 * Importing bills from a mailbox: the web view signs in with the server's login rule, the server keeps the mailbox and makes
 * the bills of its statements, which then fill the bill tab.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailBillFragment2Test {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    static BillInfoActivity emailPage(HomePageActivity home, String email, String password) throws Exception {
        home.findViewById(R.id.ll_add_empty).performClick();
        Intent toAdd = shadowOf(home).getNextStartedActivity();
        BillInfoActivity add = Robolectric.buildActivity(BillInfoActivity.class, toAdd).setup().visible().get();
        HomeTestSupport.idleUntil(() -> EmailManager.getInstance().findRuleByDomain("163.com") != null);
        add.findViewById(R.id.ll_add_bill_by_email).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = BillDetailInfoActivityTest.fragment(add.getSupportFragmentManager(), EmailBillFragment2.class).getView();
        ((EditText) page.findViewById(R.id.et_email)).setText(email);
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        page.findViewById(R.id.btn_add_bill).performClick();
        return add;
    }

    @Test
    public void theSignedInMailboxIsImportedAndItsBillsFillTheBillTab() throws Exception {
        TestServer.get().state.row("statements", "emailAccount", "li@163.com", "bankCardNo", "6225880012345678", "cardHolderName", "李雷",
                "bankCardShotName", "CMB", "creditLimit", "20000", "billDay", "5", "repayDay", "25", "eachMoney", "1234.5");
        HomePageActivity home = HomeTestSupport.loggedInHome("13911800001");
        BillInfoActivity add = emailPage(home, "li@163.com", "secret1");
        View page = BillDetailInfoActivityTest.fragment(add.getSupportFragmentManager(), EmailBillFragment2.class).getView();
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(R.id.v_web_email_login)).getChildAt(0);
        assertEquals("the web view opens the rule's login page", "https://webmail.mail.example/login", shadowOf(web).getLastLoadedUrl());
        // the mail site signs the user in (its session cookie) and shows the inbox
        CookieManager.getInstance().setCookie("https://webmail.mail.example/inbox", "sid=7f3a");
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://webmail.mail.example/inbox");
        assertTrue("the screen closes once the server took the mailbox", HomeTestSupport.idleUntil(add::isFinishing));
        Map<String, Object> kept = null;
        for (Map<String, Object> m : TestServer.get().state.rows("emails")) if ("13911800001".equals(m.get("_uin"))) kept = m;
        assertEquals("li@163.com", kept.get("emailAccount"));
        assertEquals("the password travels DES-encrypted with the app's key", "secret1", kept.get("_passwd"));
        assertTrue("the statement's bill shows in the bill tab", HomeTestSupport.idleUntil(() -> HomeTestSupport.text(home.getWindow().getDecorView())
                .contains("李雷  6225880012345678")));
        assertTrue(HomeTestSupport.text(home.getWindow().getDecorView()).contains("1234.50"));
    }

    @Test
    public void onlyTheLoginSiteCanReportTheLoginAsFailed() throws Exception {
        BillInfoActivity add = emailPage(HomeTestSupport.loggedInHome("13911800003"), "li@163.com", "secret1");
        View page = BillDetailInfoActivityTest.fragment(add.getSupportFragmentManager(), EmailBillFragment2.class).getView();
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(R.id.v_web_email_login)).getChildAt(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        WebBridge bridge = (WebBridge) shadowOf(web).getJavascriptInterface("leshua");
        // the login page opens and the app fills and submits it
        client.onPageStarted(web, "https://webmail.mail.example/login", null);
        client.onPageFinished(web, "https://webmail.mail.example/login");
        // the mail site links on to a page of another site, which calls the bridge with its own text
        client.onPageStarted(web, "https://news.other.example/today", null);
        bridge.showLoginErrorMsg("今日新闻");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the login still runs", View.VISIBLE, page.findViewById(R.id.v_add_bill_loading).getVisibility());
        assertFalse("今日新闻".equals(HomeTestSupport.toast()));
        // back on the login page, its error text ends the login
        client.onPageStarted(web, "https://webmail.mail.example/login", null);
        client.onPageFinished(web, "https://webmail.mail.example/login");
        bridge.showLoginErrorMsg("密码错误");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码错误", HomeTestSupport.toast());
        assertEquals(View.GONE, page.findViewById(R.id.v_add_bill_loading).getVisibility());
    }

    @Test
    public void anUnsupportedMailboxIsRefused() throws Exception {
        BillInfoActivity add = emailPage(HomeTestSupport.loggedInHome("13911800002"), "li@unknown.example", "secret1");
        assertEquals(add.getString(R.string.input_pwd_tip2), HomeTestSupport.toast());
        assertFalse(add.isFinishing());
    }
}
