/*
 * Shows one shop's goods page: a category list on the left, a goods list whose header holds ads,
 * red envelopes and a check-in button, and a cart summary bar. setupData reads the ProductResponse
 * and shop identifiers from the launching intent, and setupViews builds the header, adapters and
 * ad pager from them, then requests shop details and a visit record. onResume runs refreshPage,
 * which reloads cart state and restarts ad scrolling. For a logged-in user it also fetches shop
 * info and envelopes once per activity; the shop info reply then triggers a one-time iBeacon
 * lookup. Cart edits go through addToCart and removeFromCart, which write ShoppingCartDb and
 * redraw totals, while scrolling keeps the category highlight and the left list's top margin in
 * step with the goods list.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.data.HuiBaoProvidersAdsBean;
import com.jalvotor.android.data.MachEnvelopItem;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.database.ShoppingCartDb;
import com.jalvotor.android.reconstruct.WebViewActivity;
import com.jalvotor.android.reconstruct.activities.homepage.PhotoPagerAdapter;
import com.jalvotor.android.reconstruct.activities.shopdetail.StoreInfoActivity;
import com.jalvotor.android.reconstruct.entity.BeaconInfoResponse;
import com.jalvotor.android.reconstruct.entity.CommercialInfo;
import com.jalvotor.android.reconstruct.entity.GoodsInfo;
import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.reconstruct.entity.ProductCategoryInfo;
import com.jalvotor.android.reconstruct.entity.ProductResponse;
import com.jalvotor.android.reconstruct.entity.StoreInfo;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.DensityUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.AutoScrollViewPager;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;
import com.jalvotor.android.reconstruct.widget.CustomViewPager;
import com.jalvotor.android.reconstruct.widget.ScrollingTextView;
import com.jalvotor.android.reconstruct.widget.dialog.ShareDialogWithAnimation;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.GoodsSortListView;
import com.jalvotor.android.widget.ResizeRelativeLayout;
import com.jalvotor.android.widget.popwindow.ActionItem;
import com.jalvotor.android.widget.popwindow.TitlePopup;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店展示页面
 * */
public class ShopPageActivity extends StoreBeaconBaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener,AdapterView.OnItemClickListener,TitlePopup.OnItemOnClickListener {
    public static final String IS_SELECTED = "is_selected";
    /**
     * Broadcast action that registerCollectReceiver filters on for collectReceiver.
     */
    public static final String COLLECT_CHANGED = "collect_changed";
    private static final int autoScrollDelay = 500;
    private static final int autoScrollInterval = 2000;
    /**
     * Header section whose visibility onScroll checks to choose how repositionSortList computes
     * the margin; its measured height becomes headerHeight.
     */
    RelativeLayout envelopeContainerTop;
    RelativeLayout adsContainer;
    /**
     * Device from initDevice in setupData. The query tasks call it on worker threads and then read
     * its result fields (machEnvelopList, huiBaoProvidersAdsList, error_msg, error_tip) on the UI
     * thread; syncCartToDevice also hands it the cart.
     */
    Device appDevice;
    CommonChooseDialog chooseDialog;
    ProductDetailDialog goodsDetailDialog;
    /**
     * Adapter position of the highlighted category, set by onScroll from the first visible goods
     * row and by a tap on the category list.
     */
    int categoryPosition;
    /**
     * Stays null until onShopInfoResponse parses a successful reply; toggleFavorite,
     * syncCartToDevice, shareShop and the check-in click all depend on it.
     */
    StoreInfo storeInfo;
    TextView checkInButton;
    /**
     * setupData replaces both lists with the ones inside ProductResponse, and setupViews hands
     * these same references to the adapters.
     */
    private List<GoodsInfo> goodsList = new ArrayList<>();//获取的商店商品列表
    private List<ProductCategoryInfo> categoryList = new ArrayList<>();//获取的种类列表
    LinearLayout illustrationLayout;
    PhotoPagerAdapter adsPagerAdapter;
    GoodsSortListView sortListView;//sortListView列表 商品种类
    String shopName = "";//由上一个activity传递过来
    String envelopShopName;
    String shopId = "";//由上一个activity传递过来
    /**
     * Measured height of envelopeContainerTop, used as the category list's top margin when the
     * first goods row has not been laid out yet.
     */
    private int headerHeight;
    /**
     * Stays -1 unless setupData parses productResponse.shop_consume_way; copied into every cart
     * row that addToCart and removeFromCart build.
     */
    int consumeWay = -1;//由上一个activity传递过来
    private TitlePopup titlePopup;
    CustomActionBar actionBar;
    ListView goodsListView;//主内容view列表
    TextView totalPriceView;//购物车商品总价
    TextView totalAmountView;//购物车商品汇总个数
    TextView commitOrderButton;//提交购物车
    ImageView cartIcon;//购物车图标
    View divider;
    View decorView;
    View headerView;//商品列表页头部view
    View footerView;//商品列表页尾部view
    ScrollingTextView adTextView;
    AutoScrollViewPager adViewPager;
    LinearLayout indicatorLayout;
    LinearLayout envelopeLayout;

