/*
 * Lists nearby shops that carry a discount in a pull-to-refresh view, and opens a shop's screen
 * when one is tapped. Reloads come from the pull gestures, the keep-search text, a tap on the
 * adapter's last row, a change to the stored login flag, and a pending need_refresh flag when the
 * fragment becomes visible; some of these first set loadState or pageNumber, then all call
 * loadShops. handleNearbyResponse filters the parsed shops, merges them, sorts them and hands them
 * to the adapter. A tap fetches the shop's products unless the shop has an advert URL, and
 * openShopPage picks the activity by product count. The helper handler classes write this
 * fragment's package-private fields directly.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.activities.shopdetail.StoreInfoActivity;
import com.jalvotor.android.reconstruct.activities.shoppage.ShopPageActivity;
import com.jalvotor.android.reconstruct.base.BaseFragment;
import com.jalvotor.android.reconstruct.entity.NearByShopResponse;
import com.jalvotor.android.reconstruct.entity.NearbyShopInfo;
import com.jalvotor.android.reconstruct.entity.ProductResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.DistanceUtils;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshListView;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Deprecated
public class NearbyDiscountFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
{

    LinearLayout emptyView;

    static String LOG_TAG = "NearByDiscountFragment";

    PullToRefreshListView listView;

    int position = 0;

    /**
     * The list the adapter shows: an initial or refresh load replaces it, a load-more appends to
     * it, and it is re-sorted after every response.
     */
    List<NearbyShopInfo> shopList = new ArrayList<>();

    NearbyDiscountAdapter adapter;

    int pageSize = 20;

    /**
     * Set back to 1 by each refresh trigger, such as need_refresh or a login change, before
     * loadShops runs.
     */
    int pageNumber = 1;

    /**
     * Holds one of STATE_INIT, STATE_REFRESH or STATE_LOAD_MORE. Listeners set it before calling
     * loadShops, handleNearbyResponse reads it when the response arrives, and
     * NearbyResponseHandler.onFinish sets it back to STATE_INIT.
     */
    int loadState = 1;

    /**
     * Fetched again from the application on every tap; if it is null, the tap stops before any
     * navigation.
     */
    Device device;

    /**
     * merchantUid, shopName and shopConsumeWay are captured in requestProductInfo, so openShopPage
     * knows which shop was tapped when the product response arrives later.
     */
    String merchantUid;

    public static final int STATE_INIT = 1;

    public static final int STATE_REFRESH = 2;

    public static final int STATE_LOAD_MORE = 3;

    private TextView keepSearchText;

    String shopName;

    String shopConsumeWay;

    /**
     * Image URL taken from the tapped row's tag, or the default image URL resource when the tag is
     * empty; it is passed on to whichever activity opens.
     */
    private String shopImage;

    /**
     * Guards initView, so the views, listeners and first load are set up only once even if
     * initView is called again.
     */
    private boolean viewInitialized = false;

    PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new ShopListRefreshListener(this);

    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new ShopPreferenceListener(this);

    Handler handler = new RefreshHandler(this);

    /**
     * Handles the nearby-shops request; it shows loading only for an initial load and sends the
     * body to handleNearbyResponse.
     */
    AsyncHttpResponseHandler nearbyResponseHandler = new NearbyResponseHandler(this);

    /**
     * Handles the product request started in requestProductInfo; its body goes to
     * handleProductResponse.
     */
    AsyncHttpResponseHandler productResponseHandler = new ProductResponseHandler(this, hostActivity);

    @Override
    public void initView (View view)
    {
        if (viewInitialized)
        {
            return;
        }
        listView = (PullToRefreshListView) view.findViewById(R.id.nearbylistview);
        keepSearchText = (TextView) view.findViewById(R.id.tv_keepsearch);
        emptyView = (LinearLayout) view.findViewById(R.id.layout_empty);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        keepSearchText.setOnClickListener(this);
        // The empty labels hide the pull-to-refresh header text in the release, refreshing and
        // pull states.
        listView.getLoadingLayoutProxy().setReleaseLabel("");
        listView.getLoadingLayoutProxy().setRefreshingLabel("");
        listView.getLoadingLayoutProxy().setPullLabel("");
        listView.setOnRefreshListener(refreshListener);
        // The adapter must exist before loadShops runs, because handleNearbyResponse writes into
        // it.
        adapter = new NearbyDiscountAdapter(getActivity());
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        loadShops();
        viewInitialized = true;
    }

    @Override
    public void onResume ()
    {
        super.onResume();
        AppLog.debug("OnResume", LOG_TAG);
        AnalyticsHelper.startPageByName("StoreWithDiscount");
        // The login listener is active only between onResume and onPause, so a login change made
        // while the fragment is paused does not reload the list.
        UserInfoPreferences.getPreferences(getActivity().getApplicationContext()).registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    /**
     * Runs when the fragment becomes visible. If need_refresh is stored as true, it reloads from
     * page 1 and clears the flag, so one request to refresh gives one reload.
     */
    private void refreshIfNeeded ()
    {
        boolean needRefresh = UserInfoPreferences.getBoolean("need_refresh", getActivity());
        AppLog.errorWithSuffix(LOG_TAG, "needrefresh", needRefresh + "");
        if (needRefresh)
        {
            pageNumber = 1;
            AppLog.errorWithSuffix(LOG_TAG, "needrefresh", "已经刷新");
            loadShops();
            // The flag is cleared right after loadShops is called, not when the response arrives.
            UserInfoPreferences.putBoolean("need_refresh", false, getActivity());
        }
    }

    @Override
    public void onPause ()
    {
        super.onPause();
        AnalyticsHelper.endPageByName("StoreWithDiscount");
        UserInfoPreferences.getPreferences(getActivity().getApplicationContext()).unregisterOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onStop ()
    {
        super.onStop();
        // Stops any loading dialog or pull-to-refresh spinner still running when the fragment
        // stops.
        finishLoading();
    }

    @Override
    protected int getLayoutId ()
    {
        return R.layout.fragment_neighbor_discount;
    }

    public void loadShops ()
    {
    }

    /**
     * A failed parse returns without changes here. A null response or a null list shows a
     * parse-error toast and leaves shopList as it was.
     */
    public void handleNearbyResponse (byte[] response)
    {
        GenericResult result = ApiRequests.parseTypedResponse(response, NearByShopResponse.class, this.getActivity());
        if (!result.success)
            return;
        NearByShopResponse nearByShopResponse = (NearByShopResponse) result.data;
        if (nearByShopResponse == null)
        {
            DialogUtil.showToast(getActivity(), getString(R.string.parse_error));
        }
        else
        {
            List<NearbyShopInfo> currentShopList = nearByShopResponse.getList();
            AppLog.errorWithSuffix(LOG_TAG, "big_src", nearByShopResponse.getBig_src() + "");
            if (currentShopList == null)
            {
                DialogUtil.showToast(getActivity(), getString(R.string.parse_error));
            }
            else
            {
                AppLog.errorWithSuffix(LOG_TAG, "shoplist", currentShopList.size() + "");
                List<NearbyShopInfo> shopDiscountList = new ArrayList<>();
                for (NearbyShopInfo shopInfo : currentShopList)
                {
                    String discountMsg = shopInfo.getDiscount_msg();
                    // Example: of three shops with an empty message, the default-discount text and
                    // a real offer, only the third is kept; a shop with an offer but an empty name
                    // is dropped as well.
                    if (TextUtils.isEmpty(discountMsg) || TextUtils.isEmpty(shopInfo.getShop_name()) ||
                            discountMsg.equalsIgnoreCase(getString(R.string.default_discount)))
                    {
                        continue;
                    }
                    shopDiscountList.add(shopInfo);
                }
                if (loadState == STATE_LOAD_MORE)
                {
                    //不包含的时候进行添加.
                    if (!shopList.containsAll(shopDiscountList))
                    {
                        // Reached only when at least one shop of the filtered page is missing from
                        // shopList; the whole page is then appended. An empty page is never added,
                        // because containsAll of an empty list is true.
                        shopList.addAll(shopDiscountList);
                    }
                }
                else
                {
                    // Initial and refresh loads replace the list outright, so only the newest page
                    // is shown.
                    shopList = shopDiscountList;
                }
                AppLog.errorWithSuffix(LOG_TAG, "discountlist", shopList.size() + "");
                // The whole merged list is sorted each time, so appended shops are placed by
                // favorite status and distance rather than staying at the end.
                Collections.sort(shopList, new DistanceComparator());
                adapter.setShopResponse(nearByShopResponse);
                adapter.setData(shopList);
            }
        }
    }

    /**
     * Common end of any load: hides the loading dialog and, for refresh or load-more, stops the
     * pull spinner. The null check lets it run from onStop or a visibility change before initView
     * has run.
     */
    final void finishLoading ()
    {
        hideLoading();
        if ((loadState == STATE_REFRESH || loadState == STATE_LOAD_MORE) && listView != null && listView.isRefreshing())
        {
            listView.onRefreshComplete();
        }
        System.gc();
    }

    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id)
    {
        // A tap on the last row while the adapter's state is 1 reloads shops instead of opening
        // one.
        if (adapter.getState() == 1 && position == adapter.getCount() - 1)
        {
            loadShops();
            return;
        }
        AnalyticsHelper.trackEvent(getActivity(), "bargain_storevisit");
        // The start index is set before the null checks, so it is recorded even when the tap then
        // stops early.
        HomePageActivity.setStartIndex(1);
        NearbyShopInfo shop = (NearbyShopInfo) parent.getItemAtPosition(position);
        if (shop == null)
        {
            return;
        }
        device = PosApplication.getInstance().getDevice();
        if (device == null)
        {
            return;
        }
        trackEvent("bargain_storevisit", shop.getShop_name());
        // The row's view holder carries the shop image URL as the tag of its name view.
        NearbyDiscountAdapter.ShopItemViewHolder holder = (NearbyDiscountAdapter.ShopItemViewHolder) view.getTag();
        String shopImageTag = (String) holder.shopNameView.getTag();
        AppLog.errorWithSuffix(LOG_TAG, "shopImage_Tag", shopImageTag + "");
        shopImage = TextUtils.isEmpty(shopImageTag) ? getString(R.string.icon_default_image_url) : shopImageTag;
        AppLog.errorWithSuffix(LOG_TAG, "shopImage", shopImage + "");

        // A shop with an advert URL opens StoreInfoActivity in advertisement mode right away and
        // skips the product request; every other shop loads its products first.
        if (!TextUtils.isEmpty(shop.getAdv_url()))
        {
            Intent intent = new Intent(getActivity(), StoreInfoActivity.class);
            intent.putExtra("merchant_uid", shop.getMerchant_uid());
            intent.putExtra("is_advertisement", true);
            AppLog.errorWithSuffix(LOG_TAG, "shopId", shop.getMerchant_uid());
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
        }
        else
        {
            requestProductInfo(shop);
        }
    }

    /**
     * Stores the shop's id, name and consume way for openShopPage, then requests the merchant's
     * items ordered by "sales" in "desc" order. With no network it only shows a toast.
     */
    private void requestProductInfo (NearbyShopInfo shopInfo)
    {
        if (!this.isNetworkConnected())
        {
            DialogUtil.showToastById(getActivity(), R.string.connect_error);
            return;
        }
        merchantUid = shopInfo.getMerchant_uid();
        shopName = shopInfo.getShop_name();
        shopConsumeWay = shopInfo.getShop_consume_way();
        ApiRequests.requestMerchantOrders(merchantUid, 0, 500, "sales", "desc", "", "1", productResponseHandler);

    }

    /**
     * A failed parse returns silently; a null response shows an error toast and hides the loading
     * dialog before returning.
     */
    void handleProductResponse (byte[] response)
    {
        GenericResult result = ApiRequests.parseTypedResponse(response, ProductResponse.class, this.getActivity());
        if (!result.success)
            return;
        ProductResponse productResponse = (ProductResponse) result.data;
        if (productResponse == null)
        {
            DialogUtil.showToastById(getActivity(), R.string.getresponserror);
            hideLoading();
            return;
        }
        openShopPage(productResponse);
    }

    private void openShopPage (ProductResponse productResponse)
    {
        if (productResponse == null)
            return;
        // Example: 4 products open StoreInfoActivity with the products attached; 5 or more open
        // ShopPageActivity, which also receives the shop name and consume way.
        if (productResponse.getProductList().size() < 5)
        {
            Intent intent = new Intent(getActivity(), StoreInfoActivity.class);
            intent.putExtra("merchant_uid", merchantUid);
            intent.putExtra("is_advertisement", false);
            intent.putExtra("product_response", productResponse);
            intent.putExtra("shop_image", shopImage);
            AppLog.errorWithSuffix(LOG_TAG, "shopId", merchantUid);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
        }
        else
        {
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

    @Override
    public void onClick (View v)
    {
        // In initView only the keep-search text gets this listener, so a click here reloads the
        // list.
        loadShops();
    }

    /**
     * Orders shops nearest first from the stored location when user_logined is false. When it is
     * true, shops whose shop_favorite is "1" come before the others, and distance orders shops
     * within each group.
     */
    private class DistanceComparator implements Comparator
    {

        @Override
        public int compare (Object lhs, Object rhs)
        {
            NearbyShopInfo item1 = (NearbyShopInfo) lhs;
            NearbyShopInfo item2 = (NearbyShopInfo) rhs;
            return compareShops(item1, item2);
        }

        public int compareShops (NearbyShopInfo lshop, NearbyShopInfo rshop)
        {
            // The location getters are called and the login flag is read on every comparison, not
            // once per sort.
            float d1 = DistanceUtils.distanceMeters(LeshuaLocationManager.getX(getActivity()), LeshuaLocationManager.getY(getActivity()), lshop.getShop_lon(), lshop.getShop_lat());
            float d2 = DistanceUtils.distanceMeters(LeshuaLocationManager.getX(getActivity()), LeshuaLocationManager.getY(getActivity()), rshop.getShop_lon(), rshop.getShop_lat());
            // The distances are compared exactly, so shops 120.7 m and 120.2 m away keep their
            // order even though they differ by less than a meter.
            int distanceDiff = Float.compare(d1, d2);
            boolean userLogined = UserInfoPreferences.getBoolean("user_logined", getActivity());
            if (!userLogined)
                return distanceDiff;
            try
            {
                boolean lshopFavorited = "1".equals(lshop.getShop_favorite()) ? true : false;
                boolean rshopFavorited = "1".equals(rshop.getShop_favorite()) ? true : false;
                if (!lshopFavorited && rshopFavorited)
                {
                    // Example: if the left shop is not a favorite and the right one is, the result
                    // is 1, so the right shop comes first whatever the distances.
                    return 1;
                }
                if (lshopFavorited && !rshopFavorited)
                {
                    return -1;
                }

            }
            catch (Exception e)
            {
                // Any exception while reading the favorite flags puts the left shop after the
                // right one.
                return 1;
            }
            return distanceDiff;

        }

    }

    @Override
    public void setUserVisibleHint (boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // When hidden, the loading dialog is hidden and finishLoading runs; when visible, a
        // pending need_refresh flag triggers a reload.
        if (!isVisibleToUser)
        {
            hideLoading();
        }
        if(isVisibleToUser){
            refreshIfNeeded();
        }else{
            finishLoading();
        }
        AppLog.debug("OnResume_hint", isVisibleToUser + "");
    }
}
