/*
 * Handles the post submission request. On success it shows a toast, opens the post's section,
 * deletes locally stored posts of type 101 and closes the publish screen; on failure it shows the
 * server's message. Either way it clears the activity's posting flag.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.database.helper.BbsHelper;
import com.jalvotor.android.reconstruct.entity.LebeiBaseResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;

class PublishBBSSubmitCallback extends DialogResponseHandler {
    final PublishBBSActivity activity;
    PublishBBSSubmitCallback(PublishBBSActivity _activity, Context _context) {
        super(_context);
        this.activity = _activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The base handler's success handling runs before the result is parsed.
        super.onSuccess(statusCode, headers, responseBody);
        GenericResult result = ApiRequests.parseTypedResponseWithToast(responseBody, LebeiBaseResponse.class, activity.getApplicationContext(), false);
        if (result.success) {
            AppLog.debug("PublishBBSActivity", "publish bbs success");
            CommonUtils.showStatusToast(activity, true,
                    activity.getString(R.string.leshua_publish_success), activity.getString(R.string.leshua_bbs_review));

            // Opens the section the post was published to, passing the fixed value 102.
            ActivityUtil.openCommonFragment(activity, activity.sectionId,
                    activity.sectionName, 102);

            // Removes locally stored posts of type 101, with false passed as the last flag, before
            // finishing.
            BbsHelper.getInstance().deleteBbsByType(activity.getContentResolver(), 101, false);
            activity.finish();
        } else {
            CommonUtils.showStatusToast(activity, false,
                    activity.getString(R.string.leshua_publish_failure), result.message);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Cleared after success and failure alike.
        activity.posting = false;
    }
}
