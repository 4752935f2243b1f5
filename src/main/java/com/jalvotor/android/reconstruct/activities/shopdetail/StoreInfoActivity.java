/*
 * Shows one merchant's store page. setupData reads the merchant uid, the advertisement flag and
 * the optional product and shop-image extras, and setupViews relies on those fields, so it only
 * works after setupData has run. A normal entry requests comments and store details; an
 * advertisement entry requests a sales product list instead. The store-details reply fills the
 * header views and a photo strip, then triggers a single beacon lookup whose list is kept in the
 * base class's beaconList. Clicks act on the last stored storeInfo, and a sales-list request is
 * answered through activityHandler, with pendingRequest marking it so the reply can open
 * ShopPageActivity.
 */
package com.jalvotor.android.reconstruct.activities.shopdetail;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.data.CommentInfo;
import com.jalvotor.android.openpos.MerchantLocation;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.activities.shoppage.ShopPageActivity;
import com.jalvotor.android.reconstruct.activities.shoppage.StoreBeaconBaseActivity;
import com.jalvotor.android.reconstruct.entity.BeaconInfoResponse;
import com.jalvotor.android.reconstruct.entity.CommentsResponse;
import com.jalvotor.android.reconstruct.entity.CommercialInfo;
import com.jalvotor.android.reconstruct.entity.GoodsInfo;
import com.jalvotor.android.reconstruct.entity.ProductResponse;
import com.jalvotor.android.reconstruct.entity.StoreInfo;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DensityUtil;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.AutoScrollViewPager;
import com.jalvotor.android.reconstruct.widget.CustomRatingBar;
import com.jalvotor.android.reconstruct.widget.RoundCornerImageView;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * 商铺信息界面
 */
