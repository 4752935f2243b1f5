package com.jalvotor.android.reconstruct.activities.lottery;

import static com.jalvotor.android.reconstruct.MiscTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.MiscTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.State;
import stub.server.TestServer;

/** The prize list, joining a draw, the win records and claiming a phone-credit prize. */
@RunWith(RobolectricTestRunner.class)
public class LotteryTest {
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.get();
    }

    private static Map<String, Object> draw(State.User u) throws Exception {
        synchronized (TestServer.get().state) {
            for (Map<String, Object> r : TestServer.get().state.rows("draws")) if (u.uid.equals(r.get("user_id"))) return r;
        }
        return null;
    }

    /** A text of the grid that reads t and lies on the screen. */
    private static boolean shown(View v, String t) {
        if (v instanceof TextView && t.contentEquals(((TextView) v).getText())) return v.isShown() && v.getGlobalVisibleRect(new Rect());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shown(((ViewGroup) v).getChildAt(i), t)) return true;
        return false;
    }

    @Test
    public void joinsADrawWinsAndClaimsThePrize() throws Exception {
        State.User u = MiscTestSupport.login("13800000101");
        u.points = 100;
        List<String> titles = new ArrayList<>();
        synchronized (TestServer.get().state) {
            TestServer.get().state.row("prizes", "id", 3, "prize_type", 1, "title", "流量包", "prize_flag", "1", "limit_number", 2, "lebei_count", 10, "issue", "1", "prize_status", 1);
            for (Map<String, Object> p : TestServer.get().state.rows("prizes")) titles.add((String) p.get("title"));
        }
        LotteriesActivity list = Robolectric.buildActivity(LotteriesActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.mHeaderGridView);
        View[] item = new View[1];
        assertTrue("the prize list shows", until(() -> (item[0] = MiscTestSupport.tagged(grid, LotteriesAdapter.LotteryItemHolder.class)) != null));
        assertTrue("every prize shows on the screen: " + titles, until(() -> titles.stream().allMatch(t -> shown(grid, t))));
        grid.performItemClick(item[0], grid.getPositionForView(item[0]), 0);
        Intent toDetail = shadowOf(list).getNextStartedActivity();
        assertEquals(LotteryDetailActivity.class.getName(), toDetail.getComponent().getClassName());

        LotteryDetailActivity detail = Robolectric.buildActivity(LotteryDetailActivity.class, toDetail).setup().get();
        TextView join = detail.findViewById(R.id.tv_join_now);
        assertTrue(until(() -> detail.getString(R.string.leshua_join_immediate).equals(join.getText().toString())));
        join.performClick();
        assertTrue("the draw takes the points and gives a number", until(() -> draw(u) != null));
        assertEquals(90, u.points);
        assertEquals(1, draw(u).get("is_win"));
        assertTrue(until(() -> detail.getString(R.string.leshua_get_lottery).equals(join.getText().toString())));

        join.performClick();
        Intent toWin = shadowOf(detail).getNextStartedActivity();
        assertEquals(WinLotteryActivity.class.getName(), toWin.getComponent().getClassName());
        WinLotteryActivity win = Robolectric.buildActivity(WinLotteryActivity.class, toWin).setup().get();
        ((EditText) win.findViewById(R.id.et_mobile)).setText("12345");
        win.findViewById(R.id.btn_get_lottery).performClick();
        assertEquals("a wrong mobile is refused on the screen", View.VISIBLE, win.findViewById(R.id.ll_error_hint).getVisibility());
        ((EditText) win.findViewById(R.id.et_mobile)).setText("13800000101");
        win.findViewById(R.id.btn_get_lottery).performClick();
        assertTrue("the prize is claimed", until(() -> draw(u).containsKey("_address")));

        Intent toRecords = new Intent(detail, LotteryRecordActivity.class).putExtra(LotteryDetailActivity.PRIZE_FLAG_KEY, "1");
        LotteryRecordActivity records = Robolectric.buildActivity(LotteryRecordActivity.class, toRecords).setup().get();
        assertTrue("the win record lists the number", until(() ->
                MiscTestSupport.text(records.getWindow().getDecorView()).contains((String) draw(u).get("lucky_number"))));
        assertTrue("the win record names the winner's account", MiscTestSupport.text(records.getWindow().getDecorView()).contains("中奖账号：138****0101"));

        ActivityController<LotteryDetailActivity> shown = Robolectric.buildActivity(LotteryDetailActivity.class, toDetail).setup();
        LotteryDetailActivity drawn = shown.get();
        assertTrue("the drawn prize shows when it was drawn", until(() -> drawn.timeLeftText.getText().toString().matches("\\d{4}-\\d{2}-\\d{2} .+")));
        LotteryDetailActivity third = shown.newIntent(new Intent(detail, LotteryDetailActivity.class).putExtra("lottery_id", 3)).get();
        TextView join3 = third.findViewById(R.id.tv_join_now);
        assertTrue(until(() -> third.getString(R.string.leshua_join_immediate).equals(join3.getText().toString())));
        join3.performClick();
        assertTrue("the prize counts the number taken", until(() -> String.format(third.getString(R.string.leshua_join_count), 1).equals(third.joinCountText.getText().toString())));
        LotteriesActivity again = Robolectric.buildActivity(LotteriesActivity.class).setup().get();
        assertTrue("the list shows the prize waiting for its draw", until(() -> shown(again.findViewById(R.id.mHeaderGridView), again.getString(R.string.leshua_waiting_lottery))));
    }

    @Test
    public void aWinnerClaimsWithAMobileOf19() throws Exception {
        State.User u = MiscTestSupport.login("13800000103");
        u.points = 10;
        synchronized (TestServer.get().state) {
            TestServer.get().state.row("prizes", "id", 4, "prize_type", 0, "title", "话费", "prize_flag", "1", "limit_number", 1, "lebei_count", 10, "issue", "1", "prize_status", 1);
        }
        Intent toDetail = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LotteryDetailActivity.class).putExtra("lottery_id", 4);
        LotteryDetailActivity detail = Robolectric.buildActivity(LotteryDetailActivity.class, toDetail).setup().get();
        TextView join = detail.findViewById(R.id.tv_join_now);
        assertTrue(until(() -> detail.getString(R.string.leshua_join_immediate).equals(join.getText().toString())));
        join.performClick();
        assertTrue(until(() -> detail.getString(R.string.leshua_get_lottery).equals(join.getText().toString())));
        join.performClick();
        WinLotteryActivity win = Robolectric.buildActivity(WinLotteryActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) win.findViewById(R.id.et_mobile)).setText("19912345678");
        win.findViewById(R.id.btn_get_lottery).performClick();
        assertTrue("the prize is claimed", until(() -> draw(u).containsKey("_address")));
    }

    @Test
    public void aDrawNeedsEnoughPoints() throws Exception {
        State.User u = MiscTestSupport.login("13800000102");
        synchronized (TestServer.get().state) {
            TestServer.get().state.row("prizes", "id", 2, "prize_type", 1, "title", "流量包", "prize_flag", "2", "limit_number", 2, "lebei_count", 10, "issue", "1", "prize_status", 1);
        }
        Intent toDetail = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LotteryDetailActivity.class).putExtra("lottery_id", 2);
        LotteryDetailActivity detail = Robolectric.buildActivity(LotteryDetailActivity.class, toDetail).setup().get();
        TextView join = detail.findViewById(R.id.tv_join_now);
        assertTrue(until(() -> detail.getString(R.string.leshua_join_immediate).equals(join.getText().toString())));
        join.performClick();
        until(() -> false);
        assertEquals(null, draw(u));
        assertEquals(0, u.points);
    }
}
