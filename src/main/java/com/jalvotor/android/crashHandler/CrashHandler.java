/*
 * Installs a singleton as the process-wide default uncaught exception handler. On a crash it logs
 * the throwable, posts it to the crash-reporting library, stops the log sender, clears the
 * account, closes all activities, writes a crash log file and kills the process. init must run
 * before any crash so that mContext is set, because every later step reads it. collectDeviceInfo
 * fills the infos map that saveCrashInfo writes ahead of the stack trace; if it was never called,
 * the file holds only the trace.
 */
package com.jalvotor.android.crashHandler;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.phone.LogSendThread;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.AccountUtil;
import com.jalvotor.android.reconstruct.util.ActivityStackManager;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.FileUtil2;
import com.tencent.bugly.crashreport.CrashReport;
import com.ixdevo.android.leshua.Device;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Bug收集器.<br>
 * </br>
 * 当程序中有未捕获的异常时,系统会自动的将该异常传递到CrashHandler中的uncaughtException()方法.通过该类可以收集
 * 到未捕获的异常,保存崩溃日志后结束进程. </br>
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	// Log书写
	private static final String TAG = "CrashHandler";

	// 单例模式
	private static CrashHandler INSTANCE = new CrashHandler();

	/**
	 * Context given to init; null until then, and read by the version check, account clearing,
	 * analytics and file saving.
	 */
	private Context mContext;

	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	// 用来存储设备信息和异常信息
	private Map<String, String> infos = new HashMap<String, String>();

	// 用于格式化日期,作为日志文件名的一部分
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public Device device;

	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		mContext = context;
		// 获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// 设置该CrashHandler为程序的默认处理器
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtil.dLong("CrashHandler/uncaughtException/ex=" + ex.toString());
		ex.printStackTrace();
		CrashReport.postCatchedException(ex);
		LogSendThread.down();
		// A background thread waits one second and then shuts down the location manager;
		// handleException runs on the crashing thread without waiting for it, and any exception
		// inside the thread is only printed.
		new Thread() {
			@Override
			public void run() {
				try {
					sleep(1000);
					LeshuaLocationManager.onDestroy();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		handleException(ex);
	}

	public boolean isDebuggable() {
		// Returns true only when the version name has more than three dot-separated parts: a.b.c.d
		// splits into 4 parts and gives true, a.b.c gives 3 and false.
		String[] version = ActivityStackManager.getVersionName(mContext).split("\\.");
		Log.d("length", "" + version.length);
		if (version.length > 3) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 自定义错误处理,清除账户、关闭界面、保存错误信息后结束进程.
	 * 
	 * @return 始终返回true
	 */
	private boolean handleException(Throwable ex) {
		try {
			LogUtil.dLong("CrashHandler" + "exception_handled");
			// The account is cleared with the device the application still holds, so this has to
			// come before the device is set to null two lines below.
			AccountUtil.clearAccount(mContext, PosApplication.getInstance().getDevice());
			ActivityStackManager.getInstance().finishAllActivities(mContext);
			PosApplication.getInstance().setDevice(null);
			// 保存日志文件
			saveCrashInfo(ex);
			// The normal and the failure path both end in restartActivity, which records the kill
			// with analytics and then kills the process, so the return below is reached only if
			// the process survives.
			restartActivity();
		} catch (Exception e) {
			restartActivity();
		}
		return true;
	}

	private void restartActivity() {
		AnalyticsHelper.onProcessKill(mContext);
		// killProcess ends this process; System.exit follows for the case where the call returns.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	/**
	 * 收集设备参数信息
	 */
	public void collectDeviceInfo(Context ctx) {
		infos.put("buildModel", android.os.Build.MODEL);
		infos.put("sdkVersion", android.os.Build.VERSION.SDK);
		infos.put("releaseVersion", android.os.Build.VERSION.RELEASE);
		infos.put("leposVersion", "V3.3.6(005)");
		TelephonyManager telephonyManager = ((TelephonyManager) ctx.getSystemService(ctx.TELEPHONY_SERVICE));
		// 没有SIM卡序列号时改用设备ID
		String simSerialNumber = telephonyManager.getSimSerialNumber();
		// Without a SIM serial the device ID is stored under the same key with a "DeviceID:"
		// prefix.
		if (simSerialNumber == null) {
			simSerialNumber = "DeviceID:" + telephonyManager.getDeviceId();
		}
		infos.put("simSerialNumber", simSerialNumber);
		String crashTime = formatter.format(new Date());
		infos.put("crashTime", crashTime);

	}

	/**
	 * 保存错误信息到文件中
	 */
	private void saveCrashInfo(Throwable ex) {
		try {
			StringBuffer sb = new StringBuffer();
			for (Map.Entry<String, String> entry : infos.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				// Each entry becomes key=value followed by an underscore, in HashMap iteration
				// order, so the field order in the file is not fixed.
				sb.append(key + "=" + value + "_");
			}

			StringWriter writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);

			// 打印堆栈信息到Write对象
			ex.printStackTrace(printWriter);
			// Walks getCause until it reaches null, appending each cause's trace to the same
			// writer after the top-level one.
			Throwable cause = ex.getCause();
			// 循环着把所有的异常信息写入writer中
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			// 记得释放资源
			printWriter.close();
			// 记录下异常堆栈信息
			sb.append(writer.toString().trim());
			String crashLogText = sb.toString().trim();
			double r = Math.random();
			// The timestamp has its colons replaced by dashes, and Math.random's value in [0,1) is
			// appended, so two crashes in the same second still get different file names in
			// practice.
			String fileName = "crash-" + formatter.format(new Date()).replace(':', '-') + "-" + r + ".txt";

			FileUtil2.saveToExternalFile(mContext, fileName, crashLogText);
		} catch (Exception e) {
			// A failure while building or saving the log kills the process at once, skipping the
			// rest of handleException.
			restartActivity();
		}
	}

}
