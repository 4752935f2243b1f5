/*
 * Shows the receive-style settings layout and wires only the top bar's left button, which calls
 * the container's backButton. The two right-button callbacks and doClick are empty, so any click
 * routed to this content is ignored.
 */
package com.jalvotor.android.openpos.userCenter;

import android.content.Context;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class UserReceiveStyleSet extends TabContent {

	public UserReceiveStyleSet(Context context, MainWindowContainer container) {
		super(context, container, R.layout.userpayreceivestyleset);

	}

	@Override
	public void doClick(int viewId) {
	}

	@Override
	public void initWindow() {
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
