/*
 * Handles the OAuth result from doOauthVerify. Success requests the user profile into
 * platformInfoListener, and every outcome clears loginInProgress, so the guard covers only the
 * OAuth step, not the profile fetch or the server login.
 */
package com.jalvotor.android.reconstruct.activities.login;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ShareAuthListener implements UMAuthListener {

	final LoginFragment owner;

	ShareAuthListener(LoginFragment paramLoginFragment) {
		owner = paramLoginFragment;
	}

	public void onComplete(SHARE_MEDIA share_media, int i, Map map) {
		owner.shareApi.getPlatformInfo(owner.getActivity(), share_media, owner.platformInfoListener);
		owner.loginInProgress=false;
	}

	public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
		owner.loginInProgress=false;
	}

	public void onCancel(SHARE_MEDIA share_media, int i) {
		owner.loginInProgress=false;
	}
}
