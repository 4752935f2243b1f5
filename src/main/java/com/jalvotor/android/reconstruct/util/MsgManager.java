package com.jalvotor.android.reconstruct.util;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.net.ApiRequests;

import java.util.ArrayList;

public class MsgManager {
    public static final int TYPE_ALL = -1;
    public static final int TYPE_LOTTERY = 0;// 福彩开奖
    public static final int TYPE_PUSH = 1;// 官方推送
    public static final int TYPE_RESERVED = 2;
    public static final int TYPE_LEBEI = 3;// 乐备直充
    private static MsgManager instance;
    Context context;

    private int totalCount = 0;
    Object lock = new Object();
    String tag = "MsgManager";
    SparseIntArray counts = new SparseIntArray();

    SparseArray<ArrayList<BadgeListener>> listeners = new SparseArray();

    private MsgManager(Context context) {
        if (null == context) {
            throw new IllegalArgumentException("context cannot be null");
        }
        this.context = context.getApplicationContext();
    }

    public static MsgManager getInstance(Context context) {
        if (null == instance) {
            synchronized (MsgManager.class) {
                if (null == instance) {
                    instance = new MsgManager(context);
                }
            }
        }
        return instance;
    }

    public void setCount(int type, int applyCount) {
        synchronized (lock) {
            int oldCount = counts.get(type);
            if (applyCount <= 0) {
                applyCount = 0;
            }
            counts.put(type, applyCount);
            notifyListeners(type);
            updateTotal(applyCount - oldCount);
        }
    }

    private void notifyListeners(int type) {
        int count = getCount(type);
        ArrayList<BadgeListener> badgeListeners = listeners.get(type);
        if (!ListUtils.isEmpty(badgeListeners)) {
            for (BadgeListener badgeListener : badgeListeners) {
                if (badgeListener != null) {
                    badgeListener.onCountChanged(count);
                }
            }
        }
    }

    public int getCount(int type) {
        return type == MsgManager.TYPE_ALL ? totalCount : counts.get(type);
    }

    private void updateTotal(int apply) {
        try {
            totalCount = totalCount + apply;
            notifyListeners(TYPE_ALL);
            // update the launcher icon badge
            if (totalCount == 0) {
                me.leolin.shortcutbadger.ShortcutBadger
                        .removeCount(context);
            } else {
                me.leolin.shortcutbadger.ShortcutBadger
                        .applyCount(context, totalCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        resetCounts();
        counts.clear();
        this.listeners.clear();
        this.context = null;
        instance = null;
    }

    public void resetCounts() {
        for (int i = 0; i < counts.size(); ++i) {
            setCount(counts.keyAt(i), 0);
        }
    }

    public void fetchPushNews(String logintoken) {
        AppLog.debug(tag, "Msg getPushNews");
        if (!UserInfoPreferences.isLogined(context)) {
            AppLog.debug(tag, "not log in");
            return;
        }
        ApiRequests.requestUnreadMessages(logintoken, new PushNewsHandler(this));
    }

    public void fetchLotteryNews(String logintoken) {
        AppLog.debug(tag, "Lottery getPushNews");
        if (!UserInfoPreferences.isLogined(context)) {
            AppLog.debug(tag, "not log in");
            return;
        }
        ApiRequests.requestUserPrizeStatus(logintoken, new LotteryNewsHandler(this));
    }

    public void fetchLeBeiNews() {
        AppLog.debug(tag, "Msg leBeiNews");
        if (!UserInfoPreferences.isLogined(context)) {
            AppLog.debug(tag, "not log in");
            return;
        }
        ApiRequests.requestVersionInfo(new LeBeiNewsHandler(this));
    }

    public void refreshAll(String logintoken) {
        fetchLotteryNews(logintoken);
        fetchPushNews(logintoken);
        fetchLeBeiNews();
    }

    public void addListener(int type, BadgeListener listener) {
        if (null != listener) {
            ArrayList<BadgeListener> notes = listeners.get(type);
            if (null == notes) {
                notes = new ArrayList<>();
            }
            if (!notes.contains(listener)) {
                notes.add(listener);
            }
            listeners.put(type, notes);
            listener.onCountChanged(getCount(type));
        }
    }

    public void removeListener(int type, BadgeListener listener) {
        if (null != listener) {
            ArrayList<BadgeListener> notes = listeners.get(type);
            if (null == notes) {
                notes = new ArrayList<>();
            }
            if (notes.contains(listener)) {
                notes.remove(listener);
            }
            listeners.put(type, notes);
        }
    }

    public static class ViewBadgeListener implements BadgeListener {
        View view;

        public ViewBadgeListener(View view) {
            this.view = view;
        }

        @Override
        public void onCountChanged(int count) {
            if (count == 0) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            } else {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    if (view instanceof TextView) {
                        ((TextView) view).setText(String.valueOf(count));
                    }
                }
            }
        }
    }

    public interface BadgeListener {
        public void onCountChanged(int count);
    }
}
