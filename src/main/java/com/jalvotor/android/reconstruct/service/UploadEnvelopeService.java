package com.jalvotor.android.reconstruct.service;

import android.app.IntentService;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.reconstruct.net.ApiRequests;

public class UploadEnvelopeService extends IntentService {


    String envelopeId;
    String envelopeToken;

    private String tag = "UploadEnvelopeService";

    public UploadEnvelopeService() {
        super("com.jalvotor.android.reconstruct.service.UploadEnvelopeService");
    }


    int retryCount = 0;

    AsyncHttpResponseHandler responseHandler = new EnvelopeUploadHandler(this);


    @Override
    protected void onHandleIntent(Intent intent) {
        envelopeId = "";
        envelopeToken = "";
        ApiRequests.requestWeixinBinding(envelopeId, envelopeToken, responseHandler);
    }

}
