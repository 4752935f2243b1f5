/*
 * Card-bag NFC payment window that first asks for the payment password, then lists the bound bank
 * cards. The dialog's handler runs command 136. handleCommand passes that result to
 * handleCardBagResult, which on success runs command 135. The 135 result rebuilds the card list
 * and picks the first card for the device. It also starts, once, a thread that sends command 142
 * every 30 minutes. The toggle opens wireless settings and is re-synced with the adapter on return
 * and on resume; hideWindow stops the refresh thread.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jalvotor.android.openpos.BankInfoItem;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.DeviceCallThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.PaymentTabContent;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.CommonChooseDialog;

import java.util.ArrayList;

public class NfcPayCenterWindow extends PaymentTabContent {

	private static final int SETTINGS_REQUEST = 1;
	/**
	 * 30 × 60 × 1000 = 1,800,000 ms, the 30-minute gap between command 142 calls in
	 * SessionRefreshThread.
	 */
	private static final long SESSION_TIMEOUT = 30 * 60 * 1000;
	private ToggleButton nfcToggleButton;
	private NfcAdapter nfcAdapter;
	private ArrayList<BankInfoItem> bankCards;
	private CommonChooseDialog passwordDialog;
	private SessionRefreshThread sessionThread;
	private PendingIntent pendingIntent;
	private NfcAdapter beamAdapter;

	private LinearLayout bankCardContainer;
	private TextView bindCardText;
    /**
     * Request code for the wireless settings screen, compared in handleActivityResult; the
     * method's parameter of the same name hides it there.
     */
    private int requestCode = 100;

	protected MainWindowContainer container;

	public NfcPayCenterWindow(Context mainContext,
			MainWindowContainer mainWindowContainer) {
		super(mainContext, mainWindowContainer, R.layout.nfc_pay_center);
		container = mainWindowContainer;
	}

	@Override
	public void initWindow() {
		bankCardContainer = (LinearLayout) container.findViewById(R.id.bind_bank_card_area);
		bindCardText = (TextView) container.findViewById(R.id.bind_card_text);
		nfcToggleButton = (ToggleButton) container
				.findViewById(R.id.nfcToggleButton);
        nfcToggleButton.setOnClickListener(container);
        bankCards = new ArrayList<BankInfoItem>();
		nfcAdapter = NfcAdapter.getDefaultAdapter(container);
		if (nfcAdapter != null) {
			if (nfcAdapter.isEnabled()) {
				nfcToggleButton.setChecked(true);
			} else {
				nfcToggleButton.setChecked(false);
			}
		}
        // Shown every time initWindow runs; its confirm and cancel buttons go to
        // NfcPayCenterHandler, which starts the password check.
        passwordDialog = new CommonChooseDialog(
                    container,
                    R.style.commonDialog,
                    R.layout.choose_dialig_without_title_with_password_edittext,
                    new NfcPayCenterHandler(this), "提示",
                    "为了您的卡包安全，请先输入您的支付密码:", "取消", "确认", true);
            passwordDialog.show();
	}

	@Override
	public void doClick(int viewId) {
		switch (viewId) {
            case R.id.nfcToggleButton:
                // The tap flips the toggle, and it stays flipped until handleActivityResult or
                // onResume sets it from the adapter.
                Intent intent = new Intent(
                        Settings.ACTION_WIRELESS_SETTINGS);
                container
                        .startActivityForResult(intent, requestCode);
                break;
            default:
                break;
		}
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == this.requestCode){
            if (nfcAdapter != null) {
                if (nfcAdapter.isEnabled()) {
                    nfcToggleButton.setChecked(true);
                    Toast.makeText(
                            container,
                            container
                                    .getString(R.string.nfc_state_on),
                            Toast.LENGTH_SHORT).show();
                } else {
                    nfcToggleButton.setChecked(false);
                    Toast.makeText(
                            container,
                            container
                                    .getString(R.string.nfc_state_off),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
	}

	@Override
	public void onResume() {
		if (nfcAdapter != null) {
			if (nfcAdapter.isEnabled()) {
				nfcToggleButton.setChecked(true);
				Toast.makeText(
						container,
						container
								.getString(R.string.nfc_state_on),
						Toast.LENGTH_SHORT).show();
			} else {
				nfcToggleButton.setChecked(false);
				Toast.makeText(
						container,
						container
								.getString(R.string.nfc_state_off),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void handleCommand(int command, int result) {
		switch (command) {
		case 135:
			container.dismissLoading();
			// Old cards and their rows are cleared first, so a failed result leaves no rows on
			// screen.
			if(bankCards != null){
				bankCards.clear();
			}
			bankCardContainer.removeAllViews();
			if (result == 0) {
				// The list is replaced by the device's bound-bank list, which may be null;
				// showBankCards treats null and empty alike by hiding bindCardText.
				bankCards = device.cardBagCardBankData.getBindBankList();
				showBankCards();
				if (bankCards == null || bankCards.isEmpty()) {
					break;
				}
				// The first card, at index 0, becomes the device's bankInfoItem; the break above
				// keeps this from running on an empty list.
				device.bankInfoItem = bankCards.get(0);
                // Only one refresh thread runs; later 135 results reuse it until stopSessionThread
                // clears the field.
                if(sessionThread == null) {
                    sessionThread = new SessionRefreshThread();
                    sessionThread.start();
                }
                NfcSendThread sendThread = new NfcSendThread(this);
                sendThread.start();
			}
			break;
		case 136: //密码验证
			handleCardBagResult(result);
			break;
		default:
			break;
		}
	}

	class BankCardViewHolder{
		TextView bankNameText;
		TextView cardNumberText;
		ImageView bankIcon;
		ImageView secondaryIcon;
	}

	/**
	 * With no cards it hides bindCardText and empties the container. Otherwise it shows the text
	 * and inflates one row per card, in list order, filled with the card number, the bank name
	 * and, when found, the bank icon.
	 */
	private void showBankCards(){
		if(bankCards == null || bankCards.size() == 0){
			bindCardText.setVisibility(View.GONE);
			bankCardContainer.removeAllViews();
			return;
		}
		bindCardText.setVisibility(View.VISIBLE);
		BankCardViewHolder holder;
		View view;
		LayoutInflater inflater = (LayoutInflater) container
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int i = 0; i < bankCards.size(); i++){
			holder = new BankCardViewHolder();
				view = inflater.inflate(R.layout.nfc_bind_bank_card_item, null);
				holder.cardNumberText = (TextView) view
						.findViewById(R.id.bank_card_num);
				holder.bankNameText = (TextView) view
						.findViewById(R.id.bank_card_name);
				holder.bankIcon = (ImageView) view
						.findViewById(R.id.bank_card_icon);
				holder.cardNumberText.setText(bankCards.get(i).card_id);
				holder.bankNameText.setText(bankCards.get(i).bank_name);

				int resourceId = CommonUtils.getBankIconResId(bankCards.get(i).bank_abby);
				// 0 is not a valid resource id, so the icon is set only for a nonzero result;
				// otherwise the row keeps its layout background.
				if (resourceId != 0) {
					holder.bankIcon.setBackgroundResource(resourceId);
				}

			bankCardContainer.addView(view);
		}
	}

	/**
	 * Registers the NDEF message and push-complete callbacks on the default adapter, with the
	 * container as activity. This happens only when an adapter exists and is enabled; otherwise no
	 * callbacks are set.
	 */
	final void enableNfcPush(){
		pendingIntent = PendingIntent.getActivity(container, 0, new Intent(container, getClass()).addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		beamAdapter = NfcAdapter.getDefaultAdapter(container);
		if (beamAdapter != null && beamAdapter.isEnabled()) {
			beamAdapter.setNdefPushMessageCallback(ndefMessageCallback, container);
			beamAdapter.setOnNdefPushCompleteCallback(ndefPushCompleteCallback, container);
		}
	}

	/**
	 * Builds a MIME-media NDEF record whose type is the string's bytes in the platform default
	 * charset, with an empty id and the given payload.
	 */
	public NdefRecord createNdefRecord(String type, byte[] payload) {
		byte[] typeData = type.getBytes();
		byte[] idData = new byte[0];
		NdefRecord record = new NdefRecord(NdefRecord.TNF_MIME_MEDIA,
				typeData, idData, payload);
		return record;
	}

	NfcAdapter.CreateNdefMessageCallback ndefMessageCallback = new NdefMessageProvider(this);
	NfcAdapter.OnNdefPushCompleteCallback ndefPushCompleteCallback = new NdefPushCompleteListener(this);
	final Handler handler = new PushResultHandler(this);

	// Sends command 142 every SESSION_TIMEOUT until stopped
	class SessionRefreshThread extends Thread {
        /**
         * These flags are volatile because stopRunning and waitForExit run on a different thread
         * from the loop that reads and writes them.
         */
        private volatile boolean running = true;
		private volatile boolean finished = false;
		private long lastRefreshTime = 0;

		public SessionRefreshThread() {
			super();
			running = true;
			finished = false;
			lastRefreshTime = System.currentTimeMillis();
		}



		@Override
		public void run() {
			// The loop checks once a second. Because lastRefreshTime starts at construction, a
			// thread created at t = 0 sleeps until t reaches 1,800,000 ms, then starts command 142
			// and waits another 30 minutes.
			while (running) {
				if (System.currentTimeMillis() - lastRefreshTime >= SESSION_TIMEOUT) {
					// The time is reset before the call starts, so the next call is timed from
					// this moment, not from when the device call ends.
					lastRefreshTime = System.currentTimeMillis();
					DeviceCallThread deviceCallThread = new DeviceCallThread(
							device, container.taskHandler, 142);
					deviceCallThread.start();
				} else {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			finished = true;
		}

		/**
		 * Blocks the caller, checking every millisecond, until run sets finished. Because run may
		 * be in its one-second sleep, this can take about a second after stopRunning. It does not
		 * wait for a 142 call that has already started.
		 */
		public void waitForExit() {
			while (!finished) {
				try {
					this.sleep(1);
				} catch (Exception e) {
				}
			}
		}

		public void stopRunning() {
			running = false;
		}

	}

	/**
	 * Handles the command 136 password check. A result of 0 loads the cards with command 135, and
	 * -1010 replaces the dialog with a fresh one asking again. Any other code shows the device's
	 * error message followed by its tip.
	 */
	private void handleCardBagResult(int result) {
		if (result != 0) {
			if (result == (-1010)) { // 密码错误
                if(passwordDialog != null){
                    passwordDialog.dismiss();
                    passwordDialog = null;
                }
                passwordDialog = new CommonChooseDialog(
                        container,
                        R.style.commonDialog,
                        R.layout.choose_dialig_without_title_with_password_edittext,
                        new PasswordInputHandler(this),
                        "提示", "您的支付密码输入错误，请重新输入！",
                        "取消", "确认", true);
                passwordDialog.show();
			} else {
				CommonUtils
						.showCommonDialog(container, "", device.error_msg+device.error_tip);

			}
		} else {
            // The loading indicator stays up until handleCommand receives command 135 and
            // dismisses it.
            container.showCancelableLoading("", "Loading...");
            DeviceCallThread deviceCallThread = new DeviceCallThread(device,
                    container.taskHandler, 135);
            deviceCallThread.start();
		}
	}

	/**
	 * Clears the running flag, waits for run to end, then drops the field so the next 135 result
	 * can start a new thread; it does nothing when no thread exists.
	 */
	private void stopSessionThread() {
		if (sessionThread != null) {
			sessionThread.stopRunning();
			sessionThread.waitForExit();
			sessionThread = null;
		}
	}

	@Override
	public void hideWindow() {
		stopSessionThread();
	}
}
