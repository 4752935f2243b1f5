/*
 * Logs the user out when message 1 arrives. It clears the stored account, confirms with a toast,
 * starts the home page with a fade, launches login with request code 10001 and finishes the
 * current container activity. Other message codes are ignored.
 */
package com.jalvotor.android.openpos;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.util.AccountUtil;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.DialogUtil;

class LogoutHandler2 extends Handler {
	final AccountSettingWindow owner;

	LogoutHandler2(final AccountSettingWindow owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(final Message msg) {

		if (msg.what == 1) {
			// The account is cleared before any activity is started.
			AccountUtil.clearAccount(this.owner.mainWindowContainer,
					this.owner.device);

			DialogUtil.showToast(this.owner.mainWindowContainer,
					this.owner.mainWindowContainer
							.getString(R.string.logout_successful));
			final Intent intent = new Intent(this.owner.mainWindowContainer,
					HomePageActivity.class);
			this.owner.mainWindowContainer.startActivity(intent);
			// overridePendingTransition applies to the startActivity call just before it, so it
			// has to stay directly after that call.
			this.owner.mainWindowContainer.overridePendingTransition(
					R.anim.activity_anim_fade_in,
					R.anim.activity_anim_fade_out);
			com.jalvotor.android.phone.LogUtil.d("AccountSetting",
					"LogOut");
			ActivityUtil.startLoginActivity(this.owner.mainWindowContainer,
					10001);
			// Finishing comes last, after both activities have been started from this container.
			this.owner.mainWindowContainer.finish();
		}
	}
}
