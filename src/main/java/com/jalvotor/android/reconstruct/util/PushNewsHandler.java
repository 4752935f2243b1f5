package com.jalvotor.android.reconstruct.util;

import android.os.Handler;
import android.os.Looper;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;

class PushNewsHandler extends AsyncHttpResponseHandler {
    final MsgManager manager;

    PushNewsHandler(MsgManager msgManager) {
        super();
        manager = msgManager;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
        new Handler(Looper.getMainLooper()).post(new PushNewsTask(this, body));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
        AppLog.debug(manager.tag, "request fail=" + error.toString());
    }
}
