package com.jalvotor.android.phone.PayContent;

/**
 * What a reader's swipe controller (230, LePOS, ME10) does for the pay and balance screens that
 * host it.
 */
public interface PayContentInterface {
    void initDevice();

    void doHandleCommand(int command, int result);

    void doSubContentBack();

    void doCollectUserClickReoprt(int userAction);

    void doBackWindowsState();
}
