/*
 * Handles the reply posting request. On success it shows a status toast, reloads the comments in
 * replace mode and clears the reply box; on failure it shows the server's message.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.entity.LebeiBaseResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AppLog;

class BBSDetailReplyCallback extends DialogResponseHandler{
    final BBSDetailActivity activity;
    BBSDetailReplyCallback(BBSDetailActivity _activity, Context context) {
        super(context);
        this.activity = _activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        GenericResult result = ApiRequests.parseTypedResponseWithToast(responseBody,
                LebeiBaseResponse.class, activity.getApplicationContext(), false);
        // The parsed result is read without a null check.
        if (result.success) {
            CommonUtils.showStatusToast(activity, true,
                    activity.getString(R.string.leshua_bbs_success), activity.getString(R.string.leshua_bbs_censor));
            AppLog.debug(activity.logTag, "add comment success");
            // Reloading in replace mode (1) refreshes both the comment rows and the reply count.
            activity.loadComments(activity.newsId, 1);
            // Emptying the editor also makes BBSDetailTextWatcher disable the send button, since
            // the length drops to 0.
            activity.replyEdit.setText("");
        } else {
            CommonUtils.showStatusToast(activity, false,
                    activity.getString(R.string.leshua_bbs_failure), result.message);
        }
    }
}
