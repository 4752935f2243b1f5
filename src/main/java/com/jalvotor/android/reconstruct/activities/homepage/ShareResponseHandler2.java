/*
 * Handles the response to a share request made by MyLeshuaFragment. On HTTP success, it parses the
 * body as LebeiBaseResponse and shows the returned lebei_number in a dialog. It then queries the
 * user's points through PointsManager.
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

class ShareResponseHandler2 extends DialogResponseHandler {
    final MyLeshuaFragment owner;

    ShareResponseHandler2(
            MyLeshuaFragment fragment,
            Context context
    ) {
        super(context);
        owner = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        AppLog.debug(owner.logTag, "share success ");
        GenericResult result = ApiRequests.parseTypedResponse(response, LebeiBaseResponse.class,
                owner.getActivity());
        // Only the result handling is guarded; an exception there is printed and the points query
        // below still runs.
        try {
            if (result.success) {
                LebeiBaseResponse bean = (LebeiBaseResponse) result.data;
                if (bean != null) {
                    CommonUtils.showServerBusyDialogQuiet(owner.getActivity(), String.valueOf(bean.lebei_number));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Points are queried on every successful HTTP response, even when the parsed result
        // reports failure.
        PointsManager.getInstance(owner.getActivity().getApplicationContext(), owner.appDevice).queryPoints();
    }
}
