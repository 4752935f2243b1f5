/*
 * Shows an NFC pay guide with one download button and a top bar whose left button calls the
 * container's backButton. The button is registered with the container as its click listener, and
 * doClick matches its id.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import com.jalvotor.android.openpos.AppConfig;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class NewNfcGuide extends TabContent {
	
	private Button buttonDoloadLepass;
	
	public NewNfcGuide(Context context, MainWindowContainer container) {
		super(context, container, R.layout.userpaynewnfcguide);
		 
	}

	@Override
	public void doClick(int viewId) {
		switch (viewId) {
			case R.id.buttonDoloadLepass:
				// The address is AppConfig.SERVER_URL followed by a fixed path to an apk file.
				// ACTION_VIEW hands it to whichever activity the system picks to open that URI.
				Uri uri = Uri.parse(AppConfig.SERVER_URL + "/appweb/PayApp.apk");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mainWindowContainer.startActivity(intent);
				break;

			default:
				break;
		}
	}

	@Override
	public void initWindow() {
		buttonDoloadLepass = (Button) mainWindowContainer.findViewById(R.id.buttonDoloadLepass);
		buttonDoloadLepass.setOnClickListener(mainWindowContainer);
		

		TopBar mTopBar=(TopBar) mainWindowContainer.findViewById(R.id.topbar);
		mTopBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});
	}

}
