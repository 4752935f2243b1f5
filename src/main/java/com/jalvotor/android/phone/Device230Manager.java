/*
 * Keeps the state for one card-reader device flow: the connect and progress dialogs, the device
 * views and buttons, card-reading values and two timers. The two inner timer tasks share the
 * enclosing mConectDialog field, and each closes that dialog when it fires or is cancelled. Timer
 * tasks run on the Timer's own thread, not the thread that scheduled them.
 */
package com.jalvotor.android.phone;

import android.os.Message;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.data.ReadCardInterface;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.ComonProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 作用:230设备的流程管理
 */
public class Device230Manager implements ReadCardInterface {
	   /**
	    * Message code that the initialize timeout task puts in Message.what.
	    */
	   private static final int INIT_TIME_OVER = 0x01; 
	   private static final int READ_TIME_OVER = 0x02; 
	   /**
	    * Shared by both timer tasks, which check it for null and isShowing before dismissing, so a
	    * task firing before the dialog exists does nothing.
	    */
	   private CommonChooseDialog mConectDialog; 
	   private ComonProgressDialog machDialog;
	   private boolean isBankContained; 
	   private LeShua230CheckVersion mCheckVersion;
	   private String mRandom;
	   private String mCardTypeNo;
	   private ImageView mDeviceIcon;
	   private TextView mDeviceTitle;
	   private Button buttonBack,mSwitchDevices;
	   private Timer mIntializeMaxTimer;
	   private Timer mDialogTimer;
	   private IntializeTimeTask mIntializeTimeTask;

	   @Override
	   public void doDevicesPlugOut() {
	   }

	   @Override
	   public void doDevicesPlugIn() {
	   }

	   @Override
	   public void doBindDevice() {
	   }

	   @Override
	   public void doIntializeDevice() {
	   }

	   @Override
	   public void doBackWindowsState() {
	   }

	   @Override
	   public void cleanTimer() {
	   }

	   @Override
	   public void handleGetCardBankAndTypeCommand() {
	   }

	   /**
	    * Inner class, so it reaches the manager's mConectDialog without being handed a reference.
	    */
	   class  IntializeTimeTask extends TimerTask{
        @Override
        public void run() {
                Message mgs = new Message();
                mgs.what = INIT_TIME_OVER;
        }
        /**
         * Cancelling also closes the connect dialog if it is showing, and returns whether
         * the scheduled task was actually cancelled.
         */
        @Override
        public boolean cancel() {
    		if(mConectDialog != null && mConectDialog.isShowing()){
    			mConectDialog.dismiss();
    		}

        	 LogUtil.dLong("mIntializeTimeTask cancel");
        	 return super.cancel();
        }
	   }

	   /**
	    * When this task fires it closes the connect dialog if it is showing; if the dialog is null
	    * or already hidden, nothing happens.
	    */
	   class  DialogTimeTask extends TimerTask{
           @Override
           public void run() {
        	   if(mConectDialog != null && mConectDialog.isShowing()){
       	    	mConectDialog.dismiss();
       	    }
           }
	   }
}
