package com.jalvotor.android.reconstruct.activities.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.WebViewActivity;
import com.jalvotor.android.reconstruct.activities.shopdetail.StoreInfoActivity;
import com.jalvotor.android.reconstruct.activities.shoppage.ShopPageActivity;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.base.BaseListFragment;
import com.jalvotor.android.reconstruct.entity.NearByShopResponse;
import com.jalvotor.android.reconstruct.entity.NearbyShopInfo;
import com.jalvotor.android.reconstruct.entity.ProductResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the stores of one mall. The list starts from the shop_response argument and is then
 * reloaded from the server by store_id. Tapping a shop loads its products and opens a detail page.
 */
public class MallStoreFragment extends BaseListFragment<NearbyShopInfo> {
    String merchantUid;
    String storeId;
    String shopName;
    String shopImage;
    String consumeWay;
    private NearByShopResponse shopResponse;
    private List<NearbyShopInfo> shopList = new ArrayList<>();
    private String LOG_TAG = "MallStoreFragment";
    String selectedShopName;
    private Activity hostActivity;

    /**
     * Reads store_id, shop_response, shop_name and shop_image from the arguments. Without
     * shop_response the list starts empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        hostActivity = getActivity();
        merchantHandler = new DialogResponseHandler(hostActivity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                handleProductResponse(responseBody);
                super.onSuccess(statusCode, headers, responseBody);
            }
        };

        if (bundle != null) {
            storeId = bundle.getString("store_id");
            shopResponse = (NearByShopResponse) bundle.getSerializable("shop_response");
            shopName = bundle.getString("shop_name");
            if (shopResponse != null) {
                shopList = shopResponse.getList();
            }
            shopImage = bundle.getString("shop_image");
            AppLog.debug(LOG_TAG, "shopName=" + shopName + "storeId=" + storeId + "mshop_reponse=" + shopResponse);

        }
    }

    @Override
    protected void onListItemClick(AdapterView<?> l, View v, int position, long id) {
        // Position 0 is the banner row and opens nothing.
        if (position != 0) {
            AnalyticsHelper.trackEvent(getActivity(), "list_storevisit");
            // Shifted by one to skip the banner row.
            NearbyShopInfo nearbyShopInfo = (NearbyShopInfo) l.getItemAtPosition(position - 1);
            // A shop with an advertisement URL opens it in a web view instead of the shop detail.
            if (!TextUtils.isEmpty(nearbyShopInfo.getAdv_url())) {
                if (!TextUtils.isEmpty(nearbyShopInfo.getAdv_url())) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("title", getActivity().getString(R.string.commercial_detail));
                    intent.putExtra("url", nearbyShopInfo.getAdv_url());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
                }
            } else {
                MallStoreAdapter.ShopItemHolder holder = (MallStoreAdapter.ShopItemHolder) v.getTag();
                // The large image URL is set on the name view's tag by MallStoreAdapter. The
                // default image URL string is used when it is empty.
                String tag = (String) holder.shopName.getTag();
                shopImage = TextUtils.isEmpty(tag) ? getString(R.string.icon_default_image_url) : tag;
                onShopSelected(nearbyShopInfo);
            }
        }
    }

    @Override
    protected void onInitView(View view) {

    }

    @Override
    protected BaseListAdapter<NearbyShopInfo> createAdapter() {
        return new MallStoreAdapter(getActivity(), shopList, shopResponse);
    }

    @Override
    protected void loadData() {
        requestStroreInfo(storeId);
    }

    private void requestStroreInfo(String storeId) {
        // Without store_id nothing is requested, and the list keeps the argument data.
        if (!TextUtils.isEmpty(storeId)) {
            ApiRequests.requestStoreInfo(storeId, listHandler);
        }

    }

    AsyncHttpResponseHandler listHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();

            // The loading view is shown only in refresh mode 1.
            if (refreshMode == 1) {
                showLoading();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            handleShopListResponse(responseBody);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {

            DialogUtil.showToastById(getActivity(), R.string.getresponserror);
        }

        // Runs after both success and failure, so the loading and refresh indicators are always
        // cleared.
        @Override
        public void onFinish() {
            super.onFinish();
            hideLoading();
            finishRefresh();
        }

    };

    public void handleShopListResponse(byte[] aResponse) {
        GenericResult result = ApiRequests.parseTypedResponse(aResponse, NearByShopResponse.class, getActivity());
        if (result.success) {
            NearByShopResponse realResp = (NearByShopResponse) result.data;
            // A null response or a null list shows a parse error and keeps the current rows.
            if (realResp == null) {
                DialogUtil.showToast(getActivity(), getString(R.string.parse_error));
                return;
            }
            List<NearbyShopInfo> mDatas = realResp.getList();
            AppLog.errorWithSuffix(LOG_TAG, "big_src", realResp.getBig_src() + "");
            if (mDatas == null) {
                DialogUtil.showToast(getActivity(), getString(R.string.parse_error));
                finishRefresh();
                return;
            }
            // setData sorts by distance and redraws.
            adapter.setData(mDatas);
            AppLog.errorWithSuffix(LOG_TAG, "shoplist", mDatas.size() + "");
        }
    }

    private void onShopSelected(NearbyShopInfo infoEntity) {
        trackStoreVisit(infoEntity.getShop_name());
        merchantUid = infoEntity.getMerchant_uid();
        selectedShopName = infoEntity.getShop_name();
        consumeWay = infoEntity.getShop_consume_way();
        // Asks for the first 500 products, ordered by sales from high to low.
        int query_start = 0;
        int query_limit = 500;
        String field = "sales";
        String order_desc = "desc";// 按照排序字段倒序排列
        String select_property = "";
        String call_service = "1";
        ApiRequests.requestMerchantOrders(merchantUid, query_start, query_limit, field, order_desc, select_property,
                call_service, merchantHandler);
    }

    AsyncHttpResponseHandler merchantHandler;

    private void handleProductResponse(byte[] aResponse) {
        GenericResult result = ApiRequests.parseTypedResponse(aResponse, ProductResponse.class, getActivity());
        if (result.success) {
            ProductResponse realResp = (ProductResponse) result.data;
            if (realResp == null) {
                DialogUtil.showToastById(getActivity(), R.string.getresponserror);
                hideLoading();
                return;
            }
            openShopDetail(realResp);
        }
    }

    private void openShopDetail(ProductResponse producRespose) {
        if (producRespose != null) {
            Intent mIntent;
            // Fewer than five products open the store info page, and five or more open the full
            // shop page. Both get the product response and the shop image chosen at click.
            if (producRespose.getProductList().size() < 5) {
                mIntent = new Intent(getActivity(), StoreInfoActivity.class);
                mIntent.putExtra("merchant_uid", merchantUid);
                mIntent.putExtra("is_advertisement", false);
                mIntent.putExtra("product_response", producRespose);
                mIntent.putExtra("shop_image", shopImage);
                AppLog.errorWithSuffix(LOG_TAG, "shopId", merchantUid);
                startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
            } else {
                mIntent = new Intent(getActivity(), ShopPageActivity.class);
                mIntent.putExtra("shop_id", merchantUid);
                mIntent.putExtra("shop_name", selectedShopName);
                mIntent.putExtra("shop_consume_way", consumeWay);
                mIntent.putExtra("product_response", producRespose);
                mIntent.putExtra("shop_image", shopImage);
                startActivity(mIntent);
                getActivity().overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
            }
        }
    }

    /**
     * Sends list_storevisit with the shop name as StoreName. onListItemClick has already sent
     * list_storevisit without params, so one tap on a shop without an advertisement URL logs the
     * event twice.
     */
    private void trackStoreVisit(String storeName) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("StoreName", storeName);
        AnalyticsHelper.trackEventWithParams(getActivity(), "list_storevisit", paramsMap);
    }

}
