/*
 * Receives the platform profile, saves each entry in UserInfoPreferences under its own key, marks
 * third_party_login true, and starts the server login: type 1 for WeChat, type 2 for QQ. Other
 * platforms are saved but start no login.
 */
package com.jalvotor.android.reconstruct.activities.login;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.Map;
import java.util.Set;

class ThirdPartyAuthListener implements UMAuthListener {
	final LoginFragment owner;

	ThirdPartyAuthListener(LoginFragment paramLoginFragment) {
		owner = paramLoginFragment;
	}

	public void onComplete(SHARE_MEDIA share_media, int i, Map map) {
		if (map != null) {
			// 只记录键名，不记录令牌等值
			AppLog.debug("TestData all", map.keySet().toString());
			StringBuilder sb = new StringBuilder();
			Set set = map.keySet();
			String key;
			try {
				// A non-String key or a null value throws; the catch then skips the remaining
				// keys, the flag and the login.
				for (Object keyObject : set) {
					key = (String) keyObject;
					UserInfoPreferences.putString2(key.toString(),
							map.get(key).toString(), owner.getActivity());
					sb.append(key + "=***");
					AppLog.debug("TestData",
							"key=" + key);
				}
				AppLog.debug("TestData", sb.toString());
				UserInfoPreferences.putBoolean2(
						"third_party_login", true,
						owner.getActivity());

				if (share_media == SHARE_MEDIA.WEIXIN) {
					owner.startThirdPartyLogin(1);
				} else if (share_media == SHARE_MEDIA.QQ) {
					// Clears any unionid kept from an earlier WeChat login; for type 2 the task
					// sends openid in the unionId slot anyway.
					UserInfoPreferences.putString2("unionid", "",
							owner.getActivity());
					owner.startThirdPartyLogin(2);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			// A null map only logs the code; loginInProgress was already cleared by
			// ShareAuthListener.
			AppLog.debug("TestData", "发生错误：" + i);
		}
		Log.d("user info", "user info:" + (map != null ? map.keySet() : null));

	}

	@Override
	public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

		owner.loginInProgress = false;
		Log.d(owner.logTag, "onError");
	}

	@Override
	public void onCancel(SHARE_MEDIA share_media, int i) {
		owner.loginInProgress = false;
		Log.d(owner.logTag, "onCancel");
	}
}
