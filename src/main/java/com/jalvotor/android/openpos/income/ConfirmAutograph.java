/*
 * Shows the cardholder's captured signature (device.graphSign) and the amount in landscape, then
 * submits the transaction in two stages. The confirm button calls sendAutograph, which
 * Base64-encodes the signature into device.strCardHolderSign and starts command 195 on a
 * CommunicationThread. handleCommand passes the outcome of 195 to payByLeshuaWithPinpad, which
 * starts command 232 or 196. The outcome of either command goes to handlePayByLeshuaWithPinpad,
 * which picks a result window by store application ID or shows a failure dialog. All state passes
 * through the shared device object and mainWindowContainer.
 */
package com.jalvotor.android.openpos.income;

import com.jalvotor.android.openpos.AppConfig;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.OrderDetailWindow2;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.phone.BitmapUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class ConfirmAutograph extends TabContent {
	private static final String TAG = "IncomeInputAutographActivity";
	
	private TopBar topBar;
	
	private TextView tvCard;
	private TextView tvAmount;
	
	private Button btnReturn;
	private Button btnConfirm;
	
	private ImageView autographView;
	
	/**
	 * Kept in a field so that its own handler can dismiss it.
	 */
	CommonChooseDialog mConectDialog;
	
	 private  ComonProgressDialog  progressDialog;;
	public ConfirmAutograph(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer,R.layout.income_confirm_autograph);
	}
	
	/**
	 * Last stage: closes the progress dialog and treats 0 as success. Examples: store ID "408"
	 * goes to window 190; "1000013" sets the OrderDetailWindow2 flags and then goes to window 224;
	 * any ID not listed goes to window 147.
	 */
	private void handlePayByLeshuaWithPinpad(int resultInt){
		mainWindowContainer.closeProgressDialog();
		if (resultInt == 0) {
			this.mainWindowContainer.clearAllByFirstSaveWindow();
			// Unlike toWindow, these checks call equals on the ID itself, so the store application
			// ID must be non-null when the payment succeeds.
			if(device.getStoreApplicationID().equals("407")){
				//进入到贷款申请页面
				String paySuccessURL  = AppConfig.SERVER_URL + "/web/credit/paysuccess.do";
				device.moreViewUrl = paySuccessURL;
				device.moreViewTitle ="贷款申请成功";
				mainWindowContainer.changeToWindowState(118, false);
				
			}else if(device.getStoreApplicationID().equals("408")){
				mainWindowContainer.changeToWindowState(190, false);
				
			}else if(device.getStoreApplicationID().equals("1000013") || device.getStoreApplicationID().equals("1000015")){
				OrderDetailWindow2.fromType = 1;
				OrderDetailWindow2.cardBagPromptEnabled = false; 
				this.mainWindowContainer.clearAllByFirstSaveWindow();
				mainWindowContainer.changeToWindowState(224, false);
			}else{
				mainWindowContainer.changeToWindowState(147, false);
			}
		} else {
			// When the dialog's handler runs, the dialog closes and the view returns to saved
			// window 0.
			String message = device.error_msg;
			mConectDialog = new CommonChooseDialog(mainWindowContainer,R.style.dialog, R.layout.common_prompt_dialog,
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							mConectDialog.dismiss();
							mainWindowContainer.backToGivenSaveWidow(0);
						}
					}, "支付失败", null, message, null, null,null);
			mConectDialog.show();
		}
	}

	/**
	 * Runs on the result of command 195. A zero result starts the payment command: 232 when
	 * defaultPayDeviceID is 240, otherwise 196. The results of both come back to
	 * handlePayByLeshuaWithPinpad. Any other result shows error_msg followed by error_tip.
	 */
	private void payByLeshuaWithPinpad(int resultInt) {
		if(resultInt == 0) {
			mainWindowContainer.showProgressDialog("", "正在提交");
			if(device.defaultPayDeviceID == 240){
				CommunicationThread communicationThread = new CommunicationThread(device,mainWindowContainer.handler,232);
		        communicationThread.start();
			} else {
				CommunicationThread communicationThread = new CommunicationThread(device,mainWindowContainer.handler,196);
		        communicationThread.start();
			}
		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg + device.error_tip);
		}
	}
	private void sendAutograph(

	) {
		// Expects device.graphSign to hold a signature bitmap, such as the one
		// IncomeInputAutograph stores before it changes window.
		byte[] bitmapbytes = BitmapUtil.bitmapToBytes(device.graphSign);
		device.strCardHolderSign = Base64.encode(bitmapbytes, 0,
				bitmapbytes.length);

		mainWindowContainer.showProgressDialog("", "正在提交");
		// The result comes back through handleCommand under ID 195.
		CommunicationThread communicationThread = new CommunicationThread(device,mainWindowContainer.handler,195);
        communicationThread.start();
	}
	
	/**
	 * Only a message whose what is 1 leaves through toWindow; 0 or any other value keeps the user
	 * on this page.
	 */
	private void showConfirmDialog() {
		CommonChooseDialog dialog = new CommonChooseDialog(
				mainWindowContainer, R.style.dialog,
				R.layout.common_choose_dialog,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {

						case 1:
							toWindow(device.getStoreApplicationID());
							break;
						case 0:
						default:
							break;
						}
					}
				}, "提示", "请确认取消此笔交易", "确定", "返回");

		dialog.show();
	}

	/**
	 * Chooses the window to return to from the store application ID. Comparing from the literal
	 * means a null ID reaches the final branch. Examples: "8" or "12" goes to window 67; "3" goes
	 * to 38 when device.isQBStore is set and to 10 otherwise. Any other ID goes to saved window 0.
	 * IncomeInputAutograph has the same table.
	 */
	final void toWindow(String appid ) {
		mainWindowContainer.clearAllByFirstSaveWindow();
		if ("43".equals(appid)) {
			mainWindowContainer.changeToWindowState(165, false);
		} else if ("5".equals(appid)) {
			mainWindowContainer.changeToWindowState(21, false);
		} else if ("4".equals(appid)) {
			mainWindowContainer.changeToWindowState(1, false);
		} else if ("9".equals(appid)) {
			mainWindowContainer.changeToWindowState(71, false);
		} else if ("8".equals(appid) || "12".equals(appid)) {
			mainWindowContainer.changeToWindowState(67, false);
		} else if ("2".equals(appid) || "10011".equals(appid) || "10012".equals(appid)) {
			mainWindowContainer.changeToWindowState(3, false);
		} else if ("6".equals(appid)) {
			mainWindowContainer.changeToWindowState(58, false);
		} else if ("30".equals(appid)) {
			mainWindowContainer.changeToWindowState(140, false);
		} else if ("10034".equals(appid)) {
			mainWindowContainer.changeToWindowState(63, false);
		} else if ("100010".equals(appid) || "100080".equals(appid)) {
			mainWindowContainer.changeToWindowState(85, false);
		} else if ("10010".equals(appid)) {
			mainWindowContainer.changeToWindowState(76, false);
		} else if ("3".equals(appid)) {
			if (device.isQBStore) {
				mainWindowContainer.changeToWindowState(38, false);
			} else {
				mainWindowContainer.changeToWindowState(10, false);
			}
		}else {
			mainWindowContainer.backToGivenSaveWidow(0);
		}
	}

	@Override
	public void doClick(int scrId) {
		switch (scrId) {
		case 2131165555: // 确认按钮
			sendAutograph();
			break;
		case 2131165554: // 返回按钮
			mainWindowContainer.backFormWindowState();// 返回上一界面
			doSomethingOnlyAtBackNotHideWindow();
			break;
		}
	}

	/**
	 * 处理后退按钮事件
	 */
	@Override
	public void doSubContentBack() {
		showConfirmDialog();
	}
	@Override
	public void handleCommand(int commandID, int result) {
		// Routes results from both stages. Any other command ID is ignored.
		switch (commandID) {
		case 195: // 利用乐刷模式支付
			payByLeshuaWithPinpad(result);
			break;
		case 196:
		case 232:
			handlePayByLeshuaWithPinpad(result);
			break;
		}
	}
	public void init() {
		btnReturn = (Button)mainWindowContainer.findViewById(2131165554);
		btnConfirm = (Button)mainWindowContainer.findViewById(2131165555);
		autographView = (ImageView)mainWindowContainer.findViewById(R.id.id_autographView);
		
		tvAmount = (TextView)mainWindowContainer.findViewById(R.id.id_tvIncomeAmount);
		tvCard = (TextView)mainWindowContainer.findViewById(R.id.id_tvIncomeCard);
	}

	public void initEvent() {
		btnConfirm.setOnClickListener(this.mainWindowContainer);
		btnReturn.setOnClickListener(this.mainWindowContainer);
		
		// With no captured signature, the image view keeps whatever the layout gives it.
		Bitmap bitmap = device.graphSign;
		if(bitmap != null)
		autographView.setImageBitmap(bitmap);
		
		DisplayMetrics dm = new DisplayMetrics();
		mainWindowContainer.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		
		
	}
	
	@Override
	public void initWindow() {
		subContentIndex = 1;
		mainWindowContainer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		// The amount appears in red on the first right top-bar button; tapping either right button
		// does nothing.
		topBar.setRightButton1Text("¥ " + this.device.getAmountString() + "元   ");
		topBar.setRight1ButtonTextColor(Color.RED);
		topBar.setRightButton1TextSize(16);
		topBar.setTopBarClickListener(new TopBarClickListener() {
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
		
		// init must run first, because initEvent uses the buttons and image view that init looks
		// up.
		init();
		initEvent();
	}

}
