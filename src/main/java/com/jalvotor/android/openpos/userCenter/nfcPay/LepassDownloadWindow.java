/*
 * Window built from the new_nfc_guide layout. Its download button opens a client package address
 * in whatever app handles a view intent, and the top bar's left button goes back.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import com.jalvotor.android.openpos.AppConfig;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.PaymentTabContent;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.topBar.TopBar;

public class LepassDownloadWindow extends PaymentTabContent {
	private Button lepassDownloadButton;

	public LepassDownloadWindow(Context mainContext,
								MainWindowContainer mainWindowContainer) {
		super(mainContext, mainWindowContainer, R.layout.new_nfc_guide);
	}

	@Override
	public void initWindow() {
		lepassDownloadButton = (Button) mainWindowContainer.findViewById(R.id.buttonDoloadLepass);
		lepassDownloadButton.setOnClickListener(mainWindowContainer);

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new LepassDownloadTopBarListener(this));
	}

	@Override
	public void doClick(int viewId) {
		switch (viewId) {
			case R.id.buttonDoloadLepass:
				// The address is the configured server URL with /download/client.apk appended, so
				// it follows AppConfig.SERVER_URL; other view ids are ignored.
				Uri uri = Uri.parse(AppConfig.SERVER_URL + "/download/client.apk");
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				mainWindowContainer.startActivity(it);
		}
	}
}
