/*
 * Shows the user's collected shops and drives each server exchange about them. Pulling the list
 * calls onRefresh, which gets a location, then loadNearbyFavorites sends command 214, and
 * handleFavoritesListResult copies the result into shops. A tap on a shop sends command 219, its
 * success sends 243, and that success opens the merchant window; a collect toggle from the adapter
 * sends 213. Each request writes its inputs into the shared device object before its CommandTask
 * starts, and handleCommand routes outcomes by the same numbers, with selectedIndex tying a result
 * to its shop.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotor.android.data.CollectedShopsAdapter;
import com.jalvotor.android.data.NearbyShopBean;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.widget.dropListView.DropListView;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;

public class CollectedShopsWindow extends BaseWindow implements DropListView.DropListViewListener {
	
	private static final String LOG_TAG = "MyCollected";
	DropListView listView;
	private CollectedShopsAdapter adapter;
	private TextView emptyView;
	/**
	 * The same list object is given to the adapter and is refilled in place rather than replaced.
	 */
	ArrayList<NearbyShopBean> shops = new ArrayList<NearbyShopBean>();
	/**
	 * Scroll place saved by CollectedShopsScrollListener: the first child's pixel offset and the
	 * first visible position.
	 */
	int listTop = 0;
	int listPosition = 0;
	/**
	 * True while a favorites request is in flight; onRefresh starts no new search while it is set.
	 */
	boolean refreshing;
	private boolean firstLoad = true;
	public static final int PAGE_SIZE = 10;
	
	private Handler handler = new CollectedShopsHandler(this);
	/**
	 * Index into shops of the shop that the pending 213, 219 or 243 result belongs to.
	 */
	int selectedIndex;

	public CollectedShopsWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.my_collected);
	}
	
	@Override
	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TopBarBackListener3(this));
		emptyView = (TextView) mainWindowContainer.findViewById(R.id.textNoCollected);
		listView = (DropListView) mainWindowContainer.findViewById(R.id.collectedList);
		bindAdapter();
		bindDropListListener();
		
		// The first showing starts a refresh to load the list; later showings only restore the
		// saved scroll place.
		if (firstLoad) {
			firstLoad = false;
			listView.startRefresh();
		} else {
			// A saved position past the end, e.g. 7 when the list now holds 5 shops, falls back to
			// the top.
			if(listPosition > shops.size()-1)
				listPosition = 0;
			listView.setSelectionFromTop(listPosition, listTop);
		}

	}
	
	private void bindDropListListener()
	{
		listView.setDropListViewListener(this);
		
	}

	@Override
	public void handleCommand(int command, int nResult) {
		switch (command) {
		case 213:
			handleFavoriteToggleResult(nResult);
			break;
		case 214:
			handleFavoritesListResult(nResult);
			break;
		case 217:
			handleAdvertisingListResult(nResult);
			break;
		case 219:
			handleCouponQueryResult(nResult);
			break;
		case 243:
			handleMerchantDetailResult(nResult);
			break;
		default:
			break;
		}
	}

	/**
	 * After a successful coupon query, chains the merchant detail request 243 under a new loading
	 * dialog; a failure shows the server's error message.
	 */
	private void handleCouponQueryResult(int nResult) {
		if (nResult == 0) {
			mainWindowContainer.showCancelableLoading("\u67e5\u8be2\u7ea2\u5305\u5217\u8868",
					"\u6b63\u5728\u67e5\u8be2\u7ea2\u5305\u5217\u8868,\u8bf7\u7a0d\u7b49...");
			new CommandTask(device, mainWindowContainer.taskHandler, 243).start();
		} else {
			CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg);
		}
	}
	
	public void handleMerchantDetailResult(int nResult) {
		if (nResult == 0) {
			
			openMerchantPage();
			
		} else {
			CommonUtils.showServerBusyDialog(mainWindowContainer,
					device.error_msg + device.error_tip);
		}
	}

	private void handleFavoriteToggleResult(int nResult) {
		Log.d(LOG_TAG, "handleAddOrCancelFavoritesCommand/nResult=" + nResult);
		if (nResult == 0) {
			// collectAction was set by toggleCollect, so "1" means the request added the shop.
			if (device.collectAction.equals("1"))
				Toast.makeText(mainWindowContainer, "收藏成功!", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(mainWindowContainer, "取消成功!", Toast.LENGTH_SHORT)
						.show();

			// On success the local flag is flipped to match the server and the list is redrawn.
			shops.get(selectedIndex).isCollect = !shops.get(selectedIndex).isCollect;
			refreshList();

		} else {
			
			CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg + device.error_tip);
		}
	}

	/**
	 * Maps the shop's current state to request values: a collected ordinary shop gives
	 * merchantState "1" and collectAction "0", so the request removes it.
	 */
	final void toggleCollect(int position) {
		selectedIndex = position;
		NearbyShopBean bean = shops.get(position);
		device.merchantId = bean.merchant_uid;
		device.merchantState = bean.isAdvMerchant ? "0" : "1";
		device.collectAction = bean.isCollect ? "0" : "1";
		mainWindowContainer.showCancelableLoading(
				mainWindowContainer.getString(R.string.commit_title),
				mainWindowContainer.getString(R.string.commit_content));
		new CommandTask(device, mainWindowContainer.taskHandler,
				213).start();
	}

	private void bindAdapter() {
		// The adapter is built once and reused each time the window is shown again.
		if (adapter == null)
			adapter = new CollectedShopsAdapter(mainWindowContainer, shops, handler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CollectedShopItemClickListener(this));
		listView.setOnScrollListener(new CollectedShopsScrollListener(this));
	}

	private void refreshList() {
		adapter.setList(shops);
		adapter.notifyDataSetChanged();
	}
	

	/**
	 * Opens nothing when the advertising entry has no URL.
	 */
	final void openAdvertisement(int pos) {
		String adv_url = shops.get(pos).adv_url;
		if (!TextUtils.isEmpty(adv_url)) {
			openMoreView(adv_url, "广告详情");
		}
	}

	/**
	 * Passes the URL and title through the application's device object, then switches to window
	 * 118.
	 */
	private void openMoreView(String url, String title) {
		PosApplication.getInstance().getDevice().moreViewUrl = url;
		PosApplication.getInstance().getDevice().moreViewTitle = title;
		mainWindowContainer.changeWindow(118, true);
	}

	/**
	 * Reads the shop at selectedIndex, so that index must still point at the shop the coupon query
	 * was made for.
	 */
	private void openMerchantPage() {
		device.merchantId = shops.get(selectedIndex).merchant_uid;
		device.merchantName = shops.get(selectedIndex).shop_name;
		mainWindowContainer.changeWindow(202, true);
	}

	/**
	 * Asks for the first page of up to 500 entries, sorted by sales in descending order, for the
	 * shop at selectedIndex.
	 */
	final void queryMerchantCoupons() {
		device.merchantId = shops.get(selectedIndex).merchant_uid;
		Device.searchPage = 0;
		Device.searchPageSize = 500;
		device.searchOrderBy = "sales";
		device.searchOrderType = "desc";
		device.F_comm_type = "";
		device.updateState = 1;
		mainWindowContainer.showCancelableLoading(
				mainWindowContainer.getString(R.string.commit_title),
				mainWindowContainer.getString(R.string.commit_content));
		new CommandTask(device, mainWindowContainer.taskHandler,
				219).start();
	}

	private void handleAdvertisingListResult(int nResult) {
		Log.d(LOG_TAG, "handleAdertisingListCommand/nResult=" + nResult);
		// On success continues with the coupon query for the shop at selectedIndex.
		if (nResult == 0) {
			// 加载优惠信息
			queryMerchantCoupons();
		} else {
			
			CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg);
		}
	}

	private void queryAdvertisingList(String merchantId) {
		device.merchantId = merchantId;
		mainWindowContainer.showCancelableLoading(
				mainWindowContainer.getString(R.string.commit_title),
				mainWindowContainer.getString(R.string.commit_content));
		new CommandTask(device, mainWindowContainer.taskHandler,
				217).start();
	}

	/**
	 * The device list is cleared after copying so the same items are not added twice; shops is
	 * emptied even when the response holds none, which brings up the empty text.
	 */
	private void handleFavoritesListResult(int nResult) {
		Log.d(LOG_TAG, "handleFavoritesListCommand/nResult=" + nResult);

		if (nResult == 0) {
			
			
			shops.clear();
			
			if(device.favoritesList != null && device.favoritesList.size()>0){
				shops.addAll(device.favoritesList);
				device.favoritesList.clear();
				refreshList();
			}
			
			if (shops.size() > 0) {
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyView.setText("暂无收藏");
			}

		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.setText("网络太不给力了！可以稍后再试。");
			CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg + device.error_tip);
		}
		
		// Runs after success and failure alike, closing the loading dialog and ending the
		// pull-to-refresh state.
		mainWindowContainer.dismissLoading();
		refreshing = false;
		listView.stopRefresh();
	}

	private void searchNearbyFavorites() {
		// Devices below ECLAIR_MR1 get an error dialog and no search.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR_MR1) {
			CommonUtils.showServerBusyDialog(mainWindowContainer, "你当前设备的系统版本不支持附近商家功能");
			return;
		}
		Log.d(LOG_TAG,
				"doSearchFavorites/getLocation="
						+ LeshuaLocationManager.getLocation());
		// A known location loads at once; otherwise a location request starts, and
		// LocationResultHandler calls loadNearbyFavorites when it answers.
		if (LeshuaLocationManager.getLocation() != null) {
			loadNearbyFavorites();
		} else {
			mainWindowContainer.showCancelableLoading(
					mainWindowContainer.getString(R.string.location_title),
					mainWindowContainer.getString(R.string.location_content));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
				LeshuaLocationManager
						.initLocation(
								mainWindowContainer,
								new LocationResultHandler(this));
			}
		}
	}

	final void loadNearbyFavorites() {
		// The city id falls back to "1" when nothing is stored under the user name followed by
		// "city_defualt_id".
		device.defualtCityId = mainWindowContainer.userPrefs.getString(
				device.userName + "city_defualt_id", "1");
		double x = LeshuaLocationManager.getX(mainWindowContainer);
		double y = LeshuaLocationManager.getY(mainWindowContainer);
		Log.d(LOG_TAG, "doMachList/Longitude=" + x + " Latitude=" + y);

		// A coordinate of -1, or one equal to the default, counts as no real location: the default
		// city is used and no request is sent.
		if (x == -1 || y == -1 || x == LeshuaLocationManager.defaultX
				|| y == LeshuaLocationManager.defaultY) {
			device.cityName = device.defualtCityName;
			device.cityId = device.defualtCityId;
		} else {
			Device.currentLongitude = x;
			Device.currentLatitude = y;
			// The favorites request is sent only for a logged-in user.
			if(device.userLogined)
				requestFavoritesList();
		}

	}
	
	private void requestFavoritesList() {
		
		Device.adv_abled = "1";
		refreshing = true;
		new CommandTask(device, mainWindowContainer.taskHandler,
				214).start();
	}

	@Override
	public void onRefresh() {
		// A search starts only when none is in flight, but the runnable is posted every time and
		// ends the refresh state after 2000 ms whether or not a result has come.
		if(!refreshing)
			searchNearbyFavorites();
		handler.postDelayed(new RefreshFinishRunnable(this), 2000L);
	}

}
