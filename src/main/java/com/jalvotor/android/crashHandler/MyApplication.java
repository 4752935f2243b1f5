/*
 * Process-wide holder for state shared between screens: order info, payment result, card info, the
 * reader device and its index, the pay record, the fee-query result and the card transaction
 * order. The getters for the order info, pay record and fee-query result create an empty object on
 * first use. The other getters return whatever was last set, null by default. onCreate registers
 * the crash handler, resets the init flag, publishes the singleton and starts the Baidu map
 * engine, in that order. The card reader listener also uses this object as its toast Context.
 */
package com.jalvotor.android.crashHandler;

import android.os.Build;
import android.widget.Toast;

import com.baidu.frontia.FrontiaApplication;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.jalvotor.android.data.ApplicationPayRecordItemBean;
import com.jalvotor.android.data.CardInfoModel;
import com.jalvotor.android.data.CardTranOrderItem;
import com.jalvotor.android.data.QueryAppFeeResultBean;
import com.jalvotor.android.phone.OrderInfoModel;
import com.jalvotor.android.phone.ResultModel;
import com.ixdevo.android.leshua.Device;

public class MyApplication extends FrontiaApplication{
	/**
	 * Assigned in onCreate; getInstance returns null before that.
	 */
	private static MyApplication mInstance = null;
	
	private OrderInfoModel orderInfoModel = null;
	/**
	 * Public and never created here; callers read and write it directly.
	 */
	public  ResultModel resultModel = null;
	private CardInfoModel cardInfoModel = null;
	private Device device = null;
	/**
	 * Defaults to 0 until setDeviceIndex is called.
	 */
	private int deviceIndex = 0;
	/**
	 * Reset to false on every onCreate and changed only through setInited.
	 */
	private boolean inited=false;
	private ApplicationPayRecordItemBean applicationPayRecordItemBean;
	private QueryAppFeeResultBean queryAppFeeResultBean;
	
	private CardTranOrderItem cardTranOrderItemBean;
	
	public boolean m_bKeyRight = true;
	public BMapManager mapManager = null;
	
	public static final String strKey = "YOUR_BAIDU_MAP_KEY";
	
	public static MyApplication getInstance(){
		return mInstance;
	}
	
	
	/**
	 * Lazy creation means this never returns null; after setApplicationPayRecordItemBean(null) the
	 * next call yields a fresh empty bean.
	 */
	public ApplicationPayRecordItemBean getApplicationPayRecordItemBean() {
        if (applicationPayRecordItemBean == null) {
            applicationPayRecordItemBean = new ApplicationPayRecordItemBean();
        }
        return applicationPayRecordItemBean;
 }

	
	 /**
	  * Not lazily created, so it returns null until setCardTranOrderItemBean is called.
	  */
	 public CardTranOrderItem getCardTranOrderItemBean() {
	 	return cardTranOrderItemBean;
	}

    public Device getDevice() {
		return device;
	}
	public int getDeviceIndex() {
		return deviceIndex;
	}
	
	/**
	 * 获取订单信息，若不存在则创建
	 * @return
	 */
	public OrderInfoModel getOrderInfoModel(){
		// Passing null to setOrderInfoModel makes the next call here start a new empty order.
		if(orderInfoModel == null)
			orderInfoModel = new OrderInfoModel();
		return orderInfoModel;
	}

    public QueryAppFeeResultBean getQueryAppFeeResultBean() {
        if (queryAppFeeResultBean == null) {
            queryAppFeeResultBean = new QueryAppFeeResultBean();
        }
        return queryAppFeeResultBean;
    }

	/**
	 * Same handling as CrashApplication's listener: code 2 or 3 shows a toast and permission code
	 * 300 clears m_bKeyRight. It writes to this class's singleton.
	 */
	public static class MyGeneralListener implements MKGeneralListener {
    	@Override
        public void onGetNetworkState(int iError) {
            if (iError == 2) { // 网络连接错误
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "您的网络出错啦！",
                    Toast.LENGTH_LONG).show();
            }
            else if (iError == 3) { // 网络数据错误
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "输入正确的检索条件！",
                        Toast.LENGTH_LONG).show();
            }

        }

        @Override
        public void onGetPermissionState(int iError) {
            if (iError == 300) {
                //授权Key错误：
                 MyApplication.getInstance().m_bKeyRight = false;
            }
        }
	}
	
	public void initEngineManager() {
        
        // The map engine is only started on SDK 7 or later. Below that mapManager stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
        	// A repeated call reuses the existing manager but still calls init on it again.
        	if (mapManager == null && mInstance != null) {
        		mapManager = new BMapManager(mInstance);
        	}
        	
        	if (!mapManager.init(strKey, new MyGeneralListener())) {
        		Toast.makeText(MyApplication.getInstance().getApplicationContext(), "BMapManager  初始化错误!", 
        				Toast.LENGTH_LONG).show();
        	}
		}
    }
	
	/**
	 * 获取是否初始化ok的状态
	 * @return
	 */
	public boolean isInited() {
		return inited;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();
		//注册crashHandler
		crashHandler.init(getApplicationContext());
		
		// Clears the flag so that earlier state never marks a freshly created process as
		// initialised.
		inited=false;
		// Set before initEngineManager, which passes mInstance to the BMapManager constructor.
		mInstance = this;
		
		initEngineManager();
	}
	@Override
	public void onTerminate() {//进程结束接口
		super.onTerminate();
	}
	
	public void setApplicationPayRecordItemBean(
			ApplicationPayRecordItemBean applicationPayRecordItemBean) {
		this.applicationPayRecordItemBean = applicationPayRecordItemBean;
	}

    public void setCardTranOrderItemBean(
            CardTranOrderItem cardTranOrderItemBean) {
        this.cardTranOrderItemBean = cardTranOrderItemBean;
    }
	
	public void setDevice(Device device) {
		this.device = device;
	}
	
	/**
	 * The value is stored as the device index even though the parameter is named deviceType.
	 */
	public void setDeviceIndex(int deviceType) {
		this.deviceIndex = deviceType;
	}
	
	/**
	 * 设置是否初始化的状态
	 * @param inited
	 */
	public void setInited(boolean inited) {
		this.inited = inited;
	}
	
	/**
	 * 设置订单信息
	 * @param orderInfoModel
	 */
	public void setOrderInfoModel(OrderInfoModel orderInfoModel) {
		this.orderInfoModel = orderInfoModel;
	}

    public void setQueryAppFeeResultBean(QueryAppFeeResultBean appFeeResultBean) {
        this.queryAppFeeResultBean = appFeeResultBean;
    }
}
