/*
 * Closes the exit window opened by DoubleBackExitHandler: clears pendingExit and cancels any toast
 * still showing.
 */
package com.jalvotor.android.reconstruct.util;

class ExitResetTask implements Runnable {
    final DoubleBackExitHandler owner;

    ExitResetTask(DoubleBackExitHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pendingExit = false;
        if(owner.toast != null) owner.toast.cancel();
    }
}
