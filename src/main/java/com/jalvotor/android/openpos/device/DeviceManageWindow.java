/*
 * Shows the card-reader management screen: which readers are bound, which reader is the default
 * for payment or for balance queries, and a volume adaptation test. initWindow binds the views,
 * marks the saved default and starts command 169, whose result arrives in handleCommand and fills
 * the bound-reader rows. doClick either stores a new default per user, in preferences and in the
 * shared device object, or starts a test. Reader 230 goes through a version check driven by the
 * handler classes, and reader 220 through a background volume thread. The progress dialog, choose
 * dialog, check object and progress counter are package fields shared with those helper classes.
 */
package com.jalvotor.android.openpos.device;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvotor.android.data.BindDeviceBean;
import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.GetLeposDeviceVolumeThread;
import com.jalvotor.android.phone.LeShua230CheckVersion;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.lepos.device.BaseDevice;

public class DeviceManageWindow extends BaseWindow {

	private static final String TAG =  "DeviceManage";
	
	EditText bindDevice2Input ;
	EditText bindLeposInput ;
	EditText bindME10Input ;
	
	Button unbindDevice2Button ;
	Button unbindLeposButton;
	Button selectCardRead150Button;
	Button selectCardRead200Button;
	Button selectCardReadLeposButton;
	Button bestVolumeButton;
	Button bestVolumeNopressButton;
	Button selectCardReadME10Button;
    Button unbindME10Button;
	
	BindDeviceBean bindDeviceBeanPrimary ;
	BindDeviceBean bindDeviceBeanSecondary ;
	
	LinearLayout bind2Layout;
	LinearLayout bindLeposLayout;
    LinearLayout bindME10Layout;
	
	RelativeLayout device15Area ;
	
	ImageView selectCardRead150Icon;
	ImageView selectCardRead200Icon;
	ImageView selectCardReadLeposIcon;
	ImageView selectCardReadME10Icon;
	
	private String deviceName;
	/**
	 * Shared with the listener and handler classes, which create, dismiss and null it; null means
	 * no progress dialog is open.
	 */
	ComonProgressDialog progressDialog;
	
	CommonChooseDialog chooseDialog;
	/**
	 * The running check for reader 230. It is kept between the fast check and the optional full
	 * check, and is stopped through onStop before it is dropped.
	 */
	LeShua230CheckVersion checkVersion ;
	
	/**
	 * Counts progress messages. It is shown as five times its value for code 3 and as-is for code
	 * 5, and is reset to 0 when a result arrives.
	 */
	int volumeTestProgress = 0;
	
	View.OnClickListener cancelClickListener;
	View.OnClickListener stopClickListener;
	/**
	 * Handlers created here bind to the looper of the thread that constructs the window, so their
	 * messages are handled on that thread.
	 */
	Handler chooseDialogHandler = new DeviceDialogHandler(this);
	Handler cardVolumeHandler = new VolumeAdaptHandler(this);
	
