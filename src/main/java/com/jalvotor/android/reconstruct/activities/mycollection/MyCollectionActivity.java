package com.jalvotor.android.reconstruct.activities.mycollection;

import android.os.Handler;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.activities.homepage.NearbyDiscountAdapter;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.NearByShopResponse;
import com.jalvotor.android.reconstruct.entity.NearbyShopInfo;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: the logged-in user's favourite shops (user_favorites/list), reloaded by a pull. Cancelling
 * a favourite in a row removes it here through MyCollectionCancelListener.
 */
public class MyCollectionActivity extends BaseActivity {
    PullToRefreshListView listView;

    /** The adapter's own list, so a row removed here leaves the adapter too. */
    List<NearbyShopInfo> collectionList = new ArrayList<>();

    NearbyDiscountAdapter adapter;

    /** 1 the first load, with the wait dialog; 2 a pull refresh, without it. */
    int loadType = 1;

    Handler refreshHandler = new MyCollectionRefreshHandler(this);

    @Override
    protected void setupViews() {
        setContentView(R.layout.fragment_pulltorefresh_list);
        listView = (PullToRefreshListView) findViewById(R.id.lv_listview);
        listView.setOnRefreshListener(new MyCollectionRefreshListener(this));
        adapter = new NearbyDiscountAdapter(this, collectionList, null);
        adapter.setCollectListener(new MyCollectionCancelListener(this));
        listView.setAdapter(adapter);
        loadCollections();
    }

    @Override
    protected void setupData() {
    }

    @Override
    protected void releaseResources() {
    }

    void loadCollections() {
        ApiRequests.requestUserLocation(UserInfoPreferences.getString("user_name", this), "", "0",
                LeshuaLocationManager.getX(this), LeshuaLocationManager.getY(this), new MyCollectionLoadHandler(this, this));
    }

    /** On a failed answer the list keeps what it shows. */
    void parseCollectionData(byte[] response) {
        GenericResult result = ApiRequests.parseTypedResponse(response, NearByShopResponse.class, this);
        if (!result.success) {
            return;
        }
        NearByShopResponse shopResponse = (NearByShopResponse) result.data;
        // getList fills the response's list anew on every call, so it is read once.
        List<NearbyShopInfo> shops = shopResponse.getList();
        collectionList.clear();
        if (shops != null) {
            collectionList.addAll(shops);
        }
        adapter.setShopResponse(shopResponse);
    }

    void finishLoading() {
        hideWaitDialog();
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        loadType = 1;
    }

    /** A saved change reloads the list. */
    void parseSaveResponse(byte[] response) {
        if (ApiRequests.checkResponse(response, this)) {
            refreshHandler.sendEmptyMessage(0);
        }
    }
}
