/*
 * Response handler for the user email list request: on success it hands the raw body to
 * EmailManager.parseAccountList.
 */
package com.jalvotor.android.reconstruct.services;

import android.content.Context;

import cz.msebera.android.httpclient.Header;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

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
    public void onSuccess(int statusCode, Header[] headers, byte[] content) {
        manager.parseAccountList(content);
    }

    @Override
    public void onFinish() {


    }


}
