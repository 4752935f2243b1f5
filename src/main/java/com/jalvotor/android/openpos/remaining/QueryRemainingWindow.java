/*
 * Shows the result of a balance query. The remaining amount and the card number are read from
 * device fields in initWindow, so they must be filled before the window opens. The query-again and
 * application-centre buttons route through the container to doClick.
 */
package com.jalvotor.android.openpos.remaining;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.topBar.TopBar;

public class QueryRemainingWindow extends BaseWindow {
	private TopBar topBar;
	private Button applicationCenterBtn;
	TextView remainingText,cardNumText;
	Button queryAgainBtn;
	public QueryRemainingWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.query_remaining_success);
	}

	@Override
	public void initWindow() {
		topBar= (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new QueryRemainingTopBarListener(this));
		subContentIndex=1;
		
		remainingText=(TextView) mainWindowContainer.findViewById(R.id.reamining);
		remainingText.setText(device.remaining);
		cardNumText= (TextView) mainWindowContainer.findViewById(R.id.showCardNum);
		cardNumText.setText(device.cardNum);
		queryAgainBtn=(Button) mainWindowContainer.findViewById(R.id.query_again);
		queryAgainBtn.setOnClickListener(mainWindowContainer);
		
		applicationCenterBtn=(Button) mainWindowContainer.findViewById(R.id.buttonToApplicationCenter);
		applicationCenterBtn.setOnClickListener(mainWindowContainer);
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonToApplicationCenter:
			// Opens window 0 with true, the same call doSubContentBack makes.
			mainWindowContainer.showWindow(0,true);
			break;
		case R.id.query_again:
			// Uses the same routing as the top bar's left button. 220 goes back a tab, 230 opens
			// 152, 240 opens 214, and any other value does nothing.
			if(device.defaultQueryRemainingDeviceID==220)
			mainWindowContainer.goBackTab();
			else if(device.defaultQueryRemainingDeviceID==230)
			mainWindowContainer.showWindow(152, false);
			else if(device.defaultQueryRemainingDeviceID==240)
				mainWindowContainer.showWindow(214, false);
			break;
		}
	}

	@Override
	public void doSubContentBack() {
		mainWindowContainer.showWindow(0, true);
	}

}
