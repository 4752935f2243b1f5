/*
 * Shows a list of shops taken from the shared device object, and lets the user toggle a shop's
 * favorite state or open detail and ad pages. Work starts by handing a command code to
 * DeviceCallThread and finishes in handleCommand, which routes each result code to a handler
 * method. Shops arrive in device.advMerchantList or device.huiBaoProviderList and are copied into
 * shopList, and each source list is cleared once copied. shopList is kept sorted with favorites
 * first and then by distance, and the adapter is refreshed after each change.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.jalvotor.android.data.AdvMerchantAdapter;
import com.jalvotor.android.data.NearbyShopBean;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AdvMerchantWindow extends BaseWindow {
	private static final String TAG = "AdvMerchant";
	public static final int PAGE_SIZE = 10;
	/**
	 * Page size written to Device.searchPageSize when more shops are queried.
	 */
	private final int pageSize = 500;
	private boolean querying;
	/**
	 * True until the first initWindow call, which loads providers; later calls restore the saved
	 * scroll position instead.
	 */
	private boolean firstIn = true;
	/**
	 * Index into shopList of the shop whose favorite toggle is pending; handleFavoriteResult flips
	 * that index, so the list must not be reordered between submit and result.
	 */
	private int selectedPosition;
	private int currentPage;
	private Handler handler;

	ArrayList<NearbyShopBean> shopList = new ArrayList<NearbyShopBean>();

	ListView listView;
	private AdvMerchantAdapter adapter;

	/**
	 * Scroll state that initWindow restores on re-entry: the top item's index and its pixel offset
	 * from the top of the list.
	 */
	int scrollOffset = 0;
	int firstVisiblePosition = 0;

	public AdvMerchantWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.adv_merchant);
		handler = new HostMessageHandler(this);
		LogUtil.dLong("AdvMerchant");
		// Merges any merchants already held by the device and only sorts them, since the adapter
		// is created later in setupListView.
		mergeAdvMerchants();
	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);

		topBar.setTopBarClickListener(new BackTopBarListener2(this));
		listView = (ListView) mainWindowContainer.findViewById(R.id.advList);
		setupListView();
		LogUtil.dLong("AdvMerchant/initWindow/isFirstIn="+firstIn);
		if(firstIn){
			firstIn = false;
			requestHuiBaoProviders();
		}else{
			// Clamp for a list that has shrunk: size 5 and saved position 7 gives 0, and an empty
			// list has -1 as its last index, so any saved position resets to 0.
			if(firstVisiblePosition>shopList.size()-1){
				firstVisiblePosition = 0;
			}
			listView.setSelectionFromTop(firstVisiblePosition, scrollOffset);
		}
	}



	@Override
	public void handleCommand(int command, int nResult) {
		// Codes 239, 240, 237 and 213 match the ones this class passes to DeviceCallThread; 243 is
		// not started in this class.
		switch (command) {
		case 239:
			handleHuiBaoProvidersResult(nResult);
			break;
		case 240:
			handleQueryDetailResult(nResult);
			break;
		case 237:
			handleAdvMerchantsResult(nResult);
			break;
		case 213:
			handleFavoriteResult(nResult);
			break;
		case 243:
			handleNextPageResult(nResult);
			break;
		default:
			break;
		}
	}

	public void handleNextPageResult(int result) {
		if (result == 0) {
			openNextPage();
		} else {
			CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg+device.error_tip);
		}
	}

	/**
	 * Linear scan by merchant_uid, so one merge costs list size times batch size comparisons.
	 */
	private boolean containsShop(String merchant_uid) {
		for (NearbyShopBean shop : shopList) {
			if (shop.merchant_uid.equals(merchant_uid)) {
				return true;
			}
		}
		return false;
	}
	private void mergeAdvMerchants(){
		if (device.advMerchantList != null
				&& device.advMerchantList.size() > 0) {
			for (NearbyShopBean shop : device.advMerchantList) {
				if (!containsShop(shop.merchant_uid)) {
					new NearbyShopBean();
					shopList.add(shop);
				}
			}
			// Clearing the shared batch means a later merge only sees newly arrived merchants.
			device.advMerchantList.clear();
		}
		if (shopList.size() > 0) {
			sortShops();
		}
	}
	/**
	 * Same merge as mergeAdvMerchants, but it also pushes the sorted list to the adapter.
	 */
	private void mergeAndRefresh(){
		if (device.advMerchantList != null
				&& device.advMerchantList.size() > 0) {
			for (NearbyShopBean shop : device.advMerchantList) {
				if (!containsShop(shop.merchant_uid)) {
					new NearbyShopBean();
					shopList.add(shop);
				}
			}
			device.advMerchantList.clear();
		}
		if (shopList.size() > 0) {
			sortShops();
			refreshList();
		}
	}
	private void handleAdvMerchantsResult(int result) {
		if (result == 0) {
			if (device.advMerchantList != null
					&& device.advMerchantList.size() > 0) {
				for (NearbyShopBean shop : device.advMerchantList) {
					if (!containsShop(shop.merchant_uid)) {
						new NearbyShopBean();
						shopList.add(shop);
					}
				}
				device.advMerchantList.clear();
				// Sorting and refreshing happen only when a non-empty batch arrived; a success
				// with no new data leaves the list untouched.
				sortShops();
				refreshList();
			}
		} else {
			CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg+device.error_tip);
		}

	}

	/**
	 * 排序
	 */
	private void sortShops() {
		FavoriteDistanceComparator comparator = new FavoriteDistanceComparator();
		Collections.sort(shopList, comparator);
	}

	/**
	 * Orders collected (isCollect) shops first, then by ascending shop_distance.
	 */
	public class FavoriteDistanceComparator implements Comparator {
		@Override
		public int compare(Object arg0, Object arg1) {
			NearbyShopBean temp1 = (NearbyShopBean) arg0;
			NearbyShopBean temp2 = (NearbyShopBean) arg1;
			return compareShops(temp1, temp2);
		}

		public int compareShops(NearbyShopBean shop1, NearbyShopBean shop2) {
			int isFavoritesNo1 = (!shop1.isCollect) ? 1 : 0;
			int isFavoritesNo2 = (!shop2.isCollect) ? 1 : 0;
			// Example: a collected shop at 900 against an uncollected one at 100 gives 0 - 1 = -1,
			// so the collected shop comes first whatever the distance.
			if (isFavoritesNo1 != isFavoritesNo2) {
				return isFavoritesNo1 - isFavoritesNo2;
			} else {
				double distance1 = shop1.shop_distance;
				double distance2 = shop2.shop_distance;
				// Uses the sign of the difference rather than an int cast, because a 0.4
				// difference would truncate to 0 and treat distinct distances as equal; distances
				// 300 and 120 return 1, so the 120 shop sorts first.
				double compare = distance1 - distance2;
				if (compare > 0)
					return 1;
				else if (compare < 0)
					return -1;
				return 0;
			}
		}
	}

	private void queryMoreShops() {
		querying = true;
		// Paging values travel through static Device fields to the command 237 call, whose result
		// reaches handleAdvMerchantsResult.
		Device.searchPage = currentPage;
		Device.searchPageSize = pageSize;
		mainWindowContainer.showCancelableLoading(
				"\u67e5\u8be2\u9644\u8fd1\u4f18\u60e0",
				"\u6b63\u5728\u67e5\u8be2\u66f4\u591a\u9644\u8fd1\u4f18\u60e0,\u8bf7\u7a0d\u7b49...");
		new DeviceCallThread(device, mainWindowContainer.taskHandler,
				237).start();
	}

	void submitFavoriteToggle(int position) {
		selectedPosition = position;
		NearbyShopBean favoriteBean = shopList.get(position);
		device.merchantId = favoriteBean.merchant_uid;
		// Each flag is the inverse of the current state: a collected shop sends collectAction "0"
		// and an uncollected one sends "1"; merchantState follows isAdvMerchant the same way.
		device.merchantState = favoriteBean.isAdvMerchant ? "0" : "1";
		device.collectAction = favoriteBean.isCollect ? "0" : "1";
		mainWindowContainer.showCancelableLoading(
				mainWindowContainer.getString(R.string.commit_title),
				mainWindowContainer.getString(R.string.commit_content));
		new DeviceCallThread(device, mainWindowContainer.taskHandler,
				213).start();
	}

	private void handleFavoriteResult(int nResult) {
		Log.d(TAG, "handleAddOrCancelFavoritesCommand/nResult=" + nResult);
		if (nResult == 0) {
			// collectAction still holds the value set in submitFavoriteToggle, so it tells whether
			// this was an add or a cancel.
			if (device.collectAction.equals("1"))
				Toast.makeText(mainWindowContainer, "\u6536\u85cf\u6210\u529f!",
						Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(mainWindowContainer, "\u53d6\u6d88\u6210\u529f!",
						Toast.LENGTH_SHORT).show();
			// Local state flips only after the server succeeds; the list is not re-sorted, so the
			// shop stays where it is until the next sort.
			shopList.get(selectedPosition).isCollect = !shopList
					.get(selectedPosition).isCollect;
			refreshList();
		} else {
			CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg+device.error_tip);
		}
	}

	private void setupListView() {
		// The adapter is made once and kept across initWindow calls; it holds shopList, so later
		// merges only need refreshList.
		if (adapter == null) {
			adapter = new AdvMerchantAdapter(mainWindowContainer, shopList,handler);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NearbyShopItemClickListener(this));
		listView.setOnScrollListener(new ListScrollStateListener(this));
	}

	private void requestHuiBaoProviders() {
		new DeviceCallThread(device, mainWindowContainer.taskHandler,
				239).start();
	}

	private void handleHuiBaoProvidersResult(int result) {
		LogUtil.dLong("AdvMerchant/handleHuiBaoProvidersCommand/nResult="+result);
		// A failed result is ignored here with no dialog, unlike the other result handlers.
		if (result == 0) {
			if (device.huiBaoProviderList != null
					&& device.huiBaoProviderList.size() > 0) {
				// Appends each provider as it is, without the containsShop check used for
				// merchants.
				for (NearbyShopBean shop : device.huiBaoProviderList) {
					new NearbyShopBean();
					shopList.add(shop);
				}
				device.huiBaoProviderList.clear();
			}
			if (shopList.size() > 0) {
				sortShops();
				refreshList();
			}
		}
	}

	/**
	 * The chosen merchant goes through device.merchantId to command 240; on success,
	 * handleQueryDetailResult opens window 219.
	 */
	private void queryMerchantDetail(String merchant_uid) {
		device.merchantId = merchant_uid;
		mainWindowContainer.showCancelableLoading(
				mainWindowContainer.getString(R.string.query_title),
				mainWindowContainer.getString(R.string.query_content));
		new DeviceCallThread(device, mainWindowContainer.taskHandler,
				240).start();
	}

	private void handleQueryDetailResult(int result) {
		if (result == 0) {
			openNextPage();
		} else {
			CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg+device.error_tip);
		}
	}

	private void openNextPage() {
		mainWindowContainer.changeWindow(219, true);
	}

	private void refreshList() {
		if (adapter != null) {
			adapter.setList(shopList);
			adapter.notifyDataSetChanged();
		}
	}

	void openAdvDetail(String advUrl) {
		// TextUtils.isEmpty covers both null and empty, so no page opens without a URL.
		if (!TextUtils.isEmpty(advUrl))
			openMoreView(advUrl, "\u5e7f\u544a\u8be6\u60c5");
	}

	private void openMoreView(String url, String title) {
		// URL and title pass through the shared device object and must be set before changeWindow
		// opens window 118.
		PosApplication.getInstance().getDevice().moreViewUrl = url;
		PosApplication.getInstance().getDevice().moreViewTitle = title;
		mainWindowContainer.changeWindow(118, true);
	}

}
