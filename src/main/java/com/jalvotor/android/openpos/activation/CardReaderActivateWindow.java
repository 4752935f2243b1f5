/*
 * Activation screen for the card reader with device version 220. When a reader is plugged in it
 * creates the reader device if needed, shows a connecting dialog, arms a daemon timeout timer and
 * opens LeposReadCardThread, whose serial-number results go to readSnHandler. handleCommand reacts
 * to container commands: 45 restarts the reader, 46 stops it, 172 carries the activation result
 * and 169 routes to the next window. Each exit path shown runs stopCardReader, which detaches
 * readSnHandler before switching the thread off.
 */
package com.jalvotor.android.openpos.activation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeposReadCardThread;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.lepos.device.BaseDevice;

import java.util.Timer;
import java.util.TimerTask;

public class CardReaderActivateWindow extends BaseWindow {
    
	/**
	 * The what value that CardReaderTimeoutTask posts to timeoutHandler.
	 */
	private static final int MSG_TIMEOUT = 0x01;
	
	boolean initialized ;
	
	ImageView cardReaderStatusImage;
	
	/**
	 * Shared by initWindow, case 45, the exit paths and the timeout task; it is nulled after each
	 * dismiss so a second close does nothing.
	 */
	CommonChooseDialog connectingDialog;
	
	Timer timeoutTimer;
	
	ComonProgressDialog progressDialog;
	
	CardReaderTimeoutTask timeoutTask;
	
	/**
	 * Given to LeposReadCardThread while the reader is open and cleared again in stopCardReader.
	 */
	Handler readSnHandler = new DeviceIdHandler(this);
	
	/**
	 * Receives MSG_TIMEOUT from the timer thread, so the timeout response runs on this handler's
	 * thread rather than the timer's.
	 */
	private Handler timeoutHandler = new AdaptPromptHandler(this);

	Handler cancelHandler = new VolumeHandler(this);
	
	View.OnClickListener cancelClickListener = new VolumeCloseClickListener(this);
	
	public CardReaderActivateWindow(Context context, MainWindowContainer container) {
		super(context, container, R.layout.active_device_lepos);
	}

	@Override
	public void initWindow() {
		
		// Marks this window as a sub-content page, so the back flow goes through doSubContentBack.
		subContentIndex = 1;
		// The version is written both to the field and through the setter.
		device.nLeShuaDeviceVersion = 220;
        device.setLeShuaDeviceVerion(220);
		
		cardReaderStatusImage = (ImageView)mainWindowContainer.findViewById(R.id.imageViewCardReaderStatus);
		cardReaderStatusImage.setImageResource(R.drawable.pic_sw);
		
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new CardReaderTopBarListener(this));
		
