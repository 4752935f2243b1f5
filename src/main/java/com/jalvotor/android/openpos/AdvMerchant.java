/*
 * Shows a list of nearby shops and their offers, built from lists that background queries leave on
 * device. Each list is merged into advArray, the device copy is cleared, and advArray is sorted
 * with collected shops first, then by distance, before the adapter is refreshed. Requests go out
 * through CommunicationThread with a command number. Their results come back through
 * mainWindowContainer.handler into handleCommand, which sends each command to its handler. Row
 * taps open a provider's offer list or an advert page. Collect taps from the adapter arrive on
 * mHandler and toggle the favourite state on the server. The scroll position is saved and restored
 * across re-entries.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.jalvotor.android.data.AdvMerchantAdapter;
import com.jalvotor.android.data.NearbyShopBean;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AdvMerchant extends TabContent{
	private final static String TAG="AdvMerchant";
	
	/**
	 * The adapter sends this message to mHandler with arg1 set to the tapped row's index in
	 * advArray.
	 */
	public final static int MSG_HANDLE_COLLECT = 10;
	
	

	ListView advList;

	/**
	 * Shared with the adapter, which is given this same list instance and redrawn after every
	 * merge or sort.
	 */
	ArrayList<NearbyShopBean> advArray=new ArrayList<NearbyShopBean>();
	
	private int searchPageIndex;
	/**
	 * Sent as device.searchPageSize in queryAdvMerchant, together with searchPageIndex as the page
	 * number.
	 */
	private final int SEARCH_PAGE_SIZE = 500;
	private boolean isGettingMoreData;

	/**
	 * scrollTop and pos hold the saved scroll position: the pixel offset of the first visible row
	 * and its index. initWindow uses them on later visits.
	 */
	int scrollTop=0;
	int pos=0;
	private AdvMerchantAdapter mAdvMerchantAdapter;
	/**
	 * The row index of the collect request in progress. The response handler flips isCollect on
	 * this row.
	 */
	private int curOprateIndex;
	/**
	 * Cleared on the first initWindow, so the provider query runs only once for each instance of
	 * this object.
	 */
	private boolean isFirstIn=true;
	public AdvMerchant(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.adv_merchant_layout);
		LogUtil.dLong(TAG);
		
		initData();
	}
	/**
	 * Runs from the constructor before any view exists, so it only merges and sorts. The adapter
	 * shows the result once setListAdapter hands it advArray. Shops whose merchant_uid is already
	 * listed are skipped. The device list is then cleared, so the same batch cannot be merged
	 * twice.
	 */
	private void initData(){
		if(device.advMerchantList!=null&&device.advMerchantList.size()>0){					
			for(NearbyShopBean shopComOper:device.advMerchantList){
				boolean isExistedInMerchantList = checkIfInAdvMerchant(shopComOper.merchant_uid);
				if(!isExistedInMerchantList){
					NearbyShopBean nsb = new NearbyShopBean();
					advArray.add(shopComOper);
				}
			}
			device.advMerchantList.clear();
		}
		
		if(advArray.size()>0){
			sortNearbyShopArray();
		}
	}
	/**
	 * Merges like initData, but also refreshes the adapter after sorting.
	 */
	private void initListData(){
		if(device.advMerchantList!=null&&device.advMerchantList.size()>0){					
			for(NearbyShopBean shopComOper:device.advMerchantList){
				boolean isExistedInMerchantList = checkIfInAdvMerchant(shopComOper.merchant_uid);
				if(!isExistedInMerchantList){
					NearbyShopBean nsb = new NearbyShopBean();
					advArray.add(shopComOper);
				}
			}
			device.advMerchantList.clear();
		}
		
		if(advArray.size()>0){
			sortNearbyShopArray();
			updateListView();
		}
	}
	/**
	 * Runs on the thread that created it, so the collect request starts from the UI side.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			
			switch (msg.what) {
			case MSG_HANDLE_COLLECT:
				int pos = msg.arg1;
				queryChangeCollectState(pos);
				break;
			default:
				break;
			}
			
		};
	};
	/**
	 * Empty or null URLs are ignored, so a shop without adv_url does nothing when tapped.
	 */
	final void doClickAdImage(String s) {
		if (!TextUtils.isEmpty(s)) {
			changToADDetail(s, "广告详情");
		}
	}

	private void queryHuiBaoProviders(){
		new CommunicationThread(device, mainWindowContainer.handler,
				239).start();
	}
	/**
	 * A non-zero result is ignored here with no alert. Unlike the other merges, providers are
	 * added without the merchant_uid check.
	 */
	private void handleHuiBaoProvidersCommand(int nResult) {
		LogUtil.dLong(TAG+"/handleHuiBaoProvidersCommand/nResult="+nResult);
		if(nResult==0){
			if(device.huiBaoProviderList!=null&&device.huiBaoProviderList.size()>0){
				for(NearbyShopBean nsBean:device.huiBaoProviderList){
					
					NearbyShopBean nsb = new NearbyShopBean();
					advArray.add(nsBean);
				}
				device.huiBaoProviderList.clear();
			}
			
			if(advArray.size()>0){
				sortNearbyShopArray();
				updateListView();
			}
		}
	}
	/**
	 * device.searchPage and searchPageSize must be set before the thread starts, because the
	 * request takes its paging from device.
	 */
	private void queryAdvMerchant() {
		isGettingMoreData = true;
		device.searchPage = searchPageIndex;
		device.searchPageSize = SEARCH_PAGE_SIZE;
		mainWindowContainer.showCancelableProgressDialog("查询附近优惠",
				"正在查询更多附近优惠,请稍等...");
		new CommunicationThread(device, mainWindowContainer.handler,
				237).start();
	}
    /**
     * On success with a non-empty list, shops are merged without duplicates, then sorted and
     * redrawn. On failure, the server's error_msg and error_tip are shown together.
     */
    private void handleAdvMerchantList(int nResult){
    	if(nResult==0){
			if(device.advMerchantList!=null&&device.advMerchantList.size()>0){					
				for(NearbyShopBean shopComOper:device.advMerchantList){
					boolean isExistedInMerchantList = checkIfInAdvMerchant(shopComOper.merchant_uid);
					if(!isExistedInMerchantList){
						NearbyShopBean nsb = new NearbyShopBean();
						advArray.add(shopComOper);
					}
				}
				device.advMerchantList.clear();
				
				sortNearbyShopArray();
				
				updateListView();
				
			}	
		}else{
			Util.alertInfo(mainWindowContainer, device.error_msg + device.error_tip);
		}
    }
    
    private void enterMerchantAdvertising(){
    	mainWindowContainer.changeToWindowState(219, true);
    }
    
    /**
     * Turns the row's current flags into the request. collectAction is the inverse of isCollect.
     * For example, a shop that is not collected sends "1" to collect it, and a collected one sends
     * "0" to cancel. merchantState is "0" for advertising merchants and "1" otherwise.
     */
    final void queryChangeCollectState(int pos){
    	curOprateIndex = pos;
		NearbyShopBean nsBean = advArray.get(pos);
		device.merchantId = nsBean.merchant_uid;
		device.merchantState = nsBean.isAdvMerchant?"0":"1";
		device.collectAction = nsBean.isCollect?"0":"1";
		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer.getString(R.string.loading),
				mainWindowContainer.getString(R.string.queryWaitTip));
		
		new CommunicationThread(device, mainWindowContainer.handler,
				213).start();
	
    }
    /**
     * Reads device.collectAction, which still holds the value queryChangeCollectState set. On
     * success the stored row's flag is flipped. The list is redrawn without re-sorting, so the row
     * stays in place until the next merge sorts it.
     */
    private void handleAddOrCancelFavoritesCommand(int nResult){
    	Log.d(TAG, "handleAddOrCancelFavoritesCommand/nResult="+nResult);
    	if (nResult == 0) {
    		if(device.collectAction.equals("1")){    			
    			Toast.makeText(mainWindowContainer, "收藏成功!", Toast.LENGTH_SHORT).show();
    		}else{
    			Toast.makeText(mainWindowContainer, "取消成功!", Toast.LENGTH_SHORT).show();
    		}
    		
    		boolean curCollectState = advArray.get(curOprateIndex).isCollect;
    		advArray.get(curOprateIndex).isCollect = !curCollectState;
    		updateListView();
			
        }else{
        	Util.alertInfo(mainWindowContainer, device.error_msg + device.error_tip);
        } 		
    	
    }
    /**
     * Command 240. On success, handleHuiBaoProvidersAdvResult opens the merchant advert window.
     */
    private void queryHuiBaoProvidersAds(String merchantId){
    	device.merchantId = merchantId;
		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer.getString(R.string.merchantAdv),
				mainWindowContainer.getString(R.string.merchantAdv_tip));
		
		new CommunicationThread(device, mainWindowContainer.handler,
				240).start();
	
    }
    private void handleHuiBaoProvidersAdvResult(int nResult){
    	if (nResult == 0) {
			//进入商户的广告
    		enterMerchantAdvertising();
    	} else {
			
			Util.alertInfo(mainWindowContainer, device.error_msg + device.error_tip);
		}
    }
    public void handleQueryMachEnvelopCommand(int nResult){
    	if (nResult == 0) {
    		enterMerchantAdvertising();
    	} else {
    		Util.alertInfo(mainWindowContainer, device.error_msg + device.error_tip);
    	}
    }
    /**
     * The adapter is built once and kept, so the scroll state and the shared advArray survive
     * re-entry. The listeners are set again on each call.
     */
    private void setListAdapter(){
		if(mAdvMerchantAdapter==null)
			mAdvMerchantAdapter = new AdvMerchantAdapter(mainWindowContainer, advArray, mHandler);
		advList.setAdapter(mAdvMerchantAdapter);
		advList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Guards against positions outside advArray, for example header or footer rows or
				// a list that changed during the tap.
				if(position>advArray.size()-1||position<0){
					return;
				}
				NearbyShopBean nsBean = advArray.get(position);
				if (nsBean.isHuiBaoProviders){					
					device.merchantName = nsBean.shop_name;
					device.shop_img = nsBean.shop_img;
					device.merchantAddress = nsBean.address;
					device.merchantLogo = nsBean.shop_door_img;
					device.merchantPhone = nsBean.phone;
					device.merchantId = nsBean.merchant_uid;
					// The shop's details are copied into device first. The envelope query, command
					// 243, runs only when the provider has ads, and the ads list is copied into a
					// new list so that clearing one does not affect the other.
					if(nsBean.huiBaoProvidersAdsList!=null&&nsBean.huiBaoProvidersAdsList.size()>0){
						device.huiBaoProvidersAdsList = new ArrayList<>();
						device.huiBaoProvidersAdsList.addAll(nsBean.huiBaoProvidersAdsList);
						
						mainWindowContainer.showCancelableProgressDialog("查询红包列表", "正在查询红包列表,请稍等...");
						
						new CommunicationThread(device, mainWindowContainer.handler, 243).start();
					}
					
					
				}else if(nsBean.isAdvMerchant){
					doClickAdImage(nsBean.adv_url);
					
				}
			}

		});
		advList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The index is saved only when scrolling stops, but the first child's top offset
				// is saved on every state change. A null child, as in an empty list, gives offset
				// 0.
				if(scrollState==SCROLL_STATE_IDLE){
					pos = advList.getFirstVisiblePosition();
				}
				if(advList!=null){
					View firstChild = advList.getChildAt(0);
                    scrollTop = (firstChild == null) ? 0 : firstChild.getTop();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
            }
		});
	}
    private void sortNearbyShopArray() {
		NearbyShopComparator nsC = new NearbyShopComparator();
		Collections.sort(advArray, nsC);
	}
    /** Collected shops first, then by ascending distance. */
    public class NearbyShopComparator implements Comparator<NearbyShopBean> {

		@Override
		public int compare(NearbyShopBean o1, NearbyShopBean o2) {
			// Booleans become 0 for collected and 1 for not, so collected shops come first: 0 - 1
			// = -1. Distances are compared by sign, not cast to int, because a difference such as
			// 1.2 - 0.8 = 0.4 would truncate to 0 and count as equal. Here it returns 1, which
			// puts the 0.8 km shop first.
			int diff = 0;
			int diff1 = o1.isCollect?0:1;
			int diff2 = o2.isCollect?0:1;
			if (diff1 != diff2) {
				diff = diff1 - diff2;
				return diff;
			} else {
				double dDiff = (o1.shop_distance - o2.shop_distance);
				if (dDiff > 0.00000) {
					return 1;
				} else if (dDiff < 0.00000) {
					return -1;
				} else {
					return 0;
				}
			}
		}

	}
    /**
     * Does nothing before setListAdapter has created the adapter. Data merged earlier still
     * appears, because the adapter is created over advArray.
     */
    private void updateListView(){
		if(mAdvMerchantAdapter!=null){
			mAdvMerchantAdapter.setList(advArray);
			mAdvMerchantAdapter.notifyDataSetChanged();
		}
		
	}
	@Override
	public void handleCommand(int cmd, int nResult) {
		switch (cmd) {
		case 213:
			handleAddOrCancelFavoritesCommand(nResult);
			break;
        case 237:
        	handleAdvMerchantList(nResult);
        	break;
		case 239:
			handleHuiBaoProvidersCommand(nResult);
			break;
		case 240:
			handleHuiBaoProvidersAdvResult(nResult);
			break;
        case 243:
        	handleQueryMachEnvelopCommand(nResult);
        	break;
		}
	}
	
	/**
	 * A linear scan by merchant_uid, so merging m shops into n entries costs up to m×n
	 * comparisons.
	 */
	private boolean checkIfInAdvMerchant(String pairId){
		boolean isExisted = false;
		for(NearbyShopBean nb:advArray){
			if(nb.merchant_uid.equals(pairId)){
				
				isExisted = true;
				break;
			}
		}
		return isExisted;
	}

	/**
	 * The URL and title must be on device before switching to state 118, because that window reads
	 * them from device.
	 */
	private void changToADDetail(String _url,String _title){
		mainWindowContainer.device.moreViewUrl = _url;
		mainWindowContainer.device.moreViewTitle = _title;
		mainWindowContainer.changeToWindowState(118, true);
	}
	/**
	 * The first entry triggers the provider query. Later entries restore the saved scroll, with
	 * pos reset to 0 if the list has shrunk below it: for an empty list pos 0 > -1, so it stays 0.
	 */
	@Override
	public void initWindow() {
		
		advList = (ListView)mainWindowContainer.findViewById(R.id.advList);
		setListAdapter();
		LogUtil.dLong(TAG+"/initWindow/isFirstIn="+isFirstIn);
		if(isFirstIn){
			isFirstIn = false;
			queryHuiBaoProviders();
		}else{
			if(pos>advArray.size()-1){
				pos=0;
			}
			advList.setSelectionFromTop(pos, scrollTop);
		}
		//===================top bar control==================
		TopBar topBar = ((TopBar) mainWindowContainer.findViewById(R.id.topBar));
		topBar.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtn2Click() {

			}

			@Override
			public void rightBtn1Click() {

			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});
		
		//===================top bar control==================
	}

}
