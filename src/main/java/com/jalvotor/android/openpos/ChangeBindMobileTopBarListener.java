/*
 * Routes top-bar clicks for the change-bind-mobile window: the left button runs the container's
 * back-key handling, and both right buttons do nothing.
 */
package com.jalvotor.android.openpos;

import com.jalvotor.android.widget.topBar.TopBarClickListener;

class ChangeBindMobileTopBarListener implements TopBarClickListener

{

	final ChangeBindMobileWindow	window;



	ChangeBindMobileTopBarListener(ChangeBindMobileWindow window)

	{

		this.window = window;

	}



	@Override
	public void leftBtnClick()

	{

		window.mainWindowContainer.handleBackKey();

	}



	@Override
	public void rightBtn1Click()

	{
	}

	@Override
	public void rightBtn2Click()
	{
	}

}
