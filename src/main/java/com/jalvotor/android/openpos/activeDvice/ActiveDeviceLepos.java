/*
 * Runs device activation for an audio-jack card reader. When the reader is present, a reader
 * thread and a timeout timer start together. A serial number reported through mReadSnHandler stops
 * the timer and sends activation request 172, and its reply in handleCommand leads to request 169
 * and a window change. If the timer fires first, mTimeHandler offers a quick volume search through
 * GetLeposDeviceVolumeThread (searchType 0), then a full one (searchType 1);
 * mGetDeviceVolumeHandler saves and uploads the result before serial reading starts again. All
 * handlers share mConectDialog, machDialog and the timer fields, and each replaces or dismisses
 * mConectDialog before showing a new one.
 */
package com.jalvotor.android.openpos.activeDvice;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalvotor.android.openpos.CommunicationThread;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.TabContent;
import com.jalvotor.android.phone.GetLeposDeviceVolumeThread;
import com.jalvotor.android.phone.LeposReadCardThread;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;
import com.ixdevo.android.lepos.device.BaseDevice;

import java.util.Timer;
import java.util.TimerTask;

public class ActiveDeviceLepos extends TabContent{
	
	/**
	 * Message code the timer task posts to mTimeHandler when the wait for a serial number runs
	 * out.
	 */
	private final static int INIT_TIME_OVER = 1;
	
	ImageView mDeviceIcon;
	Timer mIntializeMaxTimer;				//连接超时时间设置
	IntializeTimeTask mIntializeTimeTask;
	
	CommonChooseDialog mConectDialog;
	ComonProgressDialog machDialog;
	/**
	 * Set when a quick search reports a match (message 2 with searchType 0); message 9 then uses
	 * it to decide whether to upload the result and restart serial reading, and clears it.
	 */
	boolean deviceMachOK;
	
	public ActiveDeviceLepos(Context context,MainWindowContainer container){
		super(context,container,R.layout.active_device_view_lepos); 
	}
	
