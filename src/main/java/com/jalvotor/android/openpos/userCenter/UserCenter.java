/*
 * Builds the user-center tab: initWindow looks up the buttons, routes their clicks through the
 * container to doClick, and shows an unread-message badge plus the user's name and mobile. Most
 * entries move to a window state, going to state 18 first when device.userLogined is false; some
 * record the intended target with setTabContentToFoward beforehand. Logout asks for confirmation,
 * then resets login fields on device and in the saved preferences and stops the push thread. The
 * receive-style entry starts command 184 on a CommunicationThread, and handleCommand parses the
 * returned account JSON before opening state 172.
 */
package com.jalvotor.android.openpos.userCenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.OrderQuery;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;
import com.ixdevo.android.leshua.Device;

import java.util.Map;

import org.json.JSONException;

public class UserCenter extends TabContent 
{
	private static final String TAG = "UserCenter";
	
	private TextView textViewUserName;
	private TextView textViewUserMoblie;

	private Button userinfoset;
	private Button cardpayset;
	private Button buttonDeviceManager;
	private Button userPushInfo;
	private Button buttonUserDialog;
	private Button moreserver;
	private Button buttonLogout;
	private Button receivestyleset;

	public UserCenter( final Context context, final MainWindowContainer mainWindowContainer )
	{
		super( context, mainWindowContainer, 2130903396 );
	}
	
	/**
	 * Unlike the device-manager, push-info, dialog and more-server paths, no forward target is
	 * recorded before state 18; userinfoset behaves the same way.
	 */
	private void cardpayset()
	{
		if (!device.userLogined)
		{
			mainWindowContainer.changeToWindowState(18, true);
		}
		else
		{
			mainWindowContainer.changeToWindowState(163, true);
		}
	}

	private void doButtonLogout()
	{
		// The confirmation dialog reports back through this Handler; only message code 1 triggers
		// the reset, and any other code leaves everything as it was.
		CommonChooseDialog ccd = new CommonChooseDialog(mainWindowContainer,
				2131361798, 2130903111, new Handler() {

					@Override
					public void handleMessage(Message msg) {
						if (msg.what == 1) {
							// updateSelectedDeviceType runs only when the two versions differ, and
							// it must run before both are overwritten with the same value below,
							// after which they would always compare equal.
							if(device.nLeShuaDeviceVersion!=device.nServerLeShuaDeviceVersion)
							{
								device.updateSelectedDeviceType();								
							}
							device.nLeShuaDeviceVersion = 230;
							device.nServerLeShuaDeviceVersion = 230;							
							device.userLogined = false;
							device.isAlreadyShowBuyLeshua2 = false;
							device.setUserName("");
							device.userName = "";
							device.isUserMobileBindOK = false;
							device.isUserCardBagPasswordSeted = false;
							device.strCreditCardRepaymentUserHistory = null;
							device.buyPosAdrressList = null;
							//重置参数
							device.stateInitialized = false;
							if (null != device.yeahkadevice)
								device.yeahkadevice.setActive(false);
							// Each line opens its own editor and commits synchronously, so the
							// four keys are written one after another.
							mainWindowContainer.settingsForNormal.edit().putString( "user_password", "" ).commit();
							mainWindowContainer.settingsForNormal.edit().putBoolean( "save_user_password", false ).commit();
							mainWindowContainer.settingsForNormal.edit().putBoolean( "user_logined", false ).commit();
							mainWindowContainer.settingsForNormal.edit().putBoolean( "gua_gua_activated", false ).commit();


							// The push thread is asked to stop, not waited for, so the main thread
							// does not block while it is on the network.
							if(Device.getLeshuaPushInfoThread!=null)
							{
								Device.getLeshuaPushInfoThread.requestStop();
								Device.getLeshuaPushInfoThread=null;
							}
							// Cached order data, card-bag data, the receive account and the
							// envelope list are cleared along with the login fields.
							OrderQuery.flushData = true;
							device.cardBagCardBankData.clearAllData();
							device.cardBagCardCouponData.clearAllData();
							device.receiveAccount = null;
							device.personEnvelopList = null;

							// The success dialog's handler returns to saved window 0 for any
							// message it receives.
							new CommonChooseDialog(mainWindowContainer,
									2131361798, 2130903109, new Handler() {
								@Override
								public void handleMessage(Message msg) {
									mainWindowContainer.backToGivenSaveWidow(0);
								}
							}, "提示", "安全退出账户成功！", mainWindowContainer.getResources().getString( 2131296316 ), null)
									.show();
						}
					}
				});
		ccd.show();
	}
	
