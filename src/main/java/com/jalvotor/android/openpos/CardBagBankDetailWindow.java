/*
 * Shows the detail screen for device.bankInfoItem: its icon, number, bank and type name, a code
 * panel built from its tdcode, and a default-card badge. initWindow fills the views and starts a
 * CouponRefreshThread, which starts a command 142 task every 30 minutes until hideWindow stops it.
 * Making the card the default runs setAsDefaultCard, then syncCardBankList sends command 138.
 * handleCommand reacts to a successful 138 by rebuilding the layout and, if a sync set needQuery,
 * starting command 135. It reacts to 142 by refreshing the code panel. Buttons use
 * mainWindowContainer as their click listener, and command tasks report to its taskHandler.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ViewFlow;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

public class CardBagBankDetailWindow extends BaseWindow {
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, so the background thread waits 30 minutes between command 142
	 * tasks.
	 */
	public static final long QUERY_INTERVAL_MS = 30 * 60 * 1000;
	private TextView cardIdText = null;
	private TextView bankNameText = null;
	private ImageView bankIcoView = null;
	private TopBar topBar = null;
	private Button nfcButton;
	private RelativeLayout codeContainer = null;
	/**
	 * Package-visible because BankTopBarListener creates and shows it and
	 * DefaultCardConfirmHandler dismisses it.
	 */
	CommonChooseDialog defaultDialog;
	private Button lepassButton;

	private ImageView topIconView = null;
	private RelativeLayout addCardLayout = null;
	/**
	 * Handed to the ViewFlow in rebuildLayout; WindowHandler's handleMessage ignores every
	 * message.
	 */
	Handler handler = new WindowHandler(this);

	private TextView couponCodeText = null;
	private ViewFlow viewFlow = null;

	private CouponRefreshThread refreshThread = null;
	private CodePagerAdapter couponAdapter = null;
	private DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * Decides in rebuildLayout whether the default-card badge is visible. It is read from
	 * default_card in initWindow and set to true by setAsDefaultCard.
	 */
	private boolean isDefaultCard = false;
	/**
	 * Set to true only by syncCardBankList when there are pending changes. It gates the follow-up
	 * command 135 after a successful 138.
	 */
	private boolean needQuery = false;

	public CardBagBankDetailWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.card_bag_bank_detail);
		// Screen metrics are read once, here; createCouponCodeView chooses a layout from
		// heightPixels.
		mainWindowContainer.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
	}

	@Override
	public void initWindow() {
		// device.bankInfoItem must be set, with a non-null default_card, before this window opens.
		// The string "1" marks the default card, which hides the set-default button.
		if (device.bankInfoItem.default_card.equals("1")) {
			mainWindowContainer.findViewById(R.id.topBar_right_bt1)
					.setVisibility(View.GONE);
		} else {
			mainWindowContainer.findViewById(R.id.topBar_right_bt1)
					.setVisibility(View.VISIBLE);
		}
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new BankTopBarListener(this));

		isDefaultCard = false;
		isDefaultCard = device.bankInfoItem.default_card.equals("1");
		cardIdText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewCardId);
		bankNameText = (TextView) mainWindowContainer
				.findViewById(R.id.textViewBankNameAndCardTypeName);
		addCardLayout = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.relaAdd);

		bankIcoView = (ImageView) mainWindowContainer
				.findViewById(R.id.imageViewBankIco);
		// bank_detail_ico_img is used directly as the Bitmap for the large icon.
		BitmapDrawable bkgDrawable = new BitmapDrawable(
				mainWindowContainer.getResources(),
				device.bankInfoItem.bank_detail_ico_img);
		bankIcoView.setBackgroundDrawable(bkgDrawable);
		cardIdText.setText(device.bankInfoItem.card_id);
		bankNameText.setText(device.bankInfoItem.bank_name + "   "
				+ device.bankInfoItem.getTypeName());

		// Each visit resets needQuery, so a later 138 result starts no query unless a new sync was
		// sent. A thread is started only when none is held; hideWindow nulls the field so the next
		// visit starts a fresh one.
		needQuery = false;
		if (refreshThread == null) {
			refreshThread = new CouponRefreshThread();
			refreshThread.start();
		}
		refreshCardView();
	}

	private void refreshCardView() {
		rebuildLayout();
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonGotoNFC:
			// 支付指引
			PosApplication.getInstance().getDevice().moreViewUrl = Device.NFC_URL;
			PosApplication.getInstance().getDevice().moreViewTitle = "二维码或NFC支付指引";
			mainWindowContainer.changeWindow(118, true);
			break;

		case R.id.buttonDoloadLepass:
			// Hands the download URL under AppConfig.SERVER_URL to whatever app handles
			// ACTION_VIEW for it.
			Uri uri = Uri.parse(AppConfig.SERVER_URL + "/download/client.apk");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			mainWindowContainer.startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Sets default_card to "0" on every bound card and queues each one with addUpdateBindCardBank,
	 * then sets the current card to "1" and queues it. The clearing must come first: if the
	 * current card object is also in the bound list, the loop would otherwise reset it to "0".
	 */
	final void setAsDefaultCard() {
		for (BankInfoItem card : device.cardBagCardBankData.getBindBankList()) {
			Log.d("test_card", card.card_id + card.default_card);
			card.default_card = "0";
			device.cardBagCardBankData.addUpdateBindCardBank(card);
		}
		device.bankInfoItem.default_card = "1";
		Log.d("default_card", device.bankInfoItem.default_card + "_________"
				+ device.bankInfoItem.card_id);
		device.cardBagCardBankData.addUpdateBindCardBank(device.bankInfoItem);
		isDefaultCard = true;
	}

	private void cancelDefaultCard() {
		device.bankInfoItem.default_card = "0";
		device.cardBagCardBankData.addUpdateBindCardBank(device.bankInfoItem);
		isDefaultCard = false;
	}

	/**
	 * An empty JSON string means nothing is pending, so no task starts and needQuery keeps its
	 * value. Otherwise the JSON goes on device.strModifyCardBankListJson for command 138, which
	 * runs on a background CommandTask while a cancelable loading dialog is shown.
	 */
	final void syncCardBankList() {
		String cardBankListJson = device.cardBagCardBankData.getNeedUpdateJson();
		if (!cardBankListJson.equals("")) {
			needQuery = true;
			device.strModifyCardBankListJson = cardBankListJson;
			mainWindowContainer.showCancelableLoading(
					mainWindowContainer.getString(R.string.deal_with_title),
					mainWindowContainer.getString(R.string.deal_with_content));
			new CommandTask(device, mainWindowContainer.taskHandler,
					138).start();
		}
	}

	/**
	 * Starts command 135 only after a sync has set needQuery, so a plain visit never queries.
	 */
	private void queryCardBank() {
		if (needQuery) {
			mainWindowContainer.showCancelableLoading(
					mainWindowContainer.getString(R.string.query_title),
					mainWindowContainer.getString(R.string.query_content));
			new CommandTask(device, mainWindowContainer.taskHandler,
					135)
					.start();
		}
	}

	@Override
	public void handleCommand(int command, int errorCode) {
		switch (command) {
		// On success the badge is rebuilt from isDefaultCard and the list is re-queried if needed.
		// The set-default button is then hidden, because this card is now the default.
		case 138:
			if (errorCode == 0) {
				rebuildLayout();
				queryCardBank();
				mainWindowContainer.findViewById(R.id.topBar_right_bt1)
						.setVisibility(View.GONE);
			} else {
				CommonUtils.showCommonDialog(mainWindowContainer, "",
						"绑定失败，请重新操作！");
			}
			break;
		// Command 142 results come from the tasks started by CouponRefreshThread.
		case 142:
			updateCouponList(errorCode);
			break;
		default:
			break;
		}

	}

	@Override
	public void hideWindow() {
		// Stops the refresh thread and waits for it to end, so no new 142 task starts after
		// leaving. The wait blocks the calling thread for up to about a second while the loop
		// finishes its sleep.
		releaseRefreshThread();
	}

	/**
	 * On success, rebuilds the code pager and code text from bankInfoItem.tdcode. An error, or a
	 * null or empty tdcode, leaves the current panel as it is.
	 */
	private void updateCouponList(int errorCode) {
		if (errorCode == 0) {
			couponAdapter = null;
			if (device.bankInfoItem != null
					&& device.bankInfoItem.tdcode != null
					&& !device.bankInfoItem.tdcode.equals("")) {
				if (couponAdapter == null) {
					couponAdapter = new CodePagerAdapter(mainWindowContainer,
							device.bankInfoItem.tdcode);
					viewFlow.setAdapter(couponAdapter);
				} else {
					couponAdapter.setCode(device.sCouponCode);
				}
				couponCodeText.setText(device.bankInfoItem.tdcode);
			}
		}
	}

	/**
	 * Empties both containers before refilling them, so repeated calls (from initWindow and from
	 * each successful 138) do not stack views. It rebinds couponCodeText and viewFlow to the newly
	 * inflated views, which updateCouponList later uses.
	 */
	private void rebuildLayout() {
		codeContainer = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.reCode);
		codeContainer.removeAllViews();
		RelativeLayout bottom = (RelativeLayout) mainWindowContainer
				.findViewById(R.id.bankTips);
		bottom.removeAllViews();
		RelativeLayout.LayoutParams codeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		codeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		codeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		View couponCodeView = createCouponCodeView();
		couponCodeView.findViewById(R.id.imageButtonVipTip).setVisibility(
				View.GONE);
		couponCodeView.findViewById(R.id.relative_code).setBackgroundResource(
				R.drawable.erweima_bg);
		codeContainer.addView(couponCodeView, codeLayoutParams);
		RelativeLayout.LayoutParams yhkgzLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		yhkgzLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		yhkgzLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		couponCodeText = (TextView) couponCodeView
				.findViewById(R.id.textViewCode);
		viewFlow = (ViewFlow) couponCodeView
				.findViewById(R.id.viewflowFoBeginGuide);
		TextView codeTip = ((TextView) couponCodeView
				.findViewById(R.id.textDetailCode2));
		codeTip.setVisibility(View.GONE);
		couponAdapter = new CodePagerAdapter(mainWindowContainer,
				device.bankInfoItem.tdcode);
		viewFlow.setAdapter(couponAdapter);
		viewFlow.addHanlderListenter(handler);

		View view = LayoutInflater.from(mainWindowContainer).inflate(
				R.layout.card_bag_card_bank_detail_bottom, null);
		bottom.addView(view, yhkgzLayoutParams);
		TextView defaultCardText = (TextView) view
				.findViewById(R.id.defaultCardText);
		RelativeLayout defaultCardLy = (RelativeLayout) view
				.findViewById(R.id.rlydefault);
		// INVISIBLE, unlike GONE, keeps the badge's space, so the rest of the bottom layout does
		// not shift.
		if (isDefaultCard) {
			defaultCardLy.setVisibility(View.VISIBLE);
		} else {
			defaultCardLy.setVisibility(View.INVISIBLE);
		}

		couponCodeText.setText(device.bankInfoItem.tdcode);
		couponCodeText.setTextColor(Color.BLACK);
		// Both buttons use mainWindowContainer as their click listener; doClick handles their ids.
		lepassButton = (Button) view.findViewById(R.id.buttonDoloadLepass);
		lepassButton.setOnClickListener(mainWindowContainer);
		nfcButton = (Button) view.findViewById(R.id.buttonGotoNFC);
		nfcButton.setOnClickListener(mainWindowContainer);
	}

	/**
	 * Picks a layout by screen height: up to 480 px uses coupon_code_480x320, up to 800 px uses
	 * coupon_code_800x480, and anything taller uses coupon_code_960x540. For example, a 720 px
	 * tall screen gets coupon_code_800x480.
	 */
	private View createCouponCodeView() {
		View view;
		if (displayMetrics.heightPixels <= 480) {
			view = LayoutInflater.from(mainWindowContainer).inflate(
					R.layout.coupon_code_480x320, null);
		} else if (displayMetrics.heightPixels <= 800) {
			view = LayoutInflater.from(mainWindowContainer).inflate(
					R.layout.coupon_code_800x480, null);
		} else {
			view = LayoutInflater.from(mainWindowContainer).inflate(
					R.layout.coupon_code_960x540, null);
		}
		return view;
	}

	private void releaseRefreshThread() {
		if (refreshThread != null) {
			refreshThread.stopRunning();
			refreshThread.waitUntilFinished();
			refreshThread = null;
		}
	}

	/**
	 * Background loop that starts a command 142 task whenever QUERY_INTERVAL_MS has passed since
	 * the last one, checking about once a second. Because lastRefreshTime starts at construction,
	 * the first task runs 30 minutes after start, not at once.
	 */
	class CouponRefreshThread extends Thread {

		/**
		 * Both flags are volatile so that stopRunning and waitUntilFinished, called from another
		 * thread, see changes made by this loop and vice versa.
		 */
		private volatile boolean finished = false;
		private volatile boolean running = true;

		private long lastRefreshTime = 0;

		public CouponRefreshThread() {
			super();
			this.finished = false;
			this.running = true;
			lastRefreshTime = System.currentTimeMillis();
		}

		@Override
		public void run() {
			while (running) {
				if ((System.currentTimeMillis() - lastRefreshTime) >= QUERY_INTERVAL_MS) {
					lastRefreshTime = System.currentTimeMillis();
					new CommandTask(device, mainWindowContainer.taskHandler,
							142).start();
				} else {
					try {
						// The one-second sleep limits CPU use, and it also bounds how long the
						// loop takes to notice stopRunning.
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Set only after the loop exits; waitUntilFinished spins on this flag.
			this.finished = true;
		}

		/**
		 * Polls in 1 ms sleeps until run has exited. It must be preceded by stopRunning, or it
		 * never returns.
		 */
		public void waitUntilFinished() {
			while (!this.finished) {
				try {
					sleep(1);
				} catch (Exception e) {
				}
			}
		}

		public void stopRunning() {
			this.running = false;
		}
	}
}
