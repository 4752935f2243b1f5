/*
 * Cancels a pay order off the main thread through Device.cancelPayOrder, using the channel order
 * id and the order id. It then parses the returned bytes on the UI thread as a BaseResponse and
 * only logs whether the cancel succeeded. doInBackground and onPostExecute delegate to protected
 * cancelOrder and handleResult, so a subclass can override those two steps without touching the
 * AsyncTask callbacks.
 */
package com.jalvotor.android.reconstruct.task;

import android.content.Context;
import android.os.AsyncTask;

import com.jalvotor.android.data.BaseResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.ixdevo.android.leshua.Device;

public class CancelOrderTask extends AsyncTask<Void, Integer, byte[]> {

    private String tag = "CancelOrderTask";
    String channelOrderId;

    Device device;

    Context context;

    String orderId;

    public CancelOrderTask(Context context, Device device, String strChannelOrderId, String orderId) {
        channelOrderId = strChannelOrderId;
        this.device = device;
        // The task stores the application context rather than the caller's, so a running task does
        // not keep an Activity alive. handleResult later passes this context to ApiRequests.
        this.context = context.getApplicationContext();
        this.orderId = orderId;
        AppLog.debug(tag,"channelOrderId=" +strChannelOrderId);
    }

    @Override
    protected byte[] doInBackground(Void... params) {
        return cancelOrder(params);
    }

    protected byte[] cancelOrder(Void... params) {
        // This call runs on the AsyncTask worker thread, and its byte result becomes the argument
        // of onPostExecute.
        return this.device.cancelPayOrder(this.channelOrderId, orderId);
    }

    @Override
    protected void onPostExecute(byte[] data) {
        handleResult(data);
    }

    /**
     * handleResult runs on the UI thread, and its outcome is only written to the debug log.
     */
    protected void handleResult(byte[] data) {
        GenericResult<BaseResponse>
                baseResp = ApiRequests.parseTypedResponse(data, BaseResponse.class, this.context);
        if (baseResp.success) {
            AppLog.debug(tag, "cancel success");
        } else {
            AppLog.debug(tag, "cancel failure");
        }
    }
}
