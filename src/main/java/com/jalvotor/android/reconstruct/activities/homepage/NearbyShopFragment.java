/*
 * Shows a paged, pull-to-refresh list of nearby shops plus a sign-in and new-user banner area, and
 * routes shop taps to store or shop screens. requestNearbyShops sends a location-based request
 * whose page index depends on refreshMode. ShopListHandler passes the body to
 * handleShopListResponse, which replaces or extends shopList, sorts it and feeds the adapter;
 * finishLoading then ends the pull gesture. Tapping a store saves merchantUid, shopName and
 * shopConsumeWay, and StoreDetailHandler later routes the product response through
 * dispatchProductResponse to openShopDetail, which reads those saved fields. The banner area is
 * rebuilt on each resume from login and sign-in values in UserInfoPreferences, and the pay
 * receiver lives from onAttach to onDetach.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.data.BindCardPointsBean;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.activities.cardbag.CardBagActivity;
import com.jalvotor.android.reconstruct.activities.shopdetail.StoreInfoActivity;
import com.jalvotor.android.reconstruct.activities.shoppage.ShopPageActivity;
import com.jalvotor.android.reconstruct.base.BaseFragment;
import com.jalvotor.android.reconstruct.entity.NearByShopResponse;
import com.jalvotor.android.reconstruct.entity.NearbyShopInfo;
import com.jalvotor.android.reconstruct.entity.ProductResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DateTimeUtils;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.NearbyShopComparator;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CounterTextView;
import com.jalvotor.android.reconstruct.widget.dialog.BindCardDialog;
import com.jalvotor.android.reconstruct.widget.dialog.BindCardSuccessDialog;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshListView;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class NearbyShopFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Values stored in refreshMode. LOAD_REFRESH equals REFRESH_MODE_PULL_DOWN (both 2), so either
     * one resets paging to the first page.
     */
    public static final int LOAD_INITIAL = 1;
    public static final int LOAD_REFRESH = 2;
    public static final int LOAD_MORE = 3;
    public static final String EXTRA_SHOP_RESPONSE = "shop_response";
    public static final String EXTRA_SHOP_NAME = "shop_name";
    public static final String EXTRA_STORE_ID = "store_id";
    static String TAG5 = "NearbyShopFragment";
    /**
     * Request codes checked in onActivityResult; 502 is also the code BindCardActionListener
     * passes when it sends a logged-out user to login.
     */
    private static final int REQUEST_LOGIN = 501;
    private static final int REQUEST_BIND_CARD = 502;
    private static final int PAGE_SIZE = 20;
    PullToRefreshListView listView;
    View divider;
    RelativeLayout emptyLayout;
    ViewPager viewPager;
    LinearLayout indicatorLayout;
    TextView shopNameView;
    private String shopImage;
    private String storeId;
    List<NearbyShopInfo> shopList = new ArrayList<NearbyShopInfo>();
    /**
     * Page size sent with every list request; PAGE_SIZE holds the same number, but the request
     * reads this field.
     */
    int pageSize = 20;
    /**
     * Zero-based page last requested. It is reset to 0 for initial and pull-down loads and
     * incremented before each load-more request.
     */
    int pageIndex = 0;
    int loadCount = 0;
    String merchantUid;
    String shopName;
    String shopConsumeWay;
    /**
     * Starts as LOAD_INITIAL and is overwritten by ShopRefreshListener before each request.
     * requestNearbyShops, handleShopListResponse and finishLoading all read it, so it must still
     * hold the request's mode when the response arrives.
     */
    int refreshMode = 1;
    /**
     * Set by onShopClicked for non-store entries that have a storeId. While it is true, the next
     * successful list parse opens MallStoreActivity instead of updating the list.
     */
    private boolean pendingStoreNav = false;
    /**
     * Makes initView do its work once per fragment instance.
     */
    private boolean viewInitialized = false;
    private RelativeLayout newGuyLayout;
    private RelativeLayout enrollLayout;
    private RelativeLayout beforeSignInLayout;
    private RelativeLayout afterSignInLayout;
    private LinearLayout activityLayout;
    TextView hintTextView;
    TextView enrollTextView;
    TextView enrollHintView;
    TextView signInButton;
    TextView seductionTextView;
    TextView amountTextView;
    private ImageView signInIcon;
    CounterTextView numberCounter;
    private static final int REFRESH_MODE_PULL_DOWN = 2;

    /**
     * Static, so it is shared by every instance in the process; ShopListHandler clears it when the
     * first list request finishes.
     */
    static boolean isFirstLoad = true;
    /**
     * Product count below which openShopDetail opens StoreInfoActivity rather than
     * ShopPageActivity.
     */
    private static final int MIN_PRODUCT_COUNT = 5;

    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new ShopRefreshListener(this);

    AsyncHttpResponseHandler shopListHandler = new ShopListHandler(this);
    /**
     * Last successfully parsed list response; it is handed to the adapter and to
     * MallStoreActivity.
     */
    NearByShopResponse shopResponse = null;

    /**
     * Handler for the merchant product request sent from onShopClicked; its success path ends in
     * handleProductResponse.
     */
    AsyncHttpResponseHandler storeDetailHandler = new StoreDetailHandler(this, getActivity());

    /**
     * Registered for the local pay broadcast in onAttach and unregistered in onDetach.
     */
    BroadcastReceiver payReceiver = new AddCardReceiver(this);

    /**
     * Handler for store info requests sent from requestStoreDetail.
     */
    AsyncHttpResponseHandler productHandler = new HomeResponseHandler(this, getActivity());
    NearbyShopAdapter2 adapter;
    /**
     * Device captured in onAttach; BindCardPointsTask queries points through it on a background
     * thread.
     */
    Device appDevice;

    // 供 StoreDetailHandler 调用
    static void dispatchProductResponse(NearbyShopFragment fragment, byte[] responseBody) {
        // A package-level static bridge, so handlers in this package can reach the private
        // handleProductResponse.
        fragment.handleProductResponse(responseBody);
    }

    private void unregisterPayReceiver() {
        LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(payReceiver);
    }

    private void registerPayReceiver() {
        // The filter holds a single action, so the receiver gets no other local broadcasts through
        // this registration.
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh_action_pay");
        LocalBroadcastManager.getInstance(hostActivity).registerReceiver(payReceiver, filter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finestore;
    }

    @Override
    public void initView(View view) {
        // Later calls skip everything, including binding from the new view and the list request,
        // so the fields keep pointing at the first view passed in.
        if (!viewInitialized) {

            listView = (PullToRefreshListView) view.findViewById(R.id.lv_Shop);
            emptyLayout = (RelativeLayout) view.findViewById(R.id.layout_empty);
            shopNameView = (TextView) view.findViewById(R.id.tv_Dianming);
            enrollHintView = (TextView) view.findViewById(R.id.tv_enrolltext);
            enrollTextView = (TextView) view.findViewById(R.id.tv_enroll);
            signInButton = (TextView) view.findViewById(R.id.tv_enroll2);
            signInIcon = (ImageView) view.findViewById(R.id.iv_iconqiandao);
            enrollTextView.setText(getString(R.string.enroll_everytime));
            viewPager = (ViewPager) view.findViewById(R.id.viewpager);
            indicatorLayout = (LinearLayout) view.findViewById(R.id.indicator);

            newGuyLayout = (RelativeLayout) view.findViewById(R.id.layout_newguy);
            enrollLayout = (RelativeLayout) view.findViewById(R.id.layout_enroll);
            beforeSignInLayout = (RelativeLayout) view.findViewById(R.id.layout_beforeQiaodao);
            afterSignInLayout = (RelativeLayout) view.findViewById(R.id.layout_afterQiaodao);
            activityLayout = (LinearLayout) view.findViewById(R.id.layout_activity);
            seductionTextView = (TextView) view.findViewById(R.id.tv_seduction);
            amountTextView = (TextView) view.findViewById(R.id.tv_amount);
            numberCounter = (CounterTextView) view.findViewById(R.id.tv_number);
            divider = view.findViewById(R.id.divider);
            newGuyLayout.setOnClickListener(this);
            enrollLayout.setOnClickListener(this);
            listView.setOnItemClickListener(this);
            shopNameView.setOnClickListener(this);
            listView.setEmptyView(emptyLayout);
            listView.setOnRefreshListener(refreshListener);
            // Blank labels and a hidden indicator leave the pull header without text.
            listView.getLoadingLayoutProxy().setPullLabel("");
            listView.getLoadingLayoutProxy().setRefreshingLabel("");
            listView.getLoadingLayoutProxy().setReleaseLabel("");
            listView.setShowIndicator(false);
            AppLog.debug(TAG5, "初始化界面");
            numberCounter.startAutoIncrease();
            // The adapter is created and attached before requestNearbyShops, because
            // handleShopListResponse calls setResponse and setData on it.
            adapter = new NearbyShopAdapter2(getActivity());
            listView.setAdapter(adapter);
            // refreshMode still holds LOAD_INITIAL here, so this first request asks for page 0.
            requestNearbyShops();
            viewInitialized = true;
        }

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Captured at attach time because the receiver registration, BindCardPointsTask and
        // dialogs use appDevice and hostActivity later.
        appDevice = PosApplication.getInstance().getDevice();
        hostActivity = getActivity();
        registerPayReceiver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The enroll area and the banner are rebuilt on every resume, so login or sign-in changes
        // made on other screens show up on return.
        refreshOnResume();
    }

    private void refreshOnResume() {
        AppLog.debug("OnResume", TAG5);
        updateEnrollState();
        AnalyticsHelper.startPageByName("LeshuaStore");
        // adapter stays null until initView has run.
        if (adapter != null) {
            adapter.startBannerAutoScroll();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void updateEnrollState() {
        // The views are null until initView binds them; only these two are checked before the
        // others are used.
        if (newGuyLayout == null || enrollLayout == null) {
            return;
        }
        // Resets the whole area to the default not-signed-in state before the two updates below
        // adjust it.
        activityLayout.setVisibility(View.VISIBLE);
        newGuyLayout.setVisibility(View.VISIBLE);
        enrollLayout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        afterSignInLayout.setVisibility(View.GONE);// 默认显示签到前布局
        beforeSignInLayout.setVisibility(View.VISIBLE);
        signInButton.setEnabled(true);// 默认可以签到
        signInButton.setText(getString(R.string.qiandao));
        signInButton.setBackgroundResource(R.drawable.icon_home_qiandao);
        enrollTextView.setText(getString(R.string.enroll_everytime));
        enrollHintView.setVisibility(View.GONE);
        signInIcon.setVisibility(View.GONE);
        // updateNewGuyVisibility must run first, because updateEnrollStatus branches on the
        // newGuyLayout visibility that it sets.
        updateNewGuyVisibility();
        updateEnrollStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endPageByName("LeshuaStore");
    }

    @Override
    public void onStop() {
        super.onStop();
        onStopCleanup();
    }

    private void onStopCleanup() {
        // Ends any pending pull refresh and stops banner scrolling while the fragment is stopped;
        // refreshOnResume restarts the banner.
        finishLoading();
        if (adapter != null) {
            adapter.stopBannerAutoScroll();
        }
    }

    /**
     * Fetches bind-card points in the background and shows the result through showBindCardSuccess
     * on the main thread. pointsData carries the raw bytes from doInBackground to onPostExecute.
     */
    public class BindCardPointsTask extends AsyncTask {
        byte[] pointsData = null;
        private boolean fromBindCard;

        /**
         * @param isFromBindCard 是否为绑卡成功后跳转的
         */
        public BindCardPointsTask(boolean isFromBindCard) {
            this.fromBindCard = isFromBindCard;
            AppLog.errorWithSuffix(TAG5, "isFromBindCard", "" + isFromBindCard);
        }

        @Override
        protected Object doInBackground(Object... params) {
            // Runs off the main thread. The user name comes from preferences, and the query goes
            // through the Device captured in onAttach.
            String userName = UserInfoPreferences.getString("user_name", hostActivity);
            pointsData = appDevice.queryBindCardPoints(userName);
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            GenericResult pointsResult = ApiRequests.parseTypedResponse(pointsData, BindCardPointsBean.class, hostActivity);
            // Nothing is shown when the parse reports failure or the points bean is null.
            if (pointsResult.success) {
                BindCardPointsBean points = (BindCardPointsBean) pointsResult.data;
                if (points != null) {
                    showBindCardSuccess(fromBindCard, points.getCard_points());
                }
            }

        }
    }

    private void openCommonWebPage() {
        // A logged-out user is sent to login with REQUEST_LOGIN, whose branch in onActivityResult
        // takes no action.
        if (!UserInfoPreferences.getBoolean("user_logined", getActivity())) {
            ActivityUtil.startLoginActivityForResult(hostActivity, REQUEST_LOGIN);
        } else {
            Intent intent = new Intent(hostActivity, CommonWebViewActivity.class);
            intent.putExtra(CommonWebViewActivity.EXTRA_URL, UrlConfig.goldenEggUrl);
            startActivity(intent);
        }
    }

    private void updateEnrollStatus() {

        // Only logged-in users change anything here; logged-out users keep the defaults set by
        // updateEnrollState.
        if (UserInfoPreferences.getBoolean("user_logined", getActivity())) {
            String enrollTime = UserInfoPreferences.getString("time_enroll", getActivity());
            String enrollToday = DateTimeUtils.currentDate();
            String uid = UserInfoPreferences.getString("uid", getActivity());
            AppLog.errorWithSuffix(TAG5, "enrolltime", enrollTime);
            AppLog.errorWithSuffix(TAG5, "enrolltoday", enrollToday.concat(uid));
            boolean empty = TextUtils.isEmpty(enrollTime);
            AppLog.errorWithSuffix(TAG5, "empty", empty + "");
            boolean alreadyEnrolled;
            // The user counts as signed in today when the stored "time_enroll" value equals
            // DateTimeUtils.currentDate() followed by the uid, ignoring case. For example, with
            // uid "42" the stored value must be that date string plus "42". An empty stored value
            // always takes the not-signed-in branch.
            if (!empty && enrollTime.equalsIgnoreCase(enrollToday.concat(uid))) {
                markAlreadyEnrolled();
                alreadyEnrolled = true;
                // The activity row is hidden only when both the enroll and new-user rows are
                // already GONE.
                if (enrollLayout.getVisibility() == View.GONE && newGuyLayout.getVisibility() == View.GONE) {
                    activityLayout.setVisibility(View.GONE);
                }
                AppLog.debug(TAG5, "condition1");
            } else {
                enrollLayout.setVisibility(View.VISIBLE);
                alreadyEnrolled = false;
            }

            // For logged-in users who are not new (newGuyLayout GONE), only the enroll row is
            // adjusted. If not signed in, it shows the daily hint and icon and drops the divider;
            // if signed in, it shows the after-sign-in layout.
            if (newGuyLayout.getVisibility() == View.GONE) {
                AppLog.debug(TAG5, "condition2");
                if (!alreadyEnrolled) {
                    enrollHintView.setVisibility(View.VISIBLE);
                    enrollTextView.setText(getString(R.string.enroll_everyday));
                    signInIcon.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.GONE);
                } else {
                    beforeSignInLayout.setVisibility(View.GONE);
                    afterSignInLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void markAlreadyEnrolled() {
        // Any exception is printed and swallowed, so the steps that ran before it stay applied.
        try {
            signInButton.setEnabled(false);
            signInButton.setBackgroundResource(R.drawable.icon_home_qiaodao_disabled);
            signInButton.setText(getString(R.string.already_qiandao2));
            beforeSignInLayout.setVisibility(View.GONE);
            afterSignInLayout.setVisibility(View.VISIBLE);
            // The balance is read as an int from preferences and shown as plain text.
            String lebeiStr = "" + UserInfoPreferences.getInt("lebei_balance", hostActivity);
            amountTextView.setText(lebeiStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateNewGuyVisibility() {
        // Logged out: both rows and the divider are shown. Logged in: the new-user row and the
        // divider follow the "is_newuser" flag, and enrollLayout keeps its current visibility.
        if (UserInfoPreferences.getBoolean("user_logined", getActivity())) {
            boolean isNewUser = UserInfoPreferences.getBoolean("is_newuser", getActivity());
            if (isNewUser) {
                newGuyLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else {
                newGuyLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
        } else {
            newGuyLayout.setVisibility(View.VISIBLE);
            enrollLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    public void requestNearbyShops() {
        AppLog.debug("isConnected", "" + isNetworkConnected());
        // No request is sent when offline or when either coordinate is -1, and in both cases
        // pageIndex is left unchanged.
        if (!isNetworkConnected()) {
            DialogUtil.showToast(getActivity(), getString(R.string.net_connect_fail));
        } else {
            AppLog.debug(TAG5, "开始获取");
            double locationX = LeshuaLocationManager.getX(getActivity());
            double locationY = LeshuaLocationManager.getY(getActivity());
            if (locationX == -1 || locationY == -1) {// 定位错误时不请求
                DialogUtil.showToastById(getActivity(), R.string.locating_error);
                return;
            }
            String timeStamp = DateTimeUtils.formatNow("yyyyMMddHHmmss");

            // Example: after the initial load (page 0), two pull-ups request pages 1 and 2, and a
            // pull-down requests page 0 again. The index changes when the request is sent, not
            // when a response arrives.
            if (refreshMode == REFRESH_MODE_PULL_DOWN || refreshMode == LOAD_INITIAL) {
                pageIndex = 0;
            } else {
                pageIndex++;
            }
            // The reply comes back through shopListHandler, which calls handleShopListResponse and
            // then finishLoading.
            ApiRequests.requestAdvList("2", pageIndex, pageSize, timeStamp,
                    locationX, locationY, "", "", shopListHandler);
        }

    }

    public void handleShopListResponse(byte[] responseBody) throws Exception {// 请求完成
        // A parse reported as unsuccessful ends the method with no message here. Exceptions
        // propagate to ShopListHandler, which shows an error toast.
        GenericResult shopsResult = ApiRequests.parseTypedResponse(responseBody, NearByShopResponse.class,
                getActivity());
        if (shopsResult.success) {
            shopResponse = (NearByShopResponse) shopsResult.data;
            if (shopResponse == null) {
                DialogUtil.showToast(getActivity(), getString(R.string.parse_error));
                return;
            }
            // This branch returns before the list, the adapter and the shop-name views are
            // touched. It clears the flag so that later responses update the list again.
            if (pendingStoreNav) {
                Intent intent = new Intent(getActivity(), MallStoreActivity.class);
                intent.putExtra(EXTRA_SHOP_RESPONSE, shopResponse);
                intent.putExtra(EXTRA_SHOP_NAME, shopName);
                intent.putExtra("shop_image", shopImage);
                intent.putExtra(NearbyShopFragment.EXTRA_STORE_ID, storeId);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
                pendingStoreNav = false;
                return;
            }
            List<NearbyShopInfo> newShoplist = shopResponse.getList();
            AppLog.errorWithSuffix(TAG5, "big_src", shopResponse.getBig_src() + "");
            if (newShoplist == null) {
                DialogUtil.showToast(getActivity(), getString(R.string.parse_error));
                return;
            }
            AppLog.errorWithSuffix(TAG5, "shoplist", newShoplist.size() + "");
            // Load-more appends the whole page only when at least one of its items is missing from
            // shopList (by equals); an empty page counts as contained and adds nothing. Every
            // other mode replaces shopList with the new page.
            if (refreshMode == LOAD_MORE) {
                if (!shopList.containsAll(newShoplist)) {
                    shopList.addAll(newShoplist);
                }
            } else {
                shopList = newShoplist;
            }
            // Visibility is based on the merged list, so an empty load-more page does not hide a
            // non-empty list.
            setShopNameVisible(!ListUtils.isEmpty(shopList));
            // The whole list is sorted after merging, so appended items can move ahead of earlier
            // ones.
            Collections.sort(shopList, new NearbyShopComparator(getActivity()));// 排序
            adapter.setResponse(shopResponse);
            adapter.setData(shopList);
        }
    }

    private void setShopNameVisible(boolean isPopulated) {
        if (isPopulated) {
            shopNameView.setVisibility(View.VISIBLE);
            seductionTextView.setVisibility(View.VISIBLE);
        } else {
            shopNameView.setVisibility(View.INVISIBLE);
            seductionTextView.setVisibility(View.INVISIBLE);
        }
    }

    final void finishLoading() {
        // Repeat calls for one request are expected from the handlers. The isRefreshing check
        // means later calls do not end a refresh twice.
        hideLoading2();
        // The pull gesture is completed only in pull-down and load-more modes.
        if (refreshMode == REFRESH_MODE_PULL_DOWN || refreshMode == LOAD_MORE) {
            if (listView != null && listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
        System.gc();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
        } else {
            CommonUtils.showCustomToast(getActivity(), getString(R.string.leshua_preparing));
            return;
        }
    }

    /**
     * Store entries with an adv_url open StoreInfoActivity as an advertisement, and other store
     * entries request the merchant's products. Non-store entries request store info by storeId.
     */
    private void onShopClicked(NearbyShopInfo nearShopInfo) {
        if (nearShopInfo == null) {
            return;
        }
        if (nearShopInfo.IsStore()) {
            if (!TextUtils.isEmpty(nearShopInfo.getAdv_url())) {
                Intent intent = new Intent(getActivity(), StoreInfoActivity.class);
                intent.putExtra("merchant_uid",
                        nearShopInfo.getMerchant_uid());
                intent.putExtra("is_advertisement", true);
                AppLog.errorWithSuffix(TAG5, "shopId", nearShopInfo.getMerchant_uid()
                );
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_anim_fade_in,
                        R.anim.activity_anim_fade_out);
            } else {
                // The start index and the visit tracking are set before the network check, so they
                // run even when offline.
                HomePageActivity.setStartIndex(1);
                reportStoreVisit(nearShopInfo.getShop_name());
                if (!isNetworkConnected()) {
                    DialogUtil.showToastById(getActivity(), R.string.connect_error);
                } else {
                    // These fields must be set before the request, because openShopDetail reads
                    // them when the reply arrives through storeDetailHandler.
                    merchantUid = nearShopInfo.getMerchant_uid();
                    shopName = nearShopInfo.getShop_name();
                    shopConsumeWay = nearShopInfo.getShop_consume_way();

                    ApiRequests.requestMerchantOrders(merchantUid, 0, 500, "sales", "desc", "", "1",
                            storeDetailHandler);
                }
            }
        } else {
            storeId = nearShopInfo.getStoreId();
            // An empty storeId leaves pendingStoreNav false, and requestStoreDetail then sends
            // nothing.
            pendingStoreNav = !TextUtils.isEmpty(storeId);
            shopName = nearShopInfo.getShop_name();
            AppLog.debug(TAG5, "storeId=" + storeId);
            requestStoreDetail(storeId);
        }
    }

    private void handleProductResponse(byte[] response) {
        GenericResult productResult = ApiRequests.parseTypedResponse(response, ProductResponse.class,
                getActivity());
        // A parse reported as unsuccessful does nothing here. A null body shows an error and hides
        // the loading indicator.
        if (productResult.success) {
            ProductResponse productResponse = (ProductResponse) productResult.data;
            if (productResponse == null) {
                DialogUtil.showToastById(getActivity(), R.string.getresponserror);
                hideLoading2();
                return;
            }
            openShopDetail(productResponse);
        }
    }

    private void openShopDetail(ProductResponse productResponse) {
        if (productResponse != null) {
            // Example: 4 products open StoreInfoActivity with the product response, while 5 or
            // more open ShopPageActivity with the saved shop name and consume way.
            if (productResponse.getProductList().size() < MIN_PRODUCT_COUNT) {
                Intent intent = new Intent(getActivity(), StoreInfoActivity.class);
                intent.putExtra("merchant_uid",
                        merchantUid);
                intent.putExtra("is_advertisement", false);
                intent.putExtra("product_response", productResponse);
                intent.putExtra("shop_image",
                        shopImage);
                AppLog.errorWithSuffix(TAG5, "shopId", merchantUid);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_anim_fade_in,
                        R.anim.activity_anim_fade_out);
                return;
            }
            Intent intent = new Intent(getActivity(), ShopPageActivity.class);
            intent.putExtra("shop_id", merchantUid);
            intent.putExtra("shop_name", shopName);
            intent.putExtra("shop_consume_way", shopConsumeWay);
            intent.putExtra("product_response", productResponse);
            intent.putExtra("shop_image", shopImage);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);

        }
    }

    private void showEmptyLayout() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void reportStoreVisit(String name){
        HashMap<String, String> params = new HashMap<>();
        params.put("StoreName",name);
        AnalyticsHelper.trackEventWithParams(getActivity(),"list_storevisit",params);
    }


    /**
     * A null or empty storeId sends no request.
     */
    private void requestStoreDetail(String storeId) {
        if (!TextUtils.isEmpty(storeId)) {
            ApiRequests.requestStoreInfo(storeId, productHandler);
        }
    }

    @Override
    public void onClick(View view) {
        // Every click on the views registered in initView (new-user row, enroll row, shop name)
        // only sets the home page start index to 1.
        HomePageActivity.setStartIndex(1);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AppLog.debug(TAG5, "set user visible hint ");
        // Becoming invisible ends loading and any pull refresh and stops banner scrolling;
        // becoming visible does nothing here.
        if (!isVisibleToUser) {
            hideLoading2();
            finishLoading();
            if (adapter != null) {
                adapter.stopBannerAutoScroll();
            }
        }
    }

    private void showBindCardDialog() {
        if (!isHomePageActive()) {// 不是在首页时不显示
            return;
        }
        BindCardDialog dialog = new BindCardDialog(hostActivity);
        // The action listener chooses between login and the card bag screen.
        dialog.setActionListen(new BindCardActionListener(this));
        dialog.show();
    }

    public void showBindCardSuccess(boolean fromBindCard, String score) {
        AppLog.debug(TAG5, "bind points=" + score);
        BindCardSuccessDialog successDialog = new BindCardSuccessDialog(hostActivity);
        // Only the exact string "0" counts as no points, so a null score fails this test and takes
        // the points branch. With no points, a bind-card flow shows the success dialog with a
        // sign-in icon; otherwise showBindCardDialog is called.
        if (TextUtils.equals(score, "0")) {// 无乐贝
            if (fromBindCard) {
                successDialog.show();
                successDialog.setHintBig("");
                successDialog.setHintSmall(getString(R.string.bind_success_hint2));
                successDialog.setActionIcon(R.drawable.icon_qiandao_immediate);
            } else {// 绑定银行卡弹窗
                showBindCardDialog();
            }
        } else {
            successDialog.show();
            // The score fills the format placeholder in the get_many_lebei string.
            successDialog.setHintBig(String.format(getString(R.string.get_many_lebei), score));
            successDialog.setHintSmall(getString(R.string.bind_success_hint));
            successDialog.setActionIcon(R.drawable.icon_bind_try_lebei);
            // Only the background differs between the bind-card flow and the plain points check.
            if (fromBindCard) {
                successDialog.setBackground(R.drawable.icon_bind_success_background);
            } else {
                successDialog.setBackground(R.drawable.icon_card_points_background);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach, so each attach leaves at most one registration
        // behind after detach.
        unregisterPayReceiver();
    }

    // 当前始终返回 false
    private boolean isHomePageActive() {
        if (getActivity() instanceof HomePageActivity) {
            HomePageActivity activity = (HomePageActivity) getActivity();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(TAG5, "requestCode=" + requestCode + "resultCode=" + resultCode);
        if (requestCode == REQUEST_LOGIN) {//登录后
            if (resultCode == Activity.RESULT_OK) {
            }
        } else if (requestCode == REQUEST_BIND_CARD) {//绑定信用卡会员卡后跳转到我的卡包页面
            if (resultCode == Activity.RESULT_OK) {
                Intent intent = new Intent(hostActivity, CardBagActivity.class);
                startActivity(intent);
            }
        }
    }
}
