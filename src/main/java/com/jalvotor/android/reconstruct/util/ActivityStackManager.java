/*
 * Keeps a process-wide stack of open activities and tears the user session down on logout.
 * Activities are pushed as they start. currentActivity and finishCurrentActivity read the top of
 * the stack, while finishActivity and finishActivityOfClass remove entries and finish them. logout
 * works in a fixed order: reset the home page index, clear session state in the shared Device and
 * the preference store, launch the system home screen, then finish every tracked activity. The
 * stack is static and created on the first push, so every getInstance caller shares it.
 */
package com.jalvotor.android.reconstruct.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.jalvotor.android.openpos.PreOrderQueryWindow;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStackManager {

	/**
	 * Null until the first pushActivity, and emptied by finishAllActivities; Stack.lastElement
	 * throws NoSuchElementException on an empty stack, so currentActivity and
	 * finishCurrentActivity need at least one live push.
	 */
	private static Stack<Activity> activityStack;
	private static ActivityStackManager instance;

	private ActivityStackManager() {

	}
	
	/**
	 * 项目运行评台
	 */
	public enum RunMode{
		APP_DEV_MODE,			//Dev
		APP_PRE_RELEASE_MODE,	//PreRelease
		APP_PROD_DEV_MODE,		//ProdDev
		APP_PROD_RELEASE_MODE;	//Release
	}

	/**
	 * 单一实例
	 */
	public static ActivityStackManager getInstance() {
		if (instance == null) {
			instance = new ActivityStackManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * 获取当前Activity（堆栈中最后一个压入的）
	 */
	public Activity currentActivity() {
		Activity activity = activityStack.lastElement();
		return activity;
	}

	/**
	 * 结束当前Activity（堆栈中最后一个压入的）
	 */
	public void finishCurrentActivity() {
		Activity activity = activityStack.lastElement();
		finishActivity(activity);
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// Removal comes before finish so the stack stops listing an activity that is shutting
			// down; an activity that was never pushed is still finished.
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 结束指定类名的 Activity
	 */
	public void finishActivityOfClass(Class<?> activityClass) {
		// iterate over a copy, finishActivity removes from the stack
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Matches the exact runtime class only, so subclasses of activityClass keep running.
			if (activity.getClass().equals(activityClass)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 结束所有的Activity
	 */
	public void finishAllActivities(Context context) {
		try {
			if (null != activityStack && !activityStack.isEmpty()
					&& null != context) {
				// Each activity is finished by index without being removed, then the whole stack
				// is cleared at once; a null context or an empty stack makes this a no-op.
				int size = activityStack.size();
				for (int i = 0; i < size; i++) {
					if (null != activityStack.get(i)) {
						activityStack.get(i).finish();
					}
				}
				activityStack.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public void logout(Context context) {
		// Runs before anything that can throw, so it takes effect on both the normal and the
		// exception path.
		HomePageActivity.setStartIndex(0);
		try {
			if (UserInfoPreferences.getBoolean("third_party_login", context)) {
				handleThirdPartyLoginType(
						UserInfoPreferences.getInt("third_party_login_type", context), context);
			}
			// The home screen is launched before the activities are finished; if any step throws,
			// the catch repeats the session clear and home launch but leaves the tracked
			// activities open.
			clearSessionData();
			goToHomeScreen(context);
			finishAllActivities(context);
		} catch (Exception e) {
			clearSessionData();
			goToHomeScreen(context);
		}

	}

	public static String getVersionName(Context context) {
		String versionName;
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// On a lookup failure the caller gets the exception's text in place of a version name.
			versionName = e.toString();
		}

		return versionName;
	}

	private void goToHomeScreen(Context context) {
		// ACTION_MAIN with CATEGORY_HOME opens the device launcher; FLAG_ACTIVITY_NEW_TASK is
		// needed when starting an activity from a context that is not an Activity.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(startMain);
	}

	public static int getVersionCode(Context context) {
		int version = 0;
		try {
			PackageInfo packInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = packInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
		}
		// Stays 0 if the package lookup fails.
		return version;
	}

	private void handleThirdPartyLoginType(int thirdPartyLoginType,
										   Context context) {
	}

	/**
	 * 删除数据
	 */
	public void clearSessionData() {
		Device device = PosApplication.getInstance().getDevice();
		// updateSelectedDeviceType is called only when the local and server device versions
		// differ, and it runs before both are overwritten with the same value below.
		if(device.nLeShuaDeviceVersion!=device.nServerLeShuaDeviceVersion)device.updateSelectedDeviceType();
		PosApplication posApplication = PosApplication.getInstance();

		device.nLeShuaDeviceVersion = 230;
		device.nServerLeShuaDeviceVersion = 230;
		device.userLogined = false;
		device.isAlreadyShowBuyLeshua2 = false;
		device.setUserName("");
		device.userName = "";
		// Preference writes use the PosApplication instance as their context, so this method needs
		// no caller context and logout can also run it from its catch block.
		UserInfoPreferences.putBoolean2("mobile_binded", false, posApplication);
		UserInfoPreferences.putBoolean2("is_card_bag_set", false, posApplication);
		device.strCreditCardRepaymentUserHistory = null;
		device.buyPosAdrressList = null;
		device.stateInitialized = false;

		if (device.yeahkadevice != null) {
			device.yeahkadevice.setActive(false);
		}
		UserInfoPreferences.putString2("user_password", "", posApplication);
		UserInfoPreferences.putBoolean2("save_user_password", false, posApplication);
		UserInfoPreferences.putString2("session_key", "", posApplication);
		UserInfoPreferences.putString2("session_key", "", posApplication);
		UserInfoPreferences.putBoolean2("is_newuser", true, posApplication);
		UserInfoPreferences.putBoolean2("user_logined", false, posApplication);
		UserInfoPreferences.putBoolean2("is_gua_gua_activiated", false, posApplication);
		UserInfoPreferences.putInt2("pageIndex", 0, posApplication);
		if (UserInfoPreferences.getBoolean("third_party_login", posApplication)) {
			handleThirdPartyLoginType(
					UserInfoPreferences.getInt("third_party_login_type", posApplication), posApplication);
		}
		UserInfoPreferences.putBoolean2("need_refresh", true, posApplication);
		// The static push thread is asked to stop, not waited for, and nulled, so a later login can
		// start a new one.
		if (Device.getLeshuaPushInfoThread != null) {
			Device.getLeshuaPushInfoThread.requestStop();
			Device.getLeshuaPushInfoThread = null;
		}
		PreOrderQueryWindow.firstLoad = true;

		device.cardBagCardBankData.clearAllData();
		device.cardBagCardCouponData.clearAllData();
		
		device.receiveAccount = null;
		
		//清空购物车
		if(device.goodsOfShoppingCart != null){
			device.goodsOfShoppingCart.clear();
		}
		UserInfoPreferences.putBoolean2("is_need_refresh", true, posApplication);
	}
}
