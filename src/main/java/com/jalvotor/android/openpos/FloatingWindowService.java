/*
 * Shows a small overlay of three image buttons above other apps and routes taps on them. onCreate
 * loads the home-screen package names, then inflates the view and adds it to the WindowManager;
 * onDestroy removes the view only if it was added. onStart turns the "operation" extra into a show
 * or hide message on the handler. A pending message of the same kind is dropped before each send.
 * The fold button expands or collapses the other two, which send a broadcast. isHomeRunning checks
 * whether the top task belongs to a home-screen app.
 */
package com.jalvotor.android.openpos;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

public class FloatingWindowService extends Service {
	private static final String TAG = "FloatingWindowService";
	private static final int MSG_RESET = 200;
	public static final int ACTION_SHOW = 100;
	public static final int ACTION_HIDE = 101;
	public static final String OPERATION_EXTRA = "operation";
	View floatView;
	private ImageButton searchButton;
	private ImageButton cartButton;
	private ImageButton foldButton;
	/**
	 * Static, so they are shared by every instance; createFloatView sets them, and
	 * handleButtonClick reuses the same params when it relayouts.
	 */
	static WindowManager windowManager;
	static WindowManager.LayoutParams layoutParams;
	// Layout flags see:
	// http://developer.android.com/reference/android/view/WindowManager.LayoutParams.html
	boolean viewAdded = false;
	/**
	 * Starts false, so the overlay first appears with only the fold button visible.
	 */
	private boolean expanded = false;// 按钮是否展开
	/**
	 * Receives ACTION_SHOW and ACTION_HIDE as message codes from onStart.
	 */
	Handler handler = new FloatingWindowHandler(this);
	private View.OnTouchListener touchListener = new FloatingWindowTouchListener(this);

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is driven only through start intents.
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		super.onCreate();
		// Must run before any isHomeRunning call, which reads this list.
		homePackages = loadHomePackages();
		createFloatView();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		if (viewAdded) {
			windowManager.removeView(floatView);
			viewAdded = false;
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A null intent or a missing extra counts as ACTION_SHOW; any other value matches no case
		// and is ignored.
		int operation = intent != null ? intent.getIntExtra(OPERATION_EXTRA, ACTION_SHOW) : ACTION_SHOW;
		Log.d(TAG, "onStart/operation=" + operation);
		switch (operation) {
			case ACTION_SHOW: {
				// Removing queued messages first means a burst of show requests leaves one show
				// message in the queue.
				handler.removeMessages(ACTION_SHOW);
				handler.sendEmptyMessage(ACTION_SHOW);
				break;
			}
			case ACTION_HIDE: {
				handler.removeMessages(ACTION_HIDE);
				handler.sendEmptyMessage(ACTION_HIDE);
				break;
			}
		}
	}

	private void createFloatView() {
		// Inflated with no parent because the view becomes the root of its own window.
		floatView = ((LayoutInflater)getApplicationContext().getSystemService("layout_inflater")).inflate(R.layout.float_view, null);
		foldButton = ((ImageButton)floatView.findViewById(R.id.btnExpandFold));
		searchButton = ((ImageButton)floatView.findViewById(R.id.btnSearch));
		cartButton = ((ImageButton)floatView.findViewById(R.id.btnShoppingCart));
		// Applied before the view is added, so the window first appears in the collapsed layout.
		updateExpandFoldViews();
		windowManager = (WindowManager)getApplicationContext().getSystemService("window");
		layoutParams = new WindowManager.LayoutParams();
		// A system alert window draws over other apps. Not-focusable leaves key input with the app
		// below, and not-touch-modal lets touches outside the view pass through.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// One shared listener serves all three buttons, so it has to tell them apart by view id.
		foldButton.setOnTouchListener(touchListener);
		searchButton.setOnTouchListener(touchListener);
		cartButton.setOnTouchListener(touchListener);
		windowManager.addView(floatView, layoutParams);
		viewAdded = true;
	}

	/**
	 * The search and cart buttons send the same broadcast action, so a receiver cannot tell from
	 * the action which one was tapped.
	 */
	final void handleButtonClick(int id) {
		Log.d(TAG, "doButton/id=" + id + " btnExpandFold=" + R.id.btnExpandFold + " btnSearch=" + R.id.btnSearch
			+ " btnShoppingCart=" + R.id.btnShoppingCart);
		switch (id) {
			case R.id.btnSearch: {
				Intent intent = new Intent("com.jalvotor.android.openpos.ACTION_FLOAT_VIEW");
				sendBroadcast(intent);
				break;
			}
			case R.id.btnShoppingCart: {
				Intent intent = new Intent("com.jalvotor.android.openpos.ACTION_FLOAT_VIEW");
				sendBroadcast(intent);
				break;
			}
			case R.id.btnExpandFold: {
				toggleExpanded();
				// A relayout is needed because showing or hiding buttons changes the size of the
				// wrap-content window.
				windowManager.updateViewLayout(floatView, layoutParams);
				break;
			}
			default: {
				// do nothing
				break;
			}
		}
	}

	final void toggleExpanded() {
		expanded = !expanded;
		updateExpandFoldViews();
	}
	/**
	 * When collapsed, the search and cart buttons are GONE rather than invisible, so they take no
	 * space and the window shrinks to the fold button.
	 */
	private void updateExpandFoldViews() {
		Log.d(TAG, "setExpandFoldViews/isExtand=" + expanded);
		if (expanded) {
			cartButton.setVisibility(View.VISIBLE);
			searchButton.setVisibility(View.VISIBLE);
			foldButton.setBackgroundResource(R.drawable.fold_icon_selector);
		} else {
			cartButton.setVisibility(View.GONE);
			searchButton.setVisibility(View.GONE);
			foldButton.setBackgroundResource(R.drawable.expand_more_selector);
		}
	}
	/**
	 * Gives each button its own listener in place of the shared touchListener set in
	 * createFloatView.
	 */
	private void bindTouchListeners() {
		foldButton.setOnTouchListener(new ExpandFoldTouchListener(this));
		searchButton.setOnTouchListener(new SearchButtonTouchListener(this));
		cartButton.setOnTouchListener(new FloatingWindowTouchListener2(this));
	}

	private List<String> homePackages;
	private ActivityManager activityManager;
	/**
	 * Collects the package of every activity that answers a MAIN/HOME intent, so several launchers
	 * may be listed; if there are none, isHomeRunning returns false.
	 */
	private List<String> loadHomePackages() {
		List<String> names = new ArrayList<String>();
		PackageManager packageManager = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo info : resolveInfo) {
			names.add(info.activityInfo.packageName);
		}
		return names;
	}

	/**
	 * The ActivityManager is fetched on first use. getRunningTasks(1) asks only for the topmost
	 * task, and its top activity's package is looked up in homePackages.
	 */
	public boolean isHomeRunning() {
		if (activityManager == null) {
			activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		}
		// 返回true 代表是桌面 false 代表非桌面..
		// 得到当前正在运行的包名
		List<ActivityManager.RunningTaskInfo> runingTaskInfo = activityManager.getRunningTasks(1);
		// 获取一个正在运行
		String runningTopActivity = runingTaskInfo.get(0).topActivity.getPackageName();
		return homePackages.contains(runningTopActivity);
	}
}
