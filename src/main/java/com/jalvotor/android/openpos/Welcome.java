/*
 * Launch activity. It shows the welcome layout with today's date, gets or creates the shared
 * Device and stores it on PosApplication, then starts CommandTask step 1, which reports to
 * WelcomeResponseHandler. UpdateUrlResponseHandler and WelcomeDelayedTask are each given this
 * activity. DownloadTask streams an APK to external storage behind a progress dialog. installApk
 * passes that file to the system installer only when its signing certificates equal this app's. A
 * failed download or a signature mismatch opens MainWindowContainer and finishes this activity.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Proxy;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.ActivityStackManager;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.FileUtil2;
import com.jalvotor.android.reconstruct.util.NetworkUtil;
import com.jalvotor.android.reconstruct.util.PhoneUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.ixdevo.android.leshua.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

public class Welcome extends FragmentActivity {
	// 初始化activity
	Activity activity;
	// 初始化创建类实例
	Device device;
	// 下标
	int deviceIndex = 0;
	/**
	 * Not assigned in the code here.
	 */
	Dialog dialog;
	// 静默升级
	boolean installReady;


	public ProgressDialog progressDialog;
	public SharedPreferences preferences;

	/**
	 * Plain main-thread Handler; installApk posts its delayed task on a new Handler, not on this
	 * one.
	 */
	private Handler handler = new Handler();
	/**
	 * Set in onCreate just before the startup task is launched.
	 */
	long startTime;
	long lastTime;

	/**
	 * tag labels the download and install logs; logTag labels the startup and device setup logs.
	 */
	String tag = "Welcome";
	String logTag = "LeshuaTest";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 欢迎页面
		setContentView(R.layout.welcome);
		// 显示当前日期
		dateView = (TextView) findViewById(R.id.tv_show_date);

		AppLog.errorWithSuffix("OnCreate", "welcome", "start");
		// 隐藏ActionBar
		if (getActionBar() != null) {
			getActionBar().hide();
		}
		// 栈管理
		ActivityStackManager.getInstance().pushActivity(this);

		// Both flags are reset to false on every launch, before the device and the startup command
		// exist.
		UserInfoPreferences.putBoolean2("app_initialized", false, this);
		UserInfoPreferences.putBoolean2("is_from_clear_account", false, this);
		// 静默升级 默认为执行
		installReady = true;

		// 定义当前类为变量
		activity = this;
		// 创建保存类实例
		initDevice();

		AppLog.debug(logTag, "Welcome start");
		// 初始化welcome页码日期
		CommonUtils.setValidDate(dateView);
		// 记录welcome装配时间
		startTime = System.currentTimeMillis();
		// Must come after initDevice and setValidDate: the task needs device, and step 1 reports
		// to progressHandler.
		new CommandTask(device, progressHandler, 1).start();
	}

	// 刻度处理
	Handler progressHandler = new WelcomeResponseHandler(this);
	/**
	 * Field initializers run when the activity is constructed, before onCreate, so both handlers
	 * exist by the time the startup task is launched.
	 */
	AsyncHttpResponseHandler responseHandler = new UpdateUrlResponseHandler(this);



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so no key reaches default handling; Back opens the exit
		// dialog instead of closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CommonUtils.showExitDialog(this, this);
		}

		return true;
	}

	/**
	 * Prefers the device held by PosApplication. On the normal path deviceIndex stays 0, and that
	 * value is stored as the step index.
	 */
	private void initDevice() {
		try {
			// 全局管理类PosApplication
			device = ((PosApplication) this.getApplication()).getDevice();
		} catch (Exception e) {
			// Any exception while getting the device falls back to a new Device appended to the
			// static list. Holding the list's lock makes the size read give this entry's index:
			// with two devices already listed, the new one is at index 2.
			synchronized (Device.devices) {
				device = new Device();
				device.callType = 0;
				Device.devices.add(device);
				deviceIndex = Device.devices.size() - 1;
				AppLog.debug(logTag, "welcome initializing device when crash thrown");
			}
		}
		// 设备属性
		device.payType = 0;
		// 获取安装出abk路径
		device.setSourceDir(FileUtil2.getApkPath(this));
		// 应用类型
		device.setAppType(PhoneUtil.getAppType(this));
		// 存储stepindex信息
		((PosApplication) this.getApplication()).setStepIndex(deviceIndex);
		// 设备属性写入
		((PosApplication) this.getApplication()).setDevice(device);
	}

	/**
	 * Downloads the APK at url on a worker thread and reports byte progress. It then installs the
	 * file or falls through to the main window. A true result means the stream was copied to the
	 * end without an exception.
	 */
	class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
		// 定义弹窗对象
		ProgressDialog progressDialog;
		// 请求url
		String url = "";
		// 进度条单位值
		private int progressUnit = 1048576;
		// 上下文
		Context context;
		public DownloadTask(String url, Context context) {
			this.url = url;
			this.context = context;
		}

		// 初始化进度条
		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(context, 3);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(context.getResources().getString(R.string.download_content));
			progressDialog.setCancelable(false);
			progressDialog.setProgressNumberFormat(getString(R.string.progress_format));
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return downloadApk(params);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			updateProgress(progress);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			onDownloadFinished(result);
		}

		/**
		 * Dismisses the dialog in both branches. A false result drops the update, opens
		 * MainWindowContainer and finishes this activity so Back does not return to the welcome
		 * screen.
		 */
		protected void onDownloadFinished(Boolean result) {
			progressDialog.dismiss();
			if (result) {
				installApk();
			} else {
				Intent intent = new Intent();
				intent.setClass(Welcome.this, MainWindowContainer.class);
				startActivity(intent);
				finish();
			}
		}

		/**
		 * progress holds the downloaded bytes, then the total bytes. Both are divided by
		 * progressUnit, 1,048,576 bytes (one MiB), with integer division, so the bar moves in
		 * whole MiB. For example, 3,500,000 of 10,485,760 bytes shows 3 of 10.
		 */
		protected void updateProgress(Integer... progress) {

			//progress[0] = contentLen, progress[1] = total
			progressDialog.setMax(progress[1] / progressUnit);
			progressDialog.setProgress(progress[0] / progressUnit);
			AppLog.debug(tag, "contentLen" + Arrays.toString(progress));
		}

		protected Boolean downloadApk(Void... params) {
			// A null or empty url fails at once, so onDownloadFinished goes straight to the main
			// window.
			if (TextUtils.isEmpty(url)) {
				return false;
			}
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			// Off Wi-Fi, the system's default proxy is used if a host is set; on Wi-Fi the request
			// goes direct.
			if (!NetworkUtil.isWifiEnabled2(context)) {
				String proxyHost = Proxy.getDefaultHost();

				//如果手机用流量的时候，判断手机存在代理
				if (proxyHost != null && proxyHost.length() > 0) {
					int proxyPort = Proxy.getDefaultPort();

					get.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(proxyHost, proxyPort));

				}
			}

			InputStream is = null;
			OutputStream os = null;
			try {
				// 发送请求，得到响应数据
				HttpResponse response = client.execute(get);

				HttpEntity httpEntity = response.getEntity();

				is = httpEntity.getContent();
				if (is != null) {
					// The file name is fixed and sits in the external storage root, so each
					// download overwrites the last one, and installApk finds the file by the same
					// path.
					File file = new File(Environment.getExternalStorageDirectory(), "leshua.apk");
					os = new FileOutputStream(file);

					byte[] buffer = new byte[1024];
					int len = 0;
					int contentLen = 0;
					// getContentLength gives -1 when the length is unknown; -1 divided by
					// progressUnit is 0, so the bar's max stays 0 in that case.
					int total = (int) httpEntity.getContentLength();

					// Copies in 1 KiB chunks and publishes progress after every chunk.
					while ((len = is.read(buffer)) != -1) {
						os.write(buffer, 0, len);
						//已经下载的长度
						contentLen += len;
						publishProgress(contentLen,total);
					}

				}
				os.flush();
				if (os != null) {
					os.close();
				}


			} catch (Exception e) {
				// 网络问题, 链接或写入失败
				e.printStackTrace();
				// Any exception, whether from the request, the stream or the file write, ends the
				// task with false.
				return false;
			} finally {
				CommonUtils.closeQuietly(os);
				CommonUtils.closeQuietly(is);
			}
			return true;
		}
	}

	/**
	 * Does nothing while installReady is false. If the signature check fails, installation is
	 * skipped and the app continues to the main window.
	 */
	void installApk() {
		if (installReady) {
			File apkFile = new File(Environment.getExternalStorageDirectory(), "leshua.apk");
			if (!isSignedLikeThisApp(this, apkFile)) {
				AppLog.debug(tag, "downloaded apk signature does not match");
				Intent mainIntent = new Intent();
				mainIntent.setClass(Welcome.this, MainWindowContainer.class);
				startActivity(mainIntent);
				finish();
				return;
			}
			// Opens the system package installer through ACTION_VIEW with the APK MIME type; this
			// activity is not finished at this point.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			startActivity(intent);
			// 500毫秒后执行延迟任务
			new Handler().postDelayed(new WelcomeDelayedTask(this), 500);
		}
	}

	/**
	 * True only when the archive carries at least one signature and Arrays.equals finds the same
	 * signatures, in the same order, on the installed package. A missing or unreadable file, a
	 * failed package lookup or any exception gives false.
	 */
	static boolean isSignedLikeThisApp(Context context, File apkFile) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Declared here but assigned in onCreate before setValidDate reads it.
	 */
	private TextView dateView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Whatever the started activity returns, its result code and data are passed on to this
		// activity's caller, and the welcome screen closes.
		setResult(resultCode, data);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppLog.errorWithSuffix("MainWindowContainer", "welcome", "On Resume");
	}

}
