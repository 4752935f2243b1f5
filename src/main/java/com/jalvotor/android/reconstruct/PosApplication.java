package com.jalvotor.android.reconstruct;

import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.ixdevo.android.leshua.Device;
import com.jalvotor.android.crashHandler.MyApplication;
import com.jalvotor.android.data.ApplicationPayRecordItemBean;
import com.jalvotor.android.data.CardTranOrderItem;
import com.jalvotor.android.openpos.AppConfig;
import com.jalvotor.android.phone.OrderInfoModel;
import com.jalvotor.android.reconstruct.data.DeviceUtil;
import com.jalvotor.android.reconstruct.util.PushHelper;

/**
 * The application class named in the manifest. MyApplication (crash handler, map engine, shared
 * order data) does the work; this adds the names the newer code calls it by. The one Device is
 * held by DeviceUtil and built on first use.
 */
public class PosApplication extends MyApplication {

	private boolean notMainProcess = false;
	private Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		// UserInfoNotifier reads the login flag with the context given here; nothing else sets it.
		UserInfoNotifier.getInstance().setContext(this);
		// The push registration daemon: its device token is uploaded at login.
		PushHelper.startPushDaemon(this);
	}

	public static PosApplication getInstance() {
		return (PosApplication) MyApplication.getInstance();
	}

	public static PosApplication getMainInstance() {
		return getInstance();
	}

	public static Context getAppContext() {
		return getInstance().getApplicationContext();
	}

	@Override
	public Device getDevice() {
		return DeviceUtil.getDevice(this);
	}

	@Override
	public void setDevice(Device device) {
		DeviceUtil.setDevice(device);
	}

	public Device getDataModel() {
		return getDevice();
	}

	public int getStepIndex() {
		return getDeviceIndex();
	}

	public void setStepIndex(int stepIndex) {
		setDeviceIndex(stepIndex);
	}

	public boolean isNotMainProcess() {
		return notMainProcess;
	}

	public void setNotMainProcess(boolean notMainProcess) {
		this.notMainProcess = notMainProcess;
	}

	public void initBaiduMap() {
		initEngineManager();
	}

	public OrderInfoModel getOrderQuery() {
		return getOrderInfoModel();
	}

	public ApplicationPayRecordItemBean getPayRecord() {
		return getApplicationPayRecordItemBean();
	}

	public CardTranOrderItem getTransferOrder() {
		return getCardTranOrderItemBean();
	}

	public void saveQueryResult(CardTranOrderItem order) {
		setCardTranOrderItemBean(order);
	}

	/** A handler on the main thread, made on first use. */
	public Handler getHandler() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	/** One line for crash logs: phone model, Android version and app version. */
	public String getDeviceInfo() {
		return "buildModel=" + Build.MODEL + ",sdkVersion=" + Build.VERSION.SDK_INT
				+ ",releaseVersion=" + Build.VERSION.RELEASE + ",appVersion=" + AppConfig.VERSION_NAME
				+ "(" + AppConfig.VERSION_CODE + ")";
	}
}
