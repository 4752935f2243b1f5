/*
 * Thin static wrappers around MobclickAgent that report analytics sessions, named pages and
 * events. Most of them skip the call when a context or tag is null or empty. startPage and endPage
 * mark a page and also resume or pause the session. The ByName variants only mark the page, so
 * they need resumeSession and pauseSession called separately.
 */
package com.jalvotor.android.reconstruct.util;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AnalyticsHelper {
    public static void resumeSession(Context context) {
        if (context != null) {
            MobclickAgent.onResume(context);
        }
    }

    public static void pauseSession(Context context) {
        if (context != null) {
            MobclickAgent.onPause(context);
        }
    }


    /**
     * Calls onPageStart before onResume. Pair it with endPage using the same tag, which ends the
     * page before pausing.
     */
    public static void startPage(Context context, String pageTag) {
        if (context!= null && !TextUtils.isEmpty(pageTag)) {
            MobclickAgent.onPageStart(pageTag);
            MobclickAgent.onResume(context);
        }
    }

    public static void endPage(Context context, String pageTag) {
        if (context != null && !TextUtils.isEmpty(pageTag)) {
            MobclickAgent.onPageEnd(pageTag);
            MobclickAgent.onPause(context);
        }
    }

    public static void startPageByName(String pageTag) {
        if (!TextUtils.isEmpty(pageTag)) {
            MobclickAgent.onPageStart(pageTag);
        }
    }

    public static void endPageByName(String pageTag) {
        if (!TextUtils.isEmpty(pageTag)) {
            MobclickAgent.onPageEnd(pageTag);
        }
    }

    public static void trackEvent(Context c, String event) {
        if (c != null && !TextUtils.isEmpty(event)) {
            MobclickAgent.onEvent(c, event);
        }
    }

    /**
     * Turns off the agent's automatic per-activity timing, so page durations come only from the
     * explicit page calls above.
     */
    public static void disableDurationTracking() {
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * Unlike most wrappers here, passes its arguments straight through without null or empty
     * checks.
     */
    public static void trackEventWithParams(Context c,
            String event, HashMap<String, String> map) {
        MobclickAgent.onEvent(c, event, map);
    }

    public static void setNormalScenario(Context c) {
        MobclickAgent.setScenarioType(c, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    public static void onProcessKill(Context context) {
        MobclickAgent.onKillProcess(context);
    }
}