	/**
	 * Receives LeposReadCardThread messages once registered with setReadSnHandler: -21 means the
	 * reader could not be read, and 1 carries the device serial as a String in msg.obj.
	 */
	Handler mReadSnHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
			// The old dialog is dismissed first so only one mConectDialog is on screen; the hint's
			// button handler only closes it.
			case -21:		
				if(mConectDialog != null){
					mConectDialog.dismiss();
				}
				 mConectDialog = new CommonChooseDialog(mainWindowContainer, 2131361798, R.layout.common_hint_message_dialog,
						new Handler(){
							public void handleMessage(Message msg){
								mConectDialog.dismiss();						
							}
						}, null, null, "获取Vipos设备失败，请重新插入", null, null, null);
				mConectDialog.show();
				return;
			// cleanTimer comes first so the timeout cannot fire after the serial arrived; the
			// reader is closed before request 172 starts, and its reply comes back through
			// handleCommand.
			case 1:		
				cleanTimer();
				if(mConectDialog != null){
					mConectDialog.dismiss();
				}				
				device.deviceID = (String)msg.obj;
				closeLepos();
				new CommunicationThread(device, mainWindowContainer.handler, 172).start();
				mDeviceIcon.setImageResource(R.drawable.lepos_device3);		
				showProgressDialog("提示", "正在激活,请稍候...");
				return;
			}
		}
	};
	

	/**
	 * Cancelling the task runs IntializeTimeTask.cancel, which also closes the progress dialog and
	 * mConectDialog; the fields are nulled so a second call does nothing.
	 */
	final void cleanTimer(){
		if(mIntializeMaxTimer != null){
			mIntializeMaxTimer.cancel();
			mIntializeMaxTimer = null;
		}
		if(mIntializeTimeTask != null){
			mIntializeTimeTask.cancel();
			mIntializeTimeTask = null;
		}
	}

	/**
	 * The handler is detached first so no read messages reach this screen while the reader is
	 * switched off and shut down.
	 */
	final void closeLepos(){
		LeposReadCardThread.setReadSnHandler(null);
		LeposReadCardThread.deviceOff();
		LeposReadCardThread.down();
	}

	
	/**
	 * Used by the cancel buttons and Back key of the adaptation dialogs; unlike doSubContentBack
	 * it leaves the timer and the window state as they are.
	 */
	final void doBackWindowsState(){
		if(mConectDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()){
			mConectDialog.dismiss();
			mConectDialog = null;
		}		
		closeLepos();
	}
	
	
	//UI消息相应操作
	Handler mTimeHandler = new Handler(){
		// On timeout the timer and dialogs are cleared, then quick adaptation is offered; the hint
		// text depends on device.devicesSaveSever.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case INIT_TIME_OVER:
					ActiveDeviceLepos.this.cleanTimer();
					closeProgressDialog();
					if(mConectDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()){
						mConectDialog.dismiss();
						mConectDialog = null;
					}	
					String ss = device.devicesSaveSever ? "请首先确定刷卡器电量是否充足？若电量充足仍无法识别，请点击下方“刷卡器适配”按钮，进行刷卡器适配。" : "您的手机暂时不在支持的机型列表中，请首先确定刷卡器电量是否充足？若电量充足仍无法识别，请点击下方“快速适配”按钮，进行刷卡器适配。";
					mConectDialog = new CommonChooseDialog(mainWindowContainer, 2131361798, R.layout.common_input_message_dialog, 
							new Handler(){
								public void handleMessage(Message msg){
									switch(msg.what){
									// Button 0 starts the quick search: searchType is set to 0
									// before open so both the thread and mGetDeviceVolumeHandler
									// see quick mode; any other button gives up through
									// doBackWindowsState.
									case 0:
										if(mConectDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()){
											mConectDialog.dismiss();
											mConectDialog = null;
										}
										machDialog = new ComonProgressDialog(mainWindowContainer, 2131361798, R.layout.common_progress_message_dialog_leshua);
										machDialog.setButton("停止", onStopListener);
										machDialog.setCancelable(false);
										machDialog.show();	
										
										// quick search
										GetLeposDeviceVolumeThread.searchType = 0;
										GetLeposDeviceVolumeThread.open(device.yeahkadevice);
										GetLeposDeviceVolumeThread.setCardHandler(mGetDeviceVolumeHandler); 		
									break;
									default:
										doBackWindowsState();break;
									}
								}								
							}, null, null, ss, null, "取消", "快速适配"
					);
					mConectDialog.show();
					// Back on this dialog closes the reader and consumes the key; other keys fall
					// through to the dialog.
					mConectDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
					{
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
				          {
					        		// Back closes the
					        		// dialog and the reader, and the key is consumed.
					        		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)){
					        			doBackWindowsState();
					        			return true;
					        		}else{
					        			return false;
					        		}
				          }
				       });
					break;
			}
		}
	};
	
    //计时,保证响应时间
    class IntializeTimeTask extends TimerTask{

    	/**
    	 * Called from cleanTimer; besides cancelling, it closes the progress dialog and any
    	 * mConectDialog, so clearing the timer also clears the waiting UI.
    	 */
    	@Override
		public boolean cancel() {  		
    		closeProgressDialog();
    		if(mConectDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()){
				mConectDialog.dismiss();
				mConectDialog = null;
			}	
    		LogUtil.dLong("Activited mIntializeTimeTask cancel");
    		return true;
    	};
    	
		/**
		 * Runs on the Timer's background thread, so it only posts INIT_TIME_OVER and leaves all
		 * dialog work to mTimeHandler.
		 */
		public void run() {			
			Message m = new Message();
			m.what = INIT_TIME_OVER;
			mTimeHandler.sendMessage(m);
		}
	}
    
	/**
	 * Receives progress and results from GetLeposDeviceVolumeThread. The progress text scales
	 * getAllCount by 5 in quick mode, e.g. a count of 12 gives "适配完成60%", and uses it unchanged in
	 * full mode.
	 */
	Handler mGetDeviceVolumeHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
				int allcount = GetLeposDeviceVolumeThread.getAllCount();
				String sss = "适配完成" + (GetLeposDeviceVolumeThread.searchType == 0 ? (allcount * 5) : allcount) + "%" ;
				switch (msg.what)  {
					// In quick mode, 2 carries the matching volume as a Float: it is applied with
					// the stored noise threshold, saved under devices_default_volume220, and the
					// search thread is stopped and joined. In full mode it only updates the
					// progress text.
					case 2:
			   			if(GetLeposDeviceVolumeThread.searchType == 0){
		   				deviceMachOK = true;
		   				//音量、噪音值
		   				float mat = (Float) msg.obj;
		   				device.yeahkadevice.setVolumeAndNoiseThreshold(mat, device.lepos_noise_threshold);
		       			mainWindowContainer.settingsForNormal.edit().putFloat("devices_default_volume220", mat).commit();
		   				
		       			GetLeposDeviceVolumeThread.exit();
		   				GetLeposDeviceVolumeThread.waitExited();
		   				
			   			}else{
			   				if( machDialog != null && machDialog.common_dialog_msg_line != null){
			   					machDialog.common_dialog_msg_line.setText(sss);
			   				}
			   			} break;
					// 8 ends a search. After a quick search it offers a full one; after a full
					// search it judges the best wave rate.
					case 8:{
							if(machDialog != null){
			   					machDialog.dismiss();
			   				}			   			
							GetLeposDeviceVolumeThread.exit();
			   				GetLeposDeviceVolumeThread.waitExited();
			   				
			   				if(GetLeposDeviceVolumeThread.searchType == 0){
			   					String ss = mainWindowContainer.getString(R.string.refush_device_volume_error_dialog_msg_hint2);
								mConectDialog = new CommonChooseDialog(mainWindowContainer, 2131361798, R.layout.common_input_message_dialog, 
										new Handler(){
											public void handleMessage(Message msg){
												switch(msg.what){
												case 0:
													if(mConectDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()){
														mConectDialog.dismiss();
														mConectDialog = null;
													}
													machDialog = new ComonProgressDialog(mainWindowContainer, 2131361798, R.layout.common_progress_message_dialog_leshua);
													machDialog.setButton("停止", onStopListener);
													machDialog.setCancelable(false);
													machDialog.show();	
													
													// full search
													GetLeposDeviceVolumeThread.searchType = 1;
													GetLeposDeviceVolumeThread.open(device.yeahkadevice);
													GetLeposDeviceVolumeThread.setCardHandler(mGetDeviceVolumeHandler); 		
												break;
												default:
													doBackWindowsState();break;
												}
											}								
										}, null, null, ss, null, "取消", "全面适配"
								);
								mConectDialog.show();
								mConectDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
								{
									public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
							          {
								        		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)){
								        			doBackWindowsState();
								        			return true;
								        		}else{
								        			return false;
								        		}
							          }
							       });			   				
			   					return;
			   				}
			   				
			   				// getBestWaveRate returns strings, with the volume at index 0 and the
			   				// success count at index 2; a non-numeric value throws here. Only a
			   				// count strictly above MIN_SUCCUSE_COUNT is accepted.
			   				String str [] = GetLeposDeviceVolumeThread.getBestWaveRate();
			   				float volume = Float.parseFloat(str[0]);
			   				int count = Integer.parseInt(str[2]);
			   				if(count > GetLeposDeviceVolumeThread.MIN_SUCCUSE_COUNT){
			   					// An accepted result is uploaded with request 176, applied, saved,
			   					// and serial reading restarts with USAGE_TYPE 2 and a new timeout,
			   					// as in initWindow.
			   					device.strLeposDevice2Volume = GetLeposDeviceVolumeThread.getSendToServerString();
			   					new CommunicationThread(device, mainWindowContainer.handler, 176).start();
			   					device.yeahkadevice.setVolumeAndNoiseThreshold(volume, device.lepos_noise_threshold);
			   					mainWindowContainer.settingsForNormal.edit().putFloat("devices_default_volume220", volume).commit();
				       			
								mConectDialog = new CommonChooseDialog(mainWindowContainer, R.layout.common_dialog_progress_message_hint_leshua_active);
								mConectDialog.show();
								
								mIntializeMaxTimer = new Timer(true);
								mIntializeTimeTask = new IntializeTimeTask();
								mIntializeMaxTimer.schedule(mIntializeTimeTask, device.connectWaitTime);	
								
								LeposReadCardThread.USAGE_TYPE = 2;
								LeposReadCardThread.open(device.yeahkadevice);
								LeposReadCardThread.setReadSnHandler(mReadSnHandler);
				       			
			   				}else{
			   					// Too few successes: a failure dialog whose buttons and Back key
			   					// all end through doBackWindowsState.
			   					mConectDialog = new CommonChooseDialog(mainWindowContainer, 2131361798, 2130903137, 
										new Handler(){
											public void handleMessage(Message msg){
												switch(msg.what){
												case 0:	
												default:
													doBackWindowsState();
													break;
												}
											}								
										}, null, null, null, null, null, null);
								mConectDialog.show();
								mConectDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
								{
									public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
							          {
								        		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)){
								        			doBackWindowsState();
								        			return true;
								        		}else{
								        			return false;
								        		}
							          }
							       });			
			   			
			   			
			   				}			   			
	   					break;
					}		
			   		// -6 only refreshes the progress text.
			   		case -6:
			   			if( machDialog != null && machDialog.common_dialog_msg_line != null){			   				
				   			machDialog.common_dialog_msg_line.setText(sss);		    			
				   		}
				   		break;
			   		// -5 closes the progress dialog and stops the search thread only if it is
			   		// still open.
			   		case -5:
			   			if(machDialog != null){
		   					machDialog.dismiss();
		   				}
			   			
			   			if(GetLeposDeviceVolumeThread.isOpened){
			   				GetLeposDeviceVolumeThread.exit();
		   					GetLeposDeviceVolumeThread.waitExited();
			   			}
		   				break;	
			   		// 9 acts only after a quick match: it uploads the volume data with request
			   		// 176, clears deviceMachOK, and shows a hint whose OK button restarts serial
			   		// reading with a new timeout.
			   		case 9:
			   			
			   			if(deviceMachOK){
			   				if(machDialog != null){
				   				machDialog.dismiss();
				   			}
			   				device.strLeposDevice2Volume = GetLeposDeviceVolumeThread.getSendToServerString();
		   					new CommunicationThread(device, mainWindowContainer.handler, 176).start();			   				
		   					
		   					deviceMachOK = false;
		   					mConectDialog = new CommonChooseDialog(mainWindowContainer, 2131361798, R.layout.common_hint_message_dialog, 
									new Handler(){
										public void handleMessage(Message msg){
											if(mConectDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()){
												mConectDialog.dismiss();
												mConectDialog = null;
											}
											
											mConectDialog = new CommonChooseDialog(mainWindowContainer, R.layout.common_dialog_progress_message_hint_leshua_active);
											mConectDialog.show();
											
											mIntializeMaxTimer = new Timer(true);
											mIntializeTimeTask = new IntializeTimeTask();
											mIntializeMaxTimer.schedule(mIntializeTimeTask, device.connectWaitTime);	
											
											LeposReadCardThread.USAGE_TYPE = 2;
											LeposReadCardThread.open(device.yeahkadevice);
											LeposReadCardThread.setReadSnHandler(mReadSnHandler);
											
										}								
									}, null, null, mainWindowContainer.getString(R.string.refush_device_volume_query_dev_ok_hint), null, mainWindowContainer.getString(R.string.cdf_btn_ok), null
							);
		   					mConectDialog.show();	   					
			   			}
		   				break;
					default:
			   			break;
				}
			
		};
	};
	
	
	@Override
	public void initWindow() {
		subContentIndex = 1;

	    // The reader version is set to 220 before any reader object is created or used.
	    device.nLeShuaDeviceVersion = 220;
	    device.setLeShuaDeviceVerion(220);
	    
	    mDeviceIcon = (ImageView) mainWindowContainer.findViewById(R.id.active_device_layout_lepos);
		mDeviceIcon.setImageResource(R.drawable.lepos_device2);			
		
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.active_device_top_bar_view);			
		topBar.setTopBarClickListener(new TopBarClickListener(){

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
				return;
			}

			@Override
			public void rightBtn1Click() {
				return;
			}

			@Override
			public void rightBtn2Click() {
				return;
			}
			
		});
		// Reading starts here only if the reader is already plugged in; otherwise command 45
		// starts it. The device object is created once and reused. The timer is scheduled before
		// the reader opens, so a reader that never answers still ends in the timeout.
		if (device.bCardReaderPlugin)
		{
			if (device.yeahkadevice == null) {
				device.yeahkadevice = BaseDevice.createDevice(mainWindowContainer.application);
			}
			mConectDialog = new CommonChooseDialog(mainWindowContainer,R.layout.common_dialog_progress_message_hint_leshua_active);
			mConectDialog.show();
			
			mIntializeMaxTimer = new Timer(true);
			mIntializeTimeTask = new IntializeTimeTask();
			mIntializeMaxTimer.schedule(mIntializeTimeTask, device.connectWaitTime);	
			
			device.yeahkadevice.startService();
			LeposReadCardThread.open(device.yeahkadevice);
			LeposReadCardThread.setReadSnHandler(mReadSnHandler);
		}
	}

	/**
	 * Leaving the screen releases the timer, the dialog and the reader before returning to the
	 * previous window.
	 */
	@Override
	public void doSubContentBack() {
		cleanTimer();
		if(mConectDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()){
			mConectDialog.dismiss();
			mConectDialog = null;
		}		
		closeLepos();
		mainWindowContainer.backFormWindowState();
	}

	@Override
	public void handleCommand(int cmd, int error) {
		 switch (cmd)
		  {
		  // 45: reader plugged in. With audio disabled a waiting dialog is shown, otherwise the
		  // plugged-in icon; in both cases reading starts without a timeout timer.
		  case 45:
			if (device.yeahkadevice == null) {
				device.yeahkadevice = BaseDevice.createDevice(mainWindowContainer.application);
			}
			
			if(!device.yeahkadevice.isAudioEnabled()){		
				
				mConectDialog = new CommonChooseDialog(mainWindowContainer, 2131361798, R.layout.common_dialog_progress_message_hint_leshua_active, 
						new Handler(){
							public void handleMessage(Message msg){
								return;							
							}								
						}, null, null, null, null, null, null
				);
				mConectDialog.show();
				
			}else{
				mDeviceIcon.setImageResource(R.drawable.lepos_device3);	
			}
			device.yeahkadevice.startService();
			LeposReadCardThread.open(device.yeahkadevice);
			LeposReadCardThread.setReadSnHandler(mReadSnHandler);
			
			return;
		  // 46: reader removed, so the dialog closes, the unplugged icon returns and the reader is
		  // shut down.
		  case 46:			
			
			if(mConectDialog != null && mainWindowContainer != null && !mainWindowContainer.isFinishing()){
				mConectDialog.dismiss();
				mConectDialog = null;
			}	
			mDeviceIcon.setImageResource(R.drawable.lepos_device2);
			closeLepos();
			
			return;
		  // 172 is the activation reply. On success the user is marked logged in and activated,
		  // the pay device is set to 220 and request 169 starts; on failure device.error_msg is
		  // shown and its button closes the reader and goes back.
		  case 172:
			closeProgressDialog();
			if (error == 0)
		    {
				device.userLogined = true;
				device.userGuaGuaActivated = true;
				device.defaultPayDeviceID = 220;
				closeLepos();
				new CommunicationThread(device ,mainWindowContainer.handler, 169).start();
		    }
		    else
		    {
		    	String msg = device.error_msg;
		     
		    	new CommonChooseDialog(mainWindowContainer, 2131361798, R.layout.common_hint_message_dialog, 
						new Handler(){
							public void handleMessage(Message msg){
								closeLepos();
								ActiveDeviceLepos.this.mainWindowContainer.backFormWindowState();
							}								
						}, "激活账号失败", null, msg, null, null, null
				).show();
		    	
		    }
		    return;
		  // Store application ID "5" returns to the net preordain order window; otherwise
		  // activeType 1 or 2 selects window 145 or 153, and any other value leaves the screen
		  // unchanged.
		  case 169://激活跳转
				if("5".equals(device.getStoreApplicationID())){
					this.mainWindowContainer.backToGivenSaveWidow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
				}else if(device.activeType == 1){
					mainWindowContainer.changeToWindowState(145, false);
				}else if(device.activeType == 2){
					mainWindowContainer.changeToWindowState(153, false);
				}
		        return;
		  default:
			  return;
		  }		
	}
	
	/**
	 * Stop button of the adaptation progress dialog; the thread is stopped and joined only when
	 * isOpened is true, so a search that never opened is not waited on.
	 */
	View.OnClickListener onStopListener = new View.OnClickListener(){
		public void onClick(View v) {
			if(machDialog != null){
				machDialog.dismiss();
			}
			
			if(GetLeposDeviceVolumeThread.isOpened){
				GetLeposDeviceVolumeThread.exit();
				GetLeposDeviceVolumeThread.waitExited();
			}				
			return;
		}
	};
}
