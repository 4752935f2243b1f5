/*
 * Shows the user's saved shops in a pull-to-refresh list and turns a tap into a chain of server
 * requests that ends on a shop detail window or an ad page. A refresh goes from onRefresh through
 * doSearchFavorites, which waits for a location fix if there is none, to startSearchFavorites and
 * queryFavorites, which starts a CommunicationThread. Each thread's result comes back through
 * handleCommand, routed by its command number. Requests and replies pass through the shared device
 * object, and curOprateIndex ties each reply to the list row it was sent for. initWindow binds the
 * views, so it must run before any reply handler touches them.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotor.android.data.CollectedShopsAdapter;
import com.jalvotor.android.data.NearbyShopBean;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.widget.dropListView.DropListView;
import com.jalvotor.android.widget.dropListView.DropListView.DropListViewListener;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;

/**
 * 收藏
 */
public class MyCollected extends TabContent implements
		DropListViewListener {

	private final static String TAG = "MyCollected";

	private TextView textNoCollected;
	DropListView collectedList;

	ArrayList<NearbyShopBean> collectedArray = new ArrayList<NearbyShopBean>();
	/**
	 * Index into collectedArray of the row whose request is in flight; the collect, product and
	 * detail handlers read it back when their reply arrives.
	 */
	int curOprateIndex;

	/**
	 * True from queryFavorites until the favorites reply arrives or the 2000 ms timer in onRefresh
	 * clears it.
	 */
	boolean isGettingData;
	/**
	 * Pixel offset of the first visible child's top edge, saved with pos and restored by
	 * initWindow when the window is shown again.
	 */
	int scrollTop = 0;
	int pos = 0;
	
	/**
	 * Message code the adapter posts to mHandler, with arg1 holding the row's index in
	 * collectedArray, to toggle that shop's saved state.
	 */
	public static final int MSG_HANDLE_COLLECT = 10;
	
	/**
	 * Only the first initWindow starts a refresh; later entries restore the saved scroll position
	 * instead.
	 */
	private boolean isFirstIn=true;
	
	private CollectedShopsAdapter mCollectedShopsAdapter;
	
	public MyCollected(Context context, MainWindowContainer mc) {
		super(context, mc, R.layout.my_collected);
	}

	// /////////////////////////////////////////////////////////
	// 处理列表逻辑

	/**
	 * 初始化列表适配器及监听
	 */
	private void setListAdapter() {
		// The adapter is built once and reused, so re-entering the window rebinds the same adapter
		// over the same collectedArray.
		if(mCollectedShopsAdapter==null){
			mCollectedShopsAdapter = new CollectedShopsAdapter(mainWindowContainer,collectedArray,mHandler);
		}
		
		collectedList.setAdapter(mCollectedShopsAdapter);

		// 设置列表项单击事件
		collectedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Log.d(TAG, "onItemClick/index=" + arg2 + " size="
						+ collectedArray.size());

				// List positions are one ahead of collectedArray (position 1 is element 0), so
				// position 0 and anything past the end are ignored.
				int index = arg2 - 1;

				if (index > collectedArray.size() - 1 || index < 0) {
					return;
				}

				if (!collectedArray.get(index).isAdvMerchant) {
					curOprateIndex = index;
					// The images are copied into device before the product query so that later
					// screens can read them from there.
					device.shop_img = collectedArray.get(index).shop_img;
					device.shop_small_img = collectedArray.get(index).shop_door_img;
					queryProductList();
				}else{
					// Ad rows skip the server queries and only open their URL.
					doClickAdImage(index);
				}

			}

		});

		// 记录滚动位置
		collectedList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

				if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 停止滚动
					// pos changes only when scrolling stops, but scrollTop is read on every state
					// change and is negative when the first row is partly scrolled off.
					pos = collectedList.getFirstVisiblePosition();

				}

				if (collectedList != null) {
					View view = collectedList.getChildAt(0);
					scrollTop = (view == null) ? 0 : view.getTop();
				}
			}
		});
	}

	/**
	 * 处理广告项的单击事件
	 */
	final void doClickAdImage(int arg2) {
		String msg_ads_url = collectedArray.get(arg2).adv_url;
		// An ad row with an empty URL does nothing on tap.
		if (!TextUtils.isEmpty(msg_ads_url)) {
			changToADDetail(msg_ads_url, "广告详情");
		}
	}

	private void changToADDetail(String url, String title) {
		mainWindowContainer.device.moreViewUrl = url;
		mainWindowContainer.device.moreViewTitle = title;
		mainWindowContainer
				.changeToWindowState(118, true);
	}

	@Override
	public void handleCommand(int commandID, int nResult) {
		// Replies to commands not listed here are ignored.
		switch (commandID) {
		case 214:
			handleFavoritesListCommand(nResult);
			break;
		case 213:
			handleAddOrCancelFavoritesCommand(nResult);
			break;
		case 217:
			handleAdertisingListCommand(nResult);
			break;
		case 219:
			handleProductListResult(nResult);
			break;
			
		case 243:
            handleQueryMachEnvelopCommand(nResult);
            break;
		}
	}

	private void handleFavoritesListCommand(int nResult) {
		Log.d(TAG, "handleFavoritesListCommand/nResult=" + nResult);

		// A result of 0 means success; the array is rebuilt from device.favoritesList, which is
		// then cleared so a later reply cannot append the same entries twice.
		if (nResult == 0) {
			collectedArray.clear();
			// 把获得的列表传给界面
			if (device.favoritesList != null && device.favoritesList.size() > 0) {

				collectedArray.addAll(device.favoritesList);
				device.favoritesList.clear();
				updateListView();
			}
			// When the server returns no items the adapter is not notified; the list view is
			// hidden and the empty text shown instead.
			if (collectedArray.size() > 0) {
				textNoCollected.setVisibility(View.GONE);
				collectedList.setVisibility(View.VISIBLE);
			} else {
				// 无收藏
				textNoCollected.setVisibility(View.VISIBLE);
				collectedList.setVisibility(View.GONE);
				textNoCollected.setText("暂无收藏");
			}

		} else {
			// 查询失败
			textNoCollected.setVisibility(View.VISIBLE);
			collectedList.setVisibility(View.GONE);
			textNoCollected.setText("网络太不给力了！可以稍后再试。");
			Util.alertInfo(mainWindowContainer, device.error_msg
					+ device.error_tip);
		}

		// This runs on both success and failure, so the dialog, the in-flight flag and the refresh
		// indicator are always reset.
		mainWindowContainer.closeProgressDialog();
		isGettingData = false;
		collectedList.stopRefresh();
	}

	private void handleAddOrCancelFavoritesCommand(int nResult) {

		Log.d(TAG, "handleAddOrCancelFavoritesCommand/nResult=" + nResult);

		if (nResult == 0) {

			// collectAction was set by queryChangeCollectState: "1" for adding, "0" for
			// cancelling.
			if (device.collectAction.equals("1")) {
				Toast.makeText(mainWindowContainer, "收藏成功!", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(mainWindowContainer, "取消成功!", Toast.LENGTH_SHORT)
						.show();
			}

			// Only the local flag is flipped after the server agrees; the list is not fetched
			// again.
			collectedArray.get(curOprateIndex).isCollect = !collectedArray
					.get(curOprateIndex).isCollect;

			updateListView();
		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg
					+ device.error_tip);
		}
	}

	private void handleAdertisingListCommand(int nResult) {

		Log.d(TAG, "handleAdertisingListCommand/nResult=" + nResult);

		if (nResult == 0) {
			// On success it goes straight on to the product query for the current row.
			queryProductList();
		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg);
		}
	}

	private void handleProductListResult(int nResult) {

		if (nResult == 0) {
			// A successful product query (219) chains into command 243, whose success opens the
			// shop details, so one tap makes two round trips.
			mainWindowContainer.showCancelableProgressDialog(
					"查询红包列表",
					"正在查询红包列表,请稍等...");
			new CommunicationThread(device, mainWindowContainer.handler,
					243).start();

		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg);
		}
	}
	
	public void handleQueryMachEnvelopCommand(int nResult) {
        if (nResult == 0) {
            enterMerchantDetails();
        } else {
            Util.alertInfo(mainWindowContainer, device.error_msg
                    + device.error_tip);
        }
    }
	/**
	   * 进入商家详情页面
	   */
		private void enterMerchantDetails() {
			// The shop is chosen by curOprateIndex, which was set when the row was tapped.
			device.merchantId = collectedArray.get(curOprateIndex).merchant_uid;
			device.merchantName = collectedArray.get(curOprateIndex).shop_name;
			mainWindowContainer.changeToWindowState(202,
					true);
		}

	@Override
	public void initWindow() {

		TopBar TopBarWithBack = (TopBar) mainWindowContainer.findViewById(R.id.top);

		// 设置标题栏返回
		TopBarWithBack.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtn2Click() {

			}

			@Override
			public void rightBtn1Click() {

			}

			@Override
			public void leftBtnClick() {
				// Only the left button does anything; both right buttons are empty.
				mainWindowContainer.backButton();
			}

		});

		textNoCollected = (TextView) mainWindowContainer
				.findViewById(R.id.textNoCollect);

		collectedList = (DropListView) mainWindowContainer
				.findViewById(R.id.my_collected);

		setListAdapter();
		initDropListView();

		if (isFirstIn) {
			isFirstIn=false;
			collectedList.startRefresh();
		} else {
			// pos is reset to 0 if the list has shrunk, e.g. a saved pos of 7 with 5 items goes
			// back to the top.
			if (pos > collectedArray.size() - 1) {
				pos = 0;
			}
			collectedList.setSelectionFromTop(pos, scrollTop);
		}

	}

	@Override
	public void onRefresh() {
		// A new request is sent only if none is in flight, but the timer runs either way and
		// clears the flag and stops the indicator after 2000 ms, even if no reply has come.
		if (!isGettingData) {
			doSearchFavorites();
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isGettingData = false;
				collectedList.stopRefresh();
			}
		}, 2000);
	}

	/**
	 * 初始化下拉列表
	 */
	private void initDropListView() {
		collectedList.setDropListViewListener(this);
	}


	/**
	 * 获取位置后查询收藏列表
	 */
	private void doSearchFavorites() {

		// ECLAIR_MR1 is API level 7; older systems get only an alert and no request.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR_MR1) {
			Util.alertInfo(mainWindowContainer, "你当前设备的系统版本不支持附近商家功能");
		} else {
			Log.d(TAG, "doSearchFavorites/getLocation="
					+ LeshuaLocationManager.getLocation());

			// 有位置数据,直接显示列表
			if (LeshuaLocationManager.getLocation() != null) {
				startSearchFavorites();
			} else {
				mainWindowContainer.showCancelableProgressDialog(
						mainWindowContainer.getString(R.string.locateing),
						mainWindowContainer.getString(R.string.locateing_wait));

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
					// Any message from the location manager closes the dialog and continues the
					// search, with whatever location it produced.
					LeshuaLocationManager.initLocation(mainWindowContainer,
							new Handler() {
								@Override
								public void handleMessage(Message msg) {
									mainWindowContainer
											.closeProgressDialog();
									startSearchFavorites();
								}
							});
				}
			}
		}
	}


	/**
	 * 由于可能没有位置数据，所以显示此方法需要分开处理
	 */
	final void startSearchFavorites() {

		// The default city id is stored per user under userName + "city_defualt_id", falling back
		// to "1".
		device.defualtCityId = mainWindowContainer.settingsForNormal.getString(
				device.userName + "city_defualt_id", "1");

		double x = LeshuaLocationManager.getX(mainWindowContainer);
		double y = LeshuaLocationManager.getY(mainWindowContainer);

		Log.d(TAG, "doMachList/Longitude=" + x + " Latitude=" + y);

		// A coordinate of -1 or equal to the manager's default counts as no fix; then only the
		// default city is copied and no request is sent, so the refresh indicator is stopped only
		// by the 2000 ms timer.
		if (x != -1 && y != -1 && x != LeshuaLocationManager.defaultX
				&& y != LeshuaLocationManager.defaultY) {
			device.currentLongitude = x;
			device.currentLatitude = y;

			// When not logged in, nothing is requested.
			if (device.userLogined) { // 已登录,查询收藏列表
				queryFavorites();
			}

		} else {
			device.cityName = device.defualtCityName;
			device.cityId = device.defualtCityId;
		}

	}

	// /////////////////////////////////////////////////////////
	// 执行网络操作
	/**
	 * 查询收藏列表
	 */
	private void queryFavorites() {

		device.adv_abled = "1";
		// Set before the thread starts so that a second refresh during the request is skipped.
		isGettingData = true;

		new CommunicationThread(device, mainWindowContainer.handler,
				214).start();
	}

	/**
	 * 添加收藏或取消收藏
	 */
	final void queryChangeCollectState(int pos) {
		// Saved before the request so that the 213 reply flips the flag on this row.
		curOprateIndex = pos;
		NearbyShopBean item = collectedArray.get(pos);

		device.merchantId = item.merchant_uid;
		// Ad merchants send "0" and others "1"; the action is the opposite of the current state,
		// so an already saved shop sends "0" to cancel.
		device.merchantState = item.isAdvMerchant ? "0" : "1";
		
		device.collectAction = item.isCollect ? "0" : "1";

		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer.getString(R.string.querySHOP),
				mainWindowContainer.getString(R.string.querySHOP_wait));

		new CommunicationThread(device, mainWindowContainer.handler,
				213).start();

	}

	/** 查询广告列表 */
	private void queryAdvertisingList(String merchantId) {
		device.merchantId = merchantId;
		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer
						.getString(R.string.querySHOP),
				mainWindowContainer
						.getString(R.string.querySHOP_wait));

		new CommunicationThread(device, mainWindowContainer.handler,
				217).start();
	}

	/**
	 * 查询商家的商品列表
	 */
	final void queryProductList() {

		device.merchantId = collectedArray.get(curOprateIndex).merchant_uid;

		// The first page of up to 500 products is requested, ordered by sales, highest first.
		device.searchPage = 0;
		device.searchPageSize = 500;
		device.searchOrderBy = "sales";
		device.searchOrderType = "desc";

		device.F_comm_type = "";
		device.updateState = 1;

		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer
						.getString(R.string.querySHOP),
				mainWindowContainer
						.getString(R.string.querySHOP_wait));

		new CommunicationThread(device, mainWindowContainer.handler,
				219).start();
	}


	private void updateListView() {
		// The adapter gets the same list object, so later changes to collectedArray reach it as
		// well.
		mCollectedShopsAdapter.setList(collectedArray);
		mCollectedShopsAdapter.notifyDataSetChanged();
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// arg1 is used directly as a collectedArray index, without the one-position shift
				// that row taps need.
				case MSG_HANDLE_COLLECT:
					queryChangeCollectState(msg.arg1);
					break;
			}
		}
	};
	
}
