/*
 * Detail screen for one push message: initWindow copies the static strTitle, strContent and
 * strDate into three text views and wires the top bar's left button to go back. UserPushInfo fills
 * these fields just before switching here, so the screen shows whatever was set last.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class UserPushInfoDetail extends TabContent{

	/**
	 * Shared between screens as static state, not passed as arguments.
	 */
	public static String strTitle;
	public static String strContent;
	public static String strDate;
	private TextView textViewTitle;
	private TextView textViewContent;
	private TextView textViewDate;

	public UserPushInfoDetail(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.view_userpushinfodetail);
	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer
				.findViewById(R.id.tab_content_beemember_topbar);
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
		textViewTitle = (TextView) mainWindowContainer.findViewById(R.id.userpushinfo_title);
		textViewContent = (TextView) mainWindowContainer.findViewById(R.id.userpushinfo_content);
		textViewDate = (TextView) mainWindowContainer.findViewById(R.id.userpushinfo_date);
		
		textViewTitle.setText(strTitle);
		textViewContent.setText(strContent);
		textViewDate.setText(strDate);	
	}

}