	public DeviceManageWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.devices_manage);
	}

	/**
	 * This has to run before any click or command result arrives, because handleCommand and
	 * doClick use the views looked up here.
	 */
	@Override
	public void initWindow() {
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new DeviceManageTopBarListener(this));
		
		bindDevice2Input = 	(EditText) mainWindowContainer.findViewById(R.id.input_bind_device_2);
		bindLeposInput = 	(EditText) mainWindowContainer.findViewById(R.id.input_bind_device_lepos);
		bindME10Input = (EditText) mainWindowContainer.findViewById(R.id.input_bind_device_ME10);
	
		unbindDevice2Button = (Button) mainWindowContainer.findViewById(R.id.button_unbind_device_2);
		unbindLeposButton = (Button) mainWindowContainer.findViewById(R.id.button_unbind_device_lepos);
		unbindME10Button = (Button) mainWindowContainer.findViewById(R.id.button_unbind_device_ME10);
	
		unbindDevice2Button.setOnClickListener(mainWindowContainer);
		unbindLeposButton.setOnClickListener(mainWindowContainer);
		unbindME10Button.setOnClickListener(mainWindowContainer);

		bind2Layout = (LinearLayout) mainWindowContainer.findViewById(R.id.bind_device_2_0);
		bindLeposLayout = (LinearLayout) mainWindowContainer.findViewById(R.id.bind_device_leshua);
		bindME10Layout = (LinearLayout) mainWindowContainer.findViewById(R.id.bind_device_ME10);
		
		selectCardRead150Button  = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCardRead150);
		selectCardRead200Button  = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCardRead200);
		selectCardReadLeposButton  = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCardReadlepos);
		selectCardReadME10Button = (Button) mainWindowContainer.findViewById(R.id.buttonSelectCardReadME10);
		
		selectCardRead150Button.setOnClickListener(mainWindowContainer);
		selectCardRead200Button.setOnClickListener(mainWindowContainer);
		selectCardReadLeposButton.setOnClickListener(mainWindowContainer);
		selectCardReadME10Button.setOnClickListener(mainWindowContainer);
		
	
		selectCardRead150Icon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewSelectCardRead150oK);
		selectCardRead200Icon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewSelectCardRead200oK);
		selectCardReadLeposIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewSelectCardReadlepos);
		selectCardReadME10Icon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewSelectCardReadME10);
		
		bestVolumeButton = (Button) mainWindowContainer.findViewById(R.id.buttonTestToGetBestVolume);
		bestVolumeButton.setOnClickListener(mainWindowContainer);
		// This class only sets this button's visibility; it alternates with bestVolumeButton
		// depending on the selected reader.
		bestVolumeNopressButton = (Button) mainWindowContainer.findViewById(R.id.buttonTestToGetBestVolume_nopress);
		
		
		// The area for reader 150 is shown only when the device allows that reader.
		if (!device.bCanUseCardReader150) {
			device15Area = (RelativeLayout) mainWindowContainer.findViewById(R.id.device15_area);
			device15Area.setVisibility(View.GONE);
		} else {
			device15Area = (RelativeLayout) mainWindowContainer.findViewById(R.id.device15_area);
			device15Area.setVisibility(View.VISIBLE);
		}
		
		Log.d(TAG, "initWindow/DeviceInterfaceType=" + device.DeviceInterfaceType);
		// Balance-query mode hides reader 150 again even if it was allowed, and marks the query
		// default instead of the payment default.
		if (device.DeviceInterfaceType == 2) {   //查余额刷卡器布局显示
			device15Area = (RelativeLayout) mainWindowContainer.findViewById(R.id.device15_area);
			device15Area.setVisibility(View.GONE);
			updateRemainingDeviceSelection(device.defaultQueryRemainingDeviceID);
		} else {
			updateDeviceSelection(device.defaultPayDeviceID);
		}
		
		// The listeners are created here, before any test can start, because the progress dialogs
		// read stopClickListener.
		stopClickListener = new BestVolumeStopListener(this);
		cancelClickListener = new VolumeTestCancelListener(this);
		// The loading indicator stays up until command 169's result reaches handleCommand, which
		// dismisses it.
		mainWindowContainer.showLoadingIfNotDuMarked(mainWindowContainer.getString(R.string.deal_with_title),mainWindowContainer.getString(R.string.deal_with_content));
		CommandTask interTask = new CommandTask(device, mainWindowContainer.taskHandler, 169);
		interTask.start();
	}

	/**
	 * Receives the results of commands started from this screen; result is only read for command
	 * 170, where 0 means success.
	 */
	@Override
	public void handleCommand(int command,int result) {
		
		switch(command){
			case 46: //停止音量适配
				if (progressDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
		
				// Stopping checkVersion, the reader manager's sending and the volume thread covers
				// both test paths, since either one may be running.
				if (checkVersion != null) {
					checkVersion.onStop();
					checkVersion = null;
				}
				device.stopSendDataByIxdevoReaderWriterManager();
				if (GetLeposDeviceVolumeThread.isOpened) {
					GetLeposDeviceVolumeThread.exit();
					GetLeposDeviceVolumeThread.waitExited();
				}
				break;
			case 169: //获取绑定设备信息
				mainWindowContainer.dismissLoading();
				// A row is only made visible when its binding exists; nothing here hides a row.
				if (device.bind2_0 != null) {
					bindDevice2Input.setText(device.bind2_0.device_id);
					bind2Layout.setVisibility(View.VISIBLE);
				}
				if (device.bindLePos != null) {
					bindLeposInput.setText(device.bindLePos.device_id);
					bindLeposLayout.setVisibility(View.VISIBLE);
				}

                if (device.bindME10 != null) {
                    bindME10Input.setText(device.bindME10.device_id);
                    bindME10Layout.setVisibility(View.VISIBLE);
                }
				break;
			case 170: //解绑设备结果
				// 0 means success. The type is compared against each bound reader to find the one
				// that was unbound.
				if (result == 0) {
					// If neither bind2_0 nor bindME10 matches the unbound type, bindLePos is
					// assumed and its device_id is cleared.
					if (device.bind2_0 != null && device.unBindDeviceType == device.bind2_0.device_type) {
						device.bind2_0.device_id = null;
					} else if (device.bindME10 != null && device.unBindDeviceType == device.bindME10.device_type) {
						device.bindME10.device_id = null;
					} else {
						device.bindLePos.device_id = null;
					}
				}
				break;
		}
	}

	/**
	 * Each reader button accepts the change only when no reader is plugged in (currentDevice is
	 * -1) or the plugged reader already matches; otherwise it shows a message naming deviceName.
	 */
	@Override
	public void doClick(int id) {
		switch(id){
			case R.id.buttonSelectCardRead150:
				if(device.currentDevice == -1 || device.currentDevice == 150){
					
					updateDeviceSelection(150);
					// The key includes the user name, so each user keeps a separate default;
					// commit writes synchronously before the window changes.
					mainWindowContainer.userPrefs.edit().putInt("select_pay_device_type"+device.userName, 150).commit();
					device.defaultPayDeviceID = 150;
					// Reader 150 has no balance-query branch. Only interface type 1 moves on to
					// window 148; other types just store the choice.
					if(device.DeviceInterfaceType == 1) {
						mainWindowContainer.changeWindow(148, false);
					}
				}else{
						CommonUtils.showServerBusyDialog(mainWindowContainer,"您插入的刷卡器是"+deviceName+"，请先拔出"+deviceName+"，再切换刷卡器。");
				}
				break;
			case R.id.buttonSelectCardRead200:
				if(device.currentDevice == -1 || device.currentDevice == 230){
					
					// Type 2 stores the balance-query default under its own key. Type 1 stores the
					// payment default and opens that reader's window. Any other type stores the
					// payment default and stays here.
					if (device.DeviceInterfaceType == 2) {   //查余额刷卡器选择
						mainWindowContainer.userPrefs.edit().putInt("select_remaining_device_type"+device.userName, 230).commit();
						device.defaultQueryRemainingDeviceID = 230;
						updateRemainingDeviceSelection(device.defaultQueryRemainingDeviceID);
						mainWindowContainer.changeWindow(152, false);
					} else if (device.DeviceInterfaceType == 1) {   //收款刷卡器选择
						mainWindowContainer.userPrefs.edit().putInt("select_pay_device_type"+device.userName, 230).commit();
						device.defaultPayDeviceID = 230;
						updateDeviceSelection(device.defaultPayDeviceID);
						mainWindowContainer.changeWindow(143, false);
					} else {
						mainWindowContainer.userPrefs.edit().putInt("select_pay_device_type"+device.userName, 230).commit();
						device.defaultPayDeviceID = 230;
						updateDeviceSelection(device.defaultPayDeviceID);
					}
				} else {
					CommonUtils.showServerBusyDialog(mainWindowContainer, "您插入的刷卡器是"+deviceName+"，请先拔出"+deviceName+"，再切换刷卡器。");
				}
				break;
			case R.id.buttonSelectCardReadlepos:
				if(device.currentDevice == -1 || device.currentDevice == 220){
					
					if (device.DeviceInterfaceType == 2) {   //查余额刷卡器选择
						mainWindowContainer.userPrefs.edit().putInt("select_remaining_device_type"+device.userName, 220).commit();
						device.defaultQueryRemainingDeviceID = 220;
						updateRemainingDeviceSelection(device.defaultQueryRemainingDeviceID);
						mainWindowContainer.changeWindow(153, false);
					} else if (device.DeviceInterfaceType == 1) {   //收款刷卡器选择
						mainWindowContainer.userPrefs.edit().putInt("select_pay_device_type"+device.userName, 220).commit();
						device.defaultPayDeviceID = 220;
						updateDeviceSelection(device.defaultPayDeviceID);
						mainWindowContainer.changeWindow(145, false);
					} else {
						mainWindowContainer.userPrefs.edit().putInt("select_pay_device_type"+device.userName, 220).commit();
						device.defaultPayDeviceID = 220;
						updateDeviceSelection(device.defaultPayDeviceID);
					}
				} else {
					CommonUtils.showServerBusyDialog(mainWindowContainer, "您插入的刷卡器是"+deviceName+"，请先拔出"+deviceName+"，再切换刷卡器。");
				}
				break;
			case R.id.buttonSelectCardReadME10:
				if(device.currentDevice == -1 || device.currentDevice == 240){
					if (device.DeviceInterfaceType == 2) {   //查余额刷卡器选择
						mainWindowContainer.userPrefs.edit().putInt("select_remaining_device_type"+device.userName, 240).commit();
						device.defaultQueryRemainingDeviceID = 240;
						updateRemainingDeviceSelection(device.defaultQueryRemainingDeviceID);
						mainWindowContainer.changeWindow(214, false);
					} else if (device.DeviceInterfaceType == 1) {   //收款刷卡器选择
						mainWindowContainer.userPrefs.edit().putInt("select_pay_device_type"+device.userName, 240).commit();
						device.defaultPayDeviceID = 240;
						updateDeviceSelection(device.defaultPayDeviceID);
						mainWindowContainer.changeWindow(213, false);
					} else {
						mainWindowContainer.userPrefs.edit().putInt("select_pay_device_type"+device.userName, 240).commit();
						device.defaultPayDeviceID = 240;
						updateDeviceSelection(device.defaultPayDeviceID);
					}
				} else {
					CommonUtils.showServerBusyDialog(mainWindowContainer, "您插入的刷卡器是"+deviceName+"，请先拔出"+deviceName+"，再切换刷卡器。");
				}
				break;
			case R.id.button_unbind_device_2:
				// The ID and type are passed through the device object to unbind window 151;
				// result 170 later matches unBindDeviceType against the bindings.
				device.unBindDeviceID = device.bind2_0.device_id;
				device.unBindDeviceType = device.bind2_0.device_type;
				mainWindowContainer.changeWindow(151, true);
				break;
			case R.id.button_unbind_device_lepos:
				device.unBindDeviceID = device.bindLePos.device_id;
				device.unBindDeviceType = device.bindLePos.device_type;
				mainWindowContainer.changeWindow(151, true);
				break;
            case R.id.button_unbind_device_ME10:
                device.unBindDeviceID = device.bindME10.device_id;
                device.unBindDeviceType = device.bindME10.device_type;
                mainWindowContainer.changeWindow(151, true);
                break;
			case R.id.buttonTestToGetBestVolume:
				
				// This local shadows the device field, which is why this.device is used below.
				int device;
				// The reader under test is the default for the current mode; for example, type 2
				// with a query default of 220 runs startVolumeTest.
				if (this.device.DeviceInterfaceType == 2) {
					device = this.device.defaultQueryRemainingDeviceID;
				} else {
					device = this.device.defaultPayDeviceID;
				}
				
				if (device == 230) {
					startTestDialog();
				} else if (device == 220) {
					startVolumeTest();
				} else if (device == 150) {
					// Readers 150 and 240 only get a message, and an unknown ID does nothing.
					CommonUtils.showServerBusyDialog(mainWindowContainer, "乐刷1.5不支持音量适配");
				} else if (device == 240) {
					CommonUtils.showServerBusyDialog(mainWindowContainer, "乐刷2.5刷卡器不支持音量适配");
				}
				break;
		}
	}

	/**
	 * Hides all four check icons, then shows the one for deviceID, records its display name for
	 * the switch warning and swaps the volume button pair. IDs 220 and 230 show bestVolumeButton,
	 * and 150 and 240 show the no-press button. An unknown ID leaves every icon hidden and
	 * deviceName unchanged.
	 */
	private void updateDeviceSelection(int deviceID) {
		
		selectCardRead150Icon.setVisibility(View.GONE);
		selectCardRead200Icon.setVisibility(View.GONE);
		selectCardReadLeposIcon.setVisibility(View.GONE);
		selectCardReadME10Icon.setVisibility(View.GONE);
		
		switch (deviceID) {
			case 150:
				selectCardRead150Icon.setVisibility(View.VISIBLE);
				deviceName = "乐刷1.5";
				bestVolumeButton.setVisibility(View.GONE);
				bestVolumeNopressButton.setVisibility(View.VISIBLE);
				break;
			case 220:
				selectCardReadLeposIcon.setVisibility(View.VISIBLE);
				deviceName = "Lepos";
				bestVolumeButton.setVisibility(View.VISIBLE);
				bestVolumeNopressButton.setVisibility(View.GONE);
				break;
			case 230:
				selectCardRead200Icon.setVisibility(View.VISIBLE);
				deviceName = "乐刷2";
				bestVolumeButton.setVisibility(View.VISIBLE);
				bestVolumeNopressButton.setVisibility(View.GONE);
				break;
			case 240:
				selectCardReadME10Icon.setVisibility(View.VISIBLE);
				deviceName = "乐刷2.5";
				bestVolumeButton.setVisibility(View.GONE);
				bestVolumeNopressButton.setVisibility(View.VISIBLE);
				break;
		}
	}

	
	/**
	 * Works like updateDeviceSelection for the balance-query readers; the 150 icon is left alone
	 * because its area is hidden in this mode.
	 */
	private void updateRemainingDeviceSelection(int deviceID) {
		
		selectCardRead200Icon.setVisibility(View.GONE);
		selectCardReadLeposIcon.setVisibility(View.GONE);
		selectCardReadME10Icon.setVisibility(View.GONE);
		
		switch (deviceID) {
			case 220:
				selectCardReadLeposIcon.setVisibility(View.VISIBLE);
				deviceName = "Lepos";
				bestVolumeButton.setVisibility(View.VISIBLE);
				bestVolumeNopressButton.setVisibility(View.GONE);
			break;
			case 230:
				selectCardRead200Icon.setVisibility(View.VISIBLE);
				deviceName = "乐刷2";
				bestVolumeButton.setVisibility(View.VISIBLE);
				bestVolumeNopressButton.setVisibility(View.GONE);
			break;
			case 240:
				selectCardReadME10Icon.setVisibility(View.VISIBLE);
				deviceName = "乐刷2.5";
				bestVolumeButton.setVisibility(View.GONE);
				bestVolumeNopressButton.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Runs the volume test for reader 220. The device object is created once and then reused, and
	 * version 220 is set in both the field and the device before the service starts.
	 */
	private void startVolumeTest(){
		if (!device.bCardReaderPlugin) {
			CommonUtils.showCommonDialog(mainWindowContainer, "", "请先插入刷卡器！");
			return;
		}
		if(device.yeahkadevice==null){
			device.yeahkadevice = BaseDevice.createDevice(mainWindowContainer.application);
		}
		device.nLeShuaDeviceVersion = 220;
		device.setLeShuaDeviceVerion(220);
		progressDialog = new ComonProgressDialog(mainWindowContainer, R.style.commonDialog, R.layout.testing_device2);
		progressDialog.setButton("停止", stopClickListener);
		progressDialog.setCancelable(false); 			
		progressDialog.show();
         
		// The thread is opened with searchType 1 and reports to cardVolumeHandler; the stop button
		// ends it through BestVolumeStopListener.
		device.yeahkadevice.startService();
		GetLeposDeviceVolumeThread.searchType = 1;
		GetLeposDeviceVolumeThread.open(device.yeahkadevice);
		GetLeposDeviceVolumeThread.setCardHandler(cardVolumeHandler);
		
	}
	
	/**
	 * Prepares reader 230 and asks the user to confirm; the test itself starts in
	 * CheckVersionHandler when the dialog reports message 1.
	 */
	private void startTestDialog() {
			if (!device.bCardReaderPlugin) {
				CommonUtils.showCommonDialog(mainWindowContainer, "", "请先插入刷卡器！");
				return;
			}
			device.initializeIxdevoReaderWriterManager(mainWindowContainer.handlerM);
			device.stopSendDataByIxdevoReaderWriterManager();
			device.nLeShuaDeviceVersion = 230;
			device.setLeShuaDeviceVerion(230);
			
			// The counter is zeroed before the dialog, so percentages from an earlier run do not
			// carry over.
			volumeTestProgress = 0;
			new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_to_test_device2_dialog, new CheckVersionHandler(this)).show();

		
	}


	

	/**
	 * Interface type 0 returns to the previous tab; any other type restores the pending window.
	 */
	@Override
	public void doSubContentBack() {
		if (device.DeviceInterfaceType == 0) {
			mainWindowContainer.goBackTab();
		} else {
			mainWindowContainer.restorePendingWindow();
		}
	}

	

	/**
	 * Used by the stop listener for reader 230: it zeroes the counter, closes the progress dialog
	 * and stops the running check, so the next run starts clean.
	 */
	final void resetTest() {
		volumeTestProgress = 0;
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		
		}
		if (checkVersion != null) {
			checkVersion.onStop();
			checkVersion = null;
		}
	}	



	
}
