/*
 * Payment settings window that hands its buttons and NFC toggle to the shared container as click
 * listener. doClick then acts on view ids by switching to numbered windows, opening the system
 * wireless settings, or showing a message. The NFC toggle is set from the device's NFC adapter at
 * init, in onResume, and when the wireless settings screen returns with nfcRequestCode. The card
 * row is shown only when the stored is_card_bag_set flag is true, and the same flag picks the path
 * the modify-password button takes.
 */
package com.jalvotor.android.openpos.userCenter;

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

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.PaymentTabContent;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.SetPayPasswordPage;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

public class UserPaySetWindow extends PaymentTabContent {

    private NfcAdapter nfcAdapter;
    private ToggleButton nfcToggleButton;
    private Button modifyCardPasswordButton;
    private Button cardGuideButton;
    private Button intoNfcPayButton;
    private Button nfcGuideButton;
    private Button regainInitSetButton;
    private RelativeLayout cardSetLayout;
    /**
     * Request code for the wireless settings screen; handleActivityResult reacts only when the
     * returned code equals this value (100).
     */
    private int nfcRequestCode = 100;

	public UserPaySetWindow(Context context, MainWindowContainer container) {
		super(context, container, R.layout.user_pay_set);
	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new UserPaySetTopBarListener(this));

        cardSetLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.rlyCardSet);
        // The flag is read once at init, and this code only ever hides the row, never makes it
        // visible.
        boolean isCardBagSet = UserInfoPreferences.getBoolean("is_card_bag_set", mainWindowContainer);
        if (!isCardBagSet) {
            cardSetLayout.setVisibility(View.GONE);
        }

		modifyCardPasswordButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonModifyCardPassword);
		// Every button here, and the toggle below, uses the container as its click listener rather
		// than this window.
		modifyCardPasswordButton.setOnClickListener(mainWindowContainer);

		cardGuideButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonCardGuide);
		cardGuideButton.setOnClickListener(mainWindowContainer);

        intoNfcPayButton = (Button) mainWindowContainer
                .findViewById(R.id.buttonIntoNfcPay);
        intoNfcPayButton.setOnClickListener(mainWindowContainer);

        nfcGuideButton = (Button) mainWindowContainer
                .findViewById(R.id.buttonNfcGuide);
        nfcGuideButton.setOnClickListener(mainWindowContainer);

		regainInitSetButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonRegainInitSet);
		regainInitSetButton.setOnClickListener(mainWindowContainer);

		nfcToggleButton = (ToggleButton) mainWindowContainer
				.findViewById(R.id.nfcToggleButton);
		nfcToggleButton.setOnClickListener(mainWindowContainer);

		// Below Android 4.0 the toggle is disabled and nfcAdapter stays null, so onResume and
		// handleActivityResult skip their NFC checks. On newer devices without NFC,
		// getDefaultAdapter returns null and the toggle keeps its layout state.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			nfcAdapter = NfcAdapter.getDefaultAdapter(mainWindowContainer);
			if (nfcAdapter != null) {
				if (nfcAdapter.isEnabled()) {
					nfcToggleButton.setChecked(true);
				} else {
					nfcToggleButton.setChecked(false);
				}
			}
		} else {
			nfcToggleButton.setEnabled(false);
		}

	}

	@Override
	public void doClick(int viewId) {
		switch (viewId) {
            case R.id.buttonNfcGuide:
                // The guide's address and title are stored on the shared device object before
                // switching to window 118.
                PosApplication.getInstance().getDevice().moreViewUrl = Device.NFC_URL;
                PosApplication.getInstance().getDevice().moreViewTitle = "二维码或NFC支付指引";
                mainWindowContainer.changeWindow(118, true);
                break;

            case R.id.nfcToggleButton:
                // A tap flips a ToggleButton, so its state is set back to the real adapter state
                // (unchecked when there is no adapter). There is no break, so the tap then falls
                // through and opens wireless settings like buttonIntoNfcPay.
                nfcToggleButton.setChecked(nfcAdapter != null && nfcAdapter.isEnabled());
            case R.id.buttonIntoNfcPay:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    try {
                        Intent intent = new Intent(
                                Settings.ACTION_WIRELESS_SETTINGS);
                        // Started with nfcRequestCode so the result can be matched in
                        // handleActivityResult.
                        mainWindowContainer
                                .startActivityForResult(intent, nfcRequestCode);
                    }
                    catch (Exception e){
                        // A failure to start the settings screen is only printed; the user sees
                        // nothing.
                        e.printStackTrace();
                    }
                }
                else {
                    CommonUtils.showServerBusyDialogQuiet(mainWindowContainer, "NFC支付功能只支持Android 4.0以上设备");
                }
                break;

            case R.id.buttonRegainInitSet:
                mainWindowContainer.changeWindow(188, true);
                break;

			case R.id.buttonModifyCardPassword:
				modifyCardPassword();
				break;
			case R.id.buttonCardGuide:
				// There is no break here, but control only reaches default, which just breaks.
				mainWindowContainer.changeWindow(135, true);
			default:
				break;
		}
	}

	/**
	 * Chooses the flow from the stored is_card_bag_set flag. When it is set, this marks the static
	 * payResultState as 4 and opens window 125. Otherwise it clears the pending window to 0,
	 * resets passwordNotSame on SetPayPasswordPage and opens window 132.
	 */
	private void modifyCardPassword() {

		boolean isCardBagSet = UserInfoPreferences.getBoolean("is_card_bag_set", mainWindowContainer);

		if(isCardBagSet){
			MainWindowContainer.payResultState = 4;
			mainWindowContainer.changeWindow(125, true);
		}
		else{
			mainWindowContainer.setPendingWindow(0);
			SetPayPasswordPage.passwordNotSame = false;
			mainWindowContainer.changeWindow(132, true);
		}
	}


	/**
	 * Each call re-reads the adapter and shows a toast with the NFC state, so the toast appears
	 * every time this runs; with no adapter nothing happens.
	 */
	@Override
	public void onResume() {
		if (nfcAdapter != null) {
			if (nfcAdapter.isEnabled()) {
				nfcToggleButton.setChecked(true);
				Toast.makeText(mainWindowContainer,
						mainWindowContainer.getString(R.string.nfc_state_on),
						Toast.LENGTH_SHORT).show();
			} else {
				nfcToggleButton.setChecked(false);
				Toast.makeText(mainWindowContainer,
						mainWindowContainer.getString(R.string.nfc_state_off),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Results with any other request code are ignored. resultCode and data are never read, because
	 * the adapter's current state is checked directly.
	 */
	@Override
	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
        if (requestCode == nfcRequestCode){
            if (nfcAdapter != null) {
                if (nfcAdapter.isEnabled()) {
                    nfcToggleButton.setChecked(true);
                    Toast.makeText(
                            mainWindowContainer,
                            mainWindowContainer
                                    .getString(R.string.nfc_state_on),
                            Toast.LENGTH_SHORT).show();
                } else {
                    nfcToggleButton.setChecked(false);
                    Toast.makeText(
                            mainWindowContainer,
                            mainWindowContainer
                                    .getString(R.string.nfc_state_off),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
	}

}
