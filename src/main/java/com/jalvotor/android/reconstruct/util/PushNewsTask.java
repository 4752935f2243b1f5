package com.jalvotor.android.reconstruct.util;

import com.jalvotor.android.reconstruct.entity.PushMsgResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;

class PushNewsTask implements Runnable {
    final PushNewsHandler callback;
    final byte[] body;

    PushNewsTask(PushNewsHandler handler, byte[] body) {
        this.callback = handler;
        this.body = body;
    }

    @Override
    public void run() {
        GenericResult response = ApiRequests.parseTypedResponseWithToast(body,
                PushMsgResponse.class, callback.manager.context, false);
        if (response != null && response.success) {
            PushMsgResponse pushMsgResponse = (PushMsgResponse) response.data;
            if (pushMsgResponse != null) {
                int count = pushMsgResponse.msgCount;
                callback.manager.setCount(MsgManager.TYPE_PUSH, count);
                AppLog.debug(callback.manager.tag, "Msg getPushNews count=" + count);
            } else {
                AppLog.debug(callback.manager.tag, "push response is null");
            }

        } else {
            AppLog.debug(callback.manager.tag, "push response is null");
        }
    }
}
