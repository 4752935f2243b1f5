/*
 * Application subclass that, on create, registers CrashHandler with the application context,
 * publishes itself as a static singleton and then starts the Baidu map engine. The static instance
 * is assigned before initEngineManager runs, because that method only builds the BMapManager when
 * mInstance is set. The nested listener reads the singleton back to show toasts and to record a
 * rejected map key.
 */
package com.jalvotor.android.crashHandler;

import android.app.Application;
import android.os.Build;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

public class CrashApplication extends Application{
	private static CrashApplication mInstance = null;
	/**
	 * Starts true and is only set to false, by the listener when the permission check reports 300;
	 * nothing here sets it back.
	 */
	public boolean m_bKeyRight = true;
	public BMapManager mBMapManager = null;
	
	/**
	 * The key handed to BMapManager.init.
	 */
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";
	
	public static CrashApplication getInstance(){
		return mInstance;
	}
	
	/**
	 * Error code 2 shows a network-connection toast and code 3 a data toast; other network codes
	 * are ignored. It calls getInstance, so it relies on onCreate having run.
	 */
	public static class MyGeneralListener implements MKGeneralListener {
    	@Override
        public void onGetNetworkState(int iError) {
            if (iError == 2) { // 网络连接错误
                Toast.makeText(CrashApplication.getInstance().getApplicationContext(), "您的网络出错啦！",
                    Toast.LENGTH_LONG).show();
            }
            else if (iError == 3) { // 网络数据错误
                Toast.makeText(CrashApplication.getInstance().getApplicationContext(), "输入正确的检索条件！",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetPermissionState(int iError) {
            if (iError == 300) {
                //授权Key错误：
                 CrashApplication.getInstance().m_bKeyRight = false;
            }
        }
	}
	
	public void initEngineManager() {
        
        // On SDK levels below ECLAIR_MR1 the whole block is skipped and mBMapManager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
        	if (mBMapManager == null && mInstance != null) {
        		mBMapManager = new BMapManager(mInstance);
        	}
        	
        	// A false return only produces a toast; the manager object is kept either way.
        	if (!mBMapManager.init(strKey, new MyGeneralListener())) {
        		Toast.makeText(CrashApplication.getInstance().getApplicationContext(), "BMapManager  初始化错误!", 
        				Toast.LENGTH_LONG).show();
        	}
		}
    }
	
	@Override
	public void onCreate(){
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		//注册crashHandler
		crashHandler.init(getApplicationContext());
		// Must come before initEngineManager, which checks mInstance before creating the map
		// manager.
		mInstance = this;
		
		initEngineManager();
	}
}
