package com.jalvotor.android.reconstruct.util;

import android.os.Handler;
import android.os.Looper;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;

class LotteryNewsHandler extends AsyncHttpResponseHandler {
    final MsgManager manager;

    LotteryNewsHandler(MsgManager msgManager) {
        super();
        manager = msgManager;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        new Handler(Looper.getMainLooper()).post(new LotteryNewsTask(this, body));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        AppLog.debug(manager.tag, "request fail=" + error.toString());
    }
}
