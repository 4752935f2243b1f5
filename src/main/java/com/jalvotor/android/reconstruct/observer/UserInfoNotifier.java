/*
 * Broadcasts user-info events (modified, added, deleted, logout and login success) to weakly held
 * listeners through one process-wide instance, and checks whether a user is logged in. Listeners
 * are WeakReferences registered with a queue. purgeQueue removes the ones the garbage collector
 * has cleared; this runs after add and remove and before each notification. Public dispatch
 * methods forward to private notify methods that call each live listener. isLoggedIn reads the
 * stored login flag through the context given to setContext, so setContext must be called first.
 * requireLogin builds on isLoggedIn to launch the login screen.
 */
package com.jalvotor.android.reconstruct.observer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.model.UserInfo;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

/****
 * 用户信息观察者
 ****/
public class UserInfoNotifier {
    private String tag = UserInfoNotifier.class.getSimpleName();
    private ReferenceQueue<UserInfoListener> queue = new ReferenceQueue<UserInfoListener>();
    /**
     * WeakReference equality is by identity, so duplicates are prevented by addListener rather
     * than by the set.
     */
    private HashSet<WeakReference<UserInfoListener>> listeners = new HashSet<>();

    private Context context = null;
    private static UserInfoNotifier instance = null;

    private UserInfoNotifier() {
    }

    public static synchronized UserInfoNotifier getInstance() {
        if (instance == null) {
            instance = new UserInfoNotifier();
        }
        return instance;
    }

    /**
     * Only the first non-null context is kept; isLoggedIn passes it to UserInfoPreferences.
     */
    public void setContext(Context c) {
        if (this.context == null){
            this.context = c;
        }
    }

    public void addListener(UserInfoListener l) {
        // Removing first keeps one registration per listener object.
        removeListener(l);
        listeners.add(new WeakReference<UserInfoListener>(l, queue));
        purgeQueue();
    }

    public void removeListener(UserInfoListener l) {
        Iterator<WeakReference<UserInfoListener>> it = listeners.iterator();
        while (it.hasNext()) {
            UserInfoListener listener = it.next().get();
            // Matches by identity; cleared references yield null and are left for purgeQueue.
            if (l == listener) {
                it.remove();
            }
        }
        purgeQueue();
    }

    // 该方法首先在queue中查找在基于遍历扩张记录中是否存在相同应用,如果存在则移除该条记录
    private void purgeQueue() {
        // 从队列中取出所有REF对象并骑移除
        while (true) {
            Reference<? extends UserInfoListener> ref = queue.poll();
            if (ref == null) {
                break;
            }
            listeners.remove(ref);
        }
    }

    private void notifyModified(UserInfo info) {
        purgeQueue(); // 先清理无效的REF对象,以免后面通知不必要消息
        // Adding or removing a listener inside a callback changes the HashSet during iteration and
        // can throw ConcurrentModificationException.
        for (WeakReference<UserInfoListener> ref : listeners) {
            UserInfoListener listener = ref.get();
            if (listener != null) {
                listener.onModifyUserInfo(info);
            }
        }
    }

    private void notifyAdded(UserInfo info) {
        purgeQueue(); // 先清理无效的REF对象,以免后面通知不必要消息
        for (WeakReference<UserInfoListener> ref : listeners) {
            UserInfoListener listener = ref.get();
            if (listener != null) {
                listener.onAddUserInfo(info);
            }
        }
    }

    private void notifyDeleted(UserInfo info) {
        purgeQueue(); // 先清理无效的REF对象,以免后面通知不必要消息
        for (WeakReference<UserInfoListener> ref : listeners) {
            UserInfoListener listener = ref.get();
            if (listener != null) {
                listener.onDeleteUserInfo(info);
            }
        }
    }

    private void notifyLogout(UserInfo info) {
        purgeQueue(); // 先清理无效的REF对象,以免后面通知不必要消息
        for (WeakReference<UserInfoListener> ref : listeners) {
            UserInfoListener listener = ref.get();
            if (listener != null) {
                listener.onLogout(info);
            }
        }
    }

    private void notifyLoginSuccess() {
        purgeQueue(); // 先清理无效的REF对象,以免后面通知不必要消息
        for (WeakReference<UserInfoListener> ref : listeners) {
            UserInfoListener listener = ref.get();
            if (listener != null) {
                listener.onLoginSuc();
            }
        }
    }

    public void dispatchDeleted(UserInfo billInfo) {
        notifyDeleted(billInfo);
    }

    public void dispatchAdded(UserInfo billInfo) {
        notifyAdded(billInfo);
    }

    public void dispatchModified(UserInfo billInfo) {
        notifyModified(billInfo);
    }

    public void dispatchLogout() {
        // Listeners' onLogout always receives null from this path.
        notifyLogout(null);
    }

    public void dispatchLoginSuccess() {
        notifyLoginSuccess();
    }

    public interface UserInfoListener {
        void onModifyUserInfo(UserInfo info);
        void onAddUserInfo(UserInfo info);
        void onDeleteUserInfo(UserInfo info);
        void onLogout(UserInfo info);
        void onLoginSuc();
    }

    /**
     * No-op implementations, so a listener can subclass this and override only the events it
     * needs.
     */
    public abstract static class UserInfoListenerAdapter implements UserInfoListener {
        @Override
        public void onModifyUserInfo(UserInfo info) {

        }

        @Override
        public void onAddUserInfo(UserInfo info) {

        }

        @Override
        public void onDeleteUserInfo(UserInfo info) {

        }

        @Override
        public void onLogout(UserInfo info) {

        }

        @Override
        public void onLoginSuc() {

        }
    }

    public boolean isLoggedIn() {
        // Both conditions must hold: the stored user_logined flag and a non-empty uid. Example:
        // the flag is true but the uid is empty, so the result is false. The flag is read with the
        // stored context, while the uid is read with the application instance.
        boolean isLogin = UserInfoPreferences.getBoolean("user_logined", context);
        
        if(TextUtils.isEmpty(UserInfoPreferences.getUid(PosApplication.getInstance()))){
        	 isLogin = false;
        }
        
        AppLog.debug(tag, "isLogin=" + isLogin);
        return isLogin;
    }

    public boolean requireLogin(Activity activity) {
        boolean isLogin = true;
        // When the check fails, the login screen opens for result with request code 10001, which
        // the activity's onActivityResult receives. false is returned so the caller can stop its
        // action.
        if (!this.getInstance().isLoggedIn()) {
            ActivityUtil.startLoginActivityForResult(activity, 10001);
            isLogin = false;
        }
        return isLogin;
    }
}
