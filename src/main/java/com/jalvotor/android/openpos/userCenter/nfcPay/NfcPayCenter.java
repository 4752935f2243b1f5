/*
 * Shows the card wallet tab: it asks for a payment password, lists the bound bank cards and pushes
 * the first card's tdcode over NFC. initWindow opens a password dialog. Confirming it stores an
 * MD5 of the password on device and starts a CommunicationThread with command 136.
 * handleCommand(136) passes the result to handleCardBagLoginForShowTrCode, which on success
 * requests 135. handleCommand(135) rebuilds the card rows, sets device.bankInfoItem, starts the
 * periodic CountThread and registers the NFC push callbacks. hideWindow stops that thread, and the
 * toggle button only mirrors the adapter's enabled state.
 */
package com.jalvotor.android.openpos.userCenter.nfcPay;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jalvotor.android.openpos.BankInfoItem;
import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.widget.CommonChooseDialog;

import java.util.ArrayList;

public class NfcPayCenter extends TabContent{
	private LinearLayout mBindBankCardArea;
	private ArrayList<BankInfoItem> bindBankList;
	private PendingIntent mPendingIntent;
	private NfcAdapter mNfcAdapter;
	private CountThread thread;
	/**
	 * 1,800,000 ms is 30 minutes between the requests CountThread starts.
	 */
	private static final long continueTime = 1800000;
	private TextView mBindCardText;
	private ToggleButton mNfcToggleButton;
	private CommonChooseDialog mPasswordDialog;
	protected MainWindowContainer mainWindowContainer;
	/**
	 * Holds the views of one inflated bind_bank_card_item row while initBindCardView fills it.
	 */
	class HolderView{
		TextView bankName;
		TextView bankNum;
		ImageView bankIcon;
		ImageView defaultFlag;
	}
	/**
	 * Read by initWindow, onResume and handleActivityResult to sync the toggle; mNfcAdapter, set
	 * in initNfc, carries the push callbacks.
	 */
	private NfcAdapter nfcAdapter;
	// NFC开启系统设置代码
	private int SETTING_NFC = 100;
	public NfcPayCenter(Context context, MainWindowContainer container) {
		super(context, container, R.layout.nfc_pay_window);
		mainWindowContainer = container;
	}

	// 每隔 continueTime 发起一次通信请求，直到被停止
	class CountThread extends Thread {
		/**
		 * Volatile because exit() and waitExit() run on another thread than run().
		 */
		private volatile boolean exited = false;
		private volatile boolean bContinue = true;
		/**
		 * Starting from construction time means the first request comes a full continueTime after
		 * start, not at once.
		 */
		private long currentTime = 0;

		public CountThread() {
			bContinue = true;
			exited = false;
			currentTime = System.currentTimeMillis();
		}

		public void exit() {
			bContinue = false;
		}

