package com.jalvotor.android.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位的封装: initLocation发起一次定位, 结果(经度x, 纬度y)保存在内存和偏好文件中,
 * 之后通知调用者的Handler。未定位时坐标为-1; 百度定位失败时返回的坐标为defaultX/defaultY。
 */
public class LeshuaLocationManager {

	/** 百度定位失败时给出的经纬度值 */
	public static final double defaultX = 4.9E-324;
	public static final double defaultY = 4.9E-324;

	private static final String PREFS = "leshua_location";

	private static LocationClient client;
	private static BDLocation location;
	private static double x = -1;
	private static double y = -1;

	public static synchronized void initLocation(Context context, final Handler handler) {
		final Context app = context.getApplicationContext();
		if (client != null) {
			client.stop();
		}
		client = new LocationClient(app);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation loc) {
				if (loc != null) {
					save(app, loc);
				}
				onDestroy();
				if (handler != null) {
					handler.sendEmptyMessage(0);
				}
			}
		});
		client.start();
	}

	private static synchronized void save(Context context, BDLocation loc) {
		location = loc;
		x = loc.getLongitude();
		y = loc.getLatitude();
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("x", String.valueOf(x)).putString("y", String.valueOf(y)).apply();
	}

	/** 最近一次定位结果, 尚未定位时为null */
	public static BDLocation getLocation() {
		return location;
	}

	/** 经度; 本次运行尚未定位时取上次保存的值, 都没有时为-1 */
	public static double getX(Context context) {
		return x != -1 ? x : read(context, "x");
	}

	/** 纬度 */
	public static double getY(Context context) {
		return y != -1 ? y : read(context, "y");
	}

	private static double read(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return Double.parseDouble(prefs.getString(key, "-1"));
	}

	public static String getXString() {
		return String.valueOf(x);
	}

	public static String getYString() {
		return String.valueOf(y);
	}

	/** 停止定位 */
	public static synchronized void onDestroy() {
		if (client != null) {
			client.stop();
			client = null;
		}
	}
}
