/*
 * Shows the balance and card number held on the shared device object after a query, and offers two
 * ways on: query again or return to saved window 0. The back arrow and the query-again button both
 * pick their target from device.defaultQueryRemainingDeviceID, which QueryRemainingSum sets when a
 * reader is chosen.
 */
package com.jalvotor.android.openpos.queryRemaining;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class QueryRemainingSuccess extends TabContent {
	TextView showRemaining;
	TextView showCardNum;
	Button query_again;
	private TopBar topBar;
	private  Button buttonToApplicationCenter;

	public QueryRemainingSuccess(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.query_success);
	}

	public void initWindow() {
		topBar = (TopBar) mainWindowContainer
				.findViewById(R.id.guagua_parameter_page_top_bar);
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void leftBtnClick() {
				// 220 returns to the previous window, and 230 and 240 jump to saved windows 152
				// and 214, the states QueryRemainingSum opens for those readers; any other value
				// makes the click do nothing.
				if (device.defaultQueryRemainingDeviceID == 220)
					mainWindowContainer.backFormWindowState();

				else if (device.defaultQueryRemainingDeviceID == 230)
					mainWindowContainer
							.backToGivenSaveWidow(152);
				else if(device.defaultQueryRemainingDeviceID == 240)
				{
					mainWindowContainer.backToGivenSaveWidow(214);
				}

			}
		});
		subContentIndex = 1;
		showRemaining = (TextView) mainWindowContainer
				.findViewById(R.id.remaining_sum_tv);
		// The texts come straight from the device fields, with no formatting applied here.
		showRemaining.setText(device.remaining);
		showCardNum = (TextView) mainWindowContainer
				.findViewById(R.id.remaining_card_id_tv);
		showCardNum.setText(device.cardNum);
		query_again = (Button) mainWindowContainer
				.findViewById(R.id.albert_guagua_query_button);
		// Clicks go to mainWindowContainer, and doClick below handles these two ids.
		query_again.setOnClickListener(mainWindowContainer);
		buttonToApplicationCenter = (Button)mainWindowContainer.findViewById(R.id.guagua_back_application_button);
		buttonToApplicationCenter.setOnClickListener(mainWindowContainer);

	}

	/**
	 * The system back action skips the reader screen and returns to saved window 0.
	 */
	public void doSubContentBack() {
		mainWindowContainer
				.backToGivenSaveWidow(0);
	}
	public void doClick(int id) {
		switch (id) {
		case R.id.guagua_back_application_button:
			mainWindowContainer
					.backToGivenSaveWidow(0);
			break;
		case R.id.albert_guagua_query_button:
			// Uses the same mapping as the back arrow, so querying again returns the user to the
			// reader screen they came from.
			if (device.defaultQueryRemainingDeviceID == 220)

				mainWindowContainer.backFormWindowState();
			else if (device.defaultQueryRemainingDeviceID == 230)
	
				mainWindowContainer
						.backToGivenSaveWidow(152);
			else if (device.defaultQueryRemainingDeviceID == 240)
	
				mainWindowContainer
				.backToGivenSaveWidow(214);
			break;
		}
	}
}
