/*
 * User-center tab screen that wires its buttons to the container and routes each click by view id
 * in doClick. Most entries follow one pattern: when device.userLogined is true they open the
 * target window state directly, and otherwise they record the target with setTabContentToFoward
 * and open window state 18. The receive-style entry starts a CommunicationThread with command 184,
 * and its response is handled in handleCommand, which parses the receive-account JSON into the
 * shared device fields. Logout shows a confirmation dialog whose handler resets the shared device
 * object and saved preferences, then shows a result dialog. All state lives in the inherited
 * device and mainWindowContainer objects rather than in this class.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;
import com.ixdevo.android.leshua.Device;

import java.util.Map;

import org.json.JSONException;

public class UserCenter2 extends TabContent
{
	private static final String TAG = "UserCenter";
	
	private TextView textViewUserName;
	private TextView textViewUserMoblie;
	private Button buttonMyOrder;
	private Button buttonMyCardBag;
	private Button buttonUserDialog;
	private Button moreserver;
	private Button buttonDeviceManager;
	private Button buttonLogout;
	private Button userPushInfo;
	private Button btnMyCollected;
	private Button buttonAccountSettings;
	
	
	public UserCenter2(Context context, MainWindowContainer mainWindowContainer)
	{
		super(context, mainWindowContainer, R.layout.layout_user_center_2);
	}
	
	@Override
	public void initWindow()
	{
		// The interface type is reset to 0 every time this window is initialised, before any view
		// is looked up.
		device.DeviceInterfaceType = 0;
		textViewUserName = (TextView)mainWindowContainer.findViewById(R.id.textViewUserName);
		textViewUserMoblie = (TextView)mainWindowContainer.findViewById(R.id.textViewUserMoblie);

		buttonMyOrder = (Button)mainWindowContainer.findViewById(R.id.buttonMyOrder);
		buttonMyOrder.setOnClickListener(mainWindowContainer);
		buttonMyCardBag = (Button)mainWindowContainer.findViewById(R.id.buttonMyCardBag);
		buttonMyCardBag.setOnClickListener(mainWindowContainer);
		btnMyCollected = (Button) mainWindowContainer.findViewById(R.id.btnMyCollected);
		btnMyCollected.setOnClickListener(mainWindowContainer);
		buttonAccountSettings = (Button)mainWindowContainer.findViewById(R.id.buttonAccountSettings);
		buttonAccountSettings.setOnClickListener(mainWindowContainer);
		buttonDeviceManager = (Button)mainWindowContainer.findViewById(R.id.buttonDeviceManager);
		buttonDeviceManager.setOnClickListener(mainWindowContainer);
		userPushInfo = (Button) mainWindowContainer.findViewById(R.id.userPushInfo);
		userPushInfo.setOnClickListener(mainWindowContainer);
		buttonUserDialog = (Button)mainWindowContainer.findViewById(R.id.buttonUserDialog);
		buttonUserDialog.setOnClickListener(mainWindowContainer);
		moreserver = (Button)mainWindowContainer.findViewById(R.id.moreserver);
		moreserver.setOnClickListener(mainWindowContainer);
		buttonLogout = (Button)mainWindowContainer.findViewById(R.id.buttonLogout);
		buttonLogout.setOnClickListener(mainWindowContainer);
		TextView text_usercenter_home_message_pushinfo = (TextView)mainWindowContainer.findViewById(R.id.text_usercenter_home_message_pushinfo);
		// The unread push messages are stored per user under a key built from the user name plus a
		// fixed suffix, as one '|'-separated string.
		String saveUserPushInfoFlag = device.userName+"_userSavedPushInfoNotReaded";
		String mesage_pushinfo = mainWindowContainer.settingsForNormal.getString(saveUserPushInfoFlag, "");
		// An empty string leaves the badge at its layout default, and a stored value such as
		// "a|b|c" splits into 3 pieces, so the badge shows 3. split drops trailing empty pieces,
		// so "a|b|" counts as 2.
		if(!mesage_pushinfo.equals("")){
			String[] split = mesage_pushinfo.split("\\|");
			text_usercenter_home_message_pushinfo.setText(split.length+"");
			text_usercenter_home_message_pushinfo.setVisibility(View.VISIBLE);
		}
		
		TopBar topbar = (TopBar)mainWindowContainer.findViewById(R.id.topbar);
		topbar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void leftBtnClick() {
				
				// The left top-bar button leaves this screen by returning to saved window 0; the
				// two right buttons do nothing.
				mainWindowContainer.backToGivenSaveWidow(0);
			}
		});
		
		// This must run after the text views above are looked up, because initLoginView writes
		// into them.
		initLoginView();
	}
	

	
	@Override
	public void doClick(int buttonId)
	{
		switch(buttonId)
		{
		// When the user is not logged in, 117 is stored as the forward target before the login
		// window 18 opens; a logged-in user goes straight to 117. The device-manager and collected
		// cases below use the same pattern with 79 and 216.
		case R.id.buttonUserDialog:
			if (!device.userLogined) {
				
				mainWindowContainer.setTabContentToFoward(117);
				mainWindowContainer.changeToWindowState(18, true);
			} else {
				mainWindowContainer.changeToWindowState(117,true);
			}
			break;
		case R.id.userPushInfo:
			doUserPushInfo();
			break;
		case R.id.moreserver:
			moreserver();
			break;
		case R.id.buttonAccountSettings:
			doAccountSettins();
			break;
		case R.id.buttonMyOrder:
			doMayOrder();
			break;
		case R.id.layout_card_pay_setting:
			cardpayset();
			break;
		case R.id.layout_receive_style_setting:
			receivestyleset();
			break;
		case R.id.layout_receive_style_personal_info_setting:
			userinfoset();
			break;
		case R.id.buttonMyCardBag:
			doLoginOrToMyCardInfo();
			break;
		case R.id.buttonDeviceManager:
			if(!device.userLogined)
			{
			    mainWindowContainer.setTabContentToFoward(79);
			    mainWindowContainer.changeToWindowState(18, true);
			}
			else
			{
				mainWindowContainer.changeToWindowState(79,true);
			}
			break;
		case R.id.btnMyCollected:
			doMyCollected();
			break;
		case R.id.buttonLogout:
			doButtonLogout();
			break;
		default:
			break;
		}
	}
	
	private void doMyCollected() {
		if(!device.userLogined) {
			mainWindowContainer.setTabContentToFoward(216);
			mainWindowContainer.changeToWindowState(18, true);
		} else {
			mainWindowContainer.changeToWindowState(216,true);
		}
	}

	private void doUserPushInfo() {
		// Click code 9 is reported before the login check, so the click is counted even when the
		// user is sent to log in first.
		doCollectUserClickReoprt(9);
		if(!device.userLogined) {
			mainWindowContainer.setTabContentToFoward(29);
			mainWindowContainer.changeToWindowState(18, true);
		} else {
			mainWindowContainer.changeToWindowState(29,true);
		}
	}

	@Override
	public void doSubContentBack()
	{
	}
	
	private void doAccountSettins()
	{
		// Unlike the other entries, no forward target is recorded before opening window 18 here.
		if(!device.userLogined) {
			mainWindowContainer.changeToWindowState(18, true);
		} else {
			mainWindowContainer.changeToWindowState(210, true);
		}
	}
	
	private void doLoginOrToMyCardInfo()
	{
		if(!device.userLogined)
		{
			mainWindowContainer.setTabContentToFoward(MainWindowContainer.CARDBAG);
			mainWindowContainer.changeToWindowState(18, true);
		}
		else
		{
			mainWindowContainer.changeToWindowState(MainWindowContainer.CARDBAG, true);
		}
	}
	
	private void doMayOrder()
	{
		// Resets MyOrder's tab index to 0 so the order window opens on its first tab; this entry
		// has no login check.
		MyOrder.tabContent = 0;
		mainWindowContainer.changeToWindowState(211,true);
    }	
	
	public void devicemanager() {
		// Reports click 114 and then opens window state 114 with no login check; doClick never
		// calls this method.
		doCollectUserClickReoprt(114);
		mainWindowContainer.changeToWindowState(114, true);
	}
	
	

	private void moreserver() {
		
        if(!device.userLogined)
        {
            mainWindowContainer.setTabContentToFoward(12);
            mainWindowContainer.changeToWindowState(18, true);
        }
        else
        {
            mainWindowContainer.changeToWindowState(12, true);
        }
	}

	private void cardpayset() {
		if (!device.userLogined) {
			
			mainWindowContainer.changeToWindowState(18,true);
		} else {
			mainWindowContainer.changeToWindowState(163,true);
		}

	}

	private void receivestyleset() {
		// The flag and a cancelable progress dialog are set up before the request thread starts;
		// the thread posts to the container's handler with command 184, and its response arrives
		// in handleCommand below.
		MainWindowContainer.drState = 1;
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.get_receive_info), mainWindowContainer.getString(R.string.receive_info_getting));
		new CommunicationThread(device, mainWindowContainer.handler, 184).start();
	}
	
	private void userinfoset()
	{
		if(!device.userLogined)
			mainWindowContainer.changeToWindowState(18, true);
		else
		{
			mainWindowContainer.changeToWindowState(162, true);
		}	
	}
	
	@Override
	public void doSomethingOnlyAtBackNotHideWindow() {
		;
	}

	@Override
	public void handleCommand(int command, int rspCode) {
		switch (command) {
		case 184:
			// Only response code 0 is acted on; any other code leaves the progress state as it is
			// and opens nothing from here.
			if (rspCode == 0) {
				try {
					// A null or empty receive account still opens window 172, just without parsing
					// anything.
					if (device.receiveAccount == null || "".equals(device.receiveAccount)) {
						mainWindowContainer.changeToWindowState(172, true);
					} else {
						JsonUtil jsonUtil = new JsonUtil(device.receiveAccount);
						Map<String, String> map = jsonUtil.toMap();
						// For account_type "1", receiveAccount is replaced by tenpay_user_id and
						// the style becomes "1". Any other value, including a missing one, takes
						// card_id and bank_branch with style "0". In both cases the raw JSON held
						// in receiveAccount is overwritten by the parsed id.
						if ("1".equals(map.get("account_type"))) {
							device.receiveAccount = map.get("tenpay_user_id");
							device.receiveStyle = "1";
						} else {
							device.receiveStyle = "0";
							device.receiveAccount = map.get("card_id");
							device.bankBranch = map.get("bank_branch");
							Log.d(TAG, "handleCommand/bankBranch=" + device.bankBranch);
						}
						mainWindowContainer.changeToWindowState(172, true);
					}
				} catch (JSONException e) {
					// On a JSON parse error the error is only logged and window 172 is not opened.
					Log.e("GET_RECEIVE_INFO", e.getMessage());
				}
			}
			break;
		}
	}

	private void doButtonLogout()
	{
		// The handler is created on the calling thread and passed to the confirmation dialog; only
		// a message with what == 1 performs the logout, and any other value is ignored.
		Handler handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch(msg.what)
				{
				case 1:
					
					// The version check runs before both versions are reset to 230, so
					// updateSelectedDeviceType runs only when the old versions differed.
					if(device.nLeShuaDeviceVersion != device.nServerLeShuaDeviceVersion)
						device.updateSelectedDeviceType();
					
					device.nLeShuaDeviceVersion = 230;
					device.userLogined = false;
					device.nServerLeShuaDeviceVersion = 230;
					device.isAlreadyShowBuyLeshua2 = false;
					device.setUserName("");
					device.userName = "";
					device.isUserMobileBindOK = false;;
					device.isUserCardBagPasswordSeted = false;
					device.strCreditCardRepaymentUserHistory = null;
					device.buyPosAdrressList = null;
					device.stateInitialized = false;
					if(device.yeahkadevice != null)
					{
						device.yeahkadevice.setActive(false);
					}
					// Each preference is written with its own edit and commit, so the saved
					// password, the remember flag and the login flag are cleared as separate
					// synchronous writes.
					mainWindowContainer.settingsForNormal.edit().putString("user_password", "").commit();
					mainWindowContainer.settingsForNormal.edit().putBoolean("save_user_password", false).commit();
					mainWindowContainer.settingsForNormal.edit().putBoolean("user_logined", false).commit();
					//当用户退出登陆时状态置为未激活
					mainWindowContainer.settingsForNormal.edit().putBoolean("gua_gua_activated", false).commit();
					// The push thread is asked to stop, not waited for, so the main thread does
					// not block while it is on the network.
					if((Device.getLeshuaPushInfoThread != null))
					{
						Device.getLeshuaPushInfoThread.requestStop();
						Device.getLeshuaPushInfoThread = null;
					}
					// The order list is flagged for reload and both card-bag data sets are
					// emptied, so the next user does not see the previous user's data.
					OrderQuery.flushData = true;
					device.cardBagCardBankData.clearAllData();
					device.cardBagCardCouponData.clearAllData();
					
					device.receiveAccount = null;
					if(device.goodsOfShoppingCart != null) {
						device.goodsOfShoppingCart.clear();
					}
					// 退出账户 购物车清空，需要刷新页面
					device.isNeedRefresh = true;
					// The result dialog is shown only after all the state above has been reset;
					// its handler returns to saved window 0 on any message.
					@SuppressWarnings("unused")
					CommonChooseDialog dialog = new CommonChooseDialog(
							mainWindowContainer, 
							R.style.progressStyle, 
							R.layout.layout_common_show_result_with_no_button, 
							new Handler()
							{
								public void handleMessage(Message msg)
								{
									mainWindowContainer.backToGivenSaveWidow(0);								
								}
							}, 
							"提示", 
							"安全退出账户成功！", 
							mainWindowContainer.getResources().getString(R.string.button_ok), 
							null);						
					dialog.show();
					break;
				default:
					break;
				}
			}
		};		
		// The confirmation dialog is driven by the handler above, so nothing is reset until that
		// dialog delivers message 1.
		@SuppressWarnings("unused")
		CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.progressStyle, R.layout.layout_common_show_info_with_two_button, handler);						
		dialog.show();		
	}
	
	private void initLoginView()
	{
		textViewUserName.setText(device.userName);
		String strMobile = device.userBindMobile;
		// A bound mobile number gets the "(已绑定)" suffix appended; an unbound one is shown
		// unchanged, and a null userBindMobile with a successful bind check becomes the text
		// "null" followed by the suffix.
		if(device.isUserMobileBindOK) strMobile += "(已绑定)";
		textViewUserMoblie.setText(strMobile);
	}
	
}
