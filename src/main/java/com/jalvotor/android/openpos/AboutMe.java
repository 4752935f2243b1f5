/*
 * Shows the about screen: when the window is initialised it writes a fixed version string into the
 * appVersionShow text view and wires the top bar so its left button returns through
 * mainWindowContainer.backButton(), while both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class AboutMe extends TabContent {
	private TextView appVersionShowText;
	public AboutMe(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.aboutme);
	}

	@Override
	public void initWindow() {
		appVersionShowText = (TextView) mainWindowContainer
				.findViewById(R.id.appVersionShow);
		// The version text is a literal set here, not read from the installed package, so it
		// changes only when this string is edited.
		appVersionShowText.setText("V2.8.0(012)");
		//===================top bar control==================
		TopBar topBar = ((TopBar) mainWindowContainer.findViewById(R.id.topBar));
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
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
		
		//===================top bar control==================
	}


}
