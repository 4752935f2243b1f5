package com.jalvotor.android.reconstruct.service;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.reconstruct.net.ApiRequests;

class EnvelopeUploadHandler extends AsyncHttpResponseHandler {

    final UploadEnvelopeService service;

    EnvelopeUploadHandler(UploadEnvelopeService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        boolean goodFlag = ApiRequests.checkResponse(response, service);
        if (!goodFlag) {
            if (service.retryCount < 3) {
                ApiRequests.requestWeixinBinding(service.envelopeId, service.envelopeToken, service.responseHandler);
                service.retryCount++;
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
    }

}
