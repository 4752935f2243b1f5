/*
 * Backs an order screen with two swipeable pages: one lists life-service preorders and the other
 * lists goods orders, each grouped under month headers. Each page sends requests by starting a
 * CommunicationThread with a command code and the shared device object, and handleCommand routes
 * the replies by that code to one handler per request. Request parameters and results travel
 * through fields on device. The static tabContent, flushData and bNeedFreshO2OOrderData flags
 * decide which page is shown and whether its data is fetched again. initWindow must run before any
 * tab is selected, because it builds the views and lists that the handlers fill.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.entity.GoodsOrderBean;
import com.jalvotor.android.data.GoodsOrderItem;
import com.jalvotor.android.data.GoodsOrderListAdapter;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MyOrder extends TabContent {

	private static final String TAG = "MyOrder";
	public final static int TAB_CONTENT_LIFE_OREDR = 0;
	public final static int TAB_CONTENT_O2O_OREDR = 1;
	/**
	 * Index of the shown page, 0 for life orders and 1 for goods orders; static, so it carries
	 * over to later instances, and it is also written to preferences on each tab change.
	 */
	public static int tabContent = TAB_CONTENT_LIFE_OREDR;
	private PagerAdapter mPagerAdapter;
	/**
	 * Captured when this object is built, so the label "本月" is decided against that moment, not
	 * against the time each reply arrives.
	 */
	Calendar c = Calendar.getInstance();
	private Button btnLifeAppOder;
	private Button btnGoodsOder;
	public OrderItem preOrderItem;
	public ArrayList<OrderItem> arrayOrderItems;
	public ArrayList<UserNetPreordainOrderItem> arrayPreOrderItems;
	public ArrayList<HashMap<String, Object>> listItem;
	public ArrayList<HashMap<String, Object>> preListItem;
	private SimpleAdapter preListItemAdapter;
	/**
	 * False while new-style preorders are fetched (command 53); it switches to true once those run
	 * out, and then the old-style query (command 54) and its field names are used.
	 */
	boolean isGetOldOrder = false;
	/**
	 * Page size requested for preorders; the reply handler leaves out the record at index
	 * orderEveryTimesCount - 1.
	 */
	private static final int COUNT = 6;
	/**
	 * True when the next preorder reply must be appended to the lists rather than replace them;
	 * the reply handler resets it.
	 */
	boolean getMorePreDate;
	private TransactionQueryOrderListFooterView footerView;
	/**
	 * Holds the last preorder built by the reply handler; its createTime becomes the end time of
	 * the next page request.
	 */
	private UserNetPreordainOrderItem orderItem = null;
	/**
	 * Rows of the goods-order list, with a title row inserted wherever the month label changes; it
	 * is kept across pages and cleared only when the goods tab is refreshed.
	 */
	ArrayList<GoodsOrderItem> mArrayList = new ArrayList<GoodsOrderItem>();
	 Handler commHandler=new Handler();
	/** 加载时，每页的长度 */
	private final int SEARCH_PAGE_SIZE = 10;
	int mCurrentScrollState;
	/**
	 * Zero-based page of goods orders last requested; loadMoreData increments it while it is below
	 * totalPageCount - 1.
	 */
	int searchPage;
	int totalPageCount;
	/** 是否正在获取数据 */
	boolean isGettingMoreData;
	private ViewPager viewpager;
	private ListView lifeOderList;
	private TextView textViewNoPreOrderTitle;

	private ListView goodsOderList;
	private TextView textNoRecords;
	private GoodsOrderListAdapter mGoodsOrderListAdapter;
	public static boolean flushData;  // 是否需要刷线用户数据（在没有退出该界面时）
	public static boolean bNeedFreshO2OOrderData;

	public MyOrder(Context parent, MainWindowContainer mainWindowContainer) {
		super(parent, mainWindowContainer, R.layout.cardbag);
		flushData = true;
		bNeedFreshO2OOrderData = true;
		searchPage = 0;
		totalPageCount = 1;
		isGettingMoreData = false;
	}

	/**
	 * Chooses the detail window from the application ID of the selected preorder; IDs "8", "6" and
	 * "30" each have their own window state, and any other value, null included, falls through to
	 * the default state.
	 */
	final void changeToDetailContent() {
		if ("8".equals(device.userNetPreordainOrderItem.storeApplicationID)) {
			mainWindowContainer.changeToWindowState(70, true);
		}
		else if ("6".equals(device.userNetPreordainOrderItem.storeApplicationID)) {
			mainWindowContainer.changeToWindowState(62, true);
		}
		else if ("30".equals(device.userNetPreordainOrderItem.storeApplicationID)) {
			mainWindowContainer.changeToWindowState(175, true);
		}
		else {
			mainWindowContainer.changeToWindowState(33, true);
		}
	}

	/**
	 * Sets fromType before the window switch, so the detail window can read it when it opens.
	 */
	private void enterOderDetail() {
		OrderDetailWindow2.fromType = 2;
		mainWindowContainer.changeToWindowState(MainWindowContainer.WINDOWID_ORDER_DETAILS, true);
	}

	/**
	 * Second step of the goods-order detail chain (item click, then 222, then 223, and sometimes
	 * 231): when the detail succeeds, the tracking request follows.
	 */
	private void handleQueryOrderDetailResult(int resultCode) {
		if (resultCode == 0) {
			// 获取订单物流信息列表
			queryOrderTracking();
		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg);
		}
	}

	/**
	 * Turns one page of goods orders into list rows. create_time is read as "yyyy-MM-dd…":
	 * characters 0–4 hold the year and 5–7 the month. A row whose year and month match those of c
	 * is labelled "本月"; otherwise it gets the two-digit month plus "月".
	 */
	private void handleQueryOrderListResult(int resultCode) {

		if (resultCode == 0) {

			if (device.goodsOrderList != null) {
				totalPageCount = device.totalPageCount;
				String month = null;
				for (GoodsOrderBean goodsOrder : device.goodsOrderList) {
					new GoodsOrderBean();
					GoodsOrderItem item;
					// The variables are named the other way round: getYear holds the 1-based month
					// and getMonth holds the year; createMonth pads the month to two digits, so
					// March gives "03", which matches create_time.
					int getYear = c.get(Calendar.MONTH) + 1;
					int getMonth = c.get(Calendar.YEAR);
					String createMonth = getYear < 10 ? "0" + getYear : getYear + "";
					String orderMonth = goodsOrder.create_time.substring(0, 4);
					String createYear = getMonth + "";
					String orderYear = goodsOrder.create_time.substring(5, 7);
					
					if (createYear.equals(orderMonth) && createMonth.equals(orderYear)) {
						month = "本月";
					}else {
						month = goodsOrder.create_time.substring(5, 7) + "月";
					}
					// A title row is added only when the list is empty or the last row has another
					// label, and this check also runs across pages. Example: rows "本月, A, B"
					// followed by a page whose first order is from the previous month adds a
					// "04月"-style title, while a page that continues the current month adds none.
					int size = mArrayList.size() - 1;
					
					// 判断是否新的月份的开始
					if ((mArrayList.size()==0) || !mArrayList.get(size).month.equals(month)) {
						item = new GoodsOrderItem(true, month, null);
						mArrayList.add(item);
					}
					
					item = new GoodsOrderItem(false, month, goodsOrder);
					mArrayList.add(item);

				}
				// Cleared after copying, so the same orders are not grouped twice if this handler
				// runs again.
				device.goodsOrderList.clear();
				updateListView();
				
				// A total page count of zero means the server has no orders at all, so the
				// empty-state text replaces the list.
				if (totalPageCount == 0) {
					goodsOderList.setVisibility(View.GONE);
	    			textNoRecords.setVisibility(View.VISIBLE);
				}
			}
		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg);

			goodsOderList.setVisibility(View.GONE);
			textNoRecords.setVisibility(View.VISIBLE);
		}
		// Reset on both success and failure, so the scroll listener can ask for the next page
		// again.
		isGettingMoreData = false;
	}

	/**
	 * When consume_way is 1 or 3 and deal_state is 1, the order's state is fetched again by its
	 * leshua order id (command 231) before the detail opens; in every other case the detail opens
	 * at once.
	 */
	private void handleQueryOrderTrackingResult(int resultCode) {
		if (resultCode == 0) {
			if ((device.orderDetailBean.consume_way== 1
			   		 ||device.orderDetailBean.consume_way== 3)
			   	 &&(device.orderDetailBean.deal_state== 1)) {
			   	 device.queryLeShuaOrderDetailOrderId = device.orderDetailBean.leshua_order_id;
		    	 mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.please_wait), mainWindowContainer.getString(R.string.get_data));
		    	 new CommunicationThread(device, mainWindowContainer.handler, 231).start();
		    } else {
		    	enterOderDetail();
		    }
		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg);
		}
	}

	/**
	 * Reads the first record of the JSON array reply and, when it has a "state" value, rewrites
	 * deal_state through changeO2OOrderState before opening the detail. A null or "null" reply is
	 * treated as an empty array, so the detail still opens with deal_state unchanged. A
	 * non-numeric state makes parseInt throw, the outer catch swallows it, and the detail window
	 * does not open.
	 */
	private void handleUserQueryLeshuaOrderByLeshuaOrderIdCommand(int resultCode) {

		if (resultCode == 0) {

			try {
				if (device.queryLeShuaOrderDetailResult == null)
					device.queryLeShuaOrderDetailResult = "[]";
				else if ("null".equals(device.queryLeShuaOrderDetailResult)) {
					device.queryLeShuaOrderDetailResult = "[]";
				}

				List<Map<String, String>> rechargeTransactionList = new ArrayList<Map<String, String>>();
				try {
					if (device.queryLeShuaOrderDetailResult.equals(""))
						;
					else
						rechargeTransactionList = JsonUtil.jsonArray_to_listmap(new JSONArray(device.queryLeShuaOrderDetailResult));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				String state = null;
				if (rechargeTransactionList != null && rechargeTransactionList.size() > 0) {
					Map<String, String> oneRcordMap = rechargeTransactionList.get(0);
					if (oneRcordMap != null) {
						state = oneRcordMap.get("state");
						if (state != null) {
							changeO2OOrderState(state);
						}
					}
				}				
				
				enterOderDetail();

			} catch (Exception localException) {
			}

		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg);
		}
	}

	/**
	 * Parses one page of preorders into arrayPreOrderItems (the model) and preListItem (the
	 * adapter rows), and keeps the two in the same order. Whether it appends or replaces depends
	 * on getMorePreDate, and isGetOldOrder selects the JSON field names.
	 */
	private void handleUserQueryNetPreordainOrderCommand(int resultCode) {

		try {
			if (device.queryUserNetPreordainOrderResult == null)
				device.queryUserNetPreordainOrderResult = "[]";
			else if ("null".equals(device.queryUserNetPreordainOrderResult)) {
				device.queryUserNetPreordainOrderResult = "[]";
			}

			// When this is a fresh load and not a load-more, both lists are emptied so they stay
			// index-aligned for PreOrderAdapter.
			if (!getMorePreDate) {
				arrayPreOrderItems.clear();
				preListItem.clear();
				preListItemAdapter.notifyDataSetChanged();
			}
			getMorePreDate = false;

			String mMoneyUnit = mainWindowContainer.getString(R.string.RMB);

			List<Map<String, String>> rechargeTransactionList = new ArrayList<Map<String, String>>();
			try {
				if (device.queryUserNetPreordainOrderResult.equals(""))
					;
				else
					rechargeTransactionList = JsonUtil.jsonArray_to_listmap(new JSONArray(device.queryUserNetPreordainOrderResult));
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (int i = 0; i < rechargeTransactionList.size(); i++) {
				// With orderEveryTimesCount at 6, a reply of 6 records shows indexes 0–4 only, and
				// the page is full and has no gap because the next request ends at index 4's
				// createTime.
				if (i == device.orderEveryTimesCount - 1)
					continue;
				Map<String, String> oneRcordMap = rechargeTransactionList.get(i);

				orderItem = new UserNetPreordainOrderItem();
				orderItem.machId = isGetOldOrder ? oneRcordMap.get("mach_id") : oneRcordMap.get("merchant_uid");
				orderItem.machOrderId = isGetOldOrder ? oneRcordMap.get("mach_order_id") : oneRcordMap.get("merchant_order_id");
				orderItem.storeApplicationID = isGetOldOrder ? oneRcordMap.get("application_id") : oneRcordMap.get("product_id");
				orderItem.goodsName = isGetOldOrder ? oneRcordMap.get("goods_name") : oneRcordMap.get("product_name");
				orderItem.goodsDetail = isGetOldOrder ? oneRcordMap.get("goods_detail") : oneRcordMap.get("product_desc");
				orderItem.goodsProvider = oneRcordMap.get("goods_provider");
				orderItem.amount = isGetOldOrder ? oneRcordMap.get("amount") : oneRcordMap.get("product_amount");
				orderItem.payAmount = isGetOldOrder ? oneRcordMap.get("pay_amount") : oneRcordMap.get("amount");
				orderItem.payWay = isGetOldOrder ? oneRcordMap.get("pay_way") : oneRcordMap.get("pay_type");
				orderItem.createTime = oneRcordMap.get("create_time");
				orderItem.expired = oneRcordMap.get("expired");
				orderItem.step = isGetOldOrder ? oneRcordMap.get("step") : oneRcordMap.get("state");
				orderItem.deliveryInfo = isGetOldOrder ? oneRcordMap.get("delivery_info") : oneRcordMap.get("deliver_info");
				orderItem.deliveryTime = isGetOldOrder ? oneRcordMap.get("delivery_time") : oneRcordMap.get("deliver_time");
				orderItem.deduct_transaction_id = oneRcordMap.get("lepos_merchant_id");
				orderItem.deduct_order_id = oneRcordMap.get("lepos_order_id");
				orderItem.payOrderId = oneRcordMap.get("pay_order_id");
				orderItem.product_args = oneRcordMap.get("product_args");
				orderItem.from_old =  isGetOldOrder ?  "1" : oneRcordMap.get("from_old");
				orderItem.isOldOrder = isGetOldOrder;
				// Old orders with step "0" are marked expired; every other old order has its step
				// forced to "1".
				if (isGetOldOrder && orderItem.step.equals(String.valueOf(0))) {
					orderItem.expired = UserNetPreordainOrderItem.STATUE_EXPIRED;
				} else if (isGetOldOrder) {
					orderItem.step = String.valueOf(1);
				}
				
				// New-style records flagged from_old "1" with application ID "5" and step "0" are
				// treated as expired old orders as well.
				if (orderItem.from_old.equals("1") && orderItem.storeApplicationID.equals("5") && orderItem.step.equals(String.valueOf(0))) {
					orderItem.expired = UserNetPreordainOrderItem.STATUE_EXPIRED;
					orderItem.isOldOrder = true;
				}

				String month = null;
				int getYear = c.get(Calendar.MONTH) + 1;
				int getMonth = c.get(Calendar.YEAR);
				String createMonth = getYear < 10 ? "0" + getYear : getYear + "";
				// Same year/month comparison as in the goods-order list; the resulting label goes
				// in soft, and the adapter uses it to decide where to show month headers.
				String orderMonth = orderItem.createTime.substring(0, 4);
				String createYear = getMonth + "";
				String orderYear = orderItem.createTime.substring(5, 7);

				if (createYear.equals(orderMonth) && createMonth.equals(orderYear)) {
					month = "本月";
				} else {
					month = orderItem.createTime.substring(5, 7) + "月";
				}
				orderItem.soft = month;

				arrayPreOrderItems.add(orderItem);

				/********************************** 填充数据 *********************************************/
				HashMap<String, Object> map = new HashMap<String, Object>();
				String show_appName = orderItem.goodsName;
				int len = 0;
				try {

					// Length is measured in GBK bytes, so a CJK character counts as 2 and an ASCII
					// one as 1. Example: a 14-character Chinese name gives 28 bytes, which is more
					// than 26, so only the first 13 characters are kept.
					len = show_appName.getBytes("GBK").length;
				} catch (UnsupportedEncodingException e) {

				}
				if (len > 26)
					show_appName = show_appName.substring(0, 13);
				if (orderItem.expired.equals(UserNetPreordainOrderItem.STATUE_EXPIRED))
					map.put("ItemStatue", "已过期");
				else
					map.put("ItemStatue", UserNetPreordainOrderItem.getStatus(orderItem.step));
				String show_JinE = "";
				try {
					// The amount shown is the part after the first "_" in goodsDetail. If there is
					// none, the index error is caught and payAmount is formatted instead; a
					// non-numeric payAmount then throws out to the outer catch, which hides the
					// list.
					show_JinE = orderItem.goodsDetail.split("\\_")[1];
				} catch (Exception e) {
					show_JinE = Util.amountToString(Integer.parseInt(orderItem.payAmount));
				}
				map.put("ItemAppliction", show_appName);
				map.put("ItemDate", orderItem.createTime);
				map.put("ItemAmount", show_JinE + mMoneyUnit);
				preListItem.add(map);

			}
			Log.d("arrayPreOrderItems_size", arrayPreOrderItems.size() + "");
			/*******************************************************
			 * 无记录的显示设置开始
			 *******************************************************/
			if (arrayPreOrderItems.size() == 0 && isGetOldOrder ) {
				lifeOderList.setVisibility(View.GONE);
				textViewNoPreOrderTitle.setVisibility(View.VISIBLE);
			} else if (arrayPreOrderItems.size() != 0) {
				lifeOderList.setVisibility(View.VISIBLE);
				textViewNoPreOrderTitle.setVisibility(View.GONE);
			}
			/******************************************************
			 * 无记录的显示设置结束
			 *******************************************************/

			if (rechargeTransactionList.size() < device.orderEveryTimesCount && isGetOldOrder) {
				footerView.setButtonView(false, mainWindowContainer.getString(R.string.nomore));
			} else if (rechargeTransactionList.size() < device.orderEveryTimesCount) {
				isGetOldOrder = true;
				device.orderEveryTimesCount = COUNT - rechargeTransactionList.size() + 1;
				device.queryUserNetPreordainOrderFlag = 0;
				footerView.setButtonView(true, mainWindowContainer.getString(R.string.get_more_data));
				getMorePreDate = true;
				// Old-order queries are bounded by this fixed end time instead of by the last
				// item's time.
				device.orderEndTime = "2014-05-16 00:00:00";
				new CommunicationThread(device, mainWindowContainer.handler, 54).start();
			} else {
				device.orderEndTime = orderItem.createTime;
				device.orderEveryTimesCount = COUNT;
				device.queryUserNetPreordainOrderFlag = 0;
				footerView.setButtonView(true, mainWindowContainer.getString(R.string.get_more_data));
			}

			preListItemAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			Log.e("handleUserQueryNetPreordainOrderCommand", String.valueOf(e.getMessage()));

			lifeOderList.setVisibility(View.GONE);
			textViewNoPreOrderTitle.setVisibility(View.VISIBLE);
		}
		// Runs on every path, the exception path included, so the dialog opened by doQueryPreData
		// always closes.
		mainWindowContainer.closeProgressDialog();
	}

	private void initGoodsOrderView() {
		// 设置ListAdapter
		setListAdapter();
	}

	@SuppressWarnings("serial")
	private void initLifeOrderView() {

		// 初始化变量
		getMorePreDate = false;
		device.bCanUseCardReader150 = true;

		doCollectUserClickReoprt(32);

		// 加载更多数据的事件
		Handler moreDataEvent = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				getMorePreDate = true;
				doQueryPreData(isGetOldOrder);
			}
		};
		
		if (flushData) {
		
		// 初始化显示footer
		footerView = new TransactionQueryOrderListFooterView(mainWindowContainer, moreDataEvent);
		footerView.setButtonView(true, mainWindowContainer.getString(R.string.get_more_data));
		}
		lifeOderList.addFooterView(footerView);

		lifeOderList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This guard and the one on preListItem keep the footer view and out-of-range
				// positions from indexing arrayPreOrderItems.
				if (position - device.orderEveryTimesCount + 1 <= arrayPreOrderItems.size()) {
					if ((position < preListItem.size()) && (position >= 0)) {

						device.userNetPreordainOrderItem = arrayPreOrderItems.get(position);
						changeToDetailContent();
					} else {
						Log.d("arg2", position + "");
					}
				}
			}

		});

		if (flushData) {
		preListItem = new ArrayList<HashMap<String, Object>>();
		arrayPreOrderItems = new ArrayList<UserNetPreordainOrderItem>();

		listItem = new ArrayList<HashMap<String, Object>>();
		arrayOrderItems = new ArrayList<OrderItem>();
		}

		// The keys in this array must match the ones the reply handler puts into each row map, and
		// each key fills the view ID at the same index.
		preListItemAdapter = new PreOrderAdapter(mainWindowContainer,// 上下文
				preListItem,// 数据来源
				R.layout.cardbag_list_item_preorder,// list中的每一个列表的Layout
				new String[] { "ItemAppliction", "ItemDate", "ItemAmount", "ItemStatue" },// key名称
				new int[] { R.id.item_appstore, R.id.item_date, R.id.item_amount, R.id.item_status });

		lifeOderList.setAdapter(preListItemAdapter);

		// Restores the list's visibility when reused data is already present, since no new reply
		// will arrive to do that.
		if (arrayPreOrderItems.size() > 0) {

			textViewNoPreOrderTitle.setVisibility(View.GONE);
			lifeOderList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Inflates the two pages without a parent, then builds the life page and the goods page before
	 * the pager, because setPagerView selects a tab at once and that can start queries that need
	 * both lists ready.
	 */
	private void initView() {

		btnLifeAppOder = (Button) mainWindowContainer.findViewById(R.id.btnLifeAppOder);
		btnGoodsOder = (Button) mainWindowContainer.findViewById(R.id.btnGoodsOder);
		btnLifeAppOder.setOnClickListener(mainWindowContainer);
		btnGoodsOder.setOnClickListener(mainWindowContainer);
		viewpager = (ViewPager) mainWindowContainer.findViewById(R.id.vp_contains);
		LayoutInflater inflater = LayoutInflater.from(mainWindowContainer);
		View view1 = inflater.inflate(R.layout.cardbag_lift_oder, null);
		View view2 = inflater.inflate(R.layout.cardbag_goods_oder, null);
		lifeOderList = (ListView) view1.findViewById(R.id.lvLifeOder);
		textViewNoPreOrderTitle = (TextView) view1.findViewById(R.id.has_no_app_bind_view);

		goodsOderList = (ListView) view2.findViewById(R.id.lvGoodsOder);
		textNoRecords = (TextView) view2.findViewById(R.id.textNoRecords);

		initLifeOrderView();
		initGoodsOrderView();
		setPagerView(view1, view2);
	}

	/**
	 * Does nothing on the last page. Example: with totalPageCount 3, the requests go out for
	 * searchPage 1 and 2, and after that it stops.
	 */
	final void loadMoreData() {
		if (searchPage < totalPageCount - 1) {
			Log.d(TAG, "loadMoreData");
			searchPage++;
			queryOrderList();
		}
	}

	final void queryOrderDetail() {
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.please_wait), mainWindowContainer.getString(R.string.get_data));
		new CommunicationThread(device, mainWindowContainer.handler, 222).start();
	}

	/**
	 * Sets the busy flag before the request, so scroll events during the fetch do not start
	 * another one; handleQueryOrderListResult clears it.
	 */
	private void queryOrderList() {
		isGettingMoreData = true;

		device.searchPage = searchPage;
		device.searchPageSize = SEARCH_PAGE_SIZE;

		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.please_wait), mainWindowContainer.getString(R.string.get_data));

		new CommunicationThread(device, mainWindowContainer.handler, 221).start();
	}

	private void queryOrderTracking() {
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.please_wait), mainWindowContainer.getString(R.string.get_data));
		new CommunicationThread(device, mainWindowContainer.handler, 223).start();
	}

	/**
	 * Switching to life orders loads data only when flushData is set, then clears the flag, and
	 * also marks the goods tab for a refetch. Switching to goods orders sets flushData so the next
	 * visit to life orders reloads, returns preorder paging to new-style orders, and refetches
	 * goods orders from page 0 only when bNeedFreshO2OOrderData is set.
	 */
	final void selectTitleButton(int selectedIndex) {
		
		tabContent = selectedIndex;
		mainWindowContainer.settingsForNormal.edit().putInt("CurrentCardBagtabContent", tabContent).commit();

		if (selectedIndex == 0) {
			btnLifeAppOder.setBackgroundResource(2130838423);
			btnLifeAppOder.setTextColor(0xFF268CE1);
			btnGoodsOder.setBackgroundResource(2130838424);
			btnGoodsOder.setTextColor(Color.BLACK);
			reFreshView(selectedIndex);

			if (flushData) {
				initLoadData();
				flushData = false;
			}

			bNeedFreshO2OOrderData = true;
		} else if (selectedIndex == 1) {
			
			flushData = true;
			isGetOldOrder = false;
			btnLifeAppOder.setBackgroundResource(2130838424);
			btnLifeAppOder.setTextColor(Color.BLACK);
			btnGoodsOder.setBackgroundResource(2130838423);
			btnGoodsOder.setTextColor(0xFF268CE1);
			reFreshView(selectedIndex);

			if (bNeedFreshO2OOrderData) {
				mArrayList.clear();

				// 重置查询参数
				bNeedFreshO2OOrderData = false;
				searchPage = 0;
				totalPageCount = 1;

				// 执行查询操作
				queryOrderList();
			}
		}
	}

	private void setListAdapter() {
		// The adapter is created only once; later calls rebind the same mArrayList, so rows
		// appended by the reply handler appear after notifyDataSetChanged.
		if (mGoodsOrderListAdapter == null) {
			mArrayList.clear();
			this.mGoodsOrderListAdapter= new GoodsOrderListAdapter(mainWindowContainer, goodsOderList, mArrayList);
		}
		mGoodsOrderListAdapter.setList(mArrayList);
		goodsOderList.setAdapter(mGoodsOrderListAdapter);
		goodsOderList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Title rows have no bean, so only order rows start a detail query, and the
				// selected deal_id goes through device.
				if (position < mArrayList.size()) {
					GoodsOrderItem item = mArrayList.get(position);
					if (!item.isTitleItem) {
						// 保存当前订单的id
						device.dealId = item.bean.deal_id;
						queryOrderDetail();
					}
				}
			}
		});
		// 设置 ListView 的滚动刷新事件监听
		goodsOderList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mCurrentScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Lists shorter than one page never trigger a load-more.
				if (totalItemCount < SEARCH_PAGE_SIZE) {
					return;
				}

				// Fires when exactly one item remains below the visible range. Example: with 20
				// items, first 12 and 7 visible, 19 equals 12 + 7, so the next page is requested.
				// It fires only if the last scroll state was idle or fling.
				if ((totalItemCount > 0) && (totalItemCount - 1 == firstVisibleItem + visibleItemCount)) {
					boolean loadMore = (mCurrentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) ||
							(mCurrentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING);

					if (loadMore) {
						if (!isGettingMoreData) {
							isGettingMoreData = true;
							loadMoreData();
						}
					}
				}
			}
		});
	}

	private void setPagerView(View view1, View view2) {
		// 给ViewPager增加滚动事件监听器
		viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int selectedIndex) {
				selectTitleButton(selectedIndex);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}
		});

		final ArrayList<View> views = new ArrayList<View>();

		views.add(view1);
		views.add(view2);
		mPagerAdapter = new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return views.size();
			}

			// Both page views are created once and reused; the adapter only attaches them to and
			// detaches them from the container.
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position), 0);
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		};
		viewpager.setAdapter(mPagerAdapter);
		// Restores the saved tab, updating button styles and starting its data load, before the
		// pager moves to that page.
		selectTitleButton(tabContent);
		viewpager.setCurrentItem(tabContent);
	}

	private void updateListView() {
		mGoodsOrderListAdapter.setList(mArrayList);
		mGoodsOrderListAdapter.notifyDataSetChanged();
	}

	/**
	 * Maps the external order state to deal_state: 1–4 become 2, 0 becomes 1, 5 becomes 0, 6
	 * becomes 4, and any other number, 7, 9 and 11 included, becomes 5. A string that is not a
	 * number throws NumberFormatException to the caller.
	 */
	public void changeO2OOrderState(String state) {
		int state_int = Integer.parseInt(state);
		switch (state_int) {
			case 1:
			case 2:
			case 3:		
			case 4:		device.orderDetailBean.deal_state = 2;
			
						break;
			
			case 0:		device.orderDetailBean.deal_state = 1;
			
						break;
			
			case 5:		device.orderDetailBean.deal_state = 0;
						break;
			
			case 6:		device.orderDetailBean.deal_state = 4;
						break;
			
			case 7:		
			case 9:		
			case 11:	
			default:	device.orderDetailBean.deal_state = 5;
		}
	}
	
	/**
	 * 每个控件的点击事件监听(区分各个控件的具体ID)
	 * @param id 
	 */
	@Override
	public void doClick(int id) {		
		switch (id) {
			case R.id.btnLifeAppOder:
				selectTitleButton(TAB_CONTENT_LIFE_OREDR);
				viewpager.setCurrentItem(TAB_CONTENT_LIFE_OREDR);
				break;
			case R.id.btnGoodsOder:
				selectTitleButton(TAB_CONTENT_O2O_OREDR);
				viewpager.setCurrentItem(TAB_CONTENT_O2O_OREDR);
				break;
		}
	
	}

	
	/**
	 * Shows the progress dialog before the request; the reply handler closes it. Command 54
	 * fetches old-style orders and 53 new-style ones.
	 */
	public void doQueryPreData(boolean isGetOld) {
		mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291), mainWindowContainer.getString(2131296292));
		if (isGetOld) {
			// 获取老版本的订单
			new CommunicationThread(device, mainWindowContainer.handler, 54).start();
		} else {
			// 获取新版本的订单
			new CommunicationThread(device, mainWindowContainer.handler, 53).start();
		}
	}

	@Override
	public void handleCommand(int commandCode, int resultCode) {
		switch (commandCode) {
		case 53:
		case 54:
			handleUserQueryNetPreordainOrderCommand(resultCode);
			break;
		case 231:
			handleUserQueryLeshuaOrderByLeshuaOrderIdCommand(resultCode);
			break;
		case 223:
			handleQueryOrderTrackingResult(resultCode);
			break;
		case 222:
			handleQueryOrderDetailResult(resultCode);
			break;
		case 221:
			handleQueryOrderListResult(resultCode);
			break;
		default:
			break;
		}
	}

	public void initLoadData() {
		startQueryPreData();
	}

	@Override
	public void initWindow() {
		
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBarCardBags);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void leftBtnClick() {
				mainWindowContainer.changeToWindowState(MainWindowContainer.CARDBAG, true);
			}
			
			@Override
			public void rightBtn1Click() {
				if (tabContent == MyOrder.TAB_CONTENT_LIFE_OREDR)
				{
					mainWindowContainer.changeToWindowState(MainWindowContainer.LIFE_ORDERLIST, true);
				} else if (tabContent == MyOrder.TAB_CONTENT_O2O_OREDR) {
					Intent newIntent = new Intent(mainWindowContainer, com.jalvotor.android.reconstruct.activities.myorder.MyOrderActivity.class);
					mainWindowContainer.startActivity(newIntent);
				}
			}

			@Override
			public void rightBtn2Click() {
			}
		});
		
		initView();
	}

	/**
	 * Looks up the page root by its "viewRoot" tag and index and redraws it; if no view has that
	 * tag, nothing happens.
	 */
	public void reFreshView(int index) {
		ViewGroup parentViewGroup = viewpager;
		RelativeLayout itemViewGroup = (RelativeLayout)parentViewGroup.findViewWithTag("viewRoot" + index);
		if (itemViewGroup != null) {
			itemViewGroup.invalidate();
		}
	}
	
	/**
	 * Starts preorder paging over again: the range runs from the epoch start to the end of today,
	 * the lists are emptied and the adapter is notified before the request. The old/new mode is
	 * left as it is, so the query follows the current isGetOldOrder.
	 */
	public void startQueryPreData() {
		device.orderStartTime = "1970-01-01 00:00:00";
		device.orderEndTime = new SimpleDateFormat("yyyy-MM-dd 23:59:59").format(Calendar.getInstance().getTime());
		// 每次请求的订单数
		device.orderEveryTimesCount = COUNT;
		device.queryUserNetPreordainOrderFlag = 0;
		arrayPreOrderItems.clear();
		preListItem.clear();
		preListItemAdapter.notifyDataSetChanged();

		doQueryPreData(isGetOldOrder);
	}

	// 生活订单列表的适配器，按月份分组显示
	public class PreOrderAdapter extends SimpleAdapter {

		public PreOrderAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			View view = super.getView(position, convertView, parent);

			LinearLayout itemSoft = (LinearLayout) view.findViewById(R.id.item_soft);
			TextView trxid = (TextView) view.findViewById(R.id.item_trx_id);
			int color = view.getResources().getColor(R.color.RED);

			// A header appears at position 0 and wherever soft differs from the row above;
			// otherwise it is hidden and its text cleared, because reused row views may still hold
			// an earlier header.
			if (position == 0 || !(arrayPreOrderItems.get(position).soft.equals(arrayPreOrderItems.get(position - 1).soft))) {

				itemSoft.setVisibility(View.VISIBLE);
				trxid.setText(arrayPreOrderItems.get(position).soft);

				// Under a Chinese locale the header label gets a fixed width of 96 pixels.
				if (java.util.Locale.getDefault().getLanguage().equals("zh")) {
					ViewGroup.LayoutParams params = trxid.getLayoutParams();
					params.width = 96;
					trxid.setLayoutParams(params);
				}
			} else {
				itemSoft.setVisibility(View.GONE);
				trxid.setText("");

			}

			// 根据流水的状态显示不同的文字颜色
			if (!(arrayPreOrderItems.get(position).step.equals(UserNetPreordainOrderItem.STATUE_8 ))) {
				LinearLayout item_status = (LinearLayout) view.findViewById(R.id.item_status);
				item_status.setBackgroundResource(R.drawable.bg_uorder_status);
				TextView statusText = (TextView) view.findViewById(R.id.item_status_text);
				if (!arrayPreOrderItems.get(position).expired.equals(UserNetPreordainOrderItem.STATUE_EXPIRED))
					statusText.setTextColor(color);
			}
			if ((arrayPreOrderItems.get(position).step.equals(UserNetPreordainOrderItem.STATUE_8 ))) {
				LinearLayout item_status = (LinearLayout) view.findViewById(R.id.item_status);
				item_status.setBackgroundResource(R.drawable.bg_uorder_status_8);
			}

			return view;
		}

	}
}
