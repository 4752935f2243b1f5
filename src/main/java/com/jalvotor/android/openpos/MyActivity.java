/*
 * Base activity for the app's screens. onCreate sets a full-screen, keep-awake window, adds the
 * activity to a static list and ensures the application holds a Device, creating a default one if
 * needed. If the application flag that OpenPos sets is missing, it restarts the app from its
 * launch intent and exits the process. Otherwise it starts NFC setup, which depends on the bank
 * list. It also provides helpers for starting activities, progress and alert dialogs, digit images
 * and storing pushed messages. Subclasses supply handleResult and onClick.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalvotor.android.data.QueryUserPushInfoResultBean;
import com.jalvotor.android.data.QueryUserPushInfoResultItemBean;
import com.jalvotor.android.openpos.database.UserNewsDb;
import com.jalvotor.android.phone.MyLog;
import com.jalvotor.android.phone.NfcContent;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.PosApplication;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class MyActivity extends Activity implements View.OnClickListener{

	/**
	 * One minute, in milliseconds.
	 */
	public final static long TIMEOUT_MS = 60 * 1000;
	public final static boolean DEBUG_LOG = false;
	public final static boolean DEBUG_PAY = false;
	public final static boolean DEBUG_UI = false;
	public final static boolean DEBUG_NETWORK = false;
	public final static boolean DEBUG_NFC = false;

	public final static int MODE_ONE = 1;
	public final static int MODE_TWO = 2;
	public final static int MODE_THREE = 3;
	public final static int MODE_FOUR = 4;

	public final static int LEVEL_ONE = 1;
	public final static int LEVEL_TWO = 2;


	/**
	 * Shared by all screens. An activity is added in onCreate and every entry for it is removed in
	 * onDestroy.
	 */
	public static List<Activity> activityStack;//  task 管理类

	/**
	 * Static, so it is one value for the whole process rather than one per screen.
	 */
	public static int currentMode
        = MODE_ONE;
	public static int lastState = 0;

	public static int defaultState = 1;

	public static MyLog log = new MyLog();

	public AlertDialog.Builder alertBuilder;
	public Device device;
	protected Context context;
	public MyActivity currentActivity;

	public SharedPreferences userPrefs;
	public SharedPreferences gamePrefs;
	protected boolean isReady;



	public Handler handler;
	public MainWindowContainer mainWindowContainer;

	NfcContent nfcContent;

	public PosApplication app;



	protected int appType;

	public Handler messageHandler;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// onDestroy unregisters whatever this field holds, so a subclass that reassigns it should
		// point it at itself.
		currentActivity = this;
		context = this;
		registerActivity(currentActivity);
		app = (PosApplication) getApplication();
		appType = app.getStepIndex();

		device = app.getDevice();
		// The default Device is stored back in the application, so later screens reuse it instead
		// of creating another.
		if (device == null) {
			device = new Device();
			device.callType = 0;
			device.setAppType(2);
			( (PosApplication) getApplication()).setDevice(device);
		}
		userPrefs = this.getSharedPreferences("UserInfo", this.MODE_PRIVATE);
		gamePrefs = this.getSharedPreferences("GameInfo", this.MODE_PRIVATE);
		messageHandler = new ActivityMessageHandler(this);
		// When the flag is false, the launch intent is started with CLEAR_TOP and the process is
		// killed, so the app starts over from its entry screen.
		if(!app.isNotMainProcess()){
			Log.d( "LEPOS", "inited == false" );
			Intent i = getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(getBaseContext().getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(i);
			try {
				System.exit(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// An empty bound-bank list starts NfcInitThread. Otherwise NfcContent is created, but
			// only on API level 14 or higher.
			if (device.cardBagCardBankData.getBindBankList().isEmpty()) {
				new NfcInitThread(this).start();
			}else{
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ){
					nfcContent = new NfcContent( device, this );
				}
			}
		}

	}





	/**
	 * The first param's toString is parsed as the request code: passing 3 or "3" calls
	 * startActivityForResult(in, 3), and a non-numeric value throws NumberFormatException. With no
	 * params, or a null first param, it uses a plain startActivity.
	 */
	public void startActivityWithCode(Class activity, Object... params) {

		Intent in = new Intent();
		in.setClass(this, activity);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (params.length > 0 && params[0] != null) {

			int code = Integer.valueOf(params[0].toString());

			startActivityForResult(in, code);
		} else {

			startActivity(in);
		}

	}

	public void startActivityWithIntent(Intent intent, Class activity) {
		intent.setClass(this, activity);
	    // setFlags replaces any flags the caller already put on the intent.
	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	}


	/**
	 * The list is created on first use and does not check for duplicates, so the same activity can
	 * be added more than once.
	 */
	public void registerActivity(Activity activity) {
		if(activityStack == null)
			activityStack = new LinkedList<Activity>();
		activityStack.add(activity); 	 // 用完remove 否则会内存泄露
	}


	private void unregisterActivity(Activity activity) {
		boolean result = true;
		if(activityStack != null) {
			// remove takes out one occurrence per call and returns false once none are left, so
			// the loop clears every copy.
			while (result) {
				result = activityStack.remove(activity);
				// 若找到则 result == true;
			}
		}
	}

	@Override
	protected void onDestroy() {
		unregisterActivity(currentActivity);
		super.onDestroy();
	}

	public ProgressDialog progressDialog;

	public void showProgress(String title, String content) {
		progressDialog = new ProgressDialog(this, 0);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable, so the spinner stays until dismissProgress is called.
		progressDialog.setCancelable(false);
		progressDialog.setTitle(title);
		progressDialog.setMessage(content);
		progressDialog.show();
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	public abstract void handleResult(ResultModel result);

	public void showAlert(Context context, String content) {
		// A held progress dialog or an existing builder suppresses the alert; while alertBuilder
		// is non-null, further alerts are skipped.
		if (progressDialog != null || alertBuilder != null)
			return;
		alertBuilder = new AlertDialog.Builder(context);
		alertBuilder.setTitle(context.getResources().getString(R.string.tip_text)).setMessage(content)
				.setCancelable(true)
				.setPositiveButton(context.getResources().getString(R.string.ok_text), new DialogCancelListener2(this))
				.create().show();
	}
	/**
	 * id holds drawables for digits 0-9 at indexes 0-9, '.' at 10, and, only when it has 12
	 * entries, a prefix at 11. Example: "12.5" gives id[11], id[1], id[2], id[10], id[5]. Other
	 * characters are skipped, and null or empty text leaves the view unchanged.
	 */
	protected void setImageNumberText(TextView view, String text, int[] id) {
		if (text == null || text.equals(""))
			return;
		view.setText("");
		char[] array = text.toCharArray();
		// The prefix image is added only when the text has more than one character.
		if (array.length > 1 && id.length == 12)
			view.append(Html.fromHtml("<img src='" + id[11] + "'/>",
					new ResourceImageGetter(this), null));

		for (int i = 0; i <= array.length - 1; i++) {
			char temp = array[i];
			if (temp >= '0' && temp <= '9') {
				String index = "0123456789";
				view.append(Html.fromHtml("<img src='" + id[index.indexOf(temp)] + "'/>", new ResourceImageGetter2(this), null));

			} else if (temp == '.') {
				view.append(Html.fromHtml("<img src='" + id[10] + "'/>", new ResourceImageGetter3(this), null));
			}
		}
	}
	/**
	 * Acts only on status 0. Each pushed item becomes an unread row (readflag "0") in user_news.
	 * When the result list is null or empty, the bean gets a single fixed notice item instead.
	 */
	void handlePushInfoResult(ResultModel resultModel) {
		if (resultModel.getResultStatus() == 0) {
			QueryUserPushInfoResultBean resultBean = (QueryUserPushInfoResultBean)resultModel.getObject();
			if (resultBean != null && resultBean.getQuery_result() != null && resultBean.getQuery_result().size() != 0) {
				List<QueryUserPushInfoResultItemBean> resultItems = resultBean.getQuery_result();
				int resultSize = resultItems.size();
				UserNewsDb dbHelper = new UserNewsDb(currentActivity.getApplicationContext());
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				for (int i=0; i<resultSize; i++) {
					QueryUserPushInfoResultItemBean item = resultItems.get(i);
					ContentValues values = new ContentValues();
					values.put("title", item.getTitle());
					values.put("message", item.getBody());
					values.put("readflag","0");
					values.put("createTime", item.getCreate_time());
					values.put("toApplicationNo", item.getAction());
					// The second argument is the column used if the values are empty.
					db.insert("user_news","toApplicationNo",values);
				}
				db.close();
			} else {
				List<QueryUserPushInfoResultItemBean> resultItems = new ArrayList<QueryUserPushInfoResultItemBean>();
				QueryUserPushInfoResultItemBean resultItem = new QueryUserPushInfoResultItemBean();
				resultItem.setTitle("通知");
				resultItem.setBody("您好，感谢您的反馈，您提交的问题已经得到解决，将在下个版本中更新。");
				resultItem.setCreate_time("2013-04-10 16:19:00");
				resultItem.setAction("0");
				resultItems.add(resultItem);
				if (resultBean != null) {
					resultBean.setQuery_result(resultItems);
				}
			}
		}
	}


}
