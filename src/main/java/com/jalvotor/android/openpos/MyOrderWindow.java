/*
 * Shows the user's orders in two swipeable tabs, life-application pre-orders and goods orders, and
 * turns device command results into list rows. Each server call is a CommandTask given a command
 * id and the shared device object, which carries request parameters in and results out;
 * handleCommand routes each id to its result method. The life tab queries with command 53 and,
 * once that comes back short, continues with command 54. The goods tab loads pages with command
 * 221. Tapping a goods order chains 222, then 223, sometimes 231, and ends on the order detail
 * window.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalvotor.android.data.GoodsOrderItem;
import com.jalvotor.android.data.GoodsOrderListAdapter;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.phone.StringUtil;
import com.jalvotor.android.reconstruct.entity.GoodsOrderBean;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MyOrderWindow extends BaseWindow {
	public static final int TAB_LIFE = 0;
	public static final int TAB_GOODS = 1;
	
	/**
	 * Rows asked for per life-tab query; the goods tab uses pageSize below.
	 */
	private static final int PAGE_SIZE = 6;
	
	private static final String TAG = "MyOrder";
	/**
	 * Static, so the last chosen tab outlives this window and opens first on the next one;
	 * selectTab also saves it to preferences.
	 */
	public static int currentTab = TAB_GOODS;
	
	//生活应用
	private Button lifeButton, goodsButton;
	
	// init viewpager
	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private ListView lifeListView, goodsListView;
	private TextView lifeEmptyText, goodsEmptyText;
	
	// 生活交易记录
	private SimpleAdapter preOrderAdapter;
    private LoadMoreView loadMoreFooter;
    /**
     * When true, the next pre-order result is appended to the lists instead of replacing them;
     * onPreOrderQueryResult resets it to false after each result.
     */
    boolean keepLists;
    /**
     * Taken once when the window is built, so the 本月 label compares order dates with the month at
     * that moment, not at query time.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * False while reading command 53 results and their key names; set true once those run short,
     * switching to command 54 and its keys.
     */
    boolean nextPageMode = false;
    
    
    /**
     * preOrderItems and preOrders are filled together, one map per order, so one index names the
     * same order in both; the adapter counts rows by the maps but draws them from preOrders.
     */
    public ArrayList<HashMap<String, Object>> preOrderItems;
    public ArrayList<UserNetPreordainOrderItem> preOrders;
    /**
     * Last order parsed; its create time becomes the end time of the next query when a full result
     * came back.
     */
    private UserNetPreordainOrderItem currentPreOrder = null;
    
    public ArrayList<OrderItem> orderRecords;
    public ArrayList<HashMap<String, Object>> orderMaps;
 	public OrderItem selectedRecord;
    // 生活交易记录  end
 	
 	//实物交易记录
 	private final int pageSize = 10;
 	private GoodsOrderListAdapter goodsAdapter = null;
 	/**
 	 * Holds month title items and order items interleaved in display order; the click listener
 	 * reads it by list position.
 	 */
 	ArrayList<GoodsOrderItem> goodsItems = new ArrayList<GoodsOrderItem>();
	
	//各个请求的Handler
 	Handler reloadHandler = new OrderQueryHandler(this);

    //整体
	public static boolean firstLoad;
	/**
	 * Static and shared by every instance, like firstLoad; the constructor sets both true. Showing
	 * the life tab sets it again, so the next switch to goods refetches from page 0.
	 */
	public static boolean needGoodsReload;
	
 	
	public MyOrderWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.my_order);
		firstLoad = true;
		needGoodsReload = true;
	}

	@Override
	public void initWindow() {
		((TopBar) mainWindowContainer.findViewById(R.id.topBar))
				.setTopBarClickListener(new MyOrderTopBarListener(this));
		
		initViews();
	}
	
	/**
	 * Both page layouts are inflated first, so the tab setup can bind their lists and empty texts
	 * before the pager adapter is made.
	 */
	private void initViews(){
		lifeButton = (Button) mainWindowContainer.findViewById(R.id.btnLifeAppOder);
		goodsButton = (Button) mainWindowContainer.findViewById(R.id.btnGoodsOder);
		
		lifeButton.setOnClickListener(mainWindowContainer);
		goodsButton.setOnClickListener(mainWindowContainer);
		
		viewPager = (ViewPager)mainWindowContainer.findViewById(R.id.viewpager);
		
		LayoutInflater inflater = LayoutInflater.from(mainWindowContainer);
		View lifeView = inflater.inflate(R.layout.life_application_order, null);
		View goodsView = inflater.inflate(R.layout.goods_order, null);
		
		//生活应用
		lifeListView = (ListView) lifeView.findViewById(R.id.lifeOderList);
		lifeEmptyText = (TextView) lifeView.findViewById(R.id.textViewNoPreOrderTitle);
		
		//实物
		goodsListView = (ListView) goodsView.findViewById(R.id.goodsOderList);
		goodsEmptyText = (TextView) goodsView.findViewById(R.id.textNoRecords);
		
		initLifeTab();
		initGoodsTab();
		
		setupPager(lifeView,  goodsView);
	}
	
	private void initGoodsTab(){
		setupGoodsAdapter();
	}
	
	private void refreshGoodsList() {
        goodsAdapter.setList(goodsItems);
        goodsAdapter.notifyDataSetChanged();
    }
	
	private void setupGoodsAdapter(){
		// The adapter is built once; later calls rebind the same list object and attach fresh
		// listeners.
		if (goodsAdapter == null) {
            goodsItems.clear();
            goodsAdapter = new GoodsOrderListAdapter(mainWindowContainer, goodsListView, goodsItems);
        }
        
        goodsAdapter.setList(goodsItems);
        goodsListView.setAdapter(goodsAdapter);
        
        goodsListView.setOnItemClickListener(new GoodsOrderItemClickListener(this));
        goodsListView.setOnScrollListener(new GoodsOrderScrollListener(this));
        
	}
	
	 /**
	  * Paging state shared with GoodsOrderScrollListener: searchPage is the zero-based page last
	  * requested, totalPageCount comes from the server, and isLoadingMore blocks a second request
	  * until the current result is handled.
	  */
	 int scrollState;
	 int searchPage = 0;
	 int totalPageCount = 1;
	 boolean isLoadingMore = false;
	 /**
	  * Checks the last-page bound again for any caller; with 3 pages it stops once searchPage
	  * reaches 2.
	  */
	 final void loadNextPage(){
	    if (searchPage < totalPageCount-1) {
	        Log.d(TAG, "loadMoreData");
	        searchPage++;
	        requestGoodsPage();
	     }
	 }
	 
	private void openDetailPage() {
        OrderDetailWindow2.fromType = 2;
        mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_ORDER_DETAILS, true);
    }

	/**
	 * The chosen deal id must already be on device; command 222's result comes back through
	 * handleCommand to onCommitResult.
	 */
	final void requestOrderCommit() {
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
		new CommandTask(device, mainWindowContainer.taskHandler, 222).start();
	}

	private void initLifeTab() {
		keepLists = false;
		device.bCanUseCardReader150 = true;
        doCollectUserClickReoprt(32);
        
        // The footer and the backing lists are created only while firstLoad is set; otherwise the
        // ones already held are reused.
        if(firstLoad){
        	PreOrderRefreshHandler refreshHandler = new PreOrderRefreshHandler(this);
        
          	loadMoreFooter = new LoadMoreView(mainWindowContainer, refreshHandler);
          	loadMoreFooter.setLoadMoreState(true, mainWindowContainer.getString(R.string.query_next));
        }
     		
        // The footer is added before setAdapter, which older ListView versions require.
        lifeListView.addFooterView(loadMoreFooter);
        lifeListView.setOnItemClickListener(new NetOrderItemClickListener(this));
        
        if(firstLoad){
	 		preOrderItems = new ArrayList<HashMap<String, Object>>();
	        preOrders = new ArrayList<UserNetPreordainOrderItem>();
	        
	        orderMaps = new ArrayList<HashMap<String, Object>>();
	        orderRecords = new ArrayList<OrderItem>();
        }
 		
 		// Though built on the maps, rows are drawn in PreOrderListAdapter.getView from preOrders.
 		preOrderAdapter = new PreOrderListAdapter( mainWindowContainer, preOrderItems, R.layout.query_pre_order_item,
                new String[] { "ItemAppliction", "ItemDate", "ItemAmount", "ItemStatue" }, new int[] {
                        R.id.ItemAppliction, R.id.ItemDate, R.id.ItemAmount, R.id.ItemStatue } );       
 		lifeListView.setAdapter(preOrderAdapter);
 		
 		// The list is shown here only when orders are already held; otherwise the layout's own
 		// visibility stands until a query result arrives.
 		if (preOrders.size() > 0) {
            lifeEmptyText.setVisibility(View.GONE);
            lifeListView.setVisibility(View.VISIBLE);
        }
 		
 		
	}
	
	//重新加载各个请求
	public void reloadPreOrders() {
        resetPreOrderQuery();
	}

	//加载商城订单数据
	private void requestGoodsPage()
    {
		// Set before the request so the scroll listener cannot fire a duplicate; onGoodsPageResult
		// clears it on every path.
		isLoadingMore = true;
        // Page index and size reach the command through static Device fields.
        Device.searchPage = searchPage;
        Device.searchPageSize = pageSize;
        mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
        new CommandTask(device, mainWindowContainer.taskHandler, 221).start();
    }
	
	private void onGoodsPageResult(int result){
		if (result == 0) {
            // A null list leaves the rows and empty view as they were, but isLoadingMore is still
            // cleared below.
            if (device.goodsOrderList != null) {
            	totalPageCount = device.totalPageCount;
                for (GoodsOrderBean bean : device.goodsOrderList) {
                    new GoodsOrderBean();

                    String queryMonth = "";
                    // Dates are read by position, so create_time must start with yyyy-MM: chars
                    // 0–4 are the year, 5–7 the month. An order in the current month is labelled
                    // 本月, any other gets its two-digit month plus 月.
                    int month = 1 + calendar.get(Calendar.MONTH);
                    if ((calendar.get(Calendar.YEAR) + "").equals(bean.create_time.substring(0, 4))
                            && ((month < 10 ? "0" + month : "" + month).equals(bean.create_time.substring(5, 7) + ""))) {
                        queryMonth = "本月";
                    } else {
                        queryMonth = bean.create_time.substring(5, 7) + "月";
                    }

                    // A title row goes before the first order of each month run. goodsItems
                    // persists across pages, so an order whose label matches the last row
                    // continues that group: two pages both in 本月 give one header.
                    int lastIndex = goodsItems.size() - 1;

                    if (goodsItems.size() == 0) {
                        GoodsOrderItem goodsOrderItem = new GoodsOrderItem(true, queryMonth, null);
                        goodsItems.add(goodsOrderItem);
                    } else {
                        if (!(goodsItems.get(lastIndex).month.equals(queryMonth))) {
                            GoodsOrderItem goodsOrderItem = new GoodsOrderItem(true, queryMonth, null);
                            goodsItems.add(goodsOrderItem);
                        }
                    }

                    GoodsOrderItem orderItem = new GoodsOrderItem(false, queryMonth, bean);
                    goodsItems.add(orderItem);

                }
                // Cleared so the same beans are not appended again on a later result.
                device.goodsOrderList.clear();
                refreshGoodsList();
                
                // 空白view的设置
                if (totalPageCount == 0) {
                	goodsListView.setVisibility(View.GONE);
                	goodsEmptyText.setVisibility(View.VISIBLE);
                } else {
                	goodsListView.setVisibility(View.VISIBLE);
                	goodsEmptyText.setVisibility(View.GONE);
                }
            }
        } else {
        	// On failure the list is hidden even if earlier pages were loaded.
        	CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg);
        	goodsListView.setVisibility(View.GONE);
        	goodsEmptyText.setVisibility(View.VISIBLE);
        }
		isLoadingMore = false;
	}
	
	private void requestOrderDetail(){
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
		new CommandTask(device, mainWindowContainer.taskHandler, 223).start();
	}
	
	/**
	 * A successful commit goes straight on to the detail query, command 223.
	 */
	private void onCommitResult(int result)
    {
        if (result == 0) {
        	requestOrderDetail();
        } else {
        	CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg);
        }
    }
	
	private void onOrderDetailResult(int result){
		 if (result == 0) {
           // For consume_way 1 or 3 with deal_state 1, the current state is fetched through
           // command 231 by leshua order id and mapped before the detail page opens; every other
           // order opens at once.
           if ((device.orderDetailBean.consume_way == 1 || device.orderDetailBean.consume_way == 3) && device.orderDetailBean.deal_state == 1) {
               device.queryLeShuaOrderDetailOrderId = device.orderDetailBean.leshua_order_id;

               mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title),
                       mainWindowContainer.getString(R.string.commit_content));
               new CommandTask(device, mainWindowContainer.taskHandler, 231).start();
           } else {
        	   openDetailPage();
           }
       } else {
    	   CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg);
       }
	}
	
	@Override
	public void handleCommand(int command, int result) {

		// Command 54 falls through to 53: both are pre-order queries, told apart inside
		// onPreOrderQueryResult by nextPageMode.
		switch(command){
			case 54:
		
			case 53:
				onPreOrderQueryResult(result);
				AppLog.debug("result1", result + "");
				break;
				
				case 221:
					onGoodsPageResult(result);
					AppLog.debug("result12", result + "");
				break;
				
				case 222:
					onCommitResult(result);
					AppLog.debug("result3", result + "");
				break;
				
				case 223:
					onOrderDetailResult(result);
					AppLog.debug("result4", result + "");
				break;
			 
				case 231:
					onLeShuaDetailResult(result);
					AppLog.debug("result5", result + "");
				break;
		}
	}
	
	private void onLeShuaDetailResult(int result)
    {
        if (result == 0) {

            try {

                // A missing or literal "null" result is treated as an empty JSON array.
                if (device.queryLeShuaOrderDetailResult == null
                        || "null".equals(device.queryLeShuaOrderDetailResult)) {
                    device.queryLeShuaOrderDetailResult = "[]";
                }

                List<Map<String, String>> retArray = new ArrayList<Map<String, String>>();

                // A parse failure leaves retArray empty, so the detail page still opens with the
                // state unchanged.
                try {
                    if (!device.queryLeShuaOrderDetailResult.equals("")) {
                        retArray = JsonUtil.jsonArray_to_listmap(new org.json.JSONArray(
                                device.queryLeShuaOrderDetailResult));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Only the first record's state is used.
                if (retArray != null && retArray.size() > 0) {
                    Map<String, String> ret = retArray.get(0);
                    if (ret != null) {
                        String dealState = ret.get("state");
                        if (dealState != null) {
                            mapDealState(dealState);
                        }
                    }
                }
                
                openDetailPage();

            } catch (Exception ex) {
            }
        } else {
        	CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg);
        }
    }
	
    /**
     * Maps a leshua state code onto deal_state: 0 to 1, 1 through 4 to 2, 5 to 0, 6 to 4, and
     * every other code to 5. A non-numeric code throws NumberFormatException, which the outer
     * catch in onLeShuaDetailResult absorbs, and the detail page then does not open.
     */
    public void mapDealState(String dealState)
    {
        switch (Integer.parseInt(dealState)) {
            case 0:
                device.orderDetailBean.deal_state = 1;
                break;

            case 1:
            case 2:
            case 3:
            case 4:
                device.orderDetailBean.deal_state = 2;
                break;

            case 6:
                device.orderDetailBean.deal_state = 4;
                break;

            case 5:
                device.orderDetailBean.deal_state = 0;
                break;

            case 7:
                device.orderDetailBean.deal_state = 5;
                break;

            case 9:
                device.orderDetailBean.deal_state = 5;
                break;

            case 11:
                device.orderDetailBean.deal_state = 5;
                break;
                
            default:
                device.orderDetailBean.deal_state = 5;
                break;
        }
    }
	
	public void resetPreOrderQuery() {
        // Starts a fresh query over all orders from the epoch to the end of today.
        device.orderStartTime = "1970-01-01 00:00:00";
        // Digits, colons and the space are not pattern letters, so the time part prints literally:
        // today's date followed by 23:59:59.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
        java.util.Calendar c = java.util.Calendar.getInstance();
        device.orderEndTime = sdf.format(c.getTime());
        device.orderEveryTimesCount = PAGE_SIZE;
        device.queryUserNetPreordainOrderFlag = 0;
        preOrders.clear();
        preOrderItems.clear();
        preOrderAdapter.notifyDataSetChanged();
        // Uses command 53 unless nextPageMode is still set; selecting the goods tab resets it to
        // false.
        requestPreOrders(nextPageMode);
    }	


	public void requestPreOrders(boolean isExtend) {
        mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title), mainWindowContainer.getString(R.string.query_content));
        if (isExtend) {
            new CommandTask(device, mainWindowContainer.taskHandler, 54).start();
        } else {
            new CommandTask(device, mainWindowContainer.taskHandler, 53).start();
        }
    }
	
	//查询生活应用的支付订单结果
	private void onPreOrderQueryResult(int result) {
        try {
            if (device.queryUserNetPreordainOrderResult == null
                    || "null".equals(device.queryUserNetPreordainOrderResult)) {
                device.queryUserNetPreordainOrderResult = "[]";
            }

            // A fresh query replaces the rows; a load-more, or the 54 follow-up below, sets
            // keepLists first so its rows are appended.
            if (!keepLists) {

                preOrders.clear();
                preOrderItems.clear();
                preOrderAdapter.notifyDataSetChanged();
            }
            keepLists = false;
            String yuanText = mainWindowContainer.getString(R.string.yuan_text);
            List<Map<String, String>> retArray = new ArrayList<Map<String, String>>();

            try {
                if (!device.queryUserNetPreordainOrderResult.equals("")) {
                    retArray = JsonUtil.jsonArray_to_listmap(new org.json.JSONArray(
                            device.queryUserNetPreordainOrderResult));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            for (int i = 0; i < retArray.size(); i++) {
                // The row at index orderEveryTimesCount - 1 is skipped: with a count of 6 and 6
                // rows back, rows 0–4 are listed. The full size of retArray, that row included,
                // still decides the paging branch below.
                if (i != device.orderEveryTimesCount - 1) {
                    Map<String, String> ret = retArray.get(i);
                    currentPreOrder = new UserNetPreordainOrderItem();
                    // Command 54 rows use a different key set, while goods_provider, create_time, expired and the lepos/pay ids use the
                    // same key either way. In that mode from_old is always "1" and isOldOrder is true.
                    currentPreOrder.machId = nextPageMode ? ret.get("mach_id") : ret.get("merchant_uid");
                    currentPreOrder.machOrderId = nextPageMode ? ret.get("mach_order_id") : ret.get("merchant_order_id");
                    currentPreOrder.storeApplicationID = nextPageMode ? ret.get("application_id") : ret.get("product_id");
                    currentPreOrder.goodsName = nextPageMode ? ret.get("goods_name") : ret.get("product_name");
                    currentPreOrder.goodsDetail = nextPageMode ? ret.get("goods_detail") : ret.get("product_desc");
                    currentPreOrder.goodsProvider = ret.get("goods_provider");
                    currentPreOrder.amount = nextPageMode ? ret.get("amount") : ret.get("product_amount");
                    currentPreOrder.payAmount = nextPageMode ? ret.get("pay_amount") : ret.get("amount");
                    currentPreOrder.payWay = nextPageMode ? ret.get("pay_way") : ret.get("pay_type");
                    currentPreOrder.createTime = ret.get("create_time");
                    currentPreOrder.expired = ret.get("expired");
                    
                    currentPreOrder.step = nextPageMode ? ret.get("step") : ret.get("state");
                    currentPreOrder.deliveryInfo = nextPageMode ? ret.get("delivery_info") : ret.get("deliver_info");
                    currentPreOrder.deliveryTime = nextPageMode ? ret.get("delivery_time") : ret.get("deliver_time");
                    currentPreOrder.deduct_transaction_id = ret.get("lepos_merchant_id");
                    currentPreOrder.deduct_order_id = ret.get("lepos_order_id");
                    currentPreOrder.payOrderId = ret.get("pay_order_id");
                    currentPreOrder.product_args = ret.get("product_args");
                    currentPreOrder.from_old = nextPageMode ? "1" : ret.get("from_old");
                    currentPreOrder.isOldOrder = nextPageMode ? true : false;
                    
                    // In nextPageMode, a step of "0" marks the row expired and any other step
                    // becomes "1".
                    if(nextPageMode && currentPreOrder.step.equals("" + 0)){
                    	currentPreOrder.expired = UserNetPreordainOrderItem.STATUE_EXPIRED;
                    }else if(nextPageMode){
                    	currentPreOrder.step = "" + 1; 
                    }
                    
                    // Same marking for rows with from_old "1", application "5" and step "0". It also sets isOldOrder, so the
                    // adapter shows the row as closed rather than expired.
                    if (currentPreOrder.from_old.equals("1") && currentPreOrder.storeApplicationID.equals("5") && currentPreOrder.step.equals("" + 0)) {
                        currentPreOrder.expired = UserNetPreordainOrderItem.STATUE_EXPIRED;
                        currentPreOrder.isOldOrder = true;
                    }

                    String queryMonth = "";
                    int month = 1 + calendar.get(Calendar.MONTH);
                    // Same yyyy-MM labelling as the goods tab; the label is kept in soft and
                    // drives the month headers in getView.
                    if ((calendar.get(Calendar.YEAR) + "").equals(currentPreOrder.createTime.substring(0, 4))
                            && ((month < 10 ? "0" + month : "" + month).equals(currentPreOrder.createTime.substring(5,
                                    7) + ""))) {
                        queryMonth = "本月";
                    } else {
                        queryMonth = currentPreOrder.createTime.substring(5, 7) + "月";
                    }

                    currentPreOrder.soft = queryMonth;
                    preOrders.add(currentPreOrder);

                    HashMap<String, Object> preOrderItem = new HashMap<String, Object>();

                    String application = currentPreOrder.goodsName;

                    // 长度过长的话，截断
                    int lengthApps = 0;
                    // Names over 26 GBK bytes are cut to 13 characters: 14 Chinese characters take
                    // 28 bytes and keep 13. If GBK is unsupported the length stays 0 and nothing
                    // is cut.
                    try {
                        lengthApps = application.getBytes("GBK").length;
                    } catch (UnsupportedEncodingException e) {
                    }
                    if (lengthApps > 26) {
                        int truncatedLengthApp = 26;
                        application = application.substring(0, truncatedLengthApp / 2);
                    }

                    // Expired rows get "已过期"; the adapter below
                    // recomputes the status text for each row anyway.
                    if (currentPreOrder.expired.equals(UserNetPreordainOrderItem.STATUE_EXPIRED)) {
                        preOrderItem.put("ItemStatue", "已过期");
                    } else {
                        preOrderItem.put("ItemStatue",
                                UserNetPreordainOrderItem.getStatus(currentPreOrder.step));
                    }

                    String money = null;
                    try {
                        String productArgs = currentPreOrder.goodsDetail;
                        // The price is the second underscore-separated field of goodsDetail; when
                        // that is absent or goodsDetail is null, payAmount in fen is formatted as
                        // yuan, and a non-numeric payAmount throws to the outer catch.
                        money = productArgs.split("\\_")[1];
                    } catch (Exception ex) {

                        // 显示订单中的价格
                        money = CommonUtils
                                .formatFenAsYuan(Integer.parseInt(currentPreOrder.payAmount));
                    }

                    preOrderItem.put("ItemAppliction", application);
                    preOrderItem.put("ItemDate", currentPreOrder.createTime);
                    preOrderItem.put("ItemAmount", money + yuanText);
                    preOrderItems.add(preOrderItem);
                }
            }

            Log.d("arrayPreOrderItems_size", "" + preOrders.size());

            // The empty text appears only after the 54 follow-up also found nothing; an empty 53
            // result alone leaves visibility unchanged.
            if (preOrders.size() == 0 && nextPageMode) {
                lifeListView.setVisibility(View.GONE);
                lifeEmptyText.setVisibility(View.VISIBLE);
            } else if (preOrders.size() != 0) {
                lifeListView.setVisibility(View.VISIBLE);
                lifeEmptyText.setVisibility(View.GONE);
            }

            // In 54 mode a short result ends paging and the footer reports that no more remain.
            if (retArray.size() < device.orderEveryTimesCount && nextPageMode) {
                loadMoreFooter.setLoadMoreState(false, mainWindowContainer
                        .getString(R.string.query_none));
            } else if (retArray.size() < device.orderEveryTimesCount) {
                nextPageMode = true;
                device.orderEveryTimesCount = PAGE_SIZE - retArray.size() + 1;
                device.queryUserNetPreordainOrderFlag = 0;
                loadMoreFooter.setLoadMoreState(true,
                        mainWindowContainer.getString(R.string.query_next));
                // 通知服务器
                keepLists = true;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
                java.util.Calendar c = java.util.Calendar.getInstance();
                device.orderEndTime = sdf.format(c.getTime());
                new CommandTask(device, mainWindowContainer.taskHandler, 54).start();
            } else {
                device.orderEndTime = currentPreOrder.createTime;
                device.orderEveryTimesCount = PAGE_SIZE;
                device.queryUserNetPreordainOrderFlag = 0;
                loadMoreFooter.setLoadMoreState(true,
                        mainWindowContainer.getString(R.string.query_next));
            }

            preOrderAdapter.notifyDataSetChanged();

        } catch (Exception err) {
            Log.e("handleUserQueryNetPreordainOrderCommand", String.valueOf(err.getMessage()));
            lifeListView.setVisibility(View.GONE);
            lifeEmptyText.setVisibility(View.VISIBLE);
        }
        
        // Runs on every path; the 54 follow-up started above opens no loading dialog of its own.
        mainWindowContainer.dismissLoading();
    }
	 /**
	  * Draws each row from preOrders rather than from the SimpleAdapter maps, so status, name,
	  * price and month header are worked out again at display time.
	  */
	 public class PreOrderListAdapter extends SimpleAdapter {

	        public PreOrderListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
	            super(context, data, resource, from, to);
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            String yuanText = mainWindowContainer.getString(R.string.yuan_text);
	            String money = null;
	            View rowView = null;
	            // Positions past preOrders get null.
	            if (position >= preOrders.size()) {
	                return null;
	            }
	           
	            UserNetPreordainOrderItem item = preOrders.get(position);
	            LayoutInflater inflater = LayoutInflater.from(mainWindowContainer);
	            rowView = inflater.inflate(R.layout.query_pre_order_item, null);
	            PreOrderViewHolder holder = new PreOrderViewHolder();

	            holder.monthView = (TextView) rowView.findViewById(R.id.alpha);
	            holder.statusView = (TextView) rowView.findViewById(R.id.ItemStatue);
	            holder.statusView = (TextView) rowView.findViewById(R.id.ItemStatue);
	            holder.nameView = (TextView) rowView.findViewById(R.id.ItemAppliction);
	            holder.dateView = (TextView) rowView.findViewById(R.id.ItemDate);
	            holder.amountView = (TextView) rowView.findViewById(R.id.ItemAmount);
	            holder.imageView = (ImageView) rowView.findViewById(R.id.ItemImageView);
	            String status = "";
	            // Expired rows with step "0" read "已关闭" when isOldOrder is set and "已过期" otherwise, in
	            // order_expired colour. All others use UserNetPreordainOrderItem.getStatus(step) in red.
	            if (item.expired.equals(UserNetPreordainOrderItem.STATUE_EXPIRED) && item.step.equals(String.valueOf(0))) {
	                status = item.isOldOrder ? "已关闭" : "已过期";
	                holder.statusView.setTextColor(mainWindowContainer.getResources().getColor(R.color.order_expired));
	            } else {
	                status = UserNetPreordainOrderItem.getStatus(item.step);
	                holder.statusView.setTextColor(mainWindowContainer.getResources().getColor(R.color.red));
	            }

	            rowView.setTag(holder);
	            String preMonth = item.soft;

	            // The first row compares against a single space, so it always shows its month
	            // header; later rows show one only where the label differs from the row above.
	            String preMonthTemplate = " ";

	            if (position - 1 >= 0) {
	                UserNetPreordainOrderItem preOrderItem = preOrders.get(position - 1);
	                preMonthTemplate = preOrderItem.soft;
	            }

	            if (!preMonthTemplate.equals(preMonth)) {
	                holder.monthView.setVisibility(View.VISIBLE);
	                holder.monthView.setText(preMonth);
	            } else {
	                holder.monthView.setVisibility(View.GONE);
	            }

	            holder.statusView.setText(status);

	            // Name and detail are joined, and when StringUtil.length counts over 22 they are
	            // cut to 22 with "..." added.
	            String appPro = item.goodsName + item.goodsDetail;

	            String app = "";
	            int length = 0;
	            try {
	                length = StringUtil.length(appPro);
	            } catch (Exception ex) {
	            }

	            if (length > 22) {
	                app = StringUtil.getSubString(appPro, 0, 22) + "...";
	            } else {
	                app = appPro;
	            }

	            // Unlike the map built while parsing, the price here is the second underscore
	            // field of goodsProvider, with the same payAmount fallback.
	            try {
	                String productArgs = item.goodsProvider;
	                money = productArgs.split("\\_")[1];
	            } catch (Exception ex) {

	                // 显示订单中的价格
	                money = CommonUtils.formatFenAsYuan(Integer.parseInt(item.payAmount));
	            }
	            holder.nameView.setText(app);
	            holder.amountView.setText(money + yuanText);
	            holder.dateView.setText(item.createTime);

	            return rowView;
	        }
	    }

	    /**
	     * Set as each row's tag; it only holds the looked-up views.
	     */
	    public class PreOrderViewHolder {
	        public TextView monthView;
	        public TextView statusView;
	        public TextView nameView;
	        public TextView dateView;
	        public TextView amountView;
	        public ImageView imageView;
	    }
	  
	    /**
	     * Page order matters: life first, goods second, so pager positions equal TAB_LIFE and
	     * TAB_GOODS.
	     */
	    private void setupPager(View layoutOne, View layoutTwo) {
	    	viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					switch(position){
						  case TAB_LIFE:
							  Log.d(TAG, "TAB_LIFE");
							  selectTab(TAB_LIFE);
							  break;
							  
						  case TAB_GOODS:
							  Log.d(TAG, "TAB_GOODS");
							  selectTab(TAB_GOODS);
							  break;
						  
						  default:
							break;
					  
					  }
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
	    	});
	    	
	        // Create an adapter that when requested, will instantiate a page for the given position and add it to the ViewPager.
		        ArrayList<View> viewList =  new ArrayList<View>();
		        viewList.add(layoutOne);
		        viewList.add(layoutTwo);
		        pagerAdapter = new OrderPagerAdapter(this, viewList);
	        viewPager.setAdapter(pagerAdapter);
	        
	        // The saved tab is selected and loaded before the pager moves to it.
	        selectTab(currentTab);
	        viewPager.setCurrentItem(currentTab);
	    }

	/**
	 * Stores the tab, saves it under CurrentCardBagtabContent, restyles both buttons and loads
	 * data when needed.
	 */
	final void selectTab(int position) {
		currentTab = position;
    	mainWindowContainer.userPrefs.edit().putInt("CurrentCardBagtabContent", currentTab).commit();
    	
		if (position == TAB_LIFE) {
			lifeButton.setBackgroundResource(R.drawable.tab_select);
			lifeButton.setTextColor(0xFF268CE1);
			goodsButton.setBackgroundResource(R.drawable.tab_unselect);
			goodsButton.setTextColor(0xFF000000);
			refreshTabView(position);
			
	    	// The life tab loads once per firstLoad; showing it also flags the goods tab to reload
	    	// on its next visit.
	    	if(firstLoad){
				reloadPreOrders();
				firstLoad= false;
			}
	    	needGoodsReload = true;
	    	
		} else if (position == TAB_GOODS) {
			// Leaving for goods sets firstLoad again and clears nextPageMode, so the next life
			// visit restarts with a command 53 query.
			firstLoad = true;
			nextPageMode = false;
			
			lifeButton.setBackgroundResource(R.drawable.tab_unselect);
			lifeButton.setTextColor(0xFF000000);

			goodsButton.setBackgroundResource(R.drawable.tab_select);
			goodsButton.setTextColor(0xFF268CE1);
			refreshTabView(position);
			
			// Paging restarts at page 0 with one assumed page until the server reports the real
			// count.
			if (needGoodsReload == true) {
                goodsItems.clear();
                needGoodsReload = false;
                searchPage=0;
                totalPageCount=1;
                requestGoodsPage();
            }
		} 
	}
	
	public void refreshTabView(int index) {
		// Pages are found by the tag viewRoot plus the index; a view that is not found is skipped.
		RelativeLayout currentView = (RelativeLayout) viewPager.findViewWithTag("viewRoot" + index);
		if (currentView != null) {
			currentView.invalidate();
		}
	}
	
	
	/**
	 * 订单详情
	 */
	final void openOrderDetail() {
		// The detail window depends on the selected pre-order's application id: 8, 6 and 30 each
		// have their own window, any other uses window 33.
		if ("8".equals(device.userNetPreordainOrderItem.storeApplicationID)) {
			mainWindowContainer.changeWindow(70, true);
		} else if ("6".equals(device.userNetPreordainOrderItem.storeApplicationID)) {
			mainWindowContainer.changeWindow(62, true);
		} else if ("30".equals(device.userNetPreordainOrderItem.storeApplicationID)) {
			mainWindowContainer.changeWindow(175, true);
		} else {
			mainWindowContainer.changeWindow(33, true);
		}
	}


	@Override
	public void doClick(int v) {
		// A tap selects the tab before moving the pager, so the tab state and loading happen even
		// when the pager is already on that page.
		switch(v){
			case R.id.btnLifeAppOder:
				selectTab(TAB_LIFE);
				viewPager.setCurrentItem(TAB_LIFE);
				break;
				
			case R.id.btnGoodsOder:
				selectTab(TAB_GOODS);
				viewPager.setCurrentItem(TAB_GOODS);
				break;
				
			default:
				break;
		
		
		}
	}
	
}
