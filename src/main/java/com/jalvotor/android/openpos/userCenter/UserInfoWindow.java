/*
 * Shows the user's mobile binding state and routes account actions. Binding a mobile starts
 * BindMobileActivity for a result, and handleActivityResult refreshes the binding display when
 * that activity returns OK. Changing the bound mobile and modifying the password switch container
 * windows. Real-name verification starts RealNameVerifyActivity without waiting for a result.
 * Button clicks go to the container, which routes them back to doClick.
 */
package com.jalvotor.android.openpos.userCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.reconstruct.activities.bindmobile.BindMobileActivity;
import com.jalvotor.android.reconstruct.activities.login.RealNameVerifyActivity;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.TopBar;

public class UserInfoWindow extends BaseWindow {
	/**
	 * Matches the request in openBindMobile with the result checked in handleActivityResult.
	 */
	private final int bindMobileRequestCode=101;
	private Button intoIdButton;
	private Button modifyPasswordButton;
	private Button changeMobileButton;
	private Button saveMobileButton;
	private Button mobileNumberButton;
	private RelativeLayout bindMobileLayout;
	private RelativeLayout changeBindMobileLayout;
	private RelativeLayout bindedMobileLayout;
	public UserInfoWindow(Context mContext,
			MainWindowContainer mMainWindowContainer) {
		super(mContext, mMainWindowContainer, R.layout.user_info_set);
	}

	@Override
	public void initWindow() {
		bindMobileLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.lyBindMobile);
		changeBindMobileLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.lyChangeBindMobile);
		bindedMobileLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.lyBindedMobile);
		mobileNumberButton = (Button) mainWindowContainer.findViewById(R.id.button_mobile_number);
		// Runs before the buttons are wired, but it touches only the layouts and the mobile number
		// button found just above.
		refreshMobileState();
		saveMobileButton = (Button) mainWindowContainer.findViewById(R.id.buttonBindUserMobile);
		saveMobileButton.setOnClickListener(mainWindowContainer);
		changeMobileButton = (Button) mainWindowContainer.findViewById(R.id.buttonChangUserBindMobile);
		changeMobileButton.setOnClickListener(mainWindowContainer);
		modifyPasswordButton = (Button) mainWindowContainer.findViewById(R.id.buttonModifyUserPassword);
		modifyPasswordButton.setOnClickListener(mainWindowContainer);
		intoIdButton = (Button) mainWindowContainer.findViewById(R.id.buttonIntoID);
		intoIdButton.setOnClickListener(mainWindowContainer);
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new UserInfoTopBarListener(this));
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonBindUserMobile:
			openBindMobile();
			break;
		case R.id.buttonChangUserBindMobile:
			openChangeBindMobile();
			break;
		case R.id.buttonModifyUserPassword:
			openModifyPassword();
			break;
		case R.id.buttonIntoID:
			openRealNameVerify();
			break;
		}
	}

	private void openBindMobile() {
		Intent mIntent = new Intent(mainWindowContainer,BindMobileActivity.class);
		mainWindowContainer.startActivityForResult(mIntent, bindMobileRequestCode);
	}

	private void openChangeBindMobile() {
		mainWindowContainer.changeWindow(
				100, true);
	}

	private void openModifyPassword() {
		mainWindowContainer.changeWindow(
				101, true);
	}

	private void openRealNameVerify() {
		mainWindowContainer.startActivity(new Intent(mainWindowContainer, RealNameVerifyActivity.class));
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and any non-OK result leave the display unchanged, so a cancelled
		// bind keeps the old state.
		if (requestCode == bindMobileRequestCode) {
			
			if (resultCode == Activity.RESULT_OK) {
				refreshMobileState();
			}
		}
		
	}

	/**
	 * Reads mobile_binded from UserInfoPreferences. When false, it shows the not-bound text and
	 * the bind layout. When true, it formats the stored number into the bound text and hides the
	 * bind layout.
	 */
	private void refreshMobileState() {
				
				if (!UserInfoPreferences.getBoolean("mobile_binded", mainWindowContainer)) {
					mobileNumberButton.setText(mainWindowContainer.getString(R.string.bind_mobile_not));
					bindMobileLayout.setVisibility(View.VISIBLE);
				} else {
					mobileNumberButton.setText(String.format(
							mainWindowContainer.getString(R.string.bind_mobile_number),
							UserInfoPreferences.getString(
									"user_bind_mobile", mainWindowContainer)));
					bindMobileLayout.setVisibility(View.GONE);
				}

	}
}