		// With no reader plugged in, no device, dialog or timer is created; case 45 starts the
		// reader later.
		if(device.bCardReaderPlugin) {
			
			// The device is created lazily and reused if one already exists on the shared device
			// state.
			if(device.yeahkadevice == null){
				device.yeahkadevice = BaseDevice.createDevice(mainWindowContainer.application);
			}
			connectingDialog = new CommonChooseDialog(mainWindowContainer, R.layout.connecting_device2);
			connectingDialog.show();
			
			// Daemon timer, so it does not keep the process alive; the task fires once after
			// connectWaitTime ms unless cancelTimers runs first.
			timeoutTimer = new Timer(true);
			timeoutTask = new CardReaderTimeoutTask();
			timeoutTimer.schedule(timeoutTask, device.connectWaitTime);
	    	
			// The service is started before the read thread opens on it, and the SN handler is
			// attached last.
			device.yeahkadevice.startService();
			LeposReadCardThread.open(device.yeahkadevice);
			LeposReadCardThread.setReadSnHandler(readSnHandler);
		} 
	}

	@Override
	public void handleCommand(int cmd, int result) {
		switch (cmd) {
		// Same startup as initWindow, but the connecting dialog appears only while audio is not
		// enabled; otherwise the status image switches to its plugged-in picture.
		case 45:
			if(device.yeahkadevice == null){
				device.yeahkadevice = BaseDevice.createDevice(mainWindowContainer.application);
			}
			if(!device.yeahkadevice.isAudioEnabled()){
				connectingDialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.connecting_device2, new IdleHandler(this), null, null,
						null, null, null, null);
				connectingDialog.show();
			} else {
				cardReaderStatusImage.setImageResource(R.drawable.pic_sw_in);
			}
			device.yeahkadevice.startService();
			LeposReadCardThread.open(device.yeahkadevice);
			LeposReadCardThread.setReadSnHandler(readSnHandler);
			break;
			
		// Closes the connecting dialog, restores the idle image and stops the reader.
		case 46:
			if(connectingDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
				connectingDialog.dismiss();
				connectingDialog = null;
			}
			cardReaderStatusImage.setImageResource(R.drawable.pic_sw);
			stopCardReader();
			break;	
			
        // An application ID of "5" opens the preorder window; otherwise activeType 1 goes to
        // window 145 and 2 to window 153, and any other value stays here.
        case 169:
        	if ("5".equals(device.getStoreApplicationID())) {
                mainWindowContainer.openWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, false);
            } else {
                if (device.activeType == 1) {
                    mainWindowContainer.changeWindow(145, false);
                } else if (device.activeType == 2) {
                    mainWindowContainer.changeWindow(153, false);
                } 
            }
			break;
			
		// Activation result: 0 marks the user logged in, stores the activated flag, sets 220 as
		// the default pay device and stops the reader, then starts command 169, which case 169
		// routes onward.
		case 172:
			closeProgressDialog();
			if (0 == result) {
				device.userLogined = true;
				UserInfoPreferences.putBoolean2("is_gua_gua_activiated", true, mainWindowContainer);
				device.defaultPayDeviceID = 220;
				stopCardReader();
				new CommandTask(device, mainWindowContainer.taskHandler,
						169).start();
			} else {
				// On failure the server's error_msg is shown in a one-button dialog, and the
				// reader keeps running.
				String error = device.error_msg;
				CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog,
						R.layout.choose_dialig_with_title_of_one_button,new ResultHandler(this), "激活账号失败", null,
						error, null, null, null);
				dialog.show();
			}
			break;
		}
	}
	
	/**
	 * Closes the connecting dialog, cancels the timeout, stops the reader, then goes back one tab;
	 * cancelling first keeps the timeout from firing after leaving.
	 */
	@Override
	public void doSubContentBack() {
		if(connectingDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
			connectingDialog.dismiss();
			connectingDialog = null;
		}
		cancelTimers();
		stopCardReader();
		mainWindowContainer.goBackTab();
	}
	
	/**
	 * Cancels the Timer before the task; both fields are nulled so repeated calls do nothing.
	 */
	final void cancelTimers() {
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
	}

	/**
	 * The SN handler is cleared before the device is switched off, so reads that finish during
	 * shutdown are not delivered to this window.
	 */
	final void stopCardReader() {
		LeposReadCardThread.setReadSnHandler(null);
    	LeposReadCardThread.deviceOff();
    	LeposReadCardThread.down();
	}
	
	/**
	 * Same dialog close as doSubContentBack, without cancelling timers or leaving the tab.
	 */
	final void closeDialogAndStop() {
		if(connectingDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
			connectingDialog.dismiss();
			connectingDialog = null;
		}
		stopCardReader();
	}
	
	/**
	 * Fires once on the timer thread and only posts MSG_TIMEOUT; any UI work happens in
	 * timeoutHandler.
	 */
	class CardReaderTimeoutTask extends TimerTask {
    	
    	@Override
    	public void run() {
    		Message msg = new Message();
    		msg.what = MSG_TIMEOUT;
    		timeoutHandler.sendMessage(msg);
    	}
    	
    	// only closes the dialogs; the timer itself is cancelled in cancelTimers()
    	@Override
    	public boolean cancel() {
    		closeProgressDialog();
    		if(connectingDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()) {
				connectingDialog.dismiss();
				connectingDialog = null;
			}
    		LogUtil.dLong("Activited mIntializeTimeTask cancel");
    		// Returns true without calling super.cancel().
    		return true;
    	}
    }
	
}
