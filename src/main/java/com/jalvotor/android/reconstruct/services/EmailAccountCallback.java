package com.jalvotor.android.reconstruct.services;

import android.content.Context;

import b.a.a.a.f_2;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

/**
 * Passes a successful account response body to EmailManager.parseAccountList. onStart and onFinish
 * do nothing, and onFailure is not overridden here.
 */
class EmailAccountCallback extends DialogResponseHandler {
    final EmailManager manager;

    EmailAccountCallback(EmailManager manager, Context context) {
        super(context);

        this.manager = manager;


    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(int statusCode, f_2[] headers, byte[] content) {
        manager.parseAccountList(content);
    }

    @Override
    public void onFinish() {


    }


}
