/*
 * Shows the detail screen for the bound bank card held in device.bankInfoItem: its number, bank
 * name and type, icon, and a code view that DiffAdapterForECard renders from the card's tdcode.
 * initWindow fills the header, records whether the card is the default, and starts a CountThread
 * that launches command 142 every 30 minutes; when that command succeeds, handleCommand rebuilds
 * the code adapter. Confirming the top-bar dialog marks every bound card "0" and this card "1",
 * then updateCardBankList sends the pending changes with command 138. When 138 succeeds, the views
 * are rebuilt and, if flagged, a query is started with command 135. hideWindow stops the timer
 * thread.
 */
package com.jalvotor.android.openpos;

import java.util.Iterator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ViewFlow;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

/**
 * 类名： CardBagBankDetail 描述：
 * 银行卡详情
 */
public class CardBagBankDetail extends TabContent{
	/** Window id of this screen. */
	static final int CARDBAG_SHOW_TR = 130;

	private RelativeLayout relaAdd;
	private ImageView imageView;
	private ViewFlow viewflowFoBeginGuide;
	private DiffAdapterForECard adapter;
	private TextView textViewCode;
	private TopBar topBar;
	private Button buttonDoloadLepass;
	private Button buttonGotoNFC;
	/**
	 * Filled with the display metrics in the constructor; getCouponSize picks a layout from its
	 * height.
	 */
	private DisplayMetrics dm = new DisplayMetrics();
	/**
	 * Mirrors whether bankInfoItem.default_card is "1"; initBankData uses it to show or hide the
	 * back panel.
	 */
	private boolean isDefaultCard;
	private TextView textViewCardId;
	private TextView textViewBankNameAndCardTypeName;
	private ImageView imageViewBankIco;
	private RelativeLayout reCode;
	/**
	 * Reset in initWindow and set true only when updateCardBankList actually sends changes, so
	 * startQueryCardBankData queries again only after an update made during this visit.
	 */
	private boolean bNeedFreshCardBankData;

	public CardBagBankDetail(Context context, MainWindowContainer mtw) {
		super(context, mtw, 2130903082);
		mtw.getWindowManager().getDefaultDisplay().getMetrics(dm);
	}
	/**
	 * Called last in initWindow, after isDefaultCard and the card fields are set, because
	 * initBankData reads both.
	 */
	private void computeLocationWeigth(){
		initBankData();
	}
	/**
	 * Sets default_card to "0" on every bound card and queues each one through
	 * addUpdateBindCardBank. It then sets the current card to "1" and queues it again, so the
	 * current card is left as the only one marked "1".
	 */
	final void doSetDefaultCard()
	{
		Iterator<BankInfoItem> it = this.device.cardBagCardBankData.getBindBankList().iterator();
		while(it.hasNext())
		{
			BankInfoItem item = it.next();
			Log.d("test_card", item.card_id+item.default_card);
			item.default_card = "0";
			this.device.cardBagCardBankData.addUpdateBindCardBank(item);
		}
		device.bankInfoItem.default_card = "1";
		Log.d("default_card", device.bankInfoItem.default_card+"_________"+device.bankInfoItem.card_id);
		this.device.cardBagCardBankData.addUpdateBindCardBank(this.device.bankInfoItem);
		isDefaultCard = true;
	}
	private void doUnSetDefaultCard()
	{
		device.bankInfoItem.default_card = "0";
		this.device.cardBagCardBankData.addUpdateBindCardBank(this.device.bankInfoItem);
		isDefaultCard = false;
	}
	/**
	 * Chooses one of three layouts by screen height: up to 480 px, up to 800 px, or larger. For
	 * example, a display 720 px high gets the middle layout.
	 */
	private View getCouponSize() {
		View bankListItemView = null;
		if(dm.heightPixels<=480)
		{
			bankListItemView = LayoutInflater.from(mainWindowContainer).inflate(2130903143, null);
		}else if(dm.heightPixels<=800){
			bankListItemView = LayoutInflater.from(mainWindowContainer).inflate(2130903144, null);
		}else{
			bankListItemView = LayoutInflater.from(mainWindowContainer).inflate(2130903145, null);
		}
		return bankListItemView;
	}
	
