/*
 * Guide screen built on a ViewFlowForBeginGuide with four indicator images. initWindow binds the
 * views and submits a first-login report while the is_first_login preference is still true.
 * handleCommand clears that preference once the report succeeds. The finishing button records that
 * the guide is done and opens HomePageActivity.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.widget.DiffAdapterForBeginGuide;
import com.jalvotor.android.widget.ViewFlowForBeginGuide;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BeginGuideWindow extends BaseWindow{
	private ViewFlowForBeginGuide viewFlow;
	private DiffAdapterForBeginGuide guideAdapter;
	
	/**
	 * Indicator images, looked up in initWindow. They are reachable by GuideViewSwitchListener
	 * through its reference to this window.
	 */
	ImageView select1;
	ImageView select2;
	ImageView select3;
	ImageView select4;
	
	public BeginGuideWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.begin_guide);
	}
	
	public void initWindow() {
		viewFlow = (ViewFlowForBeginGuide) mainWindowContainer.findViewById(R.id.viewflowFoBeginGuide);
		
		// The adapter is created once and reused when initWindow runs again. The view lookups,
		// however, are repeated on every call.
		if(guideAdapter == null) {
			guideAdapter = new DiffAdapterForBeginGuide(mainWindowContainer);
		}
		viewFlow.setAdapter(guideAdapter);
		
		select1 = (ImageView) mainWindowContainer.findViewById(R.id.select1);
		select2 = (ImageView) mainWindowContainer.findViewById(R.id.select2);
		select3 = (ImageView) mainWindowContainer.findViewById(R.id.select3);
		select4 = (ImageView) mainWindowContainer.findViewById(R.id.select4);
		
		viewFlow.setOnViewSwitchListener(new GuideViewSwitchListener(this));
		
		submitFirstLoginIfNeeded();
	}
	
	private void submitFirstLoginIfNeeded() {
	  // The default of true makes a missing key count as a first login. The flag is only cleared
	  // by a successful handleCommand, so a failed report is sent again on the next initWindow.
	  if (mainWindowContainer.userPrefs.getBoolean("is_first_login", true)) {
	      TelephonyManager tm = (TelephonyManager) mainWindowContainer.getSystemService(mainWindowContainer.TELEPHONY_SERVICE);
	      String deviceId = tm.getDeviceId();
	      // The timestamp uses the device's default time zone, for example 2 seconds past 9:05
	      // gives "... 09:05:02".
	      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	      String time = format.format(new Date(
	          System.currentTimeMillis()));

	      // The command runs on its own thread, and its ResultModel is delivered through
	      // mainWindowContainer.mainHandler.
	      CommandTask task = new CommandTask(device, mainWindowContainer.mainHandler,
	          "submitFirstLoginData", deviceId, time);
	      task.start();
	  } 
	}
	
	public void handleCommand(ResultModel result) {
	    // Only status 0 for submitFirstLoginData counts as success.
	    if (result.isMethod("submitFirstLoginData") && result.getResultStatus() == 0) {
	        // 成功标记设置已经不是首次
	        mainWindowContainer.userPrefs.edit().putBoolean("is_first_login", false).commit();
	    }
	}
	
	@Override
	public void doClick(int id) {
		switch (id) {
		case R.id.buttonToApplicationCenter:
			openHomePage();
			break;
		}
	}

	/**
	 * Writes two flags with separate commits. It then opens window 0 and starts HomePageActivity
	 * on top of it.
	 */
	private void openHomePage() {
		// 设置手机典藏页已经不再显示
	  mainWindowContainer.userPrefs.edit().putBoolean("need_begin_guide_280000", false).commit();
	  // 标记下手机从手机典藏页点击完成进入首页
	  mainWindowContainer.userPrefs.edit().putBoolean("come_from_guide", true).commit();
	  mainWindowContainer.openWindow(0, false, false);
	  mainWindowContainer.startActivity(new Intent(mainWindowContainer, HomePageActivity.class));
	}
}
