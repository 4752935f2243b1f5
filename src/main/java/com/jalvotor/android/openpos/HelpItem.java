/*
 * Shows one help page whose layout is the static layoutResource, which the help list assigns
 * before switching windows. The top bar's left button goes back and its right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import android.content.Context;

import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class HelpItem extends TabContent
{
	public static int layoutResource;

	public HelpItem(Context context, MainWindowContainer mainWindowContainer)
    {
		// The field is read once here, so a later assignment does not change a page already built.
		super(context, mainWindowContainer, layoutResource);
	}

	@Override
	public void initWindow()
    {
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.usr_topBar_help_center);
		topBar.setTopBarClickListener(new TopBarClickListener()
		{
			@Override
			public void rightBtn2Click()
			{
			}
			
			@Override
			public void rightBtn1Click()
			{
			}
			
			@Override
			public void leftBtnClick()
			{
				mainWindowContainer.backButton();
			}
		});
	}
}
