/*
 * Provides one shared, lazily created ThreadPoolExecutor and rebuilds it if it has been shut down.
 */
package com.jalvotor.android.reconstruct.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    static ThreadPoolExecutor executor;

    /**
     * Synchronized so that concurrent first calls create a single executor. Tasks 1 to 5 start
     * core threads, the next 50 wait in the queue, the next 35 start extra threads up to 40, and
     * the 91st goes to RejectedTaskHandler. Idle extra threads end after 10000 ms.
     */
    public static synchronized ThreadPoolExecutor getExecutor() {
        if (executor == null || executor.isShutdown()) {
            executor = new ThreadPoolExecutor(
                    new Integer(5), //core pool size
                    new Integer(40), //maximum pool size
                    new Integer(10000), //keep alive
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(50),
                    new RejectedTaskHandler()
            );
        }

        return executor;
    }
}