		public void run() {
			// Sleeping one second per pass, not the whole interval, lets a call to exit() take
			// effect within about a second.
			while (bContinue) {
				if (System.currentTimeMillis() - currentTime >= continueTime) {
					currentTime = System.currentTimeMillis();
					// Each request is a separate thread that reports through the container's
					// handler with command 142.
					CommunicationThread thread = new CommunicationThread(device, mainWindowContainer.handler, 142);
					thread.start();
				}else {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Set only after the loop ends, which is what waitExit polls for.
			exited = true;
		}

		/**
		 * Blocks the caller in 1 ms steps until run() has returned; stopCountThread calls it right
		 * after exit().
		 */
		public void waitExit() {
			while (!exited) {
				try {
					sleep(1);
				} catch (Exception e) {
				}
			}
		}
	}
	// 创建MIME类型的NDEF记录
		public NdefRecord createMimeRecord(String mimeType, byte[] payload){
			// getBytes() with no argument uses the platform default charset.
			byte[] mimeBytes = mimeType.getBytes();// 将字符串解析为一系列字节，存储到一个新的字节数组中。
			// MIME-media record with an empty id: the type field holds the MIME bytes and the
			// payload is passed through.
			NdefRecord mineRecord = new NdefRecord(
					NdefRecord.TNF_MIME_MEDIA, mimeBytes,
					new byte[0], payload);
			return mineRecord;
		}
	/**
	 * Runs when a peer comes into range; a null or empty tdcode returns null so nothing is pushed,
	 * otherwise one MIME record carries the tdcode bytes of the card chosen in handleCommand(135).
	 */
	NfcAdapter.CreateNdefMessageCallback NdefMessageCallback = new NfcAdapter.CreateNdefMessageCallback() {
		public NdefMessage createNdefMessage(NfcEvent event) {
			if (device.bankInfoItem.tdcode == null || device.bankInfoItem.tdcode.equals("")) {
				return null;
			}
			NdefMessage msg = new NdefMessage(new NdefRecord[]{ createMimeRecord(
					"application/com.ixdevo.lepass", device.bankInfoItem.tdcode.getBytes()) });
			return msg;
		}
	};
	
	private static final int MESSAGE_SENT = 1;

	NfcAdapter.OnNdefPushCompleteCallback ndefPushCompleteCallback = new NfcAdapter.OnNdefPushCompleteCallback() {
		public void onNdefPushComplete(NfcEvent event) {
			// Passes the completion to mHandler so the Toast is shown on the thread whose looper
			// mHandler uses.
			mHandler.obtainMessage(MESSAGE_SENT).sendToTarget();
		}
	};
	
	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SENT:
				Toast.makeText(mainWindowContainer, "Message sent!",
						Toast.LENGTH_LONG).show(); 
				break;
			}
		}
	};

	final void initNfc() {
		Intent intent = new Intent(mainWindowContainer, getClass()); 
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP); // 设定Intent的启动激活模式
		mPendingIntent = PendingIntent.getActivity(
				mainWindowContainer, 0,intent, 0); 
		mNfcAdapter = NfcAdapter.getDefaultAdapter(mainWindowContainer);
		// Callbacks are registered only if NFC exists and is on at this moment; turning NFC on
		// later takes effect only after the next successful 135 result calls initNfc again.
		if (mNfcAdapter != null && mNfcAdapter.isEnabled()) {
			// 配置NFC默认的Message
			mNfcAdapter.setNdefPushMessageCallback(NdefMessageCallback, mainWindowContainer);
			mNfcAdapter.setOnNdefPushCompleteCallback(ndefPushCompleteCallback, mainWindowContainer);
		}
	}

	@Override
	public void doClick(int id) {
		switch(id){
			case R.id.nfc_is_pay: 
				// The toggle does not switch NFC itself; it opens the system wireless settings and
				// the result comes back with SETTING_NFC.
				mainWindowContainer.startActivityForResult(
						new Intent(Settings.ACTION_WIRELESS_SETTINGS), SETTING_NFC);
				break;
		}
	}
	
	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The toggle is set to the adapter's real state, since the user may have left NFC
		// unchanged in settings.
		if (requestCode == SETTING_NFC) {
			if (nfcAdapter != null) {
				// 判断是否已经打开NFC
				if (nfcAdapter.isEnabled()) {
					mNfcToggleButton.setChecked(true);
					Toast toast = Toast.makeText(mainWindowContainer, mainWindowContainer.getString(R.string.service_nfc_opened_text), Toast.LENGTH_SHORT);
					toast.show();
				} else {
					mNfcToggleButton.setChecked(false);
					Toast toast = Toast.makeText(mainWindowContainer,  mainWindowContainer.getString(R.string.service_nfc_closed_text), Toast.LENGTH_SHORT);
					toast.show();
				}
			}
		}
	}
	
	/**
	 * flag 0 requests the card list (135); -1010 reopens the password dialog with a retry message;
	 * any other flag shows device.error_msg followed by device.error_tip.
	 */
	private void handleCardBagLoginForShowTrCode(int flag){
		if (flag != 0) {
			if (flag == -1010) {
				// Dismisses the old dialog first so only one password dialog is shown.
				if (mPasswordDialog != null) {
					mPasswordDialog.dismiss();
					mPasswordDialog = null;
				}
				
				mPasswordDialog = new CommonChooseDialog(mainWindowContainer, R.style.Dialog, R.layout.info_with_edit,
						new Handler() {
							public void handleMessage(Message msg) {
								switch (msg.what) {
								case 0:
									String pass = (String) msg.obj;
									// An empty entry only shows a warning and sends no request.
									if (pass == null || pass.equals("")) {
										Util.alertInfoWithTip(mainWindowContainer,"","您输入的支付密码为空！");
									} else {
										// Only the MD5 of the password is kept on device for the
										// request thread.
										device.strCardBagPassword = Util.createInputStringMd5(pass);
										mainWindowContainer.showCancelableProgressDialog(
												mainWindowContainer.getString(R.string.wait_dialog_title), mainWindowContainer.getString(R.string.wait_dialog_msg));
										CommunicationThread thread = new CommunicationThread(device,mainWindowContainer.handler,136);
										thread.start();
									}
									break;
								default:
									break;
								}
							}
				}, "提示", "您的支付密码输入错误，请重新输入！", "取消", "确认",true);
				mPasswordDialog.show();
				
			} else {
				Util.alertInfoWithTip(mainWindowContainer,"",device.error_msg + device.error_tip);
			}
		} else {
			mainWindowContainer.showCancelableProgressDialog("", "Loading...");
			CommunicationThread thread = new CommunicationThread(device,mainWindowContainer.handler,135);
			thread.start();
		}
	}

	@Override
	public void handleCommand(int command, int flag) {
		switch (command) {
		case 135:
			mainWindowContainer.closeProgressDialog();
			// Clearing the old list and rows first keeps repeated 135 results from stacking
			// duplicate rows.
			if(bindBankList != null){
				bindBankList.clear();
			}
			mBindBankCardArea.removeAllViews();
			if (flag == 0) {
				// A non-zero flag leaves the area empty and starts neither the thread nor NFC.
				bindBankList = device.cardBagCardBankData.getBindBankList();
				initBindCardView();
				if (bindBankList == null || bindBankList.isEmpty()) {
					break;
				}
				// 只为默认卡片设置
				device.bankInfoItem = bindBankList.get(0);
				// At most one CountThread runs; later 135 results reuse it.
				if (thread == null) {
					thread = new CountThread();
					thread.start();
				}
				new Thread() {
					public void run() {
						initNfc();
					}
				}.start();
			}
			break;

		case 136:
			handleCardBagLoginForShowTrCode(flag);
			break;
		}
	}
	
	
	/**
	 * exit, then wait, then null, so the next successful 135 result starts a fresh thread.
	 */
	private void stopCountThread(){
		if (thread != null) {
			thread.exit();
			thread.waitExit();
			thread = null;
		}
	}
	
	
	private void initBindCardView() {
		// With no cards the heading is hidden; otherwise one row is added per card.
		if (bindBankList == null || bindBankList.size() == 0) {
			mBindCardText.setVisibility(View.GONE);
			mBindBankCardArea.removeAllViews();
		} else {
			mBindCardText.setVisibility(View.VISIBLE);
			LayoutInflater mInflater =  (LayoutInflater)mainWindowContainer.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			for(int i=0;i< bindBankList.size();i++){
				HolderView holder = new HolderView();
				View view = mInflater.inflate(R.layout.bind_bank_card_item, null);
				holder.bankNum = (TextView) view.findViewById(R.id.bind_bank_num);
				holder.bankName = (TextView) view.findViewById(R.id.bank_name);
				holder.bankIcon = (ImageView) view.findViewById(R.id.bank_abbr);
				holder.bankNum.setText(bindBankList.get(i).card_id);
				holder.bankName.setText(bindBankList.get(i).bank_name);
				int iconId = Util.getBankResId(bindBankList.get(i).bank_abby);
				// Zero from getBankResId means no icon, so the row keeps its default background.
				if (iconId != 0) {
					holder.bankIcon.setBackgroundResource(iconId);
				}
				mBindBankCardArea.addView(view);
			}
		}
	}


	@Override
	public void initWindow() {
		mBindBankCardArea = (LinearLayout) mainWindowContainer.findViewById(R.id.bank_card_bind_area);
		mBindCardText = (TextView) mainWindowContainer.findViewById(R.id.bind_bank_card_text);
		mNfcToggleButton = ((ToggleButton)mainWindowContainer.findViewById(R.id.nfc_is_pay));
		mNfcToggleButton.setOnClickListener(mainWindowContainer);
		// Starts empty; the 135 result replaces it.
		bindBankList = new ArrayList<BankInfoItem>();
		nfcAdapter = NfcAdapter.getDefaultAdapter(mainWindowContainer);
		//判断NFC是否打开
		if(nfcAdapter != null){
			if(nfcAdapter.isEnabled()){
				mNfcToggleButton.setChecked(true);
			}else{
				mNfcToggleButton.setChecked(false);
			}
		}
		// Unlike the retry dialog in handleCardBagLoginForShowTrCode, this one also handles
		// message 1 by calling backFormWindowState.
		mPasswordDialog = new CommonChooseDialog(mainWindowContainer, R.style.Dialog, R.layout.info_with_edit,
				new Handler() {
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							String pass = (String) msg.obj;
							if (pass == null || pass.equals("")) {
								Util.alertInfoWithTip(mainWindowContainer,"","您输入的支付密码为空！");
							} else {
								device.strCardBagPassword = Util.createInputStringMd5(pass);
								mainWindowContainer.showCancelableProgressDialog(
										mainWindowContainer.getString(R.string.wait_dialog_title), mainWindowContainer.getString(R.string.wait_dialog_msg));
								CommunicationThread thread = new CommunicationThread(device,mainWindowContainer.handler,136);
								thread.start();
							}
							break;
						case 1:
							mainWindowContainer.backFormWindowState();
							break;
						default:
							break;
						}
					}
		}, "提示", "为了您的卡包安全，请先输入您的支付密码:",
				"取消", "确认",true);
		mPasswordDialog.show();
	}

	@Override
	public void onResume() {
		// Same sync as handleActivityResult, with a Toast on every resume.
		if(nfcAdapter != null){
			// 判断是否已经打开NFC
			if(nfcAdapter.isEnabled()){
				mNfcToggleButton.setChecked(true);
				Toast toast = Toast.makeText(mainWindowContainer, mainWindowContainer.getString(R.string.service_nfc_opened_text), Toast.LENGTH_SHORT);
				toast.show();
			}else{
				mNfcToggleButton.setChecked(false);
				Toast toast = Toast.makeText(mainWindowContainer, mainWindowContainer.getString(R.string.service_nfc_closed_text), Toast.LENGTH_SHORT);
				toast.show();
			}
		}

	}

	@Override
	public void hideWindow() {
		// Only the periodic requests stop here; the NFC callbacks stay registered.
		stopCountThread();
	}
	
}
