/*
 * Drives the merchant search screen: a search box, category buttons and a history list, which give
 * way to a list of merchants once results arrive. User actions start CommandTask requests by
 * setting query fields on the shared device object, and the results come back through
 * handleCommand under the same command ids. Paging state (searchPageIndex, totalShopPages,
 * isGettingMoreData) is shared with the scroll, click and dialog helper classes in this package.
 * Tapping a merchant fetches its products over HTTP and opens the shop page with them, while
 * tapping an advertising entry opens its link in another window.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.data.NearbyShopBean;
import com.jalvotor.android.data.SearchHistoryAdapter;
import com.jalvotor.android.data.SearchMainAdapter;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.activities.shoppage.ShopPageActivity;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.entity.ProductResponse;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchMainWindow extends BaseWindow
{
	private final static String TAG = "SearchMain";
	private EditText searchEditText;
	private Button searchButton;
	
	private ListView historyListView;
	private ListView searchListView;
	private TextView clearHistoryView;
	private SearchHistoryAdapter historyAdapter;
	private SearchMainAdapter searchAdapter;
	
	/**
	 * Latest scroll state reported by ShopListScrollListener, which reads it back so that more
	 * results load only during a touch scroll.
	 */
	int scrollState;
	/**
	 * True from the moment a search request starts until its 212 or 236 result is handled, whether
	 * that result succeeded or failed; further page loads are blocked meanwhile.
	 */
	boolean isGettingMoreData;
	/**
	 * Zero-based page sent as Device.searchPage; startSearch and the clear-history handler reset
	 * it to 0, and a result for page 0 replaces shopList instead of appending to it.
	 */
	int  searchPageIndex;
	private final int pageSize = 500;
	private Button backButton;
	private View categoryLayout;
	private Button category1Button;
	private Button category2Button;
	private Button category3Button;
	private Button category4Button;
	private Button category5Button;
	private Button category6Button;
	private Button category7Button;
	private Button category8Button;
	/**
	 * Number of result pages; more pages load only while searchPageIndex < totalShopPages - 1, so
	 * with a value of 1 page 0 is the last.
	 */
	int totalShopPages;
	private View footerView;
	private TextView footerText;
	private View merchantLayout;
	private View historyLayout;
	/**
	 * Switches updateListVisibility from the history view to the result view; it is set only by a
	 * successful search result and, as a private field, is never cleared again here.
	 */
	private boolean hasLoadedResults;
	/**
	 * Merchants shown in the result list, with advertising entries from search results left out;
	 * the click, favorite and scroll helpers index into it using header-adjusted positions.
	 */
	ArrayList<NearbyShopBean> shopList = new ArrayList<NearbyShopBean>();
	/**
	 * In-memory copy of the device's search history in reversed order; the history adapter is
	 * given this same list.
	 */
	ArrayList<String> searchHistory = new ArrayList<String>();
	/**
	 * Row whose favorite toggle is in flight, remembered by toggleFavorite so that
	 * handleFavoriteResult flips the right entry.
	 */
	private int selectedShopIndex = -1;
	/**
	 * Merchant fields saved by requestShopProducts for use when the asynchronous product response
	 * arrives.
	 */
	String merchantUid;
	String shopName;
	String shopImage;
	String consumeWay = "";
	Context context;
	/**
	 * Message code that ShopListHandler reacts to, with arg1 holding the shopList index whose
	 * favorite state is toggled.
	 */
	public static final int MSG_SELECT_SHOP = 9;
	/**
	 * One handler object serves every requestShopProducts call.
	 */
	AsyncHttpResponseHandler productResponseHandler = new ProductResponseHandler(this, mainWindowContainer);
	/**
	 * Receives messages from SearchMainAdapter, which is given this handler in setupShopList.
	 */
	private Handler shopListHandler = new ShopListHandler(this);

	public SearchMainWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.search_main);
		this.context = context;
		
		isGettingMoreData = false;
		searchPageIndex = 0;
		totalShopPages = 1;
		hasLoadedResults = false;
		
		loadSearchHistory();
	}
	
	/**
	 * Replaces searchHistory with device.searchHistorySet in reversed iteration order, so the
	 * set's last element is shown first; when the set is null, the current list is left as it is.
	 */
	private void loadSearchHistory()
	{
		if (device.searchHistorySet != null)
		{
			searchHistory.clear();
			searchHistory.addAll(device.searchHistorySet);
			Collections.reverse(searchHistory);
		}
	}
	
	@Override
	public void initWindow() {
		bindViews();
	}

	/**
	 * Dispatches clicks routed through the container: text search, back, clear history, and eight
	 * category buttons that search with an empty keyword and a fixed category string.
	 */
	@Override
	public void doClick(int resId) {
		switch (resId)
		{
		case R.id.buttonSearch:
		{
			String searchText = searchEditText.getText().toString().trim();
			// Input that is empty after trimming is rejected, as is any text containing a pipe
			// character; both cases show a message and refocus the search box.
			if (searchText.equals(""))
			{
				CommonUtils.showServerBusyDialog(mainWindowContainer, "搜索内容为空，请输入搜索内容");
				searchEditText.requestFocus();
			}
			else if (searchText.contains("|"))
			{
				CommonUtils.showServerBusyDialog(mainWindowContainer, "搜索字符串不能包含非法字符，请输入正确的搜索字符串。");
		        searchEditText.requestFocus();
			}
			else
			{
				// Stores the term first and reloads from the device, so the history list includes
				// the new term before the request starts.
				mainWindowContainer.addSearchHistory(searchText);
				loadSearchHistory();
				updateListVisibility();
				refreshHistoryList();
				
				startSearch(searchText, "");
			}

			break;
		}
		case R.id.btnBack:
			mainWindowContainer.handleBackKey();
			break;
		case R.id.cleanHistory:
			// The confirmation dialog appears only when there is history to clear.
			if (this.searchHistory.size() > 0)
			{
				showClearHistoryDialog();
			}
			else
			{
				CommonUtils.showServerBusyDialog(mainWindowContainer, "历史记录为空。");
			}

			break;
		case R.id.btn1:
			startSearch("", "美食");
			break;
		case R.id.btn2:
			startSearch("", "娱乐");
			break;
		case R.id.btn3:
			startSearch("", "家政");
			break;
		case R.id.btn4:
			startSearch("", "购物");
			break;
		case R.id.btn5:
			startSearch("", "电影");
			break;
		case R.id.btn6:
			startSearch("", "酒店");
			break;
		case R.id.btn7:
			startSearch("", "旅游");
			break;
		case R.id.btn8:
			startSearch("", "其他");
			break;
		default:
			break;
		}
	}
	
	private void showClearHistoryDialog()
	{
		// ClearHistoryHandler receives the dialog's result and does the actual clearing.
		CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialig, new ClearHistoryHandler(this), "提示", "是否清空所有搜索历史？", "确定", "取消");
	    dialog.show();
	}
	
	/**
	 * Hides the soft keyboard if a focused view still has a window token, then restarts paging at
	 * page 0 of 1 and sends a merchant search (command 212) with the given keyword and type.
	 */
	void startSearch(String searchKeyWord, String searchType)
	{
		if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null)
		{
			InputMethodManager imm = (InputMethodManager)mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		searchPageIndex = 0;
		totalShopPages = 1;
		requestMerchantSearch(searchKeyWord, searchType);
	}

	/**
	 * Routes background command results by id; in each handler, nResult 0 means success. Commands
	 * 217, 219 and 243 form a chain: a 217 success starts 219, a 219 success starts 243, and a 243
	 * success opens window 202.
	 */
	@Override
	public void handleCommand(int idCommand, int nResult)
	{
	    switch (idCommand)
	    {
	    	case 212:
	    		handleNearbyShopResult(nResult);
	    		break;
	    	case 213:
	    		handleFavoriteResult(nResult);
	    		break;
	    	case 217:
	    		handleAdvertisingListResult(nResult);
	    		break;
	    	case 219:
	    		handleRedPacketQueryResult(nResult);
	    		break;
	    	case 236:
	    		handleNearbyShopResultExcludingExisting(nResult);
	    		break;
	    	case 243:
	    		handleRedPacketListResult(nResult);
	    		break;
	    	default:
	    		break;
	    }
	}
	
	private void handleRedPacketQueryResult(int nResult)
	{
	    if (nResult == 0)
	    {
	    	mainWindowContainer.showCancelableLoading("查询红包列表", "正在查询红包列表,请稍等...");
	    	new CommandTask(device, mainWindowContainer.taskHandler, 243).start();
	        return;
	    }
    	CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg);
	}
	
	public void handleRedPacketListResult(int nResult)
	{
	    if (nResult == 0)
	    {
	    	openRedPacketPage();
	        return;
	    }
	    // The failure text is the device's error message followed by its tip.
	    CommonUtils.showServerBusyDialog(mainWindowContainer, String.valueOf(device.error_msg) + device.error_tip);
	}
	
	private void openRedPacketPage()
	{
		mainWindowContainer.changeWindow(202, true);
	}
	
	private void handleAdvertisingListResult(int nResult)
	{
	    Log.d(TAG, "handleAdertisingListCommand/nResult=" + nResult);
	    if (nResult == 0)
        {
	    	requestAdvertisingList();
        }
        else
        {
        	CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg);
        }
	}
	
	/**
	 * Sets up a first-page, 500-item query on the device, sorted by sales descending, with an
	 * empty F_comm_type and updateState 1, then starts command 219.
	 */
	private void requestAdvertisingList()
	{
		Device.searchPage = 0;
		Device.searchPageSize = pageSize;
		device.searchOrderBy = "sales";
		device.searchOrderType = "desc";
		device.F_comm_type = "";
		device.updateState = 1;
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
		new CommandTask(device, mainWindowContainer.taskHandler, 219).start();
	}
	
	/**
	 * Saves the merchant's id, name and image for handleProductResponse, then asks for the
	 * merchant's first 500 items sorted by sales descending; the reply reaches
	 * handleProductResponse through productResponseHandler.
	 */
	void requestShopProducts(NearbyShopBean nearbyShopBean)
	{
		merchantUid = nearbyShopBean.merchant_uid;
		shopName = nearbyShopBean.shop_name;
		shopImage = nearbyShopBean.shop_img;
		ApiRequests.requestMerchantOrders(this.merchantUid, 0, 500, "sales", "desc", "", "1", productResponseHandler);
	}
	
	/**
	 * Parses the body into a ProductResponse and opens ShopPageActivity with it, together with the
	 * merchant fields saved by requestShopProducts; when result.success is false, nothing further
	 * happens here.
	 */
	void handleProductResponse(byte[] bytes)
	{
		GenericResult<ProductResponse> result = ApiRequests.parseTypedResponse(bytes, ProductResponse.class, mainWindowContainer);
		if (result.success)
		{
			ProductResponse productResponse = result.data;
			// A successful result without data shows an error toast and closes the loading dialog
			// instead of opening the page.
			if (productResponse == null)
			{
				DialogUtil.showToastById(mainWindowContainer, R.string.getresponserror);
			
				 mainWindowContainer.dismissLoading();
				 return;
			}
			
			Intent intent = new Intent(mainWindowContainer, ShopPageActivity.class);
	        intent.putExtra("shop_id", this.merchantUid);
	        intent.putExtra("shop_name", this.shopName);
	        // consumeWay is passed as currently set on this window, which starts as an empty
	        // string.
	        intent.putExtra("shop_consume_way", this.consumeWay);
	        
	        intent.putExtra("product_response", productResponse);
	        intent.putExtra("shop_image", shopImage);
	        mainWindowContainer.startActivity(intent);
	        mainWindowContainer.overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
		}
	}
	
	/**
	 * Merges a command 212 result into shopList: page 0 replaces the list, advertising merchants
	 * are dropped, and the rest is sorted favorites first, then by distance. A failure shows
	 * device.error_msg; in either case isGettingMoreData is cleared so paging can resume.
	 */
	private void handleNearbyShopResult(int nResult)
	{
	    Log.d(TAG, "handleLeposMerchantListCommand/nResult=" + nResult);
	    if (nResult == 0)
        {
	    	if (searchPageIndex == 0)
	    	{
	    		shopList.clear();
	    	}
	    	
	    	if (device.nearbyShopList != null && device.nearbyShopList.size() > 0)
            {
	    		for (NearbyShopBean shop : device.nearbyShopList)
	    		{
	    			if (!shop.isAdvMerchant)
	    	    	{
	    	    		new NearbyShopBean();
	    	    		shopList.add(shop);
	    	    	}
	    		}
	    		totalShopPages = 1;
                // Emptying the device list after copying keeps a later handler call from appending
                // the same batch again.
                device.nearbyShopList.clear();
                Collections.sort(shopList, new ShopDistanceComparator());
            }
	    	// Set even when no merchants came back, so an empty result view replaces the history
	    	// view.
	    	hasLoadedResults = true;
	    	updateListVisibility();
	    	refreshShopList();
	    	updateFooterText();
        }
        else
        {
        	CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg);
        }
	    
	    this.isGettingMoreData = false;
	}
	
	/**
	 * Same as handleNearbyShopResult but for command 236, except that entries whose merchant_uid
	 * is already in shopList are skipped.
	 */
	private void handleNearbyShopResultExcludingExisting(int nResult)
	{
	    if (nResult == 0)
        {
	    	if (searchPageIndex == 0)
	    	{
	    		shopList.clear();
	    	}
	    	
	    	if (device.nearbyShopList != null && device.nearbyShopList.size() > 0)
            {
	    		for (NearbyShopBean shop : device.nearbyShopList)
	    		{
	    			// containsShop checks the growing shopList, so a uid repeated within one batch
	    			// is also added only once.
	    			if (!shop.isAdvMerchant && !containsShop(shop.merchant_uid))
	    	    	{
	    	    		new NearbyShopBean();
	    	    		shopList.add(shop);
	    	    	}
	    		}
	    		totalShopPages = 1;
                device.nearbyShopList.clear();
                Collections.sort(shopList, new ShopDistanceComparator());
            }
	    	hasLoadedResults = true;
	    	updateListVisibility();
	    	refreshShopList();
	    	updateFooterText();
        }
        else
        {
        	CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg);
        }
	    
	    this.isGettingMoreData = false;
	}
	
	/**
	 * Linear scan by merchant_uid, so each incoming shop costs one pass over the current list.
	 */
	private boolean containsShop(String merchantUid)
	{
		for (NearbyShopBean bean : this.shopList)
		{
			if (bean.merchant_uid.equals(merchantUid))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True only when device.favoritesList holds an entry with the same merchant_uid and the same
	 * advertiser flag; false when that list is null.
	 */
	private boolean isFavoriteShop(String merchantUid, boolean isAdvMerchant)
	{
		if (device.favoritesList != null)
    	{
    		for (NearbyShopBean favorite : device.favoritesList)
    		{
    			if (favorite.merchant_uid.equals(merchantUid) && favorite.isAdvMerchant == isAdvMerchant)
    			{
    				return true;
    			}
    		}
    	}
		return false;
	}
	
	/**
	 * Marks a request as in flight, writes the page, page size, keyword, type and adv_abled "2"
	 * into the device, shows a cancelable loading dialog and starts command 212.
	 */
	private void requestMerchantSearch(String searchKeyWord, String searchType)
	{
		this.isGettingMoreData = true;
		Device.searchPage = searchPageIndex;
		Device.searchPageSize = pageSize;
		device.searchKeyWord = searchKeyWord;
		device.searchType = searchType;
		Device.adv_abled = "2";
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title), mainWindowContainer.getString(R.string.query_content));
		new CommandTask(device, mainWindowContainer.taskHandler, 212).start();
	}
	
	/**
	 * Identical to requestMerchantSearch except that the result comes back as command 236, which
	 * skips merchants already listed.
	 */
	private void requestAdvSearch(String searchKeyWord, String searchType)
	{
		this.isGettingMoreData = true;
		Device.searchPage = searchPageIndex;
		Device.searchPageSize = pageSize;
		device.searchKeyWord = searchKeyWord;
		device.searchType = searchType;
		Device.adv_abled = "2";
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title), mainWindowContainer.getString(R.string.query_content));
		new CommandTask(device, mainWindowContainer.taskHandler, 236).start();
	}
	
	/**
	 * Used for the next page: it leaves device.searchKeyWord and searchType as the last search set
	 * them, so the same query continues, but it sends adv_abled "0" instead of "2".
	 */
	private void requestNormalSearch()
	{
		this.isGettingMoreData = true;
		Device.searchPage = searchPageIndex;
		Device.searchPageSize = pageSize;
		Device.adv_abled = "0";
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title), mainWindowContainer.getString(R.string.query_content));
		new CommandTask(device, mainWindowContainer.taskHandler, 212).start();
	}
	
	/**
	 * Looks up the window's views and points their clicks at the container. The search list gets
	 * its own category header from inflateCategoryHeader, plus the field footerView holding
	 * footerText; the history list gets headView and the local footerView holding the
	 * clear-history link. Headers and footers are added before the setup methods set the adapters.
	 */
	private void bindViews()
	{
		historyListView = (ListView)mainWindowContainer.findViewById(R.id.historyList);
		searchListView = (ListView)mainWindowContainer.findViewById(R.id.searchList);
		historyLayout = mainWindowContainer.findViewById(R.id.historyLayout);
		merchantLayout = mainWindowContainer.findViewById(R.id.merchantLayout);
		backButton = (Button)mainWindowContainer.findViewById(R.id.btnBack);
		backButton.setOnClickListener(mainWindowContainer);
		searchEditText = (EditText)mainWindowContainer.findViewById(R.id.editTextSearch);
		searchButton = (Button)mainWindowContainer.findViewById(R.id.buttonSearch);
		searchButton.setOnClickListener(mainWindowContainer);
		
		LayoutInflater linf = (LayoutInflater)mainWindowContainer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = linf.inflate(R.layout.nearby_shops_footer_view, null);
		footerText = (TextView)footerView.findViewById(R.id.shopFooter);
		
		 LayoutInflater inflater = (LayoutInflater)mainWindowContainer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     View headView = inflater.inflate(R.layout.search_main_header, null);
	     // This local shadows the footerView field: it holds the clear-history link, while the
	     // field keeps the shop-list footer.
	     View footerView = inflater.inflate(R.layout.search_main_footer, null);
	     this.categoryLayout = headView.findViewById(R.id.btnLayout);
	     this.category1Button = (Button)headView.findViewById(R.id.btn1);
	     this.category2Button = (Button)headView.findViewById(R.id.btn2);
	     this.category3Button = (Button)headView.findViewById(R.id.btn3);
	     this.category4Button = (Button)headView.findViewById(R.id.btn4);
	     this.category5Button = (Button)headView.findViewById(R.id.btn5);
	     this.category6Button = (Button)headView.findViewById(R.id.btn6);
	     this.category7Button = (Button)headView.findViewById(R.id.btn7);
	     this.category8Button = (Button)headView.findViewById(R.id.btn8);
	     this.category1Button.setOnClickListener(mainWindowContainer);
	     this.category2Button.setOnClickListener(mainWindowContainer);
	     this.category3Button.setOnClickListener(mainWindowContainer);
	     this.category4Button.setOnClickListener(mainWindowContainer);
	     this.category5Button.setOnClickListener(mainWindowContainer);
	     this.category6Button.setOnClickListener(mainWindowContainer);
	     this.category7Button.setOnClickListener(mainWindowContainer);
	     this.category8Button.setOnClickListener(mainWindowContainer);
	     
	     this.clearHistoryView = (TextView)footerView.findViewById(R.id.cleanHistory);
	     this.clearHistoryView.setOnClickListener(mainWindowContainer);
		
		// Each list has its own header row at position 0, which is why the click listeners
		// subtract one from the position.
		searchListView.addHeaderView(inflateCategoryHeader(inflater));
		searchListView.addFooterView(this.footerView);
		setupShopList();
		
		historyListView.addHeaderView(headView);
		historyListView.addFooterView(footerView);
		setupHistoryList();
		updateListVisibility();
	}
	
	/**
	 * Inflates a second copy of the category header for the result list, because one View can
	 * belong to only one parent; its eight buttons get the same click target.
	 */
	private View inflateCategoryHeader(LayoutInflater inflater)
	{
		View header = inflater.inflate(R.layout.search_main_header, null);
		int[] ids = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8};
		for (int id : ids)
		{
			header.findViewById(id).setOnClickListener(mainWindowContainer);
		}
		return header;
	}
	
	/**
	 * Shows the result list once any search has succeeded; otherwise shows the history area,
	 * hiding the clear-history link when the history is null or empty.
	 */
	final void updateListVisibility()
	{
		if (hasLoadedResults)
		{
			this.historyLayout.setVisibility(View.GONE);
			this.merchantLayout.setVisibility(View.VISIBLE);
			historyListView.setVisibility(View.GONE);
			searchListView.setVisibility(View.VISIBLE);
		}
		else
		{
			if (this.searchHistory == null || this.searchHistory.size() < 1)
			{
				this.clearHistoryView.setVisibility(View.GONE);
				this.historyLayout.setVisibility(View.VISIBLE);
				this.merchantLayout.setVisibility(View.GONE);
				historyListView.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.GONE);
			}
			else
			{
				this.historyLayout.setVisibility(View.VISIBLE);
				this.merchantLayout.setVisibility(View.GONE);
				historyListView.setVisibility(View.VISIBLE);
				searchListView.setVisibility(View.GONE);
				this.clearHistoryView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Creates the adapter once, hands it searchHistory, and attaches the row-click listener that
	 * reruns a past search.
	 */
	private void setupHistoryList()
	{
		if (historyAdapter == null)
		{
			historyAdapter = new SearchHistoryAdapter(this.mainWindowContainer, searchHistory, historyListView);
		}
		historyAdapter.setList(searchHistory);
		historyListView.setAdapter(historyAdapter);
		historyListView.setOnItemClickListener(new HistoryItemClickListener2(this));
	}
	
	/**
	 * On the last page (searchPageIndex >= totalShopPages - 1, e.g. 0 >= 1 - 1) this picks a
	 * location message when either coordinate is -1 or equals its default, and an end-of-list
	 * message otherwise; earlier pages show a scroll-for-more message.
	 */
	private void updateFooterText()
	{
		if (this.searchPageIndex >= this.totalShopPages - 1)
		{
			if (LeshuaLocationManager.getX(mainWindowContainer) == -1 || LeshuaLocationManager.getY(mainWindowContainer) == -1 || LeshuaLocationManager.getX(mainWindowContainer) == LeshuaLocationManager.defaultX || LeshuaLocationManager.getY(mainWindowContainer) == LeshuaLocationManager.defaultY)
			{
				footerText.setText("定位失败，正在重新定位");
			}
			else
			{
				footerText.setText("没有更多商家了");
			}
		}
		else
		{
			footerText.setText("滑动添加更多商家");
		}
	}
	
	
	
	/**
	 * Hands the current list to the adapter again and asks it to redraw; call this after changing
	 * searchHistory.
	 */
	final void refreshHistoryList()
	{
	    this.historyAdapter.setList(searchHistory);
	    this.historyAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Same as refreshHistoryList, but for shopList; call it after any change to the merchants or
	 * their favorite flags.
	 */
	private void refreshShopList()
	{
	    this.searchAdapter.setList(shopList);
	    this.searchAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Creates the result adapter once, passing it shopListHandler so that rows can post
	 * MSG_SELECT_SHOP, and attaches the row-click and scroll listeners that drive product loading
	 * and paging.
	 */
	private void setupShopList()
	{
		if (searchAdapter==null) {
			searchAdapter = new SearchMainAdapter(mainWindowContainer, searchListView, shopList,shopListHandler);
		}
		searchAdapter.setList(shopList);
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(new ShopItemClickListener(this));
		searchListView.setOnScrollListener(new ShopListScrollListener(this));
	}
	
	/**
	 * index is a shopList position already adjusted for the header; a null or empty adv_url does
	 * nothing.
	 */
	final void onAdvertisementClick(int index)
	{
		String moreViewLink = this.shopList.get(index).adv_url;
	    if (TextUtils.isEmpty(moreViewLink))
	        return;
	    openAdvertisement(moreViewLink, "广告详情");
	}
	
	/**
	 * Stores the link and title on the application's device object, then switches to window 118.
	 */
	private void openAdvertisement(String link, String title)
	{
		PosApplication.getInstance().getDevice().moreViewUrl = link;
		PosApplication.getInstance().getDevice().moreViewTitle = title;
		mainWindowContainer.changeWindow(118, true);
	}
	
	
	/**
	 * Stores the merchant id on the device and starts command 217, whose success begins the chain
	 * described at handleCommand.
	 */
	private void requestMerchantDetail(String merchantId)
	{
		device.merchantId = merchantId;
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
		new CommandTask(device, mainWindowContainer.taskHandler, 217).start();
	}
	
	/**
	 * Advances one page and requests it only while pages remain; for example, with totalShopPages
	 * 3 the index goes from 0 to 1 to 2, then stops.
	 */
	final void loadNextPage()
	{
		if (this.searchPageIndex < this.totalShopPages - 1)
		{
			Log.d(TAG, "loadMoreData");
			searchPageIndex++;
			
			requestNormalSearch();
		}
	}
	
	/**
	 * On success, flips isCollect on the row saved by toggleFavorite and redraws without
	 * re-sorting, so the row keeps its place until the next sorted result; a failure leaves the
	 * row unchanged and shows nothing.
	 */
	private void handleFavoriteResult(int nResult)
	{
	    Log.d(TAG, "handleAddOrCancelFavoritesCommand/nResult=" + nResult);
	    if (nResult == 0)
        {
	    	this.shopList.get(selectedShopIndex).isCollect = !this.shopList.get(selectedShopIndex).isCollect;
	    	
	    	refreshShopList();
        }
	}
	
	/**
	 * Sends command 213 for shopList[index]: merchantState is "0" for an advertising merchant and
	 * "1" otherwise, and collectAction is "0" when the shop is already a favorite and "1" when it
	 * is not.
	 */
	final void toggleFavorite(int index)
	{
		selectedShopIndex = index;
		NearbyShopBean bean = this.shopList.get(index);
    	device.merchantId = bean.merchant_uid;
    	device.merchantState = bean.isAdvMerchant ? "0" : "1";
    	device.collectAction = bean.isCollect ? "0" : "1";
    	
    	mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.commit_title), mainWindowContainer.getString(R.string.commit_content));
		new CommandTask(device, mainWindowContainer.taskHandler, 213).start();
	}
	
	// Favorites first, then by ascending distance
	public class ShopDistanceComparator implements Comparator
	{
		   /**
		    * Returns a negative value when s1 sorts first. Example: a favorite at distance 900
		    * against a non-favorite at 100 gives 0 - 1 = -1, so the favorite leads; two
		    * non-favorites at 300 and 100 give 1, putting the nearer one first.
		    */
		   public int compareShops(final NearbyShopBean s1, final NearbyShopBean s2)
		   {
			   int rc1 = s1.isCollect ? 0 : 1;
			   int rc2 = s2.isCollect ? 0 : 1;
		       return rc1 != rc2 ? rc1 - rc2 : s1.shop_distance > s2.shop_distance ? 1 : s1.shop_distance < s2.shop_distance ? -1 : 0;
		   }
		   
		   @Override
		   public int compare(Object obj, Object obj1) {
		        return compareShops((NearbyShopBean)obj, (NearbyShopBean)obj1);
		   }
	}
}
