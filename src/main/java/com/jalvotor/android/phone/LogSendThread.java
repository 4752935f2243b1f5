package com.jalvotor.android.phone;

/**
 * The thread that sends the log; down() stops the one running, if any.
 */
public class LogSendThread extends Thread {

    static LogSendThread sendThread;

    public static void down() {
        if (sendThread != null) {
            sendThread.interrupt();
            sendThread = null;
        }
    }
}
