/*
 * Drives a merchant search screen in which a history panel and a results panel share one layout,
 * and setListViewState shows one of them. A search from the text box, a history row or one of
 * eight category buttons goes through doSearch, which writes the query onto the shared device
 * object and starts a CommunicationThread with a command number; handleCommand later routes that
 * same number to a handler that reads the reply back from device. Result rows live in mArrayList,
 * which SearchMainAdapter also holds, sorted collected-first and then by distance. Tapping a row
 * chains a product query into a second request before switching window state, while collect
 * messages arriving on mHandler toggle favourites. initWindow must run before any handler, since
 * views are only looked up there.
 */
package com.jalvotor.android.openpos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.data.NearbyShopBean;
import com.jalvotor.android.data.SearchHistoryAdapter;
import com.jalvotor.android.data.SearchMainAdapter;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.widget.CommonChooseDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class SearchMain extends TabContent {
	private static final String TAG = "SearchMain";
	
	private EditText editTextSearch;
	private Button btnBack;
	private Button buttonSearch;
	private ListView historyList;
	private ListView searchList;
	private SearchMainAdapter mSearchMainAdapter;
	/**
	 * Result rows shown in searchList; the same list object is handed to SearchMainAdapter, so it
	 * is changed in place and followed by notifyDataSetChanged rather than reassigned.
	 */
	ArrayList<NearbyShopBean> mArrayList = new ArrayList<NearbyShopBean>();
	/**
	 * History strings, newest first, rebuilt from device.searchHistorySet by setHistorySetData;
	 * the same list is also held by SearchHistoryAdapter.
	 */
	ArrayList<String> historyArray = new ArrayList<String>();
	private SearchHistoryAdapter mSearchHistoryAdapter;
	private TextView cleanHistory;
	Context mContext;
	private View historyLayout;
	private View merchantLayout; 
	private final int SEARCH_PAGE_SIZE = 500; //最多只取500个商户
	/**
	 * Zero-based page requested; doSearch resets it to 0 so the result handlers clear mArrayList
	 * instead of appending to it.
	 */
	int searchPageIndex;
	/**
	 * Page count set by the handlers, which always set it to 1, so with searchPageIndex at 0 the
	 * check searchPageIndex < totalLeposMerchantPage - 1 becomes 0 < 0 and no further page is
	 * asked for.
	 */
	int totalLeposMerchantPage;
	private View btnLayout;
	private Button btn1;
	private Button btn2;
	private Button btn3;
	private Button btn4;
	private Button btn5;
	private Button btn6;
	private Button btn7;
	private Button btn8;
	/**
	 * False only until the first successful merchant reply; nothing here sets it back, so
	 * afterwards setListViewState always shows the results panel.
	 */
	private boolean isShowMerchantList;

	/**
	 * Last state from onScrollStateChanged, read by onScroll so that loading only happens while
	 * the user drags.
	 */
	int mCurrentScrollState;
	/**
	 * Set true by each merchant query and false at the end of both merchant handlers, on success
	 * or failure, so a failed request does not block later loads.
	 */
	boolean isGettingMoreData;
	/**
	 * Message code mHandler accepts, with arg1 carrying the row index.
	 */
	public final static int MSG_HANDLE_COLLECT = 9;
	
	private View shopFooterView;
	private TextView shopFooter;

	/**
	 * Row whose favourite state is being changed; -1 until queryChangeCollectState runs, then read
	 * by handleAddOrCancelFavoritesCommand when the reply arrives.
	 */
	private int operateIndex = -1;
	
	public SearchMain(Context context, MainWindowContainer parent) {
		super(context, parent, R.layout.search_main);	
		mContext = context;
		isGettingMoreData = false;
		searchPageIndex = 0;
		totalLeposMerchantPage = 1;
		isShowMerchantList = false;
		// Only fills historyArray; the views do not exist yet, so display waits for initWindow.
		setHistorySetData(); 
	}
	
	/**
	 * Stores the URL and title on the shared device before the window-state switch.
	 */
	private void changToADDetail(String moreViewUrl, String moreViewTitle){
		mainWindowContainer.device.moreViewUrl = moreViewUrl;
		mainWindowContainer.device.moreViewTitle = moreViewTitle;
		mainWindowContainer.changeToWindowState(118, true);
	}
	
	/**
	 * True when favoritesList holds an entry with the same uid and the same ad flag, so an ad and
	 * a non-ad merchant sharing a uid do not match. A null list gives false.
	 */
	private boolean checkCollectState(String merchant_uid, boolean isAdv) {
		if(device.favoritesList != null) {
			ArrayList<NearbyShopBean> tempArrayList = device.favoritesList;
			Iterator<NearbyShopBean> shopIterator = tempArrayList.iterator(); 
			while(shopIterator.hasNext()) {
				NearbyShopBean shopBean = shopIterator.next();
				if(shopBean.merchant_uid.equals(merchant_uid) && shopBean.isAdvMerchant == isAdv) {
					return true;
				}
			}			
		}
		return false;
	}
	
    /**
     * Linear scan of mArrayList by uid; because it checks the growing list, it also drops repeats
     * within a single reply.
     */
    private boolean checkIfInNearbyShop(String merchantId) {
		for(NearbyShopBean tempBean : mArrayList) {
			if(tempBean.merchant_uid.equals(merchantId)) {
				return true;
			}
		}
    	return false;
    }
    /**
     * The position is an index into mArrayList, already shifted past the header row; rows with an
     * empty adv_url do nothing.
     */
    final void doClickAdImage(int position) {
		String link_url = mArrayList.get(position).adv_url;
		if(!TextUtils.isEmpty(link_url)){
			changToADDetail(link_url, "广告详情");
		}
	}
    /**
     * Hides the keyboard only when a focused view with a window token exists, since
     * hideSoftInputFromWindow needs that token. Resetting to page 0 makes the reply replace the
     * list rather than extend it.
     */
    final void doSearch(String searchKeyWord, String searchType) {
    	if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
    		((InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	}
    	searchPageIndex = 0;
    	totalLeposMerchantPage = 1;
		queryLeposMerchant( searchKeyWord,  searchType);
    }
    private void enterMerchantDetails() {
		mainWindowContainer.changeToWindowState(202, true);		
	}
    /**
     * A result of 0 flips isCollect on the row at operateIndex to mirror the request sent; any
     * other result changes nothing and shows no message.
     */
    private void handleAddOrCancelFavoritesCommand(int nResult) {
		Log.d(TAG, "handleAddOrCancelFavoritesCommand/nResult="+nResult);
		if(nResult == 0) {//0 成功
			mArrayList.get(operateIndex).isCollect = !mArrayList.get(operateIndex).isCollect;
			updateListView();
		}
	}
	
	/**
	 * On success this chains straight into queryProductList, so an advertising-list reply leads to
	 * the product query for device.merchantId.
	 */
	private void handleAdertisingListCommand(int nResult) {
		Log.d(TAG, "handleAdertisingListCommand/nResult="+nResult);
		if(nResult == 0){//0 成功 
			queryProductList();
		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg);
		}
	}
	
	/**
	 * Handles command 236 with the same flow as handleLeposMerchantListCommand, but also skips
	 * merchants already present in mArrayList.
	 */
	private void handleLeposMerchantListAndFavoriteCommand(int nResult) {
		if(nResult == 0) {
			if(searchPageIndex == 0) {
				mArrayList.clear();
			}
			// A null or empty reply leaves the list as cleared or appended so far, but the results
			// panel is still shown below.
			if(device.nearbyShopList != null && device.nearbyShopList.size() > 0) {
				ArrayList<NearbyShopBean> tempNearbyShopList = device.nearbyShopList;
				for(NearbyShopBean tempBean : tempNearbyShopList) {
					//不显示广告商户
					if(!tempBean.isAdvMerchant && !checkIfInNearbyShop(tempBean.merchant_uid)) {
						NearbyShopBean shopBean = new NearbyShopBean();
						//非广告商家且不在列表中，加入列表
						mArrayList.add(tempBean);
					}
				}
			
				totalLeposMerchantPage = 1; //一次请求所有商家，只有一页
				// Emptied after copying, so the same rows are not read from device.nearbyShopList
				// a second time.
				device.nearbyShopList.clear();
				// Re-sorts the whole list, including rows kept from earlier pages.
				Collections.sort(mArrayList, new NearbyShopComparator());

			} 
			isShowMerchantList = true;
			// The panel switch, adapter refresh and footer text run in this order after every
			// successful reply, even an empty one.
			setListViewState();

			updateListView();
			setNearbyShopFooterView();
		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg);			
		}
		isGettingMoreData = false;
	}
	
	/**
	 * Handles command 212: on page 0 it replaces mArrayList with the non-ad merchants from
	 * device.nearbyShopList, otherwise it appends them, then sorts and shows the results panel.
	 * Failure shows device.error_msg and leaves the list untouched.
	 */
	private void handleLeposMerchantListCommand(int nResult) {
		Log.d(TAG, "handleLeposMerchantListCommand/nResult="+nResult);
		if(nResult == 0) {//0 成功
			if(searchPageIndex == 0) {
				mArrayList.clear();
			}
			if(device.nearbyShopList != null && device.nearbyShopList.size() > 0) {
				ArrayList<NearbyShopBean> tempNearbyShopList = device.nearbyShopList;
				for(NearbyShopBean tempBean : tempNearbyShopList) {
					//不显示广告商户
					if(!tempBean.isAdvMerchant) {
						NearbyShopBean shopBean = new NearbyShopBean();
						mArrayList.add(tempBean);
					}
				}				
				
				totalLeposMerchantPage = 1; //一次请求所有商家，只有一页
				device.nearbyShopList.clear();
				Collections.sort(mArrayList, new NearbyShopComparator());

			} 
			isShowMerchantList = true;
			setListViewState();

			updateListView();
			setNearbyShopFooterView();
			
		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg);
		}
		isGettingMoreData = false;
	}
	
	
	/**
	 * On success this starts command 243 with its own progress dialog; that reply goes to
	 * handleQueryMachEnvelopCommand, which opens merchant details.
	 */
	private void handleProductListResult(int nResult) {
		if(nResult == 0) {
			
			mainWindowContainer.showCancelableProgressDialog("查询红包列表", "正在查询红包列表,请稍等...");
			CommunicationThread threadRefresh = new CommunicationThread(
					device, mainWindowContainer.handler,
					243);
			threadRefresh.start();
			
		} else {
			Util.alertInfo(mainWindowContainer, device.error_msg);
		}
	}
	
	/**
	 * Looks up every view and sets each click listener to mainWindowContainer; doClick below
	 * switches on these same view ids.
	 */
	private void initView() {
		historyList = (ListView)mainWindowContainer.findViewById(R.id.common_history_list);
		searchList = (ListView)mainWindowContainer.findViewById(R.id.common_search_list);
		historyLayout = mainWindowContainer.findViewById(R.id.common_history_layout);
		merchantLayout = mainWindowContainer.findViewById(R.id.common_merchant_layout);
		
		btnBack = (Button)mainWindowContainer.findViewById(R.id.button_back);
		btnBack.setOnClickListener(mainWindowContainer);
		
		editTextSearch = (EditText)mainWindowContainer.findViewById(R.id.edit_search);
		buttonSearch = (Button)mainWindowContainer.findViewById(R.id.button_search);
		buttonSearch.setOnClickListener(mainWindowContainer);
		
		LayoutInflater inflator = (LayoutInflater) 
				mainWindowContainer.getSystemService
		           (Context.LAYOUT_INFLATER_SERVICE); 
		
		// Footer of the results list; its text is set by setNearbyShopFooterView.
		shopFooterView = inflator.inflate(R.layout.nearby_shop_list_footer, null);
		shopFooter = (TextView) shopFooterView.findViewById(R.id.nearby_shop_list_footer);

		
		LayoutInflater inflaterHistory = (LayoutInflater) 
		mainWindowContainer.getSystemService
           (Context.LAYOUT_INFLATER_SERVICE); 
		
		// Category-button header for searchList; the history list gets a separate inflation of the
		// same layout because a view can have only one parent.
		View headerView = inflaterHistory.inflate(R.layout.search_all_button, null);
		View footerView = inflaterHistory.inflate(R.layout.search_main_footer, null);
		btnLayout = headerView.findViewById(R.id.common_layout_button);
		btn1 = (Button)headerView.findViewById(R.id.common_button1);
		btn2 = (Button)headerView.findViewById(R.id.common_button2);
		btn3 = (Button)headerView.findViewById(R.id.common_button3);
		btn4 = (Button)headerView.findViewById(R.id.common_button4);
		btn5 = (Button)headerView.findViewById(R.id.common_button5);
		btn6 = (Button)headerView.findViewById(R.id.common_button6);
		btn7 = (Button)headerView.findViewById(R.id.common_button7);
		btn8 = (Button)headerView.findViewById(R.id.common_button8);
		
		btn1.setOnClickListener(mainWindowContainer);
		btn2.setOnClickListener(mainWindowContainer);
		btn3.setOnClickListener(mainWindowContainer);
		btn4.setOnClickListener(mainWindowContainer);
		btn5.setOnClickListener(mainWindowContainer);
		btn6.setOnClickListener(mainWindowContainer);
		btn7.setOnClickListener(mainWindowContainer);
		btn8.setOnClickListener(mainWindowContainer);
		
		cleanHistory = (TextView) footerView.findViewById(R.id.search_main_clean_history);
		cleanHistory.setOnClickListener(mainWindowContainer);


		// Header and footer are added before setAdapter, which ListView required before API 19;
		// this is what makes row 0 the header in both click handlers.
		searchList.addHeaderView(headerView);
		searchList.addFooterView(shopFooterView);
		setListViewAdapter();
		
		
		View historyHeaderView = inflaterHistory.inflate(R.layout.search_all_button, null);
		setHeaderButtonListeners(historyHeaderView);
		historyList.addHeaderView(historyHeaderView);
		historyList.addFooterView(footerView);
		setHistoryListView();
		
		// Picks the starting panel from isShowMerchantList and from whether history is empty.
		setListViewState();

	}
	/**
	 * Wires the eight category buttons of a header view to mainWindowContainer; used for the
	 * history header, whose buttons are not kept in fields.
	 */
	private void setHeaderButtonListeners(View header) {
		int[] ids = {R.id.common_button1, R.id.common_button2, R.id.common_button3, R.id.common_button4,
				R.id.common_button5, R.id.common_button6, R.id.common_button7, R.id.common_button8};
		for (int id : ids) {
			header.findViewById(id).setOnClickListener(mainWindowContainer);
		}
	}
	/**
	 * Requests the next page only while pages remain; with totalLeposMerchantPage at 1 nothing is
	 * requested.
	 */
	final void loadMoreData() {
		if (searchPageIndex < (totalLeposMerchantPage - 1)) {
			//还有数据需要加载
			Log.d(TAG, "loadMoreData");
			searchPageIndex++;

			queryLeposMerchant();

		}
	}
	
	/**
	 * Stores the uid on device and starts command 217, whose reply goes to
	 * handleAdertisingListCommand.
	 */
	private void queryAdvertisingList(String merchantUid) {
		device.merchantId = merchantUid;
		
		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer.getString(R.string.please_wait), mainWindowContainer
						.getString(R.string.communication_data));

		CommunicationThread queryAdvertisingList = new CommunicationThread(
				device, mainWindowContainer.handler,
				217);
		queryAdvertisingList.start();
	}
	
	/**
	 * merchantState is "0" for ad merchants and "1" otherwise; collectAction is "0" when the row
	 * is already collected and "1" otherwise, so the request asks for the opposite state. The
	 * reply to command 213 goes to handleAddOrCancelFavoritesCommand.
	 */
	final void queryChangeCollectState(int position) {
		operateIndex = position;
		NearbyShopBean shopBean = mArrayList.get(position);
		device.merchantId = shopBean.merchant_uid;
		device.merchantState = (shopBean.isAdvMerchant ? "0" : "1");
		device.collectAction = (shopBean.isCollect ? "0" : "1");
		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer.getString(R.string.please_wait), mainWindowContainer
						.getString(R.string.communication_data));

		CommunicationThread threadQueryList = new CommunicationThread(
				device, mainWindowContainer.handler,
				213);
		threadQueryList.start();
	}

	/**
	 * Requests the page in searchPageIndex with adv_abled "0" and leaves device.searchKeyWord and
	 * searchType as the last search set them.
	 */
	private void queryLeposMerchant() {
		isGettingMoreData = true;
		device.searchPage = searchPageIndex;
		device.searchPageSize = SEARCH_PAGE_SIZE;
		device.adv_abled = "0";

		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer.getString(R.string.please_wait_queue), mainWindowContainer
						.getString(R.string.communication_data));

		CommunicationThread queryLeposMerchantList = new CommunicationThread(
				device, mainWindowContainer.handler,
				212);
		queryLeposMerchantList.start();
	}
	/**
	 * Writes page, size, keyword and type onto device, then starts command 212 on a new thread,
	 * answered through handleCommand. An empty keyword with a category text is how the eight
	 * buttons search.
	 */
	private void queryLeposMerchant(String searchKeyWord, String searchType) {
		isGettingMoreData = true;
		device.searchPage = searchPageIndex;
		device.searchPageSize = SEARCH_PAGE_SIZE;
		device.searchKeyWord = searchKeyWord;
		device.searchType = searchType;
		device.adv_abled = "2";

		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer.getString(R.string.please_wait_queue), mainWindowContainer
						.getString(R.string.communication_data));

		CommunicationThread queryLeposMerchantList = new CommunicationThread(
				device, mainWindowContainer.handler,
				212);
		queryLeposMerchantList.start();
	}
	/**
	 * Same request fields as the keyword query above, but sent as command 236, whose handler also
	 * drops duplicate merchants.
	 */
	private void queryLeposMerchantAndFavorite(String searchKeyWord, String searchType) {
		isGettingMoreData = true;
		device.searchPage = searchPageIndex;
		device.searchPageSize = SEARCH_PAGE_SIZE;
		device.searchKeyWord = searchKeyWord;
		device.searchType = searchType;
		device.adv_abled = "2";

		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer.getString(R.string.please_wait_queue), mainWindowContainer
						.getString(R.string.communication_data));

		CommunicationThread commLeposMerchantAndFavorite = new CommunicationThread(
				device, mainWindowContainer.handler,
				236);
		commLeposMerchantAndFavorite.start();
		
	}
	/**
	 * Always asks for page 0, up to SEARCH_PAGE_SIZE items, for the merchant already stored in
	 * device.merchantId; the reply is command 219.
	 */
	final void queryProductList() {
		device.searchPage = 0;
		device.searchPageSize = SEARCH_PAGE_SIZE;

		device.searchOrderBy = "sales";// 排序方式
		device.searchOrderType = "desc";// 排序类型
		device.F_comm_type = ""; // 不使用商户类型搜索商品

		device.updateState = 1;

		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer.getString(R.string.please_wait), mainWindowContainer
						.getString(R.string.communication_data));

		CommunicationThread threadRefresh = new CommunicationThread(
				device, mainWindowContainer.handler,
				219);
		threadRefresh.start();

	}
	
	/**
	 * Creates the history adapter once and reuses it. Row 0 is the category header, so tapping row
	 * n searches historyArray[n-1] with no type.
	 */
	private void setHistoryListView() {
		if (mSearchHistoryAdapter == null) {
			mSearchHistoryAdapter = new SearchHistoryAdapter(
					mainWindowContainer, historyArray, historyList);
		}
		mSearchHistoryAdapter.setList(historyArray);
		historyList.setAdapter(mSearchHistoryAdapter);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				if(position >= 1 && (position-1)<historyArray.size()){
					
					String sText = historyArray.get(position-1);
					doSearch(sText,"");
				}
				
			}

		});
	
	
	}
	
	
	/**
	 * A null searchHistorySet leaves historyArray as it was.
	 */
	private void setHistorySetData() {
		if(device.searchHistorySet != null) {
			historyArray.clear();
			historyArray.addAll(device.searchHistorySet);;
			//显示给用户的时候最近搜索要排在前面
			Collections.reverse(historyArray);
		}
	}
	
	
	
	
	/**
	 * The adapter is built once around mArrayList and mHandler; the click listener sends ordinary
	 * merchants into the product query chain and ad rows to their URL.
	 */
	private void setListViewAdapter() {
		if (mSearchMainAdapter == null) {
			mSearchMainAdapter = new SearchMainAdapter(mainWindowContainer,
					searchList, mArrayList,mHandler);
		}
		mSearchMainAdapter.setList(mArrayList);
		searchList.setAdapter(mSearchMainAdapter);
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row 0 of this list is the category header view, so the data index is position - 1.
				// The upper bound also rejects the footer row, whose position is mArrayList.size()
				// + 1.
				if(position >= 1 && (position-1)<mArrayList.size()){
					// Ordinary merchants: the uid, name and both images are copied onto device so
					// the later steps in the chain read them from there.
					if(!mArrayList.get(position-1).isAdvMerchant){
						device.merchantId = mArrayList.get(position-1).merchant_uid;
						device.merchantName = mArrayList.get(position-1).shop_name;
						device.shop_img = mArrayList.get(position-1).shop_img;
						device.shop_small_img = mArrayList.get(position-1).shop_door_img;
						queryProductList();
					} else {
						doClickAdImage(position-1);
					}
					
				}								
				
			}

		});
		searchList.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// All four conditions must hold: a page left, a touch scroll in progress, the last
				// item visible (first 10 + 8 visible == 18 total, header and footer included) and
				// no request pending.
				Log.d(TAG, "onScroll/firstVisibleItem=" + firstVisibleItem + " visibleItemCount=" + visibleItemCount + " totalItemCount=" + totalItemCount +" searchPageIndex=" + searchPageIndex + " mCurrentScrollState=" + mCurrentScrollState + " isGettingMoreData=" + isGettingMoreData + " totalLeposMerchantPage=" + totalLeposMerchantPage);
				//当两个值相等时，当前已经在列表底部
				if (searchPageIndex < (totalLeposMerchantPage - 1) && mCurrentScrollState == SCROLL_STATE_TOUCH_SCROLL
	                    && (firstVisibleItem + visibleItemCount == totalItemCount) && !isGettingMoreData) {   
					loadMoreData();
				}
				
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.d(TAG, "onScrollStateChanged/scrollState=" + scrollState);
				// A fling that ends at the bottom reports FLING rather than TOUCH_SCROLL, so it
				// triggers no load.
				mCurrentScrollState = scrollState;
			}
			
		});
	}
	/**
	 * Shows exactly one of the two panels and hides the clean-history link when there is no
	 * history. It touches views directly, so initView must have run.
	 */
	final void setListViewState() {
		if(isShowMerchantList){
			
			historyLayout.setVisibility(View.GONE);
			merchantLayout.setVisibility(View.VISIBLE);

			historyList.setVisibility(View.GONE);
			searchList.setVisibility(View.VISIBLE);
			
		}
		else{
			if(historyArray == null || historyArray.size()<1){
				cleanHistory.setVisibility(View.GONE);
				
				historyLayout.setVisibility(View.VISIBLE);
				merchantLayout.setVisibility(View.GONE);
				
				historyList.setVisibility(View.VISIBLE);
				searchList.setVisibility(View.GONE);
							
			}
			else{
				historyLayout.setVisibility(View.VISIBLE);
				merchantLayout.setVisibility(View.GONE);
				
				historyList.setVisibility(View.VISIBLE);
				searchList.setVisibility(View.GONE);
				cleanHistory.setVisibility(View.VISIBLE);

			}
		}
	}
	/**
	 * With no page left, the footer reports a location failure if either coordinate is -1.0 or
	 * equals its default, and otherwise says there are no more merchants; with pages left it
	 * prompts to scroll for more.
	 */
	private void setNearbyShopFooterView() {
		if (searchPageIndex >= (totalLeposMerchantPage - 1)) {
			//没有更多数据，更换空列表footerview
			if(LeshuaLocationManager.getX(mainWindowContainer) == -1.0
					|| LeshuaLocationManager.getY(mainWindowContainer) == -1.0
					|| LeshuaLocationManager.getX(mainWindowContainer) == LeshuaLocationManager.defaultX
					|| LeshuaLocationManager.getY(mainWindowContainer) == LeshuaLocationManager.defaultY){
				shopFooter.setText("定位失败");
			}
			else{
				shopFooter.setText("没有更多商家了");
			}
		}
		else{
			shopFooter.setText("滑动添加更多商家");
		}
		
	}
	/**
	 * History is cleared only when the dialog's handler receives what == 1; any other message
	 * leaves everything as it is.
	 */
	private void showClearHistoryConfirmDialog() {
		CommonChooseDialog chooseDialog = new CommonChooseDialog(mainWindowContainer, 2131361798
		,2130903119, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:

					searchPageIndex = 0;
					totalLeposMerchantPage = 1;
					// Clears the container's stored set as well as the displayed list, so
					// setHistorySetData cannot bring the entries back.
					mainWindowContainer.clearSearchHistorySet();
					historyArray.clear();
					setListViewState();
					updateHistoryListView();
					break;
				default:
					break;
				}
			}
		},"提示"
		,"是否清空所有搜索历史？","确定","取消"
		);
		chooseDialog.show();

	
	
	}
	
	/**
	 * Both update methods pass the same list object again and then notify, so in-place changes
	 * show up.
	 */
	final void updateHistoryListView() {
		mSearchHistoryAdapter.setList(historyArray);
		mSearchHistoryAdapter.notifyDataSetChanged();
	}
	private void updateListView() {
		mSearchMainAdapter.setList(mArrayList);
		mSearchMainAdapter.notifyDataSetChanged();
	}
	/**
	 * Search button: trims the text and rejects empty input or any "|" with an alert and a
	 * refocus; otherwise it records the text in history, refreshes the history view and searches
	 * with no type. Category buttons search with an empty keyword and a fixed type.
	 */
	@Override
	public void doClick(int nViewID) {
		switch (nViewID) {
		case R.id.button_back:
			mainWindowContainer.backButton();
			break;
		case R.id.button_search:
			
			String searchKeyWord = editTextSearch.getText().toString().trim();
            if (searchKeyWord.equals("")) {
                    Util.alertInfo(mainWindowContainer, "搜索内容为空，请输入搜索内容");
					editTextSearch.requestFocus();
                    return;
            }
            if(searchKeyWord.contains("|")){
            	Util.alertInfo(mainWindowContainer, "搜索字符串不能包含非法字符，请输入正确的搜索字符串。");
				editTextSearch.requestFocus();
				return;
            }
            else{
				// History is rebuilt from the container's set after inserting, so the new entry
				// appears first.
				mainWindowContainer.insertSearchHistoryItem(searchKeyWord);
				setHistorySetData();
				setListViewState();
				updateHistoryListView();
			    //开始搜索
				doSearch(searchKeyWord,"");
            }
		


				
			break;
		case R.id.search_main_clean_history:
			// Empty history shows an alert instead of the dialog.
			if(historyArray.size()>0){
				showClearHistoryConfirmDialog();
			}
			else{
				Util.alertInfo(mainWindowContainer, "历史记录为空。");
			}
			


			break;
			
		case R.id.common_button1:
			doSearch("","美食");
			break;
		case R.id.common_button2:
			doSearch("","娱乐");

			break;
		case R.id.common_button3:
			doSearch("","家政");

			break;
		case R.id.common_button4:
			doSearch("","购物");

			break;
		case R.id.common_button5:
			doSearch("","电影");

			break;
		case R.id.common_button6:
			doSearch("","酒店");

			break;
		case R.id.common_button7:
			doSearch("","旅游");

			break;
		case R.id.common_button8:
			doSearch("","其他");

		default:
			break;
		}
	}

	/**
	 * Routes each reply by the command number the matching query passed to CommunicationThread;
	 * unknown numbers are ignored.
	 */
	@Override
	public void handleCommand(int nCommand, int result) {
		switch (nCommand) {
		
		case 213:
			handleAddOrCancelFavoritesCommand(result);
			break;
		case 217:
			handleAdertisingListCommand(result);
			break;
		case 212:
			handleLeposMerchantListCommand(result);
			break;
		case 236:
			handleLeposMerchantListAndFavoriteCommand(result);
			break;
		case 219:
			handleProductListResult(result);
			break;
		case 243:
			handleQueryMachEnvelopCommand(result);
			break;
			
			
		default:
			break;
		
		}

	}

	@Override
	public void initWindow() {
		initView();
	}

	/**
	 * Passed to SearchMainAdapter; it runs on the thread it was created on and turns a
	 * MSG_HANDLE_COLLECT message's arg1 into a row index in mArrayList.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HANDLE_COLLECT:
				queryChangeCollectState(msg.arg1);
				break;

			default:
				break;
			}
			
		}
		
	};
    
	/**
	 * Last step of the row-tap chain: success opens merchant details, and failure shows error_msg
	 * followed by error_tip.
	 */
	public void handleQueryMachEnvelopCommand(int nResult) {
		if (nResult == 0) {// 0 成功
			enterMerchantDetails();
		} else {
			Util.alertInfo(mainWindowContainer,
					device.error_msg + device.error_tip);
		}
	}

	/**
	 * Orders collected merchants first, then by ascending shop_distance. Example: collected at 5.0
	 * vs not collected at 1.0 gives 0 - 1 = -1, so the collected one leads; two uncollected at 2.5
	 * and 1.0 give 1.5 > 0, so 1.0 comes first.
	 */
	public class NearbyShopComparator implements Comparator<NearbyShopBean> { 
		@Override 
		public int compare(NearbyShopBean left, NearbyShopBean right) { 
			//首先比较商家是不是关注的，关注排在前
			int leftFollow = (left.isCollect?0:1);
			int rightFollow = (right.isCollect?0:1);
			if(leftFollow != rightFollow){
				return leftFollow - rightFollow;
			}
			else{
				//关注状态相同的再比较两个shop的距离大小
				double ret = left.shop_distance - right.shop_distance;
				if(ret > 0) {
					return 1;
				} else if(ret < 0) {
					return -1;
				} else {
					return 0;
				}	
			}
		} 
	} 
}