	private void doUserPushInfo()
	{
		// The click is reported with code 9 before the login check, so it is counted whether or
		// not the user is logged in.
		doCollectUserClickReoprt( 9 );
		if ( !device.userLogined )
		{
			mainWindowContainer.setTabContentToFoward( 29 );
			mainWindowContainer.changeToWindowState( 18, true );
		}
		else
		{
			mainWindowContainer.changeToWindowState( 29, true );
		}
	}
	
	private void initLoginView()
	{
		textViewUserName.setText( device.userName );

		// The mobile is shown as stored, with a bound marker appended only when isUserMobileBindOK
		// is true.
		String userMobileBinded = device.userBindMobile;
		
		if ( device.isUserMobileBindOK )
		{
			userMobileBinded = device.userBindMobile + "(已绑定)";
		}
		
		textViewUserMoblie.setText( userMobileBinded );
	}
	
	private void moreserver()
	{
		if ( !device.userLogined )
		{
			mainWindowContainer.setTabContentToFoward( 12 );
			mainWindowContainer.changeToWindowState( 18, true );
		}
		else
		{
			mainWindowContainer.changeToWindowState( 12, true );
		}
	}
	
	private void receivestyleset()
	{
		// No login check is made here; MainWindowContainer.drState is set to 1, the request for
		// command 184 starts at once, and the reply is handled in handleCommand.
		MainWindowContainer.drState = 1;
		mainWindowContainer.showCancelableProgressDialog( mainWindowContainer.getString( 2131296285 ), mainWindowContainer.getString( 2131296286 ) );
		CommunicationThread communicationThread = new CommunicationThread( device, mainWindowContainer.handler, 184 );
		communicationThread.start();
	}
	
	private void userinfoset()
	{
		if (!device.userLogined)
		{
			mainWindowContainer.changeToWindowState(18, true);
		}
		else
		{
			mainWindowContainer.changeToWindowState(162, true);
		}
	}

	public void devicemanager()
	{
		// Unlike the other entries, this one opens state 114 without checking login, after
		// reporting the click with the same code.
		doCollectUserClickReoprt( 114 );
		mainWindowContainer.changeToWindowState( 114, true );
	}
	
	public void doClick( final int id )
	{
		switch ( id )
		{
			
			case R.id.button_user_info_set :
			{
				userinfoset();

				break;
			}
			
			case R.id.button_card_pay_set:
			{
				cardpayset();

				break;
			}

			case R.id.button_select_receive_style:
			{
				receivestyleset();

				break;
			}

			case R.id.button_user_device_manager:
			{
				// Records 79 as the forward target before state 18, so the device manager can be
				// opened after logging in.
				if (!device.userLogined)
				{
					mainWindowContainer.setTabContentToFoward(79);
					mainWindowContainer.changeToWindowState(18, true);
				}
				else
				{
					mainWindowContainer.changeToWindowState(79, true);
				}
			
				break;
			}

			case R.id.button_logout :
			{
				doButtonLogout();

				break;
			}
			
			case R.id.button_user_info :
			{
				doUserPushInfo();

				break;
			}

			case R.id.button_user_dialog:
			{
				if (!device.userLogined)
				{
					mainWindowContainer.setTabContentToFoward(117);
					mainWindowContainer.changeToWindowState(18, true);
				}
				else
				{
					mainWindowContainer.changeToWindowState(117, true);
				}
				
				break;
			}

			case R.id.button_more_server:
			{
				moreserver();
			
				break;
			}

			default :
				break;
		}
	}

	public void doSomethingOnlyAtBackNotHideWindow()
	{
		
	}
	
	public void doSubContentBack()
	{
	}
	
