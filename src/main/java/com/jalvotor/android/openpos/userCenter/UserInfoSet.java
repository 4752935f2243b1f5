/*
 * Builds the account-settings page: initWindow looks up the buttons, sends their clicks through
 * the container to doClick, and hides the bind-mobile row once the mobile is bound. Each button
 * opens a window state. Only the identity-card entry checks device.userLogined, and it goes to
 * state 18 instead when that is false.
 */
package com.jalvotor.android.openpos.userCenter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class UserInfoSet extends TabContent
{
	private Button buttonBindUserMobile;
	private Button buttonChangUserBindMobile;
	private Button buttonModifyUserPassword;
	private Button buttonIntoID;
	private RelativeLayout lyBindMobile;
	private RelativeLayout lyChangeBindMobile;
	
	public UserInfoSet( final Context context, final MainWindowContainer mainWindowContainer )
	{
		super( context, mainWindowContainer, 2130903398 );
	}
	
	/**
	 * The bind, change-mobile and password entries open their states with no login check.
	 */
	private void doButtonBindUserMobile()
	{
		mainWindowContainer.changeToWindowState( 99, true );
	}
	
	private void doButtonChangUserBindMobile()
	{
		mainWindowContainer.changeToWindowState( 100, true );
	}

	/**
	 * State 136 opens only for a logged-in user; otherwise state 18 opens without any forward
	 * target being recorded.
	 */
	private void doIDCard()
	{
		if ( !device.userLogined )
		{
			mainWindowContainer.changeToWindowState( 18, true );
		}
		else
		{
			mainWindowContainer.changeToWindowState( 136, true );
		}
	}
	private void dobuttonModifyUserPassword()
	{
		mainWindowContainer.changeToWindowState( 101, true );
	}
	
	/**
	 * Receives the ids of the four buttons registered in initWindow; any other id is ignored.
	 */
	public void doClick( final int id )
	{
		switch ( id )
		{
			case R.id.button_bind_user_mobile :
				doButtonBindUserMobile();
				
				break;
				
			case R.id.button_change_user_mobile :
				doButtonChangUserBindMobile();
				
				break;
				
			case R.id.button_modify_user_password :
				dobuttonModifyUserPassword();
				
				break;

			case R.id.button_user_id_card :
				doIDCard();

				break;
				
			default :
				break;
		}
	}
	
	public void initWindow()
	{
		lyBindMobile = (RelativeLayout)mainWindowContainer.findViewById( R.id.layout_bind_mobile );
		lyChangeBindMobile = (RelativeLayout)mainWindowContainer.findViewById( R.id.layout_change_mobile );
		
		// The row is set visible or gone on every initWindow, so it follows the current
		// isUserMobileBindOK each time the page is rebuilt.
		if ( device.isUserMobileBindOK )
		{
			lyBindMobile.setVisibility( View.GONE );
		}
		else
		{
			lyBindMobile.setVisibility( View.VISIBLE );
		}
		
		buttonBindUserMobile = (Button)mainWindowContainer.findViewById( R.id.button_bind_user_mobile );
		buttonBindUserMobile.setOnClickListener( mainWindowContainer );
		
		buttonChangUserBindMobile = (Button)mainWindowContainer.findViewById( R.id.button_change_user_mobile );
		buttonChangUserBindMobile.setOnClickListener( mainWindowContainer );
		
		buttonModifyUserPassword = (Button)mainWindowContainer.findViewById( R.id.button_modify_user_password );
		buttonModifyUserPassword.setOnClickListener( mainWindowContainer );

		buttonIntoID = (Button)mainWindowContainer.findViewById(R.id.button_user_id_card);
		buttonIntoID.setOnClickListener(mainWindowContainer);

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.top_bar_layout);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}

			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {
			}
		});

	}
}
