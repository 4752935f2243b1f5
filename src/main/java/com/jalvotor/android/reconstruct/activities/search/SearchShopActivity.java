/*
 * Runs a keyword shop search and opens the chosen shop. The keyboard's search key leads to
 * searchShops, which drops empty or repeated keywords and needs a location fix before requesting
 * the shop list; the reply fills the adapter. Tapping a row either opens an advertisement page or
 * requests that shop's products, and the size of the product reply picks the next screen.
 * searchMode is the shared state that tells onResponseData which reply type to parse, so it is set
 * before each request.
 */
package com.jalvotor.android.reconstruct.activities.search;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.activities.shopdetail.StoreInfoActivity;
import com.jalvotor.android.reconstruct.activities.shoppage.ShopPageActivity;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.listener.SearchTextWatcher;
import com.jalvotor.android.reconstruct.entity.NearByShopResponse;
import com.jalvotor.android.reconstruct.entity.NearbyShopInfo;
import com.jalvotor.android.reconstruct.entity.ProductResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DateTimeUtils;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search shops triggered by UI
 *
 */
public class SearchShopActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	ImageView voiceButton;
	EditText searchInput;
	ListView shopList;
	// screen shot
	RelativeLayout rootLayout;
	// Page index start
	int pageStart = 0;
	// Page size
	int pageSize = 500;
	// Page offset
	int pageOffset = 0;
	/**
	 * Compared ignoring case against each new keyword so the same search is not sent twice.
	 */
	String lastKeyword;
	
	String logTag = "SearchShopActivity";
	NearbyShopAdapter shopAdapter;
	/**
	 * Passed to the image utility by the pre-draw capture, and cleared in releaseResources.
	 */
	Bitmap screenshot = null;
	// current task mode
	int searchMode;
	/**
	 * With modeShop, onResponseData parses a shop list; with any other value it parses a product
	 * reply.
	 */
	final int modeShop = 1;
	final int modeProduct = 2;
	/**
	 * Details of the tapped shop, saved when its products are requested and passed on to the next
	 * screen when the reply arrives.
	 */
	String merchantId;
	String shopImage;
	String shopName;
	String searchText;
	String consumeWay;
	private CustomActionBar actionBar;
	private TextView titleView;
	 /**
	  * Built when the activity is constructed, so both listeners already exist when setupViews
	  * attaches them.
	  */
	 CustomListenerAdapter actionBarListener = new ActionBarBackListener(this);
	 
	 TextView.OnEditorActionListener editorListener = new SearchEditorActionListener(this);
	 
	 
	/**
	 * Filled in setupData, which also creates shopAdapter. setupViews uses both, so setupData has
	 * to run first or the title and list adapter are null.
	 */
	String title;

	// lets listeners outside this class run a search
	static void startShopSearch(SearchShopActivity activity, String keyword) {
		activity.searchShops(keyword);
	}

	@Override
	protected void setupViews() {
		setContentView(R.layout.activity_search);
		searchInput = (EditText)findViewById(R.id.et_conditiontext);
		shopList = (ListView)findViewById(R.id.listview);
		voiceButton = (ImageView)findViewById(R.id.iv_voicesearch);
		rootLayout = (RelativeLayout)findViewById(R.id.container);
		// Registered before the first draw, so the capture listener fires on the layout's first
		// frame.
		captureLayout(rootLayout);
		
		searchInput.setOnEditorActionListener(editorListener);
		actionBar = (CustomActionBar) findViewById(android.support.design.R.id.action_bar);
		actionBar.setTitle(title);
		actionBar.setActionBarListener(actionBarListener);
		
		// listen to input textchange
		searchInput.addTextChangedListener(new SearchTextWatcher(voiceButton));
		// listen to text clear
		voiceButton.setOnClickListener(this);
		// shop adapter
		shopList.setAdapter(shopAdapter);
		shopList.setOnItemClickListener(this);
	}

	private void captureLayout(RelativeLayout layout) {
		ViewTreeObserver viewTreeObserver = layout.getViewTreeObserver();
		viewTreeObserver.addOnPreDrawListener(new LayoutCaptureListener(this, layout));
	}

	@Override
	protected void setupData() {
		title = getString(R.string.search_shops);
		shopAdapter = new NearbyShopAdapter(this);
	}
	 
	@Override
	protected void releaseResources() {
		screenshot = null;
	}

	/**
	 * Shop mode is set first, before any of the early returns below.
	 */
	private void searchShops(String keyword) {
		searchMode = modeShop;
		String searchText = keyword;
		if (TextUtils.isEmpty(searchText)){
			return;
		}
		// Case-insensitive: "Cafe" after "cafe" sends nothing. While lastKeyword is still null,
		// nothing matches.
		if (searchText.equalsIgnoreCase(lastKeyword)){
			// no duplicates
			return;
		}
		// hide keyboard
		hideKeyboard(getCurrentFocus());
		// X is read as latitude and Y as longitude. Either one being -1 means there is no fix, so
		// the user gets a toast and no request is sent.
		double latitude = LeshuaLocationManager.getX(this);
		double longitude = LeshuaLocationManager.getY(this);
		if (longitude == -1 || latitude == -1) {
			DialogUtil.showToastById(this, R.string.locating_error);
			return;
		}
		// Recorded only once a request will go out, so after a location failure the same keyword
		// can be tried again.
		lastKeyword = searchText;
		String time = DateTimeUtils.formatNow("yyyyMMddHHmmss");
		// Asks for up to 500 results from page start 0, stamped with the current time to the
		// second; activityHandler receives the reply.
		ApiRequests.requestAdvList("2", pageStart, pageSize, time, latitude, longitude, searchText, "",
				activityHandler);
	
	}
	
	/**
	 * Wraps a keyword so that searchShops can be run later as a task.
	 */
	class ShopSearchRunnable implements Runnable{
		String keyword;
		
		public ShopSearchRunnable(String keyword) {
			super();
			this.keyword = keyword;
		}
		@Override
		public void run() {
			searchShops(keyword);
		}
		
	}

	
	/**
	 * Picks the reply type from searchMode, which was set by the last searchShops or
	 * loadShopProducts call.
	 */
	@Override
	public void onResponseData(byte[] responseData) {
		if (searchMode == modeShop){
			AppLog.debug(logTag, "getting shops");
			GenericResult result = ApiRequests.parseTypedResponse(responseData, NearByShopResponse.class, this);
			if (result.success){
				NearByShopResponse shopResponse = (NearByShopResponse) result.data;;
				if (shopResponse == null){
					DialogUtil.showToast(this, getString(R.string.parse_error));
				}else{
					List<NearbyShopInfo> list = shopResponse.getList();
					List<NearbyShopInfo> realList = new ArrayList<NearbyShopInfo>();
					for (NearbyShopInfo info: list){
						if (TextUtils.isEmpty(info.getAdv_url())){
							realList.add(info);
						}
					}
					// The full list, advertisements included, goes to the adapter together with
					// the response that holds the image base URLs.
					shopAdapter.setData(list, shopResponse);
					// An empty list still replaces the old rows before the no-result toast
					// appears.
					if (ListUtils.isEmpty(list)){
						DialogUtil.showToastById(this, R.string.search_no_result);
					}
		
					AppLog.errorWithSuffix(logTag, "shoplist", "" + list.size());
				}
			}
		}else{
			GenericResult result = ApiRequests.parseTypedResponse(responseData, ProductResponse.class, this);
			if (result.success){
				ProductResponse response =  (ProductResponse) result.data;
				if (response == null){
					DialogUtil.showToastById(this, R.string.getresponserror);
					hideWaitDialog();
				}else{
					// will choose between shop page and shop preview based on count
					openShopDetail(response);
				}
			}	
			
		}
	}
	/**
	 * A reply with fewer than five products, for example 3, opens the store info page keyed by
	 * merchant id. Five or more opens the shop page, which also gets the name and consume way.
	 * Both screens get the response and the shopImage saved by onItemClick.
	 */
	private void openShopDetail(ProductResponse response) {
		if (response != null){
			if (response.getProductList().size() < 5) {
				// openshop detail page
				Intent intent = new Intent(this, StoreInfoActivity.class);
				intent.putExtra("merchant_uid", merchantId);
				intent.putExtra("is_advertisement", false);
				intent.putExtra("product_response", response);
				intent.putExtra("shop_image", shopImage);
				AppLog.errorWithSuffix(logTag, "shopId", merchantId);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
				
			} else {
				Intent intent = new Intent(this, ShopPageActivity.class);
				intent.putExtra("shop_id", merchantId);
				intent.putExtra("shop_name", shopName);
				intent.putExtra("shop_consume_way", consumeWay);
				intent.putExtra("product_response", response);
				intent.putExtra("shop_image", shopImage);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// clears input for retype
		searchInput.setText("");

	}

	/**
	 * A row opens only when its item is non-null and the inherited device field is non-null.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Report analytics event
		AnalyticsHelper.trackEvent(this, "bargain_storevisit");// 统计活动点击量: 按店名点击的数量
		HomePageActivity.setStartIndex(1);
		NearbyShopInfo shopInfo = (NearbyShopInfo) parent.getItemAtPosition(position);
		if (shopInfo != null){
			if (device != null){
				trackEvent("bargain_storevisit", shopInfo.getShop_name());
				NearbyShopAdapter.ViewHolder holder = (NearbyShopAdapter.ViewHolder) view.getTag();
				// Reads the shop image URL the adapter left on the name view's tag; an empty tag
				// falls back to the default image URL string.
				String mShopImage = (String) holder.shopNameView.getTag();
				AppLog.errorWithSuffix(logTag, "shopImage_Tag", "" + mShopImage);
				shopImage = TextUtils.isEmpty(mShopImage)? getString(R.string.icon_default_image_url) : mShopImage;
				AppLog.errorWithSuffix(logTag, "shopImage", "" + shopImage);
				// Rows with an advertisement URL open the store page in advertisement mode without
				// loading products.
				if (!TextUtils.isEmpty(shopInfo.getAdv_url())){
					// start advertisement page
					Intent intent = new Intent(this, StoreInfoActivity.class);
					intent.putExtra("merchant_uid", shopInfo.getMerchant_uid());
					intent.putExtra("is_advertisement", true);
					AppLog.errorWithSuffix(logTag, "shopId", shopInfo.getMerchant_uid());
					startActivity(intent);
					overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
				}else {
					// load products
					loadShopProducts(shopInfo);
				}
			}
		}
	}
	
	/**
	 * Without a network connection it only shows a toast. Otherwise it saves the shop's id, name
	 * and consume way for openShopDetail and switches to product mode so the reply is parsed as
	 * products. It then requests up to 500 items from offset 0, sorted by sales in descending
	 * order.
	 */
	private void loadShopProducts(NearbyShopInfo shopInfo) {
		if (!isNetworkConnected()) {
			DialogUtil.showToastById(this, R.string.connect_error);
		} else {
			searchMode = modeProduct;
			merchantId = shopInfo.getMerchant_uid();
			shopName = shopInfo.getShop_name();
			consumeWay = shopInfo.getShop_consume_way();
			// requests products
			ApiRequests.requestMerchantOrders(merchantId, 0, 500, "sales",
					"desc", "", "1", activityHandler);
		}
	}

	


	
}
