/*
 * Drives the welcome screen's startup from integer result codes carried in msg.obj. Message 1
 * carries the update-check result: 0 starts CommandTask 2, -999 shows a network-failure dialog,
 * and any other code opens an optional or forced update dialog whose answer handler and Back
 * listener either continue or exit. Message 2 carries the login result: 0 starts
 * VersionControlTask and then runs CommandTask 52 or opens MainWindowContainer, while failures
 * show an error dialog. Message 52 opens MainWindowContainer on 0 and shows an error dialog
 * otherwise.
 */
package com.jalvotor.android.openpos;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jalvotor.android.reconstruct.service.VersionControlTask;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.CommonChooseDialogWithOutHtml;

class WelcomeResponseHandler extends Handler {
	final Welcome welcome;
	
	WelcomeResponseHandler(Welcome welcome) {
		this.welcome = welcome;
	}
	
    /** An order handed over by another app or a WAP page (CallFromApp/CallFromWap pass its device_index) opens on the hub that pays it. */
    private void openHandedOverOrder(Intent intent) {
        // Only the extra's presence is checked, not its value; without it the intent is left as it
        // is.
        if (welcome.getIntent().hasExtra("device_index")) {
            intent.putExtra(ActivityUtil.EXTRA_WINDOW_INDEX, MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER);
        }
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1: {
                // msg.obj must be an Integer: another type throws ClassCastException, and null
                // throws NullPointerException at intValue.
                int code = ((Integer)msg.obj).intValue();
                AppLog.debug(welcome.logTag, "check_use_result" + code);
                if (code == -999) {
                	CommonUtils.showMessageDialog(welcome, welcome.getResources().getString(R.string.net_connect_fail), welcome.activity,welcome.device,welcome.deviceIndex);
                	break;
                } else if (code == 0) {//检测是否需要更新成功
                	// startTime and lastTime time each startup step: the update-check time is
                	// logged, then startTime is reset so case 2 measures login from here.
                	welcome.lastTime = System.currentTimeMillis();
                	AppLog.debug(welcome.tag, "check_use_time=" + (welcome.lastTime - welcome.startTime));
                	welcome.startTime = System.currentTimeMillis();
                	new CommandTask(welcome.device, welcome.progressHandler, 2).start();
                	break;
                } else if (code == -2) {//可选更新
                	// A non-empty strShowUpdateTip from the device becomes the dialog text, using
                	// CommonChooseDialogWithOutHtml with UpdateDownloadHandler; otherwise the
                	// have_update_content resource is shown through CommonChooseDialog with
                	// UpdateDownloadAltHandler.
                	if (welcome.device.strShowUpdateTip != null && !welcome.device.strShowUpdateTip.equals("")) {
                		welcome.dialog = new CommonChooseDialogWithOutHtml(welcome,
                				R.style.commonDialog, R.layout.update_dialog, new UpdateDownloadHandler(this),
                				welcome.getResources().getString(R.string.update_title),welcome.device.strShowUpdateTip, 
                				welcome.getResources().getString(R.string.hava_update_ok_text),
                				welcome.getResources().getString(R.string.hava_update_cancle_text),true);
					} else {
						welcome.dialog = new CommonChooseDialog(welcome,
                				R.style.commonDialog, R.layout.update_dialog, new UpdateDownloadAltHandler(this),
                				welcome.getResources().getString(R.string.update_title),
                				welcome.getResources().getString(R.string.have_update_content), 
                				welcome.getResources().getString(R.string.hava_update_ok_text),
                				welcome.getResources().getString(R.string.hava_update_cancle_text),true);
					}
                } else {//强制更新
						// Every code other than -999, 0 and -2 lands here as a forced update, for
						// example code 5; its retry handlers exit the app when the user declines.
						if (welcome.device.strShowUpdateTip != null && !welcome.device.strShowUpdateTip.equals("")) {
							welcome.dialog = new CommonChooseDialogWithOutHtml(welcome,
				            		R.style.commonDialog, R.layout.update_dialog, new UpdateRetryHandler(this),
				            		welcome.getResources().getString(R.string.update_title),  welcome.device.strShowUpdateTip, 
				            		welcome.getResources().getString(R.string.must_update_ok_text),
				            		welcome.getResources().getString(R.string.must_update_cancle_text),true);
						} else {
							welcome.dialog = new CommonChooseDialog(welcome,
				            		R.style.commonDialog, R.layout.update_dialog, new UpdateRetryAltHandler(this),
				            		welcome.getResources().getString(R.string.update_title), 
				            		welcome.getResources().getString(R.string.must_update_content), 
				            		welcome.getResources().getString(R.string.must_update_ok_text),
				            		welcome.getResources().getString(R.string.must_update_cancle_text),true);
						}
                }
                // The Back listener follows the same split: the optional dialog skips to
                // CommandTask 2, the forced one exits the app.
                if (code == -2) {
                	welcome.dialog.setOnKeyListener(new UpdateCancelKeyListener(this));
                } else {
                	welcome.dialog.setOnKeyListener(new UpdateFailKeyListener(this));
                }
                // Only the update branches reach this point; -999 and 0 break out of the case
                // earlier.
                welcome.dialog.show();
                break;
            }
            case 2: {
                int code = ((Integer)msg.obj).intValue();
                AppLog.debug(welcome.logTag, "login_result" + code);
                // Login time is measured from the startTime reset in case 1.
                welcome.lastTime = System.currentTimeMillis();
        		AppLog.debug(welcome.tag, "mobile_login_time=" + (welcome.lastTime - welcome.startTime));
                if (code == 0) {
                    // The reader-version switches (normal / swipe) and their messages, which the pay hub reads.
                    new VersionControlTask(welcome.device, welcome).executeOnExecutor(ThreadPoolManager.getExecutor());
                    {
                        {
                            // VersionControlTask runs on the shared thread pool while this path
                            // goes on, so MainWindowContainer may open before it completes.
                            // bNeedUserShare decides whether CommandTask 52 runs first; case 52
                            // below opens the main container when its code is 0.
                            if (welcome.device.bNeedUserShare) {
                            	new CommandTask(welcome.device, welcome.progressHandler, 52).start();
                            } else {
                            	// Skips launching from an activity that is already finishing;
                            	// returning leaves the switch without calling finish again.
                            	if(welcome == null || welcome.isFinishing()){
                            		return;
                            	}
                                Intent intent = new Intent();
                            	intent.setClass(welcome, MainWindowContainer.class);
                            	openHandedOverOrder(intent);
                            	welcome.startActivity(intent);
                                // Finishing removes the welcome screen, so Back from the main
                                // container does not return to it.
                                welcome.finish();
                            }
                        }
                    }                   
                } else {
                	// Example: code 7 yields the login_error text followed by 7, trimmed; -999 and
                	// -1000 use their own messages without the code.
                	String errorMsg = "";
                	if (code == -999) {
                		errorMsg = welcome.getResources().getString(R.string.net_connect_fail);
                	}else if(code == -1000){
                		errorMsg = welcome.getResources().getString(R.string.crack_error);
                	} else {
                		errorMsg = (welcome.getResources().getString(R.string.login_error) + code).trim();
                	}
                	CommonUtils.showMessageDialog(welcome, errorMsg, welcome.activity, welcome.device, welcome.deviceIndex);
                }
                break;
            }
            case 52: {
                int code = ((Integer)msg.obj).intValue();
                if (code == 0) {
                    {
                        if(welcome != null && !welcome.isFinishing()){
                            Intent objIntent = new Intent();
                            objIntent.setClass(welcome, MainWindowContainer.class);
                            openHandedOverOrder(objIntent);
                            // A negative request code makes startActivityForResult behave like
                            // startActivity, so no result comes back, and the welcome screen
                            // finishes at once.
                            welcome.startActivityForResult(objIntent, -1);
                            welcome.finish();
                        }
                    }
                } else {
                	if (code == -999) {
                		CommonUtils.showMessageDialog(welcome, welcome.getResources().getString(R.string.net_connect_fail), welcome.activity,welcome.device,welcome.deviceIndex);
                	} else {
                		// Any failure code other than -999 shows the device's error_msg and
                		// error_tip joined with no separator.
                		CommonUtils.showMessageDialog(welcome, welcome.device.error_msg + welcome.device.error_tip, welcome.activity,welcome.device,welcome.deviceIndex);
                	}
                }
                break;
            }
        }
    }
}
