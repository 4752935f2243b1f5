package com.jalvotor.android.reconstruct.triage;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import com.jalvotor.android.reconstruct.MiscTestSupport;
import stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class TriageTest {
    @BeforeClass public static void s() throws Exception { TestServer.get(); }

    void act(String cls, Object... kv) {
        try {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), Class.forName(cls));
            for (int k = 0; k < kv.length; k += 2) {
                if (kv[k + 1] instanceof Integer) i.putExtra((String) kv[k], (Integer) kv[k + 1]); else i.putExtra((String) kv[k], (String) kv[k + 1]);
            }
            Activity a = (Activity) Robolectric.buildActivity((Class) Class.forName(cls), i).setup().get();
            MiscTestSupport.until(() -> false);
            System.out.println("TRIAGE OK " + cls);
        } catch (Throwable t) {
            System.out.println("TRIAGE FAIL " + cls + " " + t);
            for (StackTraceElement e : t.getStackTrace()) if (e.getClassName().startsWith("com.")) { System.out.println("    at " + e); }
            Throwable c = t.getCause(); while (c != null) { System.out.println("  cause " + c); for (StackTraceElement e : c.getStackTrace()) if (e.getClassName().startsWith("com.")) System.out.println("    at " + e); c = c.getCause(); }
        }
    }

    void frag(String cls) {
        try {
            FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Fragment f = (Fragment) Class.forName(cls).newInstance();
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            MiscTestSupport.until(() -> false);
            System.out.println("TRIAGE OK " + cls);
        } catch (Throwable t) {
            System.out.println("TRIAGE FAIL " + cls + " " + t);
            for (StackTraceElement e : t.getStackTrace()) if (e.getClassName().startsWith("com.")) { System.out.println("    at " + e); }
            Throwable c = t.getCause(); while (c != null) { System.out.println("  cause " + c); for (StackTraceElement e : c.getStackTrace()) if (e.getClassName().startsWith("com.")) System.out.println("    at " + e); c = c.getCause(); }
        }
    }

    @Test public void all() throws Exception {
        MiscTestSupport.login("13800000001");
        String p = "com.jalvotor.android.reconstruct.activities.";
        act(p + "task.TasksActivity");
        act(p + "task.QuestionnaireActivity");
        act(p + "task.ShopInfoTaskActivity");
        act(p + "complains.ComplainActivity");
        act(p + "lottery.LotteriesActivity");
        act(p + "lottery.LotteryDetailActivity", "lottery_id", 1);
        act(p + "lottery.LotteryRecordActivity");
        act(p + "lottery.WinLotteryActivity", "lottery_id", 1);
        act(p + "lottery.WinLotteryActivity2", "lottery_id", 1);
        act(p + "homepage.CommonWebViewActivity", "url", "http://127.0.0.1/x.html");
        act(p + "homepage.FullScreenGameActivity", "url", "http://127.0.0.1/x.html");
        act(p + "game.GameChargeActivity");
        act(p + "debug.LogActivity");
        act(p + "debug.DebugEntrance");
        act(p + "homepage.community.BBSDetailActivity");
        act(p + "homepage.community.PublishBBSActivity");
        act(p + "homepage.MyJiFenActivity");
        act("com.gardatec.input.TenpayInputActivity");
        act("com.ixdevo.mach.android.openpos.WBShareActivity");
        frag(p + "homepage.community.CommunityFragment");
        frag(p + "homepage.RewardPointsFragment");
        frag(p + "homepage.DiscoverFragment");
        frag(p + "homepage.LifeAppFragment");
    }
}
