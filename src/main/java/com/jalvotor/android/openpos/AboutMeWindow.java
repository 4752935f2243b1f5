/*
 * Sets up the about screen. The constructor hands the about layout to BaseWindow. initWindow then
 * finds the version and date labels and the top bar through mainWindowContainer, fills both labels
 * and routes top bar clicks to a WindowTopBarListener that holds this window.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.widget.topBar.TopBar;

public class AboutMeWindow extends BaseWindow {
	private String tag = "AboutMe";
	private TextView versionText;
	private TextView dateText;

	public AboutMeWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.about_me);
	}

	@Override
	public void initWindow() {
		//showVersionCode
		versionText = (TextView) mainWindowContainer.findViewById(R.id.appVersionShowText);
		switch (1){
			case 1:
				versionText.setText("V3.3.6(005)");
				break;
			case 2:
				versionText.setText("V3.3.6(005) Pre false");
				break;
			case 3:
				versionText.setText("V3.3.6(005) Dev false");
				break;
			default:
				AppLog.debug(tag,"are you kidding me");
		}
		// 显示当前时间
		dateText = (TextView) mainWindowContainer.findViewById(R.id.tv_date);
		// CommonUtils writes the date into the label; the welcome screen fills its own date label
		// the same way.
		CommonUtils.setValidDate(dateText);

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new WindowTopBarListener(this));
	}

}