public class StoreInfoActivity extends StoreBeaconBaseActivity
        implements View.OnClickListener {
    public static final String TAG = "StoreInfoActivity";
    /**
     * Same key as the literal that setupData reads, so callers can set the advertisement flag with
     * this constant.
     */
    public static final String EXTRA_IS_ADVERTISEMENT = "is_advertisement";
    public static final String EXTRA_ADVERTISEMENT_LIST = "advertisement_list";

    private static final int STATE_BEACON = 1;
    private static final int STATE_BEACON_ALT = 1;
    /**
     * Value that requestSalesList stores in pendingRequest and that onResponseData checks before
     * treating a reply as a sales list.
     */
    private static final int STATE_SALES = 2;

    private static int TYPE_INFO = 1;
    private static int TYPE_COMMENTS = 2;
    private static int TYPE_BEACON = 3;
    static int TYPE_SALES = 4;
    /**
     * Set to TYPE_SALES by loadSalesProducts and to TYPE_INFO by toggleFavorite; being static, its
     * value is shared by all instances of this activity and outlives any one of them.
     */
    static int requestType;

    /**
     * Thumbnail edge length in dp, converted to pixels in showPhotos for both width and height.
     */
    static int PHOTO_SIZE = 32;
    /**
     * At most 2 advertisement images go into the photo list, and at most 5 photos in total.
     */
    private static int MAX_ADVS = 2;
    private static int MAX_PHOTOS = 5;
    /**
     * Integer division gives 2000/500 = 4 as the auto-scroll duration factor; SCROLL_INTERVAL
     * gives 5000 ms between page turns.
     */
    private static int SCROLL_DURATION = 2000;
    private static int SCROLL_INTERVAL = 5000;

    private String shopId, merchantUid, shopName;
    ImageView logoView;
    TextView shopNameView, commentsCountView,
            discountView, addressView, mobileView, announceView,
            categoryView, couponInfoView, getCouponView, shakeButton;
    ImageView locationView, callView, backButton, likeView, bigLogoView;
    RelativeLayout discountLayout;
    LinearLayout illustrateLayout, photoContainer, commentLayout;
    ListView commentsList;
    FrameLayout containerLayout;
    CustomRatingBar ratingBar;
    StoreInfo storeInfo;

    /**
     * Comments are fetched once, from offset 0 with up to 500 entries; nothing here changes the
     * offset for further pages.
     */
    int commentOffset = 0;
    int commentPageSize = 500;


    CommentsAdapter commentsAdapter;
    AutoScrollViewPager photoPager;
    Device appDevice;
    PhotoPagerAdapter photoPagerAdapter;

    ProductResponse productResponse;
    /**
     * storeInfo.shop_favorite equal to "1" means the store is already a favorite; toggleFavorite
     * sends the opposite flag.
     */
    String favoriteFlag = "1";
    String unfavoriteFlag = "0";

    /**
     * Picks the startup path in setupViews and the type argument ("0" or "1") in toggleFavorite.
     */
    private boolean isAdvertisement = false;
    private List<CommercialInfo> advList = new ArrayList<>();
    private HorizontalScrollView scrollView;
    private final int requestTimeout = 1000;
    private boolean photoLoaded = false;
    /**
     * Limits loadBeacons to one request per activity instance, even though store details can
     * arrive more than once (resumeWork may request them again after login).
     */
    private boolean beaconRequested = false;
    String shopImage;

    /**
     * Placeholder image: product and shop images equal to it are dropped, and it becomes the only
     * entry when buildPhotoUrls finds no other image.
     */
    String defaultImageUrl = "http://pic.example/pic/default.png";
    /**
     * -1 until requestSalesList sets it to STATE_SALES.
     */
    private int pendingRequest = -1;

    /**
     * Listeners and response handlers are created once and reused for every request of their kind;
     * storeInfoHandler also receives the sales list requested by loadSalesProducts.
     */
    ImageUtil.ImageLoadingListener photoLoadCallback = new PhotoLoadCallback(this);
    PhotoPagerAdapter.Callback photoPagerCallback = new PhotoPagerCallback(this);
    AsyncHttpResponseHandler storeInfoHandler = new StoreInfoResponseHandler(this, this);
    AsyncHttpResponseHandler commentsHandler = new CommentsResponseHandler(this, this);
    AsyncHttpResponseHandler favoriteHandler = new FavoriteResponseHandler(this, this);
    // The beacon lookup answers here, so a sales list requested meanwhile keeps activityHandler.
    AsyncHttpResponseHandler beaconHandler = new DialogResponseHandler(this) {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Parsing runs before the parent's onSuccess, so beaconList is already updated when
            // the parent's success handling runs.
            onBeaconResponse(responseBody);
            super.onSuccess(statusCode, headers, responseBody);
        }
    };
    View.OnClickListener photoClickListener = new PhotoClickListener(this);

    /**
     * Created on the first photo tap and reused afterwards.
     */
    PhotoPopup photoPopup;

    /**
     * Makes the logged-in store request go out only once; after that, requestStoreInfo falls back
     * to the status request.
     */
    private boolean loggedInSynced = false;

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_storeinfo);

        logoView = (ImageView) findViewById(R.id.iv_logo);
        callView = (ImageView) findViewById(R.id.iv_call);
        backButton = (ImageView) findViewById(R.id.icon_back);
        likeView = (ImageView) findViewById(R.id.icon_like);
        bigLogoView = (ImageView) findViewById(R.id.iv_biglogo);
        locationView = (ImageView) findViewById(R.id.iv_location);
        categoryView = (TextView) findViewById(R.id.tv_category);
        couponInfoView = (TextView) findViewById(R.id.tv_couponInfo);
        getCouponView = (TextView) findViewById(R.id.tv_getCoupon);
        shopNameView = (TextView) findViewById(R.id.tv_shopName);
        commentsCountView = (TextView) findViewById(R.id.tv_comments);
        discountView = (TextView) findViewById(R.id.tv_discount);
        addressView = (TextView) findViewById(R.id.tv_address);
        mobileView = (TextView) findViewById(R.id.tv_mobile);
        illustrateLayout = (LinearLayout) findViewById(R.id.ll_illustruate);
        commentsList = (ListView) findViewById(R.id.lv_comments);
        containerLayout = (FrameLayout) findViewById(R.id.fr_container);
        ratingBar = (CustomRatingBar) findViewById(R.id.ratingBar);
        announceView = (TextView) findViewById(R.id.tv_announce);
        scrollView = (HorizontalScrollView) findViewById(R.id.scrol_view);
        photoContainer = (LinearLayout) findViewById(R.id.ll_photos);
        commentLayout = (LinearLayout) findViewById(R.id.layout_comment);
        discountLayout = (RelativeLayout) findViewById(R.id.ll_discount);
        shakeButton = (TextView) findViewById(R.id.shake_and_qiaodao);
        photoPager = (AutoScrollViewPager)findViewById(R.id.photo_pager);
        // The pager pauses while touched and restarts in resumeWork.
        photoPager.setInterval(SCROLL_INTERVAL);
        photoPager.setStopScrollWhenTouch(true);
        photoPager.setAutoScrollDurationFactor((SCROLL_DURATION/500));
        getActionBar().hide();

        callView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        getCouponView.setOnClickListener(this);
        likeView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        commentsCountView.setOnClickListener(this);
        shakeButton.setOnClickListener(this);
        discountLayout.setOnClickListener(this);
        illustrateLayout.setOnClickListener(this);

        // Advertisement entries skip comments and store details entirely and hide the comment
        // block.
        if(!isAdvertisement){
            loadComments(merchantUid);
            requestStoreInfo(merchantUid);
        } else{
            loadSalesProducts(merchantUid);
            findViewById(R.id.layout_comment).setVisibility(View.GONE);
        }

        // The requests above are asynchronous, so the adapters are set up here before their
        // replies are handled.
        commentsAdapter = new CommentsAdapter(this);
        commentsList.setAdapter(commentsAdapter);

        photoPagerAdapter = new PhotoPagerAdapter(this);
        photoPager.setAdapter(photoPagerAdapter);
        photoPagerAdapter.setCallback(photoPagerCallback);

        tryEnrollToday("time_enroll_within_store");
        submitVisit(merchantUid, 0);
    }

    /**
     * 获取数据
     */
    @Override
    protected void setupData() {
        // Kept so shareMerchant can fill the share fields on this object.
        appDevice = initDevice();

        merchantUid = getIntent().getStringExtra("merchant_uid");
        isAdvertisement = getIntent().getBooleanExtra("is_advertisement", false);

        if(!isAdvertisement){
            productResponse = (ProductResponse) getIntent().getSerializableExtra("product_response");
            if(productResponse != null) advList = productResponse.advList;
            shopImage = getIntent().getStringExtra("shop_image");
        }

        if(!ListUtils.isEmpty(advList))
            AppLog.debug(TAG, "commercial", advList.size()+"");

        AppLog.debug(TAG, "merchant_id", merchantUid);
        AppLog.debug(TAG, "is_advertisment", isAdvertisement + "");
        AppLog.debug(TAG, "shopImage", shopImage + "");
    }

    @Override
    protected void releaseResources() {

    }

    /**
     * A logged-in user not yet synced gets the credentialed request, and loggedInSynced is set; in
     * every other case the status request goes out with an empty second argument. Both replies go
     * to storeInfoHandler.
     */
    private void requestStoreInfo(String merchantUid) {
        AppLog.debug(TAG, merchantUid);
        boolean isLoggedIn = UserInfoPreferences.getBoolean("user_logined", this);
        AppLog.debug(TAG, isLoggedIn + "");

        if(isLoggedIn && !loggedInSynced){
            String userName = UserInfoPreferences.getString("user_name", this);
            String sessionKey = UserInfoPreferences.getString("session_key", this);
            ApiRequests.requestMerchantUin(merchantUid, userName, sessionKey, storeInfoHandler);
            loggedInSynced = true;
        } else {
            AppLog.debug(TAG, "");
            ApiRequests.requestMerchantUinStatus(merchantUid, "", storeInfoHandler);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeWork();
    }

    private void resumeWork(){
        // Covers a login that happened while this page was away, for example through the login
        // screen opened by toggleFavorite. If setupViews already sent the credentialed request,
        // loggedInSynced is true and nothing is sent again.
        if(UserInfoPreferences.getBoolean("user_logined", this) && !loggedInSynced){
            String userName = UserInfoPreferences.getString("user_name", this);
            String sessionKey = UserInfoPreferences.getString("session_key", this);
            ApiRequests.requestMerchantUin(merchantUid, userName, sessionKey, storeInfoHandler);
            loggedInSynced = true;
        }
        // Work started here is matched in pauseWork, which stops the scroll and unregisters the
        // receiver. The beacon manager is only released in onDestroy.
        photoPager.startAutoScroll();
        if(beaconManager != null) beaconManager.resumeScan();
        registerBeaconReceiver();
        refreshBeaconState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pauseWork();
    }

    private void pauseWork(){
        photoPager.stopAutoScroll();
        unregisterBeaconReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(beaconManager != null) beaconManager.release();
    }

    /**
     * Asks for up to 500 orders from offset 0, sorted by sales in descending order. The reply goes
     * to storeInfoHandler, not to activityHandler.
     */
    private void loadSalesProducts(String merchantUid){
        AppLog.debug(TAG, merchantUid);
        requestType = TYPE_SALES;
        ApiRequests.requestMerchantOrders(merchantUid, 0, 500, "sales",
                "desc", "", "1", storeInfoHandler);
    }

    /**
     * Logged-out users are sent to login. Logged-in users get a request only once storeInfo has
     * loaded. For example, shop_favorite "1" sends "0", while any other value, including null or
     * empty, sends "1".
     */
    private void toggleFavorite() {
        if (!UserInfoPreferences.getBoolean("user_logined", this)) {
            ActivityUtil.startLoginActivity(this, -1);
        } else { // 已登录用户
            if (storeInfo != null) {
                requestType = TYPE_INFO;
                String userName = UserInfoPreferences.getString("user_name", this);
                String uid = merchantUid;
                String favoriteFlagParam = favoriteFlag.equals(storeInfo.shop_favorite)? unfavoriteFlag : favoriteFlag;
                String sessionKey = UserInfoPreferences.getString("session_key", this);
                String type = isAdvertisement? "0" : "1";
                ApiRequests.requestMerchantAction(uid, userName, sessionKey, favoriteFlagParam,
                        type, favoriteHandler);
            }
        }
    }

    /**
     * One request covers all comments, up to commentPageSize; the connectivity check is only
     * logged, not used to skip the request.
     */
    private void loadComments(String merchantUid) {
        AppLog.debug("isConnected", isNetworkConnected() + "");
        ApiRequests.requestMerchantPage(merchantUid, commentOffset, commentPageSize, commentsHandler);
    }

    /**
     * Nothing happens when parsing fails; a successful parse with no data shows the parse_error
     * toast.
     */
    public void onCommentsResponse(byte[] responseBody){
        GenericResult result = ApiRequests.parseTypedResponse(responseBody,
                CommentsResponse.class, this);
        if(result.success){
            CommentsResponse response = (CommentsResponse) result.data;
            if(response == null){
                DialogUtil.showToast(this, getString(R.string.parse_error));
            } else{
                showComments(response);
            }
        }
    }

    /**
     * storeInfo is overwritten by each reply, even with null, so click handlers see the latest
     * result. Only a non-null result hides the wait dialog and starts the beacon lookup, which
     * uses merchant_id rather than merchantUid.
     */
    public void onStoreInfoResponse(byte[] responseBody){
        GenericResult result = ApiRequests.parseTypedResponse(responseBody,
                StoreInfo.class, this);
        if(result != null) {
            storeInfo = (StoreInfo) result.data;
            boolean isEmpty = storeInfo == null? true : false;
            AppLog.debug(TAG, "store_info", isEmpty + "");
            if (isEmpty) {
                DialogUtil.showToast(this, getString(R.string.parse_error2));
            } else {
                AppLog.debug(TAG, "store_info", storeInfo.toString());
                showStoreInfo(storeInfo);
                hideWaitDialog();
                // 加载Beacon信息
                loadBeacons(storeInfo.merchant_id);
            }
        }
    }

    /**
     * Missing phone and address show placeholder strings, through setTextOrDefault.
     */
    private void showStoreInfo(StoreInfo storeInfo) {
        if(storeInfo != null){
            // 电话号码
            setTextOrDefault(mobileView, storeInfo.shop_phone, getString(R.string.default_no_phone));
            // 联系地址
            setTextOrDefault(addressView, storeInfo.shop_address, getString(R.string.default_no_address));
            // 优惠信息
            if(TextUtils.isEmpty(storeInfo.shop_discount_msg)) {
                // Without a discount message the discount row keeps its layout visibility; it and
                // its divider are only made visible when a message exists.
                discountView.setText(getString(R.string.default_no_discount));
            } else {
                discountView.setText(storeInfo.shop_discount_msg);
                discountLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.divider).setVisibility(View.VISIBLE);
            }
            // 商铺名
            shopNameView.setText(storeInfo.shop_name);
            if(!TextUtils.isEmpty(storeInfo.shop_star)){
                // The star string is parsed as a double and truncated, so "4.5" shows 4 stars; a
                // non-numeric value throws NumberFormatException here.
                Double star = new Double(storeInfo.shop_star);
                ratingBar.setStar(star.intValue());
            }
            // The bar only displays the score and cannot be changed by the user.
            ratingBar.setEnabled(false);
            ratingBar.setClickable(false);
            // 公告信息
            announceView.setText(storeInfo.shop_notice);
            // 是否收藏
            if(!TextUtils.isEmpty(storeInfo.shop_favorite)){
                // An empty shop_favorite leaves the like icon's previous selection unchanged.
                if(storeInfo.shop_favorite.equals(favoriteFlag)) likeView.setSelected(true);
                else likeView.setSelected(false);
            }
            // Logo
            ImageUtil.getInstance(this, 1).
                    displayImage(this, logoView, storeInfo.shop_img);
            AppLog.debug(TAG, "shoplogo", storeInfo.shop_img);

            // The strip is rebuilt from advList, productResponse and shopImage on every
            // store-details reply.
            showPhotos(buildPhotoUrls(advList, productResponse));
        }
    }

    /**
     * The pager gets the full URL list, while the strip shows at most MAX_PHOTOS thumbnails.
     * removeAllViews keeps repeated calls from stacking thumbnails.
     */
    private void showPhotos(List<String> photoUrls) {
        photoContainer.removeAllViews();
        if(photoPagerAdapter != null) {
            photoPagerAdapter.setPhotoUrls(photoUrls);
            if(!ListUtils.isEmpty(advList)) photoPagerAdapter.setAdvList(advList);
        }

        // Equals min(size, 5); for example, 7 URLs give 5 thumbnails and 3 URLs give 3.
        int allLength = photoUrls.size()>MAX_PHOTOS?MAX_PHOTOS:photoUrls.size();

        AppLog.debug(TAG, "alllength=" + allLength);
        for(int i = 0; i < allLength; i++){
            String url = photoUrls.get(i);
            // 初始化相册容器
            RoundCornerImageView photoView = new RoundCornerImageView(this);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoView.setImageResource(R.drawable.shop_ico_default);
            // 设定容器大小
            int size = DensityUtil.dipToPx(this, PHOTO_SIZE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Thumbnails are separated by a 15 dp left margin; the first sits flush at the start.
            params.leftMargin = DensityUtil.dipToPixels(this, 15.0F);
            if(i==0){
                params.leftMargin = 0;
            }
            photoView.setLayoutParams(params);
            // Each thumbnail's id is its index in photoUrls, 0 to 4.
            photoView.setId(i);

            photoView.setOnClickListener(photoClickListener);
            ImageUtil.getInstance(this, 1)
                    .displayImage(this, photoView, url, photoLoadCallback);
            photoContainer.addView(photoView, params);
        }
    }

    // 依次加入广告图、商品图和店铺图
    private List<String> buildPhotoUrls(List<CommercialInfo> advList, ProductResponse productResponse){
        List<String> urls = new ArrayList<>();

        if(!ListUtils.isEmpty(advList)){
            int allLength = advList.size()>MAX_ADVS?MAX_ADVS:advList.size();
            for(int i=0; i<allLength; i++){
                urls.add(advList.get(i).adv_img);
                AppLog.debug("commercial_url", advList.get(i).adv_img);
            }

            AppLog.debug(TAG, "adlength=" + allLength);
        }

        if(productResponse != null){
            List<GoodsInfo> productList = productResponse.getProductList();
            if(!ListUtils.isEmpty(productList)){
                int remainSize = MAX_PHOTOS - urls.size();
                int allLength = productList.size()>remainSize? remainSize : productList.size();

                for(int i = 0; i < allLength; i++){
                    String base = productResponse.big_src;
                    // An empty big_src skips every product, since each image URL is big_src plus a
                    // file name.
                    if(TextUtils.isEmpty(base)) continue;
                    GoodsInfo goodsInfo = productList.get(i);
                    if(goodsInfo == null || TextUtils.isEmpty(goodsInfo.comm_img)) continue;
                    // Only the first name in comm_img is used: with big_src "B/" and comm_img
                    // "a.jpg,b.jpg", the URL is "B/a.jpg".
                    String imageUrl = base.concat(goodsInfo.comm_img.split(",")[0]);
                    // Duplicate URLs and the placeholder URL are not added.
                    if(urls.size()<MAX_PHOTOS && !urls.contains(imageUrl)
                            && !imageUrl.equalsIgnoreCase(defaultImageUrl)){
                        urls.add(imageUrl);
                    }
                }

                AppLog.debug(TAG, "prolength=" + allLength);
            }
        }

        if(!TextUtils.isEmpty(shopImage) && urls.size()<5
                && !shopImage.equalsIgnoreCase(defaultImageUrl)){
            urls.add(shopImage);
        }

        // The list returned is never empty, so the pager and strip always have at least one image.
        if(ListUtils.isEmpty(urls)) urls.add(defaultImageUrl);

        return urls;
    }

    /**
     * Requires a non-empty merchant id and no earlier request; the reply goes to beaconHandler.
     */
    private void loadBeacons(String merchantId) {
        if(!beaconRequested && !TextUtils.isEmpty(merchantId)) {
            AppLog.debug(TAG, "getting iBeacon");
            ApiRequests.requestByStatus(merchantId, beaconHandler);
            beaconRequested = true;
        }
    }

    @Override
    public void onResponseData(byte[] responseBody) {
        // Only the sales list replies through activityHandler; the beacon lookup has its own.
        if(pendingRequest == STATE_SALES){
            onProductResponse(responseBody);
        }
    }

    /**
     * Parse failures are dropped silently. A successful parse with no data shows a toast and hides
     * the wait dialog, since no page will open.
     */
    void onProductResponse(byte[] responseBody){
        GenericResult result = ApiRequests.parseTypedResponse(
                responseBody, ProductResponse.class, this);
        if(result.success) {
            ProductResponse response = (ProductResponse) result.data;
            if(response == null) {
                DialogUtil.showToastById(this, R.string.getresponserror);
                hideWaitDialog();
            } else {
                openShopPage(response);
            }
        }
    }

    /**
     * An empty or missing body returns before any parsing. The body is decoded as UTF-8 and parsed
     * with Gson into BeaconInfoResponse, and its list replaces the base class's beaconList.
     */
    private void onBeaconResponse(byte[] responseBody) {
        if(responseBody == null || responseBody.length == 0){
            AppLog.debug(TAG, "apiresponse is null");
            return;
        }
        String response = "";
        try {
            response = new String(responseBody, "UTF-8");
            AppLog.debug(TAG, "response=" + response);
            if(TextUtils.isEmpty(response)) return;
            BeaconInfoResponse beaconInfo = new Gson().fromJson(response, BeaconInfoResponse.class);
            if(beaconInfo == null) {
                AppLog.debug(TAG, "beaconresponse is null");
                DialogUtil.showToast(this, getString(R.string.parse_error2));
            } else {
                beaconList = beaconInfo.list;
                AppLog.debug(TAG, "ibeacon size=" + beaconList.size());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * An empty or null value shows the default string in grey; a non-empty value sets the text but
     * leaves the colour unchanged.
     */
    private void setTextOrDefault(TextView target,  String content, String defaultStr){
        if(TextUtils.isEmpty(content)){
            target.setText(defaultStr);
            target.setTextColor(getResources().getColor(R.color.grey_89));
        } else {
            target.setText(content);
        }
    }

    private void showComments(CommentsResponse response) {
        if(response != null){
            // The total comes from DATA_SUM, which can differ from the number of comments shown in
            // the list.
            commentsCountView.setText(String.format(
                    getString(R.string.comments_unit), response.DATA_SUM));
            List<CommentInfo> comments = response.list;
            if(!ListUtils.isEmpty(comments)){
                commentsAdapter.setData(comments);
                commentLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.divider2).setVisibility(View.VISIBLE);
                commentsList.setVisibility(View.VISIBLE);
                // Called after setData, so the height adjustment works on the new rows.
                DensityUtil.adjustListViewHeight(commentsList);
            } else {
                commentLayout.setVisibility(View.GONE);
                findViewById(R.id.divider2).setVisibility(View.GONE);
                commentsList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // While the illustration popup is open, any click only dismisses it and does nothing else.
        if(illustrationPopup.isShowing()){
            illustrationPopup.dismiss();
            return;
        }

        switch (v.getId()) {
            case R.id.iv_call:
                dialPhone();
                break;
            case R.id.iv_location:
                openMap();
                break;
            case R.id.iv_menuicon2:
                shareMerchant();
                break;
            case R.id.icon_back:
                finish();
                break;
            case R.id.icon_like:
                toggleFavorite();
                break;
            case R.id.ll_discount:
                requestSalesList(storeInfo);
                break;
            case R.id.ll_illustruate:
                if(!illustrationPopup.isShowing()){
                    illustrationPopup.showAsDropDown(illustrateLayout, 0, 10);
                } else {
                    illustrationPopup.dismiss();
                }

                break;
            case R.id.tv_comments:
                // Moves focus to the comment list so the page shows it, but only while the comment
                // block is visible.
                if(commentLayout.getVisibility() == View.VISIBLE){
                    commentsList.setFocusable(true);
                    commentsList.setFocusableInTouchMode(true);
                    commentsList.requestFocus();
                    AppLog.debug(TAG, "current_focus2", getCurrentFocus().toString()
                            +"id="+ getCurrentFocus().getId());
                }

                break;
            case R.id.shake_and_qiaodao:
                performCheckIn(storeInfo);
                break;
        }
    }

    /**
     * shopName comes from the last requestSalesList call. An empty goods list shows a toast
     * instead of opening the shop page.
     */
    private void openShopPage(ProductResponse response) {
        if(response == null) {
            AppLog.debug(TAG, "response is null");
        } else{
            List<GoodsInfo> goodsInfos = response.getProductList();
            AppLog.debug(TAG, "goods list=" + goodsInfos.size());
            if(ListUtils.isEmpty(goodsInfos)){
                DialogUtil.showToastById(this, R.string.product_not_uploaded);
            } else {
                Intent intent = new Intent(this, ShopPageActivity.class);
                intent.putExtra("shop_id", merchantUid);
                intent.putExtra("shop_name", shopName);
                intent.putExtra("product_response", response);
                intent.putExtra("shop_image", shopImage);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
            }
        }
    }

    /**
     * Does nothing without loaded store details and shows a toast when offline. The reply reaches
     * onResponseData through activityHandler, and pendingRequest marks it as the sales list.
     */
    private void requestSalesList(StoreInfo storeInfo) {
        if(storeInfo == null) return;
        if(!isNetworkConnected()) {
            DialogUtil.showToastById(this, R.string.connect_error);
            return;
        }
        shopName = storeInfo.shop_name;
        ApiRequests.requestMerchantOrders(merchantUid, 0, 500, "sales",
                "desc", "", "1", activityHandler);
        pendingRequest = STATE_SALES;
    }

    private void shareMerchant(){
        if(storeInfo != null) {
            // The share fields are filled on appDevice before the window is opened.
            appDevice.merchantTwoDisCode = Device.MERCHANT_TWO_DIS_CODE_URL_HEADER + merchantUid;
            appDevice.merchantLogo = storeInfo.shop_img;
            appDevice.merchantName = storeInfo.shop_name;
            appDevice.merchantPhone = storeInfo.shop_phone;
            appDevice.merchantAddress = storeInfo.shop_address;

            ActivityUtil.startWindow(217, this);
        }
    }

    private void dialPhone() {
        // A missing store or phone becomes an empty string, which leads to the empty_mobile toast
        // below.
        String phone = (storeInfo == null || storeInfo.shop_phone == null) ? "" : storeInfo.shop_phone.trim();
        // The number comes from the store info, not from mobileView, which may show a placeholder.
        if(TextUtils.isEmpty(phone)){
            DialogUtil.showToastById(this, R.string.empty_mobile);
        } else {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone)));
        }
    }

    private void openMap() {
        if(storeInfo == null) return;
        Intent intent = new Intent();
        Bundle mapInfo = new Bundle();
        // A zero longitude or latitude is treated as having no location, so the map is not opened.
        if(storeInfo.shop_lon == 0 || storeInfo.shop_lat == 0 || storeInfo == null) {
            return;
        } else {
            try {
                mapInfo.putString("name", storeInfo.shop_name);
                mapInfo.putString("desc", storeInfo.shop_address);
                // The map screen receives longitude as "x" and latitude as "y".
                mapInfo.putDouble("x", storeInfo.shop_lon);
                mapInfo.putDouble("y", storeInfo.shop_lat);
                mapInfo.putString("logo", storeInfo.shop_img);
                mapInfo.putString("credit", storeInfo.shop_credit);
                intent.setClass(this, MerchantLocation.class);
                intent.putExtras(mapInfo);
                startActivity(intent);
            } catch (Exception e) {
                if(e!=null) e.printStackTrace();
            }
        }
    }

    /**
     * The URL list is fixed when the popup is first created; later calls only move it to startId
     * and show it if hidden.
     */
    void showPhotoPopup(int startId) {
        AppLog.debug(TAG, "currentPos", ""+startId);
        if(photoPopup == null){
            photoPopup = new PhotoPopup(this);
            photoPopup.setImageUrls(buildPhotoUrls(advList, productResponse));
        }
        photoPopup.setCurrentPosition(startId);

        if(!photoPopup.isShowing()) photoPopup.show();
    }

    private void registerBeaconReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        // scanReceiver is registered in resumeWork and unregistered in pauseWork, so it listens
        // only between onResume and onStop.
        intentFilter.addAction("ble_scanning_complete_action");
        this.registerReceiver(scanReceiver, intentFilter);
    }

    private void unregisterBeaconReceiver(){
        // Android throws IllegalArgumentException when the receiver is not registered; it is
        // caught here so pauseWork can always run.
        try {
            this.unregisterReceiver(scanReceiver);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open illustration popup and leaves the page only when no popup is
        // showing.
        if(illustrationPopup.isShowing()) {
            illustrationPopup.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void showMessage(String message) {
        shakeButton.setText(message);
        shakeButton.setBackgroundResource(R.drawable.button_roundcorner_grey);
        shakeButton.setEnabled(false);
        int checkinbtnpadding = DensityUtil.dipToPixels(this, 13.0F);
        // Padding is set after the background, since setting a background drawable can replace a
        // view's padding.
        shakeButton.setPadding(checkinbtnpadding, checkinbtnpadding, checkinbtnpadding, checkinbtnpadding);
    }

    @Override
    protected String getSignType() {
        return merchantUid;
    }
}
