package com.jalvotor.android.reconstruct.util;

import com.jalvotor.android.reconstruct.entity.LotteryMsgResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;

class LotteryNewsTask implements Runnable {
    final LotteryNewsHandler callback;
    final byte[] body;

    LotteryNewsTask(LotteryNewsHandler handler, byte[] body) {
        this.callback = handler;
        this.body = body;
    }

    @Override
    public void run() {
        GenericResult response = ApiRequests.parseTypedResponseWithToast(body,
                LotteryMsgResponse.class, callback.manager.context, false);
        if (null != response && response.success) {
            LotteryMsgResponse lotteryMsgResponse = (LotteryMsgResponse) response.data;
            if (lotteryMsgResponse != null) {
                int count = lotteryMsgResponse.winCount;
                AppLog.debug(callback.manager.tag, "winCount is " + count);
                callback.manager.setCount(MsgManager.TYPE_LOTTERY, count);
            } else {
                AppLog.debug(callback.manager.tag, "lotteryMsgResponse  is null");
            }

        } else {
            AppLog.debug(callback.manager.tag, "ApiResponse2 is null or not success");
        }
    }
}
