/*
 * Handles the server reply to a share submission for a MyFragment: on HTTP success it parses the
 * payload as a LebeiBaseResponse and, if the result is flagged successful with data present, shows
 * lebei_number in a dialog through CommonUtils. It then asks PointsManager for a new points query.
 * Failure callbacks are inherited from DialogResponseHandler.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.entity.LebeiBaseResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.points.PointsManager;
import com.jalvotor.android.reconstruct.util.AppLog;

class ShareResponseHandler extends DialogResponseHandler {

    final MyFragment owner;

    ShareResponseHandler(MyFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] responsePayload) {
        AppLog.debug(owner.TAG3, "share success ");

        final GenericResult sr = ApiRequests.parseTypedResponse(responsePayload, LebeiBaseResponse.class, owner.getActivity());
        // A null result, or data of another type, throws inside this try and is only printed, so
        // the dialog is skipped but the points query below still runs.
        try{
            if (sr.success) {
                LebeiBaseResponse lbr = (LebeiBaseResponse) sr.data;
                String Msg = "";
                if (lbr != null){
                    Msg = String.valueOf(lbr.lebei_number);
                    CommonUtils.showServerBusyDialogQuiet(owner.getActivity(), Msg);
                }
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }

        // Outside the try, so it runs after every successful HTTP reply whatever the parsed
        // result; it needs the owner's activity and appDevice to be set.
        PointsManager.getInstance(owner.getActivity().getApplicationContext(), owner.appDevice).queryPoints();
    }
}
