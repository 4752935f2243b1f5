/*
 * Runs a task rejected by a ThreadPoolExecutor on a brand-new thread, so the task still runs
 * instead of being dropped or throwing.
 */
package com.jalvotor.android.reconstruct.util;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class RejectedTaskHandler implements RejectedExecutionHandler {

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        new Thread(r).start();
    }
}
