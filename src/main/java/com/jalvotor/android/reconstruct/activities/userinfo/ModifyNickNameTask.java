/*
 * Sends the nickname change to the server off the main thread and applies the outcome on the main
 * thread. doInBackground stores the raw response bytes in a field. onPostExecute checks those
 * bytes with ApiRequests.checkResponse. On success it saves the name as screen_name, returns it to
 * the caller in a RESULT_OK intent extra and finishes the screen; on failure the screen stays
 * open.
 */
package com.jalvotor.android.reconstruct.activities.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

class ModifyNickNameTask extends AsyncTask {

    ModifyNickNameTask(ModifyNickNameActivity activity, String nickname) {
        super();
        this.activity = activity;
        this.nickname = nickname;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The response goes into a field instead of being returned. AsyncTask makes this write
        // visible to onPostExecute, which reads it there.
        response = activity.device.modifyNickname(nickname);
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        boolean sus = ApiRequests.checkResponse(response, activity);
        if (sus) {
            // store the new nickname and hand it back to the caller
            UserInfoPreferences.putString2("screen_name",
                    nickname, activity);
            Intent data = new Intent();
            data.putExtra("screen_name", nickname);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            AppLog.debug(activity.logTag, "sus=" + sus);
        }
    }

    private final ModifyNickNameActivity activity;

    final private String nickname;

    /**
     * Stays null until doInBackground runs, so onPostExecute always sees the bytes from this
     * task's own request.
     */
    byte[] response = null;
}
