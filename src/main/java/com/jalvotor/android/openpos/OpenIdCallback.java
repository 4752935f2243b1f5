/*
 * Handles a successful OpenId lookup in the tauth login chain. It stores the OpenId on the shared
 * device object and then requests the user's profile, passing itself to UserInfoCallback so that
 * callback can reach the access token and the receiver.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.reconstruct.PosApplication;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.http.Callback;

class OpenIdCallback implements Callback
{
    /**
     * Kept so UserInfoCallback can read it through its owner field when it builds the script call.
     */
    final String accessToken;
    final QQTuanMain.TecentAuthBroadcastReceiver receiver;

    OpenIdCallback(QQTuanMain.TecentAuthBroadcastReceiver tecentauthbroadcastreceiver, String s)
    {
    	receiver = tecentauthbroadcastreceiver;
    	accessToken = s;
    }

    @Override
	public void onSuccess(Object obj)
    {
        OpenId openid = (OpenId)obj;
        String openId = openid.getOpenId();
        // Must be stored before the user-info request is made, because UserInfoCallback reads the
        // OpenId back from the device rather than receiving it as an argument.
        PosApplication.getInstance().getDevice().tecentOpenId = openId;
        TencentOpenAPI.userInfo(accessToken, receiver.qqTuanMain.mAppid, openId, new UserInfoCallback(this));
    }

    @Override
	public void onFail(int i, String s)
    {
    }
}