	/**
	 * On success (errorID 0), builds a new adapter from the card's current tdcode, sets it on the
	 * ViewFlow and updates the text. A null or empty tdcode leaves the displayed code as it was.
	 */
	private void handleUpdateCodeCommand(int errorID)
	{
		if(errorID==0)
		{
			adapter = null;
			if (device.bankInfoItem != null
					&& device.bankInfoItem.tdcode != null && !device.bankInfoItem.tdcode.equals("")) {
				if (adapter == null) {
					adapter = new DiffAdapterForECard(mainWindowContainer, device.bankInfoItem.tdcode);
					viewflowFoBeginGuide.setAdapter(adapter);
				} else {
					adapter.setCodeString(device.sCouponCode);
				}
				textViewCode.setText(device.bankInfoItem.tdcode);
			}
		}
	}
	
	// 初始化银行卡二维码及详情视图
	private void initBankData() {
		// Both containers are cleared first because this runs again after each successful command
		// 138, and would otherwise stack duplicate views.
		reCode = (RelativeLayout) mainWindowContainer.findViewById(R.id.controller_swipe_guide_code);
		reCode.removeAllViews();
		RelativeLayout li = (RelativeLayout) mainWindowContainer.findViewById(R.id.controller_Card_bank_detail_list);
		li.removeAllViews();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		View couponSizeView = getCouponSize();
		View reHeadBg = couponSizeView.findViewById(R.id.controller_defaultcard_rl);
		// The code layout's header and notice are hidden here, so only the number strip and code
		// view are shown.
		reHeadBg.setVisibility(View.GONE);
		View reNumber = couponSizeView.findViewById(R.id.controller_defaultcard_rl_number);
		reNumber.setBackgroundResource(2130837926);
		reCode.addView(couponSizeView, params);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		textViewCode = (TextView)couponSizeView.findViewById(R.id.controller_dafaultcard_tv_number);
		viewflowFoBeginGuide = (ViewFlow)couponSizeView.findViewById(R.id.viewflow_for_eticket);
		TextView textViewNotice = (TextView)couponSizeView.findViewById(R.id.controller_defaultcard_tv_notice);
		textViewNotice.setVisibility(View.GONE);
		// Needs device.bankInfoItem to be non-null; the adapter is rebuilt from tdcode on every
		// call.
		adapter = new DiffAdapterForECard(mainWindowContainer, device.bankInfoItem.tdcode);
		viewflowFoBeginGuide.setAdapter(adapter);
		viewflowFoBeginGuide.addHanlderListenter(handler);
		View bankListItemView = LayoutInflater.from(mainWindowContainer).inflate(2130903084, null);
		li.addView(bankListItemView, params1);
		TextView textViewCard = (TextView)bankListItemView.findViewById(R.id.controller_card_bank_detail_tv_bapass_notice);
		RelativeLayout reBack = (RelativeLayout) bankListItemView.findViewById(R.id.controller_defaultcard_rl_back);
		// INVISIBLE rather than GONE keeps the panel's space, so the layout does not shift between
		// default and non-default cards.
		if(isDefaultCard)
		{
			reBack.setVisibility(View.VISIBLE);
		}else{
			reBack.setVisibility(View.INVISIBLE);
		}
		textViewCode.setText(device.bankInfoItem.tdcode);
		textViewCode.setTextColor(Color.BLACK);
		buttonDoloadLepass = (Button)bankListItemView.findViewById(R.id.controller_card_bank_detail_btn_download_lepass);
		buttonDoloadLepass.setOnClickListener(mainWindowContainer);
		buttonGotoNFC = (Button)bankListItemView.findViewById(R.id.controller_card_bank_detail_btn_go_nfc);
		buttonGotoNFC.setOnClickListener(mainWindowContainer);
	}
	// 请求数据
	private void startQueryCardBankData() {
		// Only runs after updateCardBankList has sent changes; the progress dialog stays up until
		// the host handles command 135.
		if (bNeedFreshCardBankData) {
			// 产生请求网络的线程
			mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291),
					mainWindowContainer.getString(2131296292));
			CommunicationThread communicationThread = new CommunicationThread(
					device, mainWindowContainer.handler,
					135);
			communicationThread.start();
		}
	}
	
	/**
	 * Every message falls through to default, so messages the ViewFlow sends here have no effect.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			default:
				break;
			}
		}
	};
	
	/**
	 * 停止计时线程
	 */
	private void stopCountThread() {
		// exit only clears the loop flag; waitExit then polls until run has finished, which can
		// take up to about a second while the thread sleeps. The reference is then dropped so the
		// next initWindow starts a fresh thread.
		if (thread != null) {
			thread.exit();
			thread.waitExit();
			thread = null;
		}
	}

	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.controller_card_bank_detail_add:
			updateCardBankList();
			break;
		case R.id.controller_card_bank_detail_btn_download_lepass:
			// Opens the download link through a VIEW intent, which the system routes to whatever
			// app handles the URL.
			Uri uri = Uri.parse(AppConfig.SERVER_URL + "/app/client.apk");
			Intent  intent = new Intent("android.intent.action.VIEW", uri);
			mainWindowContainer.startActivity(intent);
			break;
		case R.id.controller_card_bank_detail_btn_go_nfc:
			// The URL and title are stored on device before the window switch.
			mainWindowContainer.device.moreViewUrl = AppConfig.SERVER_URL + "/statement_other.html";
			mainWindowContainer.device.moreViewTitle = "二维码或NFC支付指引";
			mainWindowContainer.changeToWindowState(118, true);
			break;
		}
	}
	CommonChooseDialog guideDialog;
	@Override
	public void handleCommand(int commandID, int errorID) {
		switch(commandID)
		{
		// On success, the views are rebuilt from the updated card and the "set as default" label
		// is hidden, since the card has just been made default.
		case 138:
			if(errorID==0)
			{
				initBankData();
				startQueryCardBankData();
				mainWindowContainer.findViewById(R.id.controller_bank_detail_tv_default_bank).setVisibility(View.GONE);
			}else{
				Util.alertInfoWithTip(mainWindowContainer, "", "绑定失败，请重新操作！");
			}
			break;
		// Sent by CountThread every 30 minutes.
		case 142:
			handleUpdateCodeCommand(errorID);
			break;
			default:
				break;
		}
	}
	
	@Override
	public void hideWindow() {
		// Stopping the timer here keeps it from firing refresh requests while another window is
		// shown.
		stopCountThread();
	}
	@Override
	public void initWindow() {
		// The "set as default" label is shown only when this card is not already the default.
		if (device.bankInfoItem.default_card.equals("1")) {
			mainWindowContainer.findViewById(R.id.controller_bank_detail_tv_default_bank).setVisibility(View.GONE);
		} else {
			mainWindowContainer.findViewById(R.id.controller_bank_detail_tv_default_bank).setVisibility(View.VISIBLE);
		}
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.controller_card_bank_detail_headbar);
		topBar.setTopBarClickListener(new TopBarClickListener(){

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}

			@Override
			public void rightBtn1Click() {
					 guideDialog = new CommonChooseDialog(
							mainWindowContainer, 2131361798,
							2130903119, new Handler() {

								@Override
								public void handleMessage(Message msg) {
									// The dialog is dismissed for any message; only what == 1, the
									// confirm choice, changes data.
									guideDialog.dismiss();
									switch (msg.what) {
									case 1:
										doSetDefaultCard();
										// The list is re-sorted with the new default before the
										// changes are sent.
										device.cardBagCardBankData
												.sortBindCardBank(device.bankInfoItem);
										updateCardBankList();
										break;
									}
								}

							}, "提示", "确定绑定此银行卡为默认支付？", "确定", "取消");
					 guideDialog.show();
			}

			@Override
			public void rightBtn2Click() {
				
			}
			
		});
		isDefaultCard = false;
		if (device.bankInfoItem.default_card.equals("1")) {
			isDefaultCard = true;
		} else {
			isDefaultCard = false;
		}
		textViewCardId = (TextView) mainWindowContainer.findViewById(R.id.controller_card_idNumber_tv_number);
		textViewBankNameAndCardTypeName = (TextView) mainWindowContainer.findViewById(R.id.controller_bankName_tv_number);
		relaAdd = (RelativeLayout) mainWindowContainer.findViewById(R.id.controller_defaultcard_rl_add);
		imageViewBankIco = (ImageView) mainWindowContainer.findViewById(R.id.controller_defaultcard_ico);
		BitmapDrawable bd = new BitmapDrawable(mainWindowContainer.getResources(), device.bankInfoItem.bank_detail_ico_img);
		imageViewBankIco.setBackgroundDrawable(bd);
		textViewCardId.setText(device.bankInfoItem.card_id);
		textViewBankNameAndCardTypeName.setText(device.bankInfoItem.bank_name + "   " +device.bankInfoItem.getTypeName());
		// Cleared on each entry so that a later command 138 queries again only if this visit sent
		// changes.
		bNeedFreshCardBankData = false;
	
		// Keeps one timer per screen. hideWindow nulls it, so re-entering starts a new thread with
		// a fresh 30-minute start time.
		if (thread == null) {
			thread = new CountThread(this);
			thread.start();
		}
		this.computeLocationWeigth();
	}
	
	///更新卡袋列表信息
	final void updateCardBankList()
	{
		String json = device.cardBagCardBankData.getNeedUpdateJson();
		// An empty string skips the request, so no progress dialog or command 138 is issued when
		// nothing is pending.
		if(!json.equals(""))
		{
				bNeedFreshCardBankData = true;
				device.strModifyCardBankListJson = json;
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296485), mainWindowContainer.getString(2131296486));
				CommunicationThread 	communicationThread = new CommunicationThread(device, mainWindowContainer.handler, 138);
					communicationThread.start();				 
		}		 		 
	}
	/**
	 * 二维码刷新间隔（30分钟）
	 */
	public static final long continueTime = 30*60*1000;
	private CountThread thread;

	/**
	 * 计时线程，定时请求刷新二维码
	 * 
	 */
	class CountThread extends Thread {
		/**
		 * Both flags are volatile because exit and waitExit run on the caller's thread while run
		 * reads and writes them on this one.
		 */
		private volatile boolean exited = false;
		private volatile boolean bContinue = true;
		private long currentTime = 0;
		final CardBagBankDetail owner;

		public CountThread(CardBagBankDetail owner) {
			this.owner = owner;
			bContinue = true;
			exited = false;
			currentTime = System.currentTimeMillis();
		}

		/**
		 * 置退出标志
		 */
		public void exit() {
			bContinue = false;
		}

		/**
		 * 开始线程
		 */
		@Override
		public void run() {
			while (bContinue) {
				// Sleeps in one-second steps until 30*60*1000 = 1,800,000 ms have passed since
				// currentTime, then resets it and sends command 142. The first refresh therefore
				// comes 30 minutes after the thread is built, and later ones roughly every 30
				// minutes.
				if (System.currentTimeMillis() - currentTime < continueTime) {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
					
							// An interrupt is only logged; the loop keeps going until exit clears
							// bContinue.
							e.printStackTrace();
					}
				} else {
					currentTime = System.currentTimeMillis();
					// 产生请求网络的线程
					new CommunicationThread(device, owner.mainWindowContainer.handler,
							142).start();
				}
			}
			// Set last, after the loop ends, so waitExit returns only after run has finished.
			exited = true;
		}

		/**
		 * 等待退出
		 */
		public void waitExit() {
			// Returns only once run sets exited, so calling it without exit() first blocks the
			// caller indefinitely.
			while (exited == false) {
				try {
					sleep(1);
				} catch (Exception e) {
				}
			}
		}
	}
	

}