    GoodsAdapter goodsAdapter;
    CategoryAdapter categoryAdapter;
    RelativeLayout envelopeContainer;
    String shopImage;
    ShoppingCartDb cartDao;
    /**
     * Lets animateAddToCart add its floating text view to resizeLayout only while this is false;
     * it is set right after the add.
     */
    boolean overlayAdded = false;
    ResizeRelativeLayout resizeLayout;
    /**
     * True when ProductResponse has fewer than two valid categories; it hides the category list
     * and tells goodsAdapter to hide its left view.
     */
    private boolean hideCategories = false;
    private final int minTopMargin = 50;
    private final int maxHeaderHeight = 610;
    private final int headerOffsetPx = 291;
    /**
     * Prefix from productResponse.small_src, joined with the first comma-separated entry of
     * comm_img to build cart image URLs.
     */
    private String imageBaseUrl = "";
    /**
     * Ad entries from productResponse.advList. When non-empty, setupViews starts the HuiBao ad
     * query and the pager shows these entries instead of the shop image.
     */
    List<CommercialInfo> commercialList = new ArrayList<>();
    List<HuiBaoProvidersAdsBean> huiBaoAdsList = new ArrayList<>();
    /**
     * Cart rows copied from goodsAdapter in updateCartTotals; syncCartToDevice passes this list to
     * appDevice.
     */
    List<GoodsOfCartBean> cartGoods = new ArrayList<>();
    List<MachEnvelopItem> envelopeList = new ArrayList<>();
    ProductResponse productResponse = new ProductResponse();
    private ImageView[] indicatorViews = new ImageView[3];
    /**
     * Fallback pager content, holding shopImage only when there are no commercials.
     */
    List<String> adImageUrls = new ArrayList<>();
    public String logTag = "ShopPageActivity";
    final int topOffset = 35;
    final int bottomOffset = 15;
    /**
     * Makes refreshPage fetch shop info and envelopes only on the first resume where the user is
     * logged in; it is set only inside that branch, so a user who logs in later still gets the
     * fetch on a later resume.
     */
    private boolean envelopRequested = false;
    /**
     * Values of storeInfo.shop_favorite; toggleFavorite sends whichever one the shop does not
     * currently have.
     */
    private String favoriteOn = "1";
    private String favoriteOff = "0";
    /**
     * Listener objects built once per activity with this activity as owner, then attached to
     * views, adapters and requests in setupViews and the request methods.
     */
    CustomListenerAdapter actionBarListener = new ShopPageTopBarListener(this);
    GoodsAdapter.CartChangeListener goodsCallback = new ShopPageCartActionListener(this);
    ProductDetailAdapter.OnQuantityChangeListener popupCallback = new ProductDetailActionListener(this);
    View.OnClickListener addCartClickListener= new ShopPageCartClickListener(this);
    View.OnClickListener commitOrderClickListener= new ShopPageBuyClickListener(this);
    PhotoPagerAdapter.OnPhotoClickListener adsPagerListener = new ShopPageItemClickListener(this);
    GoodsAdapter.ItemClickListener goodsActionListener = new ShopPageDetailClickListener(this);
    /**
     * Passed by both loadShopDetail and loadShopInfo, so the replies to both requests go to the
     * same handler object.
     */
    AsyncHttpResponseHandler shopInfoCallback = new ShopPageResponseHandler(this,this);
    ViewPager.OnPageChangeListener adPageChangeListener = new ShopPagePageChangeListener(this);
    CustomConfirmDialog.ConfirmListener confirmListener=new ShopPageConfirmListener(this);
    /**
     * Filled by hasOtherShopInCart with the name of the other shop, which addToCart puts in its
     * confirm dialog text.
     */
    String cartShopName = "";
    /**
     * Keeps loadIBeacon from sending its request more than once per activity.
     */
    private boolean iBeaconRequested = false;
    /**
     * Registered on the application context for COLLECT_CHANGED; it is registered and unregistered
     * through the same context.
     */
    BroadcastReceiver collectReceiver = new ShopPageCartReceiver(this);
    /**
     * Keeps registerCollectReceiver from registering twice when onResume runs repeatedly.
     */
    private boolean receiversRegistered = false;

