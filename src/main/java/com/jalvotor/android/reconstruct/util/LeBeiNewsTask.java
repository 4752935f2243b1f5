package com.jalvotor.android.reconstruct.util;

import com.jalvotor.android.reconstruct.entity.LeBeiOrderResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;

class LeBeiNewsTask implements Runnable {
    final LeBeiNewsHandler callback;
    final byte[] body;

    LeBeiNewsTask(LeBeiNewsHandler handler, byte[] body) {
        this.callback = handler;
        this.body = body;
    }

    @Override
    public void run() {
        GenericResult response = ApiRequests.parseTypedResponseWithToast(body,
                LeBeiOrderResponse.class, callback.manager.context, false);
        if (response != null && response.success) {
            LeBeiOrderResponse leBeiResponse = (LeBeiOrderResponse) response.data;
            if (leBeiResponse != null) {
                int count = leBeiResponse.msgCount;
                callback.manager.setCount(MsgManager.TYPE_LEBEI, count);
                AppLog.debug(callback.manager.tag, "Msg leBeiNews count=" + count);
            } else {
                AppLog.debug(callback.manager.tag, "leBeiNews response is null");
            }

        } else {
            AppLog.debug(callback.manager.tag, "leBeiNews response is null");
        }
    }
}
