/*
 * Builds the payment settings screen. initWindow looks up the buttons and the NFC toggle,
 * registers the container as their click listener and reads the NFC adapter state. doClick
 * switches on view ids, either moving the container to another window state or opening the system
 * wireless settings with the SETTING_NFC request code. handleActivityResult and onResume read the
 * adapter again so that the toggle matches the device. The card password entry goes to one of two
 * window states, depending on whether a card-bag password is already set.
 */
package com.jalvotor.android.openpos.userCenter;

import com.jalvotor.android.openpos.AppConfig;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jalvotor.android.openpos.CardBagSet;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class UserPaySet extends TabContent {
	private Button buttonModifyCardPassword;
	private Button buttonCardGuide;
	private Button buttonNfcGuide;
	private Button buttonIntoNfcPay;
	private Button buttonRegainInitSet;
	private RelativeLayout rlyCardSet;
	private ToggleButton mNfcToggleButton;
	/**
	 * Request code passed to startActivityForResult in doClick and compared in
	 * handleActivityResult; both places must see this same value, 100.
	 */
	private int SETTING_NFC = 100;
	/**
	 * Stays null below API 14 or when the device has no NFC adapter, and every method here checks
	 * it for null before use.
	 */
	private NfcAdapter nfcAdapter;

	public UserPaySet(Context context, MainWindowContainer container) {
		super(context, container, R.layout.userpayset);
	}

	/**
	 * With a card-bag password already set, the usage value 4 is stored on the container before
	 * switching to state 125. Without one, the forward tab is set to 0 and the password-mismatch
	 * text flag is cleared before switching to state 132.
	 */
	private void doCardPassworManager() {
		if (device.isUserCardBagPasswordSeted) {
			MainWindowContainer.cardBagUsage = 4;
			mainWindowContainer.changeToWindowState(125, true);

		} else {
			mainWindowContainer.setTabContentToFoward(0);
			CardBagSet.bNeedShowPasswordNotSameText = false;
			mainWindowContainer.changeToWindowState(132, true);
		}
	}

	//	  * 刷卡支付点击事件监控
	@Override
	public void doClick(int viewId) {
		switch (viewId) {
			default:
				break;

			case R.id.buttonModifyCardPassword:    //卡包密码管理
				doCardPassworManager();
				break;

			case R.id.buttonCardGuide:            //刷卡支付指引
				mainWindowContainer.changeToWindowState(135, true);
				break;

			case R.id.buttonRegainInitSet:        //恢复卡包出厂密码
				mainWindowContainer.changeToWindowState(188, true);
				break;
			case R.id.nfcToggleButton:
				// The toggle mirrors the adapter state; NFC itself is switched in wireless settings,
				// so the toggle falls through to open them.
				mNfcToggleButton.setChecked(nfcAdapter != null && nfcAdapter.isEnabled());
			case R.id.buttonIntoNfcPay:
				// initWindow disables the toggle below API 14, so on older devices only the NFC
				// pay button reaches the alert branch.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					try {
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						mainWindowContainer.startActivityForResult(intent, SETTING_NFC);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Util.alertInfo(mainWindowContainer, "NFC支付功能只支持Android 4.0以上设备");
				}

				break;
			case R.id.buttonNfcGuide:                               //二维码或NFC支付指引
				// The page address and title are stored on the shared device object before the
				// change to state 118.
				mainWindowContainer.device.moreViewUrl = AppConfig.SERVER_URL + "/statement_other.html";
				mainWindowContainer.device.moreViewTitle = "二维码或NFC支付指引";
				mainWindowContainer.changeToWindowState(118, true);
				break;
		}
	}

	//从无线设置返回后刷新NFC开关状态
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes are ignored, and the result code and data are never
		// read.
		if (requestCode == SETTING_NFC) {
			if (nfcAdapter == null) {
				return;
			}
			if (nfcAdapter.isEnabled()) {
				mNfcToggleButton.setChecked(true);
				Toast.makeText(mainWindowContainer, mainWindowContainer.getString(R.string.device_nfc_is_opened), Toast.LENGTH_SHORT).show();
			} else {
				mNfcToggleButton.setChecked(false);
				Toast.makeText(mainWindowContainer, mainWindowContainer.getString(R.string.device_nfc_is_closed), Toast.LENGTH_SHORT).show();
			}
		}
	}

	//	  * 加载卡密码标题和底部按钮事件
	@Override
	public void initWindow() {

		TopBar mTopBar = (TopBar) mainWindowContainer.findViewById(R.id.topbar);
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
		rlyCardSet = ((RelativeLayout) mainWindowContainer.findViewById(R.id.rlyCardSet));
		// This class only ever hides the card settings row and never makes it visible again.
		if (!device.isUserCardBagPasswordSeted) {
			rlyCardSet.setVisibility(View.GONE);
		}
		buttonModifyCardPassword = ((Button) mainWindowContainer.findViewById(R.id.buttonModifyCardPassword));
		buttonModifyCardPassword.setOnClickListener(mainWindowContainer);
		buttonCardGuide = ((Button) mainWindowContainer.findViewById(R.id.buttonCardGuide));
		buttonCardGuide.setOnClickListener(mainWindowContainer);
		buttonIntoNfcPay = (Button) mainWindowContainer.findViewById(R.id.buttonIntoNfcPay);
		buttonIntoNfcPay.setOnClickListener(mainWindowContainer);
		buttonNfcGuide = ((Button) mainWindowContainer.findViewById(R.id.buttonNfcGuide));

		buttonNfcGuide.setOnClickListener(mainWindowContainer);
		buttonRegainInitSet = ((Button) mainWindowContainer.findViewById(R.id.buttonRegainInitSet));
		buttonRegainInitSet.setOnClickListener(mainWindowContainer);
		mNfcToggleButton = ((ToggleButton) mainWindowContainer.findViewById(R.id.nfcToggleButton));
		mNfcToggleButton.setOnClickListener(mainWindowContainer);
		// Below API 14 the adapter is never requested and the toggle is disabled. On newer devices
		// without an adapter, the toggle keeps its layout default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			nfcAdapter = NfcAdapter.getDefaultAdapter(mainWindowContainer);
			if (nfcAdapter != null) {
				if (nfcAdapter.isEnabled()) {
					mNfcToggleButton.setChecked(true);
				} else {
					mNfcToggleButton.setChecked(false);
				}
			}
		} else {
			mNfcToggleButton.setEnabled(false);
		}
	}

	@Override
	public void onResume() {
		// Each resume with an adapter present resyncs the toggle and shows a short opened or
		// closed toast, the same way handleActivityResult does.
		if (nfcAdapter != null) {
			if (nfcAdapter.isEnabled()) {
				mNfcToggleButton.setChecked(true);
				Toast.makeText(mainWindowContainer, mainWindowContainer.getString(R.string.device_nfc_is_opened), Toast.LENGTH_SHORT).show();
			} else {
				mNfcToggleButton.setChecked(false);
				Toast.makeText(mainWindowContainer, mainWindowContainer.getString(R.string.device_nfc_is_closed), Toast.LENGTH_SHORT).show();
			}
		}
	}

}
