package com.jalvotor.android.reconstruct.activities.login;

import static com.jalvotor.android.openpos.AccountTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalvotor.android.openpos.CardBagAddCardWindowTest;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.PayTestSupport;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.userinfo.UserInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.State;
import stub.server.TestServer;

/** The profile's real-name row: an unverified user goes on to add a bank card (window 131), whose holder verifies the user; a verified one sees the name. */
@RunWith(RobolectricTestRunner.class)
public class RealNameVerifyActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static RealNameVerifyActivity verify(String name, boolean verified) throws Exception {
        State.User u = user(name, "pass88", "12100000181");
        if (verified) {
            u.identityVerified = "1";
            u.realName = "张三";
        }
        login(name, "pass88");
        startApp();
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        click(profile, R.id.layout_verify);
        return Robolectric.buildActivity(RealNameVerifyActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    /** The card (131) and its holder (181): an ID number that is not one is refused; with a real one the check code (8) binds it, and the next login reads 已实名认证. */
    @Test
    public void anUnverifiedUserIsVerifiedByTheCardAdded() throws Exception {
        RealNameVerifyActivity a = verify("gus01", false);
        State.User u = TestServer.get().state.users.get("gus01");
        State.Account card = CardBagAddCardWindowTest.account(u, "6222020200118101");
        card.holder = "张三";
        click(a, R.id.tv_goverify);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainWindowContainer.class.getName(), next.getComponent().getClassName());
        assertEquals(131, next.getIntExtra("window_index", -1));
        MainWindowContainer main = Robolectric.buildActivity(MainWindowContainer.class, next).setup().get();
        type(main, R.id.editTextInputCardNo, card.cardNo);
        CardBagAddCardWindowTest.pick(main, R.id.buttonSelectBank, 0);
        CardBagAddCardWindowTest.pick(main, R.id.buttonSelectCard, 0);
        click(main, R.id.buttonNext);
        ShadowDialog.reset();
        CardBagAddCardWindowTest.holder(main, u, card, "1101051949123100");
        alert("身份证号码有误");
        assertTrue(u.cards.isEmpty() && TestServer.get().state.checkCodes.get(u.mobile) == null);
        ShadowDialog.getLatestDialog().dismiss();
        CardBagAddCardWindowTest.holder(main, u, card, "11010519491231002x");
        assertTrue("the bank sends a check code", until(() -> PayTestSupport.top(main) == 8));
        type(main, R.id.editTextInputCheckCode, code(u.mobile));
        click(main, R.id.buttonCheckCodeOK);
        assertTrue(until(() -> PayTestSupport.top(main) == 132 && "1".equals(u.identityVerified)));
        assertEquals("张三", u.realName);
        assertEquals("11010519491231002X", u.idNumber);
        login("gus01", "pass88");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("verified after a new login", "已实名认证", ((TextView) profile.findViewById(R.id.tv_real_verify)).getText().toString());
    }

    @Test
    public void aVerifiedUserSeesTheName() throws Exception {
        RealNameVerifyActivity a = verify("hal01", true);
        assertEquals(View.GONE, a.findViewById(R.id.tv_goverify).getVisibility());
        assertEquals("张三", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
    }
}