	/**
	 * Only stateCode 0 is acted on; any other code for command 184 does nothing here.
	 */
	public void handleCommand( int command, int stateCode )
	{
		switch ( command )
		{
			case 184 :
				if (stateCode == 0) {
					try {
						// On entry receiveAccount holds the raw JSON, and it is replaced by the
						// extracted account id. A null or empty value skips parsing and opens
						// state 172 directly.
						if (device.receiveAccount != null
								&& !"".equals(device.receiveAccount)) {
							JsonUtil jsonUtil = new JsonUtil(
									device.receiveAccount);
							// Only an exact "1" selects the first branch; a missing or different
							// account_type falls to the card branch, where missing keys give null.
							Map<String, String> data = jsonUtil.toMap();
							// 账户类型(1财付通,0银行卡)
							if ("1".equals(data.get("account_type"))) {
								device.receiveAccount = data
										.get("tenpay_user_id");
								device.receiveStyle = "1";
							} else {
								device.receiveStyle = "0";
								device.receiveAccount = data.get("card_id");
								device.bankBranch = data.get("bank_branch");
								Log.d(TAG, "handleCommand/bankBranch="
										+ device.bankBranch);
							}
							mainWindowContainer.changeToWindowState(
									172, true);
						} else {
							mainWindowContainer.changeToWindowState(
									172, true);
						}
					} catch (JSONException e) {
						Log.e("GET_RECEIVE_INFO", e.getMessage());
						CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "获取收款账户失败");
					}
				}
				break;
		}
	}
	
	public void initWindow()
	{
		device.DeviceInterfaceType = 0;

		textViewUserName = (TextView)mainWindowContainer.findViewById(R.id.text_view_user_name);
		textViewUserMoblie = (TextView)mainWindowContainer.findViewById(R.id.text_view_user_mobile);
		
		userinfoset = (Button)mainWindowContainer.findViewById(R.id.button_user_info_set);
		userinfoset.setOnClickListener(mainWindowContainer);

		cardpayset = (Button)mainWindowContainer.findViewById(R.id.button_card_pay_set);
		cardpayset.setOnClickListener(mainWindowContainer);

		receivestyleset = (Button)mainWindowContainer.findViewById(R.id.button_select_receive_style);
		receivestyleset.setOnClickListener(mainWindowContainer);

		buttonDeviceManager = (Button)mainWindowContainer.findViewById(R.id.button_user_device_manager);
		buttonDeviceManager.setOnClickListener(mainWindowContainer);
		
		userPushInfo = (Button)mainWindowContainer.findViewById(R.id.button_user_info);
		userPushInfo.setOnClickListener(mainWindowContainer);

		buttonUserDialog = (Button)mainWindowContainer.findViewById(R.id.button_user_dialog);
		buttonUserDialog.setOnClickListener(mainWindowContainer);

		moreserver = (Button)mainWindowContainer.findViewById(R.id.button_more_server);
		moreserver.setOnClickListener(mainWindowContainer);
		
		buttonLogout = (Button)mainWindowContainer.findViewById(R.id.button_logout);
		buttonLogout.setOnClickListener( mainWindowContainer );
		
		TextView unreadMessageCount = (TextView)mainWindowContainer.findViewById( R.id.text_view_user_center_unread_message_count );
		// Unread push messages are stored per user name as one '|'-separated string, and the badge
		// shows the piece count, so "a|b|c" shows 3. String.split drops trailing empty pieces, so
		// "a|b|" shows 2. An empty string leaves the badge's visibility unchanged.
		String savedPushInfoNotReaded = mainWindowContainer.settingsForNormal.getString(device.userName + "_userSavedPushInfoNotReaded", "");
		
		if ( !savedPushInfoNotReaded.equals( "" ) )
		{
			String[] splitInfos = savedPushInfoNotReaded.split( "\\|" );
			unreadMessageCount.setText( String.valueOf( splitInfos.length ) );
			unreadMessageCount.setVisibility( View.VISIBLE );
		}

		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.top_bar_layout);
		// The back button returns to saved window 0, whereas the other pages here call backButton.
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void leftBtnClick() {
				mainWindowContainer.backToGivenSaveWidow(0);
			}

			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {
			}
		});
		
		// Called last, after the two text views it fills have been looked up.
		initLoginView();

	}
}