    /**
     * Builds the screen from fields that setupData fills (shopId, goodsList, categoryList,
     * hideCategories, imageBaseUrl, cartDao, commercialList), so it expects setupData to have run
     * first. It ends by drawing cart totals, starting the ad query when commercials exist, and
     * requesting shop details and a visit record.
     */
    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_shop);
        sortListView = (GoodsSortListView) findViewById(R.id.lv_sort);
        actionBar = (CustomActionBar) findViewById(android.support.design.R.id.action_bar);
        actionBar.setActionBarListener(actionBarListener);
        actionBar.setTitle(shopName);
        goodsListView = (ListView) findViewById(R.id.lv_goods);
        totalPriceView = (TextView) findViewById(R.id.tv_total);
        totalAmountView = (TextView) findViewById(R.id.tv_amount);
        commitOrderButton = (TextView) findViewById(R.id.tv_commit_order);
        cartIcon = (ImageView) findViewById(R.id.iv_cart);
        divider = findViewById(R.id.divider);
        resizeLayout = (ResizeRelativeLayout) findViewById(R.id.mResizeLayout);
        // Header and footer are inflated without a parent so they can be added to goodsListView;
        // their children are therefore looked up through headerView, not through the activity.
        headerView = getLayoutInflater().inflate(R.layout.adapter_goodsheader, null);
        footerView = getLayoutInflater().inflate(R.layout.adapter_goodsfooter, null);
        adTextView = (ScrollingTextView) headerView.findViewById(R.id.stv_ad);
        totalPriceView.setOnClickListener(this);
        commitOrderButton.setOnClickListener(commitOrderClickListener);
        cartIcon.setOnClickListener(addCartClickListener);
        sortListView.setOnItemClickListener(this);
        adViewPager = (AutoScrollViewPager) headerView.findViewById(R.id.viewpager);
        envelopeContainer = (RelativeLayout) headerView.findViewById(R.id.envelopContent);
        indicatorLayout = (LinearLayout) headerView.findViewById(R.id.ll_indicator);
        envelopeContainerTop = (RelativeLayout) headerView.findViewById(R.id.rl_header);
        adsContainer = (RelativeLayout) headerView.findViewById(R.id.rl_adsContent);
        envelopeLayout = (LinearLayout) headerView.findViewById(R.id.ll_envelope);
        checkInButton= (TextView)headerView.findViewById(R.id.shake_and_qiaodao);
        illustrationLayout = (LinearLayout)headerView.findViewById(R.id.ll_illustruate);
        illustrationLayout.setOnClickListener(this);
        checkInButton.setOnClickListener(this);
        // The envelope block stays hidden until showEnvelopes finds at least one envelope to
        // display.
        envelopeContainer.setVisibility(View.GONE);
        // The header is not attached yet, so it is measured by hand; without this pass
        // getMeasuredHeight on envelopeContainerTop would still be zero.
        measureView(headerView);
        headerHeight = envelopeContainerTop.getMeasuredHeight();
        setupAdsPager(adViewPager, this, indicatorLayout);
        goodsListView.setOnScrollListener(this);
        goodsAdapter = new GoodsAdapter(this);
        goodsAdapter.setCartListener(goodsCallback);
        goodsAdapter.setCartRepo(cartDao);
        goodsAdapter.setData(goodsList);
        goodsAdapter.setImageBaseUrl(imageBaseUrl);
        goodsAdapter.setShopId(shopId);
        goodsAdapter.setHideLeftView(hideCategories);
        goodsAdapter.setItemClickListener(goodsActionListener);
        // The footer and header are added before setAdapter, which older Android versions require
        // for addHeaderView. List positions are then shifted by getHeaderViewsCount, which
        // onScroll subtracts and the category tap adds.
        goodsListView.addFooterView(footerView);
        goodsListView.setFooterDividersEnabled(false);
        goodsListView.setOnItemClickListener(this);
        goodsListView.addHeaderView(headerView);
        goodsListView.setAdapter(goodsAdapter);

        if (hideCategories) {
            sortListView.setVisibility(View.GONE);
        }
        // The category adapter is built even when the list is hidden, and the first category
        // starts highlighted.
        categoryAdapter = new CategoryAdapter(this);
        categoryAdapter.setData(categoryList);
        sortListView.setAdapter(categoryAdapter);
        categoryAdapter.setSelectedPosition(0);

        // 2000 ms between pages; auto-scroll stops while the pager is touched, and each page
        // change animates four times slower than normal.
        adViewPager.setInterval(2000);
        adViewPager.setStopScrollWhenTouch(true);
        adViewPager.setAutoScrollDurationFactor(4.0);
        updateCartTotals();
        tryEnrollToday("time_enroll_within_store");
        if(!ListUtils.isEmpty(commercialList)){
            loadHuiBaoAds();
        }
        // Both requests run on every setupViews; the shop-detail reply goes to shopInfoCallback.
        loadShopDetail(shopId);
        submitVisit(shopId, 1);
    }

    /**
     * Reads the "product_response", "shop_name", "shop_id" and "shop_image" extras and creates the
     * device and cart database objects; onNewIntent calls it again.
     */
    @Override
    protected void setupData() {
        productResponse = (ProductResponse) getIntent().getSerializableExtra("product_response");
        appDevice = initDevice();
        // Without the extra, the goods, category and commercial lists keep their empty defaults
        // and hideCategories stays false.
        if (productResponse != null) {
            goodsList = productResponse.getProductList();
            AppLog.debug("goods_info_product_list1",""+goodsList.size());
            categoryList = productResponse.mValidCategory;
            AppLog.debug("goods_info_category_list",""+categoryList.size());
            imageBaseUrl = productResponse.small_src;
            // The condition reduces to fewer than two categories: zero or one category hides the
            // left list, two or more keep it.
            if (ListUtils.isEmpty(categoryList) || (!ListUtils.isEmpty(categoryList) && categoryList.size() < 2)) {
                hideCategories = true;
            }
            commercialList = productResponse.advList;
            AppLog.debug("goods_info_commercial_list",""+commercialList.size());
            // Non-numeric text here makes Integer.parseInt throw NumberFormatException; empty or
            // null text leaves consumeWay at -1.
            if (!TextUtils.isEmpty(productResponse.shop_consume_way)) {
                consumeWay = Integer.parseInt(productResponse.shop_consume_way);
            }
        }
        shopName = getIntent().getStringExtra("shop_name");
        shopId = getIntent().getStringExtra("shop_id");
        shopImage = getIntent().getStringExtra("shop_image");
        AppLog.debug(logTag,"shopImage",""+shopImage);
        cartDao = new ShoppingCartDb(this);
    }


    /**
     * Handles taps on the total price view, the illustration strip and the check-in button, and
     * sends any other view to toggleFavorite. While the illustration popup is open, a tap on any
     * of these views only closes it.
     */
    @Override
    public void onClick(View v) {
        if(illustrationPopup.isShowing()){
            illustrationPopup.dismiss();
            return;
        }
        // The tap ends here with no action; the listener exists so that the tap is consumed by
        // this view.
        if (v.getId() == R.id.tv_total) {
            AppLog.debug(logTag, "just to consume the event ");
            return;
        }
        if(v.getId()==R.id.ll_illustruate){
            if (!illustrationPopup.isShowing()) {
                illustrationPopup.showAsDropDown(illustrationLayout, 0, 10);
            } else {
                illustrationPopup.dismiss();
            }
            return;
        }
        if(v.getId()==R.id.shake_and_qiaodao){
            performCheckIn(storeInfo);
            return;
        }
        // Any other view id falls through to the favorite toggle.
        toggleFavorite(v);
    }

    /**
     * Only setupData runs again; views and adapters are not rebuilt here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setupData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        refreshPage();
    }

    /**
     * Auto-scroll stops while the activity is not visible; refreshPage restarts it on the next
     * resume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        adViewPager.stopAutoScroll();
    }

    /**
     * Runs on every resume. It reloads cart counts in the list and the detail dialog, restarts ad
     * auto-scroll, does the one-time shop and envelope fetch, registers receivers once, and
     * resumes beacon scanning.
     */
    private void refreshPage() {
        if (goodsAdapter != null) {
            goodsAdapter.reloadCart();
            updateCartTotals();
        }
        adViewPager.startAutoScroll();
        // The flag is set only after both requests are sent, so a logged-out resume leaves them
        // pending for a later one.
        if (UserInfoPreferences.getBoolean("user_logined", this) && !envelopRequested) {
            loadShopInfo(shopId);
            loadEnvelopeInfo(shopId);
            envelopRequested = true;
        }
        if (goodsDetailDialog != null) {
            goodsDetailDialog.reloadCart();
            updateCartTotals();
        }
        // Returns at once after the first call, so repeated resumes do not register the receivers
        // again.
        registerCollectReceiver();
        if(beaconManager!=null)
        beaconManager.resumeScan();
        refreshBeaconState();
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * The shop id is what EnvelopeQueryTask stores as envelopeNo and passes to
     * queryMachEnvelopInfo.
     */
    private void loadEnvelopeInfo(String shopId) {
        new EnvelopeQueryTask(shopId).executeOnExecutor(ThreadPoolManager.getExecutor());
    }

    /**
     * Adds one button to envelopeLayout for each non-null envelope with status "2", "5" or "0",
     * then shows the envelope block only if at least one was added. Buttons are appended to
     * whatever envelopeLayout already holds.
     */
    private void showEnvelopes() {
        List<MachEnvelopItem> toBeDisplayedEnvelopes = new ArrayList<>();
        int length = envelopeList.size();
        for (int i = 0; i < length; i++) {
            MachEnvelopItem envelop = envelopeList.get(i);
            if (envelop != null) {
                // Any other status is skipped. Example: statuses ["0","3","5"] give two buttons,
                // the first on the red background and the second on the white one.
                if (envelop.getEnvelopStatus().equals("2") || envelop.getEnvelopStatus().equals("5") || envelop.getEnvelopStatus().equals("0")){
                    toBeDisplayedEnvelopes.add(envelop);
                    Button bt = new Button(this);
                    int id = 0;
                    // A non-numeric envelope id leaves the button id at 0.
                    try {
                        id = Integer.parseInt(envelop.getEnvelop());
                    } catch (Exception e) {
                    }
                    bt.setId(id);
                    // The amount is in fen and is formatted as yuan for the button label.
                    bt.setText(String.format(getString(R.string.envelope_hint2),
                            CommonUtils.formatFenAsYuanShort(envelop.getAmountInt())));
                    bt.setTextColor(getResources().getColor(R.color.white));
                    bt.setPadding(0, 20, 0, 0);
                    bt.setGravity(Gravity.CENTER);
                    // The listener gets the size of the whole envelope list, counted before
                    // filtering, not the number of buttons shown.
                    bt.setOnClickListener(new EnvelopClickListener(this,length,envelop));
                    if (envelop.getEnvelopStatus().equals("0")) {
                        bt.setBackgroundResource(R.drawable.mach_envelop_red_ico);
                    } else {
                        bt.setBackgroundResource(R.drawable.mach_envelop_white_ico);
                    }
                    LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A 20-pixel gap separates neighbouring envelope buttons.
                    buttonParams.leftMargin = 20;
                    envelopeLayout.addView(bt, buttonParams);
                }
            }
        }
        length = toBeDisplayedEnvelopes.size();
        AppLog.debug("envelope_size_receive",""+length);
        if (length == 0) {
            envelopeContainer.setVisibility(View.GONE);
        } else {
            envelopeContainer.setVisibility(View.VISIBLE);
        }
    }



    private void loadHuiBaoAds() {
        new AdsQueryTask().executeOnExecutor(ThreadPoolManager.getExecutor());
    }

    /**
     * 获取商家详细信息
     */
    private void loadShopDetail(String shopId) {
        AppLog.debug(logTag, "shopId=" + shopId);
        // Sends a merchant-status request with an empty second argument; the reply goes to
        // shopInfoCallback.
        ApiRequests.requestMerchantUinStatus(shopId, "", shopInfoCallback);
    }

    /**
     * Only AdsQueryTask calls this, and that task starts only when commercialList is non-empty, so
     * get(0) has an element. The text shown is the ad_text of the last HuiBao ad whose ad_url
     * equals the first commercial's adv_detail_url, or "" when none match. Example: ads A(url u1)
     * and B(url u2) with commercial 0 at u2 show B's text. An empty HuiBao list hides the ad
     * block.
     */
    private void showAds() {
        String adText = "";
        if (!ListUtils.isEmpty(huiBaoAdsList)) {
            CommercialInfo activeCommercialInfo = commercialList.get(0);
            if(activeCommercialInfo!=null){
                for (HuiBaoProvidersAdsBean adBean : huiBaoAdsList) {
                    adText = activeCommercialInfo.adv_detail_url.equals(adBean.ad_url)?adBean.ad_text:adText;
                }
                adsContainer.setVisibility(View.VISIBLE);
                adTextView.setText(adText);
            }

        } else {
            adsContainer.setVisibility(View.GONE);
        }


    }

    /**
     * 更新收藏
     */
    void toggleFavorite(View v) {
        // A logged-out user is sent to the login screen and no request is made.
        if(!UserInfoPreferences.getBoolean("user_logined", ShopPageActivity.this)){
            ActivityUtil.startLoginActivity((Context) ShopPageActivity.this,-1);
            return;
        }
        // Taps made before shop info arrives do nothing.
        if(storeInfo==null)return;
        String userId = UserInfoPreferences.getString("user_name", this);
        String merchantId = shopId;
        // Example: shop_favorite "1" sends "0" to remove the favorite, and any other value sends
        // "1".
        String action = storeInfo.shop_favorite.equals(favoriteOn) ? favoriteOff : favoriteOn;
        String sessionKey = UserInfoPreferences.getString("session_key", this);
        AppLog.debug(logTag + "like","userName=" + userId + "userId" + shopId);
        ApiRequests.requestMerchantAction(merchantId, userId, sessionKey, action, "1", new CollectResponseHandler(this,this,v,v));
    }

    /**
     * Does nothing for an empty cart. Otherwise it clears the device's personal envelope, gives it
     * the cart, and opens window 205 only when storeInfo carries a consume way; with storeInfo
     * null the device fields are set but no window opens.
     */
    final void syncCartToDevice() {
        if(!ListUtils.isEmpty(cartGoods)){
            appDevice.personEnvelopItem = null;
            appDevice.goodsOfShoppingCart = cartGoods;
            if (storeInfo != null && !TextUtils.isEmpty(storeInfo.shop_consume_way)) {
                appDevice.shop_consume_way = Integer.parseInt(storeInfo.shop_consume_way);
                ActivityUtil.startWindow(205, this);
            }
        }
    }

    private void loadShopInfo(String shopId) {
        AppLog.debug(logTag,shopId);
        String userId = UserInfoPreferences.getString("user_name", this);
        AppLog.debug(logTag,userId);
        // A missing session key is sent as "1"; the login flag read below is only logged.
        String sessionKey = UserInfoPreferences.getStringWithDefault("session_key", this, "1");
        boolean isLogin = UserInfoPreferences.getBoolean("user_logined", this);
        AppLog.debug(logTag,""+isLogin);
        ApiRequests.requestMerchantUin(shopId, userId, sessionKey, shopInfoCallback);
    }


    /**
     * Parses the reply as StoreInfo. A failed result is ignored, and a successful one with no data
     * shows a parse error toast. Otherwise it stores storeInfo, sets the favorite icon from
     * shop_favorite and starts the one-time iBeacon lookup for the merchant.
     */
    public void onShopInfoResponse(byte[] data) {
        GenericResult result = ApiRequests.parseTypedResponse(data, StoreInfo.class,ShopPageActivity.this);
        if (result.success) {
            storeInfo = (StoreInfo) result.data;
            if (storeInfo == null) {
                DialogUtil.showToast(this, getString(R.string.parse_error));
                return;
            }
            if (storeInfo.shop_favorite.equals(favoriteOn)) {
                actionBar.setRightDrawable1State(true);
            } else {
                actionBar.setRightDrawable1State(false);
            }
            if(!iBeaconRequested)
                loadIBeacon(storeInfo.merchant_id);
        }
    }

    /**
     * 获取红包
     */
    final void receiveEnvelope(String envelopeNo) {
        // The task shows a wait dialog before its background call and hides it when done.
        new EnvelopeReceiveTask(envelopeNo).executeOnExecutor(ThreadPoolManager.getExecutor());
    }

    /**
     * Without commercials the pager shows only the shop image; otherwise it shows the commercial
     * entries. Each call appends shopImage to adImageUrls again. The offscreen limit keeps up to
     * four pages on each side of the current one alive.
     */
    public void setupAdsPager(CustomViewPager adViewPager, Context context, LinearLayout indicatoryLayout) {
        adsPagerAdapter = new PhotoPagerAdapter(context, PhotoPagerAdapter.TYPE_SHOP);
        if (ListUtils.isEmpty(commercialList)) {
            adImageUrls.add(shopImage);
            adsPagerAdapter.setImageUrls(adImageUrls);
        } else {
            adsPagerAdapter.setCommercialInfo(commercialList,PhotoPagerAdapter.TYPE_SHOP);
        }
        adsPagerAdapter.setOnPhotoClickListener(adsPagerListener);
        adViewPager.setAdapter(adsPagerAdapter);
        adViewPager.setOnPageChangeListener(adPageChangeListener);
        adViewPager.setOffscreenPageLimit(4);
    }

    /**
     * position must be a valid index into commercialList. Every HuiBao ad whose ad_url matches
     * that commercial's adv_detail_url writes its text, so the last match wins; with no match the
     * previous text stays.
     */
    void updateAdText(int position) {
        if (!ListUtils.isEmpty(commercialList) && !ListUtils.isEmpty(huiBaoAdsList)) {
            CommercialInfo commercial = commercialList.get(position);
            if (commercial != null)
                for (HuiBaoProvidersAdsBean adBean : huiBaoAdsList) {
                    if (commercial.adv_detail_url.equals(adBean.ad_url)) {
                        adTextView.setText(adBean.ad_text);
                    }
                }
        }
    }

    /**
     * Sets the category list's top margin so it starts just below the list header while the header
     * is on screen, and shows the cart bar only while that margin is non-zero. It returns early
     * when there are no goods or no categories.
     */
    private void repositionSortList(boolean isShowAds) {
        if(goodsList.size()<1||categoryList.size()<1)return;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sortListView.getLayoutParams();
        AppLog.debug(logTag, "reSetSortListViewPosition/onScroll/getLayoutParams/topMargin=" + params.topMargin + " bottomMargin=" + params.bottomMargin + " leftMargin=" + params.leftMargin + " rightMargin=" + params.rightMargin);
        int leftMargin = params.leftMargin;
        int rightMargin = params.rightMargin;
        int topMargin = params.topMargin;
        int bottomMargin = params.bottomMargin;
        int y = 0;
        int firstVisibleItem = goodsListView.getFirstVisiblePosition();
        AppLog.debug(logTag, "reSetSortListViewPosition/onScroll/firstVisibleItem=" + firstVisibleItem + " disY=0 isShowAds=" + isShowAds);
        // Once the header has scrolled away, y stays 0 and the category list sits at the top.
        if (firstVisibleItem == 0) {
            // Without the ad header, the margin is 50 dp when the envelope block is visible and 0
            // otherwise.
            if (!isShowAds) {
                if (envelopeContainer.getVisibility() == View.VISIBLE) {
                    y = DensityUtil.dpToPx(this, 50);
                }
            } else {
                // Child 1 is the first goods row below the single header, so its top is the
                // header's bottom edge on screen; if it is not laid out yet, the measured header
                // height is used.
                View view0 = goodsListView.getChildAt(1);
                int[] location0 = new int[2];
                if (view0 != null) {
                    view0.getLocationOnScreen(location0);
                    int view0y = location0[1];
                    int disY = view0.getTop();
                    y = disY;
                    AppLog.debug(logTag, "reSetSortListViewPosition/onScroll/view0y=" + view0y + " disY=" + disY + "meausred_height=" + headerHeight + "actiobar_height=");
                } else {
                    y = headerHeight;
                }
            }
        }
        AppLog.debug(logTag, "reSetSortListViewPosition/onScroll/y=" + y + " topMargin=" + topMargin);
        params.setMargins(leftMargin, y, rightMargin, bottomMargin);
        AppLog.debug(logTag, "reSetSortListViewPosition/onScroll/setMargins/topMargin=" + params.topMargin + " bottomMargin=" + params.bottomMargin + " leftMargin=" + params.leftMargin + " rightMargin=" + params.rightMargin);
        sortListView.setLayoutParams(params);
        // Example: a first row with its top at 120 px gives margin 120 and shows the bar; once
        // position 0 leaves the screen the margin is 0 and the order button, total and divider are
        // hidden.
        if (y == 0) {
            commitOrderButton.setVisibility(View.GONE);
            totalPriceView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            commitOrderButton.setVisibility(View.VISIBLE);
            totalPriceView.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Required by AbsListView.OnScrollListener; scroll state changes need no action here.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Claims one envelope on a worker thread through appDevice.getEnvelop. A result of 0 opens the
     * success dialog, and any other code toasts the device's error message and tip. When appDevice
     * is null no call is made and resultCode keeps its default 0, which onPostExecute treats as
     * success.
     */
    class EnvelopeReceiveTask extends AsyncTask {
        String envelopId;
        int resultCode;

        public EnvelopeReceiveTask(String envelop) {
            envelopId = envelop;
        }

        @Override
        protected void onPreExecute() {
            showWaitDialog();
        }

        @Override
        protected void onPostExecute(Object result) {
            hideWaitDialog();
            if (resultCode == 0) {
                chooseDialog = new CommonChooseDialog(ShopPageActivity.this,R.style.commonDialog,R.layout.get_envelop_success,new ShopPageHandler(this), String.format(getString(R.string.envelope_hint2), envelopShopName), String.format(getString(R.string.envelope_hint), envelopShopName),null,null,null,null);
                        AppLog.debug("success_string",String.format(getString(R.string.envelope_hint), envelopShopName));
                chooseDialog.show();
            } else {
                DialogUtil.showToast(ShopPageActivity.this, appDevice.error_msg
                        + appDevice.error_tip);
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            if (appDevice != null) {
                resultCode = appDevice.getEnvelop(envelopId);
            }
            return null;
        }
    }

    /**
     * 查询惠报广告
     */
    private class AdsQueryTask extends AsyncTask {
        /**
         * Written in doInBackground on a worker thread and read in onPostExecute on the UI thread;
         * AsyncTask orders these two steps.
         */
        int resultCode;

        @Override
        protected void onPreExecute() {
            showWaitDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            resultCode = appDevice.queryHuiBaoProvidersAdertising(shopId);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            hideWaitDialog();
            // The ad list is replaced whatever the result, but the ads are shown only on code 0.
            huiBaoAdsList = appDevice.huiBaoProvidersAdsList;
            if (resultCode == 0) {
                showAds();
            }
        }
    }

    /**
     * 查询红包
     */
    private class EnvelopeQueryTask extends AsyncTask {
        /**
         * Holds the shop id given by loadEnvelopeInfo.
         */
        String envelopeNo;
        int resultCode;

        public EnvelopeQueryTask(String envelopeNo) {
            this.envelopeNo = envelopeNo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            resultCode = appDevice.queryMachEnvelopInfo(envelopeNo);
            AppLog.debug("Url_envoloperesult",""+resultCode);
            return resultCode;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // On code 0 the device's envelope list is copied, and buttons are built only if it has
            // entries; an empty list leaves the block hidden as setupViews set it. The wait dialog
            // is closed on every path.
            if (resultCode == 0) {

                envelopeList = appDevice.machEnvelopList;
                if (!ListUtils.isEmpty(envelopeList)) {
                    AppLog.debug("envelope_size",""+envelopeList.size());
                    showEnvelopes();
                }
            } else {
                DialogUtil.showToast(ShopPageActivity.this,
                        getString(R.string.connect_error));
            }
            hideWaitDialog();
        }

    }

    /**
     * Highlights the category of the first visible goods row, then moves the category list and
     * nudges the list at its end. Example with one header: firstVisibleItem 5 gives goodsIndex 4.
     * If rows 3 and 4 have different comm_type_id, categoryPosition becomes row 4's categoryIndex
     * minus one; if they match, the previous highlight stays. Positions 0 and 1 reset the
     * highlight to the first category.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem > 1) {
            int goodsIndex = firstVisibleItem - goodsListView.getHeaderViewsCount();
            if (goodsIndex > 0 && goodsIndex < goodsList.size()) {
                String lastCommTypeId = goodsList.get(goodsIndex - 1).comm_type_id;
                String currentCommTypeId = goodsList.get(goodsIndex).comm_type_id;
                if (!currentCommTypeId.equals(lastCommTypeId)) {
                    categoryPosition = goodsList.get(goodsIndex).categoryIndex - 1;
                }
            }
        } else {
            categoryPosition = 0;
        }
        if(categoryAdapter!=null)
        categoryAdapter.setSelectedPosition(categoryPosition);
        if (envelopeContainerTop.getVisibility() == View.VISIBLE) {
            repositionSortList(true);
        } else {
            repositionSortList(false);
        }

        //当滑到最见端时，触发scrollby()函数
        boolean scrollToBottom = (firstVisibleItem + visibleItemCount == totalItemCount);
        // True when the last item is on screen, for example first 0 plus 12 visible of 12 total on
        // a short list; the list is then scrolled 100 px further with zero duration.
        if (scrollToBottom) {
            if (goodsListView != null) {
                goodsListView.smoothScrollBy(100, 0);
            }
        }
    }


    /**
     * Requires login, and refuses with a confirm dialog when the cart already holds another shop's
     * goods. Otherwise it reads the GoodsInfo from the view's tag, raises its count by one and
     * writes the cart row. goodsInfo.quantity itself is not written here; the new count reaches
     * the views when the adapters reload the cart from the database.
     */
    final void addToCart(View v, boolean animate) {
        boolean loginState = UserInfoPreferences.getBoolean("user_logined", this);
        AnalyticsHelper.trackEvent(this, "addtocart");
        if (!loginState) {
            ActivityUtil.startLoginActivity((Context) this, -1);
        } else {
            if (hasOtherShopInCart()) {
                // The dialog names the other shop; confirmListener handles the choice and nothing
                // is added here.
                String cart_tip = getString(R.string.add_cart_message);
                AppLog.debug(logTag, "goods_info_shop_name", cartShopName + " " + cart_tip);
                String cart_name = String.format(getString(R.string.add_cart_hint), cartShopName);
                CustomConfirmDialog addCartConfirmDialog = new CustomConfirmDialog(this,cart_tip,cart_name,confirmListener);
                addCartConfirmDialog.setConfirmText(getString(R.string.add_cart_clear));
                addCartConfirmDialog.setCancelText(getString(R.string.cancel));
                addCartConfirmDialog.show();
                return;
            }
            String userName = UserInfoPreferences.getString("user_name", this);
            GoodsInfo goodsInfo = ((GoodsInfo) v.getTag());
            AppLog.debug(logTag, "goods_info_hashcode2", "" + goodsInfo.hashCode());
            int quantity = goodsInfo.quantity;
            quantity++;
            AppLog.debug(logTag, "goods_info_id_quantity", goodsInfo.comm_id+"quantity="+quantity);
            AppLog.debug(logTag, "goods_info_name2", goodsInfo.comm_name+"hash_code="+v.hashCode());
            String imageUrl="";
            if(!TextUtils.isEmpty(goodsInfo.comm_img)){
                // Example: comm_img "a.jpg,b.jpg" gives imageBaseUrl + "a.jpg"; an empty comm_img
                // leaves the URL empty.
                imageUrl = imageBaseUrl+goodsInfo.comm_img.split(",")[0];
            }
            GoodsOfCartBean goods = new GoodsOfCartBean(shopId, shopName, goodsInfo.comm_id, goodsInfo.comm_name, quantity, goodsInfo.comm_price, consumeWay, userName, imageUrl);
            AppLog.debug(logTag, "goods_info_cart", "shopId=" + shopId
                    + "shopName=" + shopName + "goods_id=" + goodsInfo.comm_id + "goods_name=" + goodsInfo.comm_name + "quantity=" + quantity + "price=" + goodsInfo.comm_price + "consume_way=" + consumeWay + "username=" + userName + "image=" + goodsInfo.comm_img);
            if (cartDao != null) {
                // A new count of 1 means the item had no row before, so a row is inserted; any
                // higher count updates the existing row for this user.
                if (quantity == 1) {
                    cartDao.insertGoods(goods);
                    AppLog.debug(logTag, "goods_info_inserted", "mGoods_id=" + goodsInfo.comm_name + "mUserName=" + userName + "mShopName=" + shopName);
                } else {
                    cartDao.updateGoods(goods, userName);
                    AppLog.debug(logTag, "goods_info_updated", "mGoods_id=" + goodsInfo.comm_name + "mUserName=" + userName + "mShopName=" + shopName);
                }
            }
            // The local comm_pro_num is lowered by one per unit added, and removeFromCart raises
            // it back.
            goodsInfo.comm_pro_num--;
            // With animate false the detail dialog, the adapter and the totals reload immediately;
            // with animate true only the +1 animation starts here.
            if (animate) {
                animateAddToCart(v, cartIcon, "+1");
            } else {
                if(goodsDetailDialog!=null){
                    goodsDetailDialog.reloadCart();
                }
                if(goodsAdapter!=null){
                    goodsAdapter.reloadCart();
                }
                updateCartTotals();
            }
        }
    }

    /**
     * Returns true at the first cart row of this user whose merchant_id differs from shopId,
     * storing that row's merchant_name in cartShopName. A null database or an empty cart gives
     * false.
     */
    private boolean hasOtherShopInCart() {
        String userName = UserInfoPreferences.getString("user_name", this);
        if (cartDao != null) {
            List<GoodsOfCartBean> goodsList = cartDao.getGoodsByUser(userName);
            if (!ListUtils.isEmpty(goodsList)) {
                for (GoodsOfCartBean goods : goodsList) {
                    if (goods.merchant_id.equals(shopId)) {
                    } else {
                        cartShopName = goods.merchant_name;
                        AppLog.debug("goods_info_shop_name",cartShopName + " " + goods.merchant_name);
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Floats the given text from start toward end. The horizontal move is linear and the vertical
     * one accelerates; AnimationSet(false) lets each keep its own interpolator, so the path
     * curves. Both use screen coordinates and run together for 350 ms.
     */
    private void animateAddToCart(View start, View end, String text) {
        int[] loc = new int[2];
        start.getLocationOnScreen(loc);
        int x = loc[0];
        int y = loc[1];
        AppLog.debug(logTag, "goods_info_loacation2", "x=" + x + "y=" + y);
        int[] end_loc = new int[2];
        end.getLocationOnScreen(end_loc);
        int end_x = end_loc[0];
        int end_y = end_loc[1];
        final TextView moving = new TextView(this);
        moving.setLayoutParams(new AbsListView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        moving.setText(text);
        moving.setTextColor(0xff268ce1);
        moving.setTextSize(16);
        AnimationSet set = new AnimationSet(false);
        TranslateAnimation trans = new TranslateAnimation(x, end_x, 0, 0);
        trans.setInterpolator(new LinearInterpolator());
        trans.setRepeatCount(0);
        TranslateAnimation trans2 = new TranslateAnimation(0, 0, y, end_y);
        trans2.setInterpolator(new AccelerateInterpolator());
        trans2.setRepeatCount(0);
        set.addAnimation(trans2);
        set.addAnimation(trans);
        set.setDuration(350);
        // resizeLayout receives the floating view only while overlayAdded is false.
        if (!overlayAdded) {
            resizeLayout.addView(moving);
            overlayAdded = true;
        }
        set.setAnimationListener(new ShopPageAnimationListener(this,moving));
        moving.startAnimation(set);
    }

    /**
     * Lowers the item's cart count by one: a count that drops below 1 deletes the row for this
     * item, user and shop, and any other count updates it. Example: 1 becomes 0 and the row is
     * deleted; 3 becomes 2 and the row is updated. The local comm_pro_num goes back up by one.
     */
    final void removeFromCart(View v, boolean animate) {
        String userName = UserInfoPreferences.getString("user_name", this);
        GoodsInfo goodsInfo = ((GoodsInfo) v.getTag());
        int quantity = goodsInfo.quantity;
        quantity--;
        AppLog.debug(logTag, "goods_info_quantity", "mGoods_id=" + goodsInfo.comm_name + "quantity=" + quantity + "mShopName=" + shopName);
        GoodsOfCartBean goods;
        if (quantity < 1) {
            if (cartDao != null) {
                cartDao.deleteGoods(goodsInfo.comm_id, userName, shopId);
                AppLog.debug(logTag, "goods_info_deleted", "mGoods_id=" + goodsInfo.comm_name + "mUserName=" + userName + "mShopName=" + shopName);
            }
        } else {
            String imageUrl="";
            if(!TextUtils.isEmpty(goodsInfo.comm_img)){
                imageUrl = imageBaseUrl+goodsInfo.comm_img.split(",")[0];
            }
            goods = new GoodsOfCartBean(shopId, shopName, goodsInfo.comm_id, goodsInfo.comm_name, quantity, goodsInfo.comm_price, consumeWay, userName, imageUrl);
            if (cartDao != null) {
                cartDao.updateGoods(goods, userName);
                AppLog.debug(logTag, "goods_info_updated", "mGoods_id=" + goodsInfo.comm_name + "mUserName=" + userName + "mShopName=" + shopName);
            }
        }
        goodsInfo.comm_pro_num++;
        // Mirrors addToCart: animate shows "-1"; otherwise the dialog, the adapter and the totals
        // reload at once.
        if (animate) {
            animateAddToCart(v, cartIcon, "-1");
        } else {
            if(goodsDetailDialog!=null){
                goodsDetailDialog.reloadCart();
            }
            if(goodsAdapter!=null){
                goodsAdapter.reloadCart();
            }
            updateCartTotals();
        }
    }

    /**
     * Writes zeros first, so a logged-out user always sees 0. For a logged-in user it sums the
     * adapter's cart rows, with prices in fen divided by 100 for display. Example: rows 250×2 and
     * 100×1 give count 3 and 600 fen, shown as "6.0". If goodsAdapter is null, the last stored
     * cartGoods is summed instead.
     */
    final void updateCartTotals(){
        int totalQuantity = 0;
        double totalPrice = 0;
        if(totalAmountView!=null&&totalPriceView!=null){
            totalAmountView.setText(totalQuantity + "");
            totalPriceView.setText(String.format(getString(R.string.cny_unit), totalPrice / 100 + ""));
        }
        boolean loginState = UserInfoPreferences.getBoolean("user_logined", this);
        if (loginState) {
            String userName = UserInfoPreferences.getString("user_name", this);
            if(goodsAdapter!=null){
                cartGoods = goodsAdapter.getCartItems();
            }
            if (!ListUtils.isEmpty(cartGoods)) {
                for (GoodsOfCartBean good : cartGoods) {
                    totalQuantity += good.quantity;
                    totalPrice += good.price * good.quantity;
                }
                if(totalAmountView!=null&&totalPriceView!=null){
                    totalAmountView.setText(totalQuantity + "");
                    totalPriceView.setText(String.format(getString(R.string.cny_unit), totalPrice / 100 + ""));
                }
                AppLog.debug(logTag, "money", "totalQuantity=" + totalQuantity + "totalPrice=" + totalPrice);
            } else {
                totalPriceView.setText(String.format(getString(R.string.cny_unit), 0));
                totalAmountView.setText("0");
            }

        }
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Both lists share this listener and are told apart by parent id. A category tap highlights it
     * and scrolls the goods list so that the category's FirstIndex row, shifted by the header
     * count, is at the top; an index outside goodsList does not scroll. In the goods list only
     * taps whose view is an ImageView open the detail dialog, with the raw list position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLog.debug(logTag,"view_id="+parent.getId()+"pos="+position+"sortid="+sortListView.getId()+"productId="+goodsListView.getId()+"touched view id="+view.toString());
        if (parent.getId() == sortListView.getId()) {
            ProductCategoryInfo c= (ProductCategoryInfo) parent.getItemAtPosition(position);
            categoryPosition = position;
            if(categoryAdapter!=null){
                categoryAdapter.setSelectedPosition(categoryPosition);
            }
            int selectedItemPosition = c.FirstIndex;
            if(ListUtils.isEmpty(goodsList))return;
            if(selectedItemPosition>=0&&selectedItemPosition<goodsList.size()){
                if(goodsListView!=null)
                    goodsListView.smoothScrollToPositionFromTop(selectedItemPosition + goodsListView.getHeaderViewsCount(),0,0);
            }
        } else if (parent.getId() == goodsListView.getId()) {//the right listview containing products
            if(view instanceof ImageView)
                showGoodsDetail(position);
        }
    }

    /**
     * The dialog is created on first use from productResponse; later calls reload its cart counts
     * before switching to the page at position.
     */
    void showGoodsDetail(int position){
        if(goodsDetailDialog==null){
            goodsDetailDialog = new ProductDetailDialog(this,productResponse);
            goodsDetailDialog.setActionListener(popupCallback);
        }else{
            goodsDetailDialog.reloadCart();
        }
        goodsDetailDialog.setPage(position);
        if (!goodsDetailDialog.isShowing()) {
            goodsDetailDialog.show();
        }
    }


    /**
     * Measures a view that has no parent yet. The width spec is derived from an unspecified parent
     * spec and the view's own width, and the height is exact when the layout height is a positive
     * size and unspecified otherwise. A view with no layout params is treated as match-parent wide
     * and wrap-content high.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
        int lpHeight = params.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Builds the popup once with two items, merchant intro at position 0 and share at position 1;
     * onItemClick maps actions by these positions, so their order matters.
     */
    void showMorePopup(View v) {
        if (titlePopup == null) {
            titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            titlePopup.addAction(new ActionItem(this, "商家介绍", R.drawable.more_merchant_detail, 0));
            titlePopup.addAction(new ActionItem(this, "分享", R.drawable.more_share_ico, 0));
            titlePopup.setItemOnClickListener(this);
        }
        titlePopup.show(v, false);
    }


    @Override
    public void onItemClick(ActionItem item, int position) {
        // Positions other than 0 and 1 do nothing.
        switch (position) {
            case 0:
                openStoreInfo();
                break;
            case 1:
                shareShop();
                break;
        }
    }

    /**
     * Needs storeInfo, so it returns silently until shop info has arrived. The share link is the
     * device's merchant URL header followed by merchant_id, and the text falls back to the default
     * shop notice when shop_notice is empty. The decor view is tagged and has its drawing cache
     * enabled before it is handed to the dialog.
     */
    private void shareShop() {
        if (storeInfo == null) {
            AppLog.debug(logTag, "store info is null");
            return;
        }
        ShareDialogWithAnimation shareDialog = new ShareDialogWithAnimation(this);
        decorView = getWindow().getDecorView();
        decorView.setTag(logTag);
        decorView.setDrawingCacheEnabled(true);
        shareDialog.setLastView(decorView);
        String url = Device.MERCHANT_TWO_DIS_CODE_URL_HEADER + storeInfo.merchant_id;
        String title = storeInfo.shop_name;
        String notice = storeInfo.shop_notice;
        String content = "";
        if (!TextUtils.isEmpty(notice)) {
            content = notice;
        } else {
            content = getString(R.string.default_shop_notice);
        }
        String logoUrl = storeInfo.shop_img;
        AppLog.debug(logTag, "shopName=" + title + "notice=" + notice + "content=" + content + "url=" + logoUrl);
        shareDialog.setShareInfo(title, content, url, logoUrl);
        if (shareDialog != null && !shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * Opens the store detail screen with the shop id as "merchant_uid", is_advertisement false,
     * the current ProductResponse and the shop image, then fades between the two screens.
     */
    private void openStoreInfo() {
        Intent intent = new Intent(this, StoreInfoActivity.class);
        intent.putExtra("merchant_uid", shopId);
        intent.putExtra("is_advertisement",false);
        intent.putExtra("product_response", productResponse);
        intent.putExtra("shop_image",shopImage);
        AppLog.debug(logTag,"shopId",shopId);
        AppLog.debug(logTag,"shopImage",shopImage);
        startActivity(intent);
        this.overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
    }

    private void registerBleReceiver() {
        IntentFilter beaconFilter = new IntentFilter();
        beaconFilter.addAction("ble_scanning_complete_action");
        // Registered on the activity context, unlike collectReceiver, which uses the application
        // context.
        registerReceiver(scanReceiver, beaconFilter);
    }

    private void unregisterBleReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch absorbs that.
        try {
            unregisterReceiver(scanReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends at most one beacon request per activity. An empty merchant id returns before the flag
     * is set, so a later call can still send it; the reply goes to activityHandler.
     */
    private void loadIBeacon(String merchantId) {
        if(iBeaconRequested)
            return;
        if(TextUtils.isEmpty(merchantId))return;
        AppLog.debug(logTag,"getting iBeacon");
        ApiRequests.requestByStatus(merchantId,activityHandler);
        iBeaconRequested = true;
    }


    /**
     * Decodes the reply as UTF-8 JSON into BeaconInfoResponse and stores its list in beaconList.
     * Null or empty data returns early, and a null parse result shows a parse error toast. Any
     * exception, such as malformed JSON or a missing list, is caught and printed.
     */
    @Override
    public void onResponseData(byte[] data) {
        if (data == null||data.length==0) {
            AppLog.debug(logTag, "apiresponse is null");
            return;
        }
        try{
            String response = new String(data, "UTF-8");
            AppLog.debug(logTag, "response=" + response);
            if(TextUtils.isEmpty(response))return;
            Gson gson =new Gson();
            BeaconInfoResponse beaconResponse = gson.fromJson(response, BeaconInfoResponse.class);
            if(beaconResponse==null){
                AppLog.debug(logTag,"beaconresponse is null");
                DialogUtil.showToast(this,getString(R.string.parse_error2));
                return;
            }
            beaconList = beaconResponse.list;
            AppLog.debug(logTag,"size="+beaconList.size());

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Turns the check-in button into a disabled grey label showing message, with 13 dp padding on
     * every side.
     */
    @Override
    protected void showMessage(String message) {
        checkInButton.setText(message);
        checkInButton.setBackgroundResource(R.drawable.button_roundcorner_grey);
        checkInButton.setEnabled(false);
        int padding = DensityUtil.dpToPx(this,13);
        checkInButton.setPadding(padding,padding,padding,padding);
    }

    @Override
    protected String getSignType() {
        return shopId;
    }

    private void unregisterCollectReceiver(){
        // Unregisters from the application context, the same context registerCollectReceiver used,
        // then removes the BLE receiver.
        getApplication().unregisterReceiver(collectReceiver);
        unregisterBleReceiver();
    }

    private void registerCollectReceiver(){
        // The flag is set before the receivers are registered, so this body runs once per
        // activity.
        if (receiversRegistered) return;
        receiversRegistered = true;
        IntentFilter collectFilter = new IntentFilter();
        collectFilter.addAction(COLLECT_CHANGED);
        getApplication().registerReceiver(collectReceiver, collectFilter);
        registerBleReceiver();
    }

    @Override
    protected void onDestroy() {
        // Receivers are removed and beacon scanning stops when the activity is destroyed.
        super.onDestroy();
        unregisterCollectReceiver();
        if(beaconManager!=null)
            beaconManager.stopScan();
    }

    /**
     * position must index commercialList; the web view opens that commercial's adv_detail_url
     * under the commercial detail title.
     */
    void openCommercialDetail(int position) {
        String url = commercialList.get(position).adv_detail_url;
        String title = getString(R.string.commercial_detail);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        startActivity(intent);
        this.overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
    }
}
