/*
 * Captures the cardholder's signature in landscape on an AutographView sized to the display. The
 * transform button cuts the drawing and rejects it if it is empty or too short. Otherwise it
 * stores the bitmap in device.graphSign and switches to window 184. The clear button wipes the
 * pad, and a hint label hides when the pad or the label is touched and shows again after each
 * clear. The back key asks for confirmation before leaving through toWindow, while the top-bar
 * left button returns to saved window 0 at once.
 */
package com.jalvotor.android.openpos.income;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.openpos.Util;
import com.jalvotor.android.widget.AutographView;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

public class IncomeInputAutograph extends TabContent {
	private static final String TAG = "IncomeInputAutographActivity";
	
	private TopBar topBar;
	
	private TextView tvCard;
	private TextView tvAmount;
	/**
	 * Hint laid over the signature area. It hides on touch and is made visible again whenever the
	 * pad is cleared.
	 */
	TextView tvConfirmText;
	
	private Button btnClear;
	private Button btnTransform;
	
	AutographView autographView;
	
	private Handler handler;
	
	public IncomeInputAutograph(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.income_input_autograph);
	}

	/**
	 * Here a message whose what is 0 leaves through toWindow, which is the reverse of
	 * ConfirmAutograph, where 1 leaves; the button labels are also given in the opposite order.
	 */
	private void showConfirmDialog() {
		CommonChooseDialog dialog = new CommonChooseDialog(
				mainWindowContainer, R.style.dialog,
				R.layout.income_cancel_dialog,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {

						case 0:
							toWindow(device.getStoreApplicationID());
							break;
						default:
							break;
						}
					}
				}, "提示", "请确认取消此笔交易", "返回","确定");

		dialog.show();
	}

	/**
	 * Same ID-to-window table as ConfirmAutograph.toWindow; a change to one should be matched in
	 * the other.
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
		case R.id.id_btnTransform:
			// A null bitmap from cut is treated as an empty signature.
			Bitmap bitmap = autographView.cut();
			if (null == bitmap) {
				Util.alertInfo(mainWindowContainer, "签名为空，请您重签！");
			} else if (autographView.getCoordinateLength() <= 30) {
				Util.alertInfo(mainWindowContainer, "签名过于简单，请您重签！", new Handler(){
					@Override
					public void handleMessage(Message msg) {
						autographView.clear();
						tvConfirmText.setVisibility(View.VISIBLE);
					}
				});
			} else {
				// The next page reads the bitmap from the shared device object.
				this.device.graphSign = bitmap;
				mainWindowContainer.changeToWindowState(184, true);
			}
			break;
		case R.id.id_btnClear:
			autographView.clear();
			tvConfirmText.setVisibility(View.VISIBLE);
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
	public void init() {
		tvConfirmText = (TextView) mainWindowContainer.findViewById(R.id.id_tvConfirmText);
		btnClear = (Button)mainWindowContainer.findViewById(R.id.id_btnClear);
		btnTransform = (Button)mainWindowContainer.findViewById(R.id.id_btnTransform);
		autographView = (AutographView)mainWindowContainer.findViewById(R.id.id_autographView);
		
		tvAmount = (TextView)mainWindowContainer.findViewById(R.id.id_tvIncomeAmount);
		tvCard = (TextView)mainWindowContainer.findViewById(R.id.id_tvIncomeCard);
	}

	public void initEvent() {
		
		btnTransform.setOnClickListener(this.mainWindowContainer);
		btnClear.setOnClickListener(this.mainWindowContainer);
		
		DisplayMetrics dm = new DisplayMetrics();
		mainWindowContainer.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		tvConfirmText.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				tvConfirmText.setVisibility(View.GONE);
				// Returning false leaves the touch event unconsumed.
				return false;
			}
		});
		// The pad is set to the full display size in pixels, then cleared so that each visit
		// starts blank.
		autographView.init(dm.widthPixels, dm.heightPixels);
		autographView.clear();
		
	}
	
	@Override
	public void initWindow() {
		subContentIndex = 1;
		mainWindowContainer.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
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
				// Skips the confirmation dialog that the back key shows.
				mainWindowContainer.backToGivenSaveWidow(0);
			}
		});
		
		// init must run before initEvent, which uses the views that init finds.
		init();
		initEvent();
		
		// 签名区域被触摸时隐藏提示文字
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				tvConfirmText.setVisibility(View.GONE);
			}
		};
		// Any message from the pad hides the hint, whatever it contains. The handler is created
		// after init, so tvConfirmText is already set.
		autographView.setTouchMsgHandler(handler);
	}

}
