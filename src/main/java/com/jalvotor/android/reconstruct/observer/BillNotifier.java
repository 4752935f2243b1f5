/*
 * Broadcasts bill events (created, modified, deleted and a result with id and message) from one
 * process-wide instance to listeners that are held only weakly. Each listener is wrapped in a
 * WeakReference registered with the queue. Once the garbage collector clears a listener, its
 * reference is queued and purgeQueue drops it from the set; this runs after add and remove and
 * before every notification. The public dispatch methods forward to private notify methods, which
 * call each live listener in HashSet order. Only getInstance is synchronized.
 */
package com.jalvotor.android.reconstruct.observer;

import android.content.Context;

import com.jalvotor.android.reconstruct.model.bill.BillInfo;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;

public class BillNotifier {
    private ReferenceQueue<BillListener> queue = new ReferenceQueue<BillListener>();
    /**
     * WeakReference uses identity equality, so the set cannot merge two wrappers of the same
     * listener; addListener prevents duplicates instead.
     */
    private HashSet<WeakReference<BillListener>> listeners = new HashSet<WeakReference<BillListener>>();

    private Context context = null;
    private static BillNotifier instance = null;

    private BillNotifier() {
    }

    public static synchronized BillNotifier getInstance() {
        if (instance == null) {
            instance = new BillNotifier();
        }
        return instance;
    }

    /**
     * Keeps the first non-null context; later calls leave it unchanged.
     */
    public void setContext(Context c) {
        if (this.context == null){
            this.context = c;
        }
    }

    public void addListener(BillListener l) {
        // Removing first ensures a listener added twice is still called once per event.
        removeListener(l);
        listeners.add(new WeakReference<BillListener>(l, queue));
        purgeQueue();
    }

    public void removeListener(BillListener l) {
        Iterator<WeakReference<BillListener>> it = listeners.iterator();
        while (it.hasNext()) {
            BillListener listener = it.next().get();
            // Compares the referent by identity; cleared references return null and are left for
            // purgeQueue.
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
            Reference<? extends BillListener> ref = queue.poll();
            if (ref == null) {
                break;
            }
            listeners.remove(ref);
        }
    }

    private void notifyModified(BillInfo info) {
        purgeQueue(); // 先清理无效的REF对象,以免后面通知不必要消息
        // A listener that adds or removes listeners from inside its callback changes the HashSet
        // during this loop, which can throw ConcurrentModificationException.
        for (WeakReference<BillListener> ref : listeners) {
            BillListener listener = ref.get();
            if (listener != null) {
                listener.onBillModified(info);
            }
        }
    }

    private void notifyCreated(BillInfo info) {
        purgeQueue(); // 先清理无效的REF对象,以免后面通知不必要消息
        for (WeakReference<BillListener> ref : listeners) {
            BillListener listener = ref.get();
            if (listener != null) {
                listener.onBillCreated(info);
            }
        }
    }

    private void notifyDeleted(BillInfo info) {
        purgeQueue(); // 先清理无效的REF对象,以免后面通知不必要消息
        for (WeakReference<BillListener> ref : listeners) {
            BillListener listener = ref.get();
            if (listener != null) {
                listener.onBillDeleted(info);
            }
        }
    }

    private void notifyResult(boolean isSuc, int billid, String message) {
        purgeQueue(); // 先清理无效的REF对象,以免后面通知不必要消息
        for (WeakReference<BillListener> ref : listeners) {
            BillListener listener = ref.get();
            if (listener != null) {
                listener.onBillResult(isSuc, billid, message);
            }
        }
    }

    public void dispatchResult(boolean isSuc, int billid, String message) {
        notifyResult(isSuc, billid, message);
    }

    public void dispatchDeleted(BillInfo billInfo) {
        notifyDeleted(billInfo);
    }

    public void dispatchCreated(BillInfo billInfo) {
        notifyCreated(billInfo);
    }

    public void dispatchModified(BillInfo billInfo) {
        notifyModified(billInfo);
    }

    public interface BillListener {
        void onBillCreated(BillInfo info);

        void onBillResult(boolean isSuc, int billId, String message);

        void onBillModified(BillInfo info);

        void onBillDeleted(BillInfo info);
    }
}
