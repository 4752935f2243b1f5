/*
 * Handles messages from the no-swipe hint dialog built in CardReaderTab.showNoSwipeHint: it clears
 * noSwipeHintShown so the hint can appear again, stops any running reader thread and waits for it,
 * and then restarts reading only under the conditions below.
 */
package com.jalvotor.android.openpos.cardreader;

import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.openpos.CountdownThread2;

class SwipeTimeoutHandler extends Handler {
    final CardReaderTab tab;

    SwipeTimeoutHandler(CardReaderTab cardreadertab) {
        super();
        tab = cardreadertab;
    }

    @Override
    public void handleMessage(Message msg) {
        // 允许再次提示，并重新启动读卡
        tab.noSwipeHintShown = false;

        if (tab.readerThread != null) {
            tab.readerThread.cancel();
            tab.readerThread.waitUntilDone();
            tab.readerThread = null;
        }

        // With the reader unplugged or a version other than 150, the old thread is still stopped
        // but nothing restarts; otherwise sending is stopped before reading restarts, as in
        // handleCommand case 5.
        if (tab.device.bCardReaderPlugin &&
            tab.device.nLeShuaDeviceVersion == 150){
            tab.readerThread = new CountdownThread2(tab.mainWindowContainer.taskHandler);
            tab.readerThread.start();

            tab.device.stopSendDataByIxdevoReaderWriterManager();

            tab.device.startReadOneCardID(tab.mainWindowContainer.taskHandler, 3, 4, 5, 62);
        }
    }
}
