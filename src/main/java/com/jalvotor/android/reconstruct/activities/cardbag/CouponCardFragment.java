/*
 * Lists the user's coupons through CouponCardAdapter and opens a coupon's detail screen when a row
 * is tapped. loadData requests a page of coupons with the stored user name and session key, and
 * CouponListResponseHandler passes the reply to handleListResponse. A row tap requests the code
 * binding, and CouponDetailOpenHandler passes that reply to handleDetailResponse. Both paths first
 * check the login flag and open the login screen if it is unset.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.base.BaseListFragment;
import com.jalvotor.android.reconstruct.entity.CouponCardInfo;
import com.jalvotor.android.reconstruct.entity.CouponCardResponse;
import com.jalvotor.android.reconstruct.entity.CouponDetailResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CouponCardFragment extends BaseListFragment<CouponCardInfo> {

    /**
     * After a replacing refresh this is the same list object the adapter holds, so appending to it
     * in place changes the rows the adapter shows.
     */
    public List<CouponCardInfo> couponCards = new ArrayList<>();

    private boolean isLoading = false;

    public static final String EXTRA_COUPON = "coupon";

    private String TAG = "CouponCardFragment";

    @Override
    protected void onInitView(View view) {

        // Sets the title, black title color, back icon and no right-hand icons, with navigation
        // routed to CouponCardNaviListener.
        initActionBar(actionBar, getString(R.string.leshua_coupon), getResources().getColor(R.color.black), R.drawable.icon_back, 0, 0, navListener);
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!UserInfoPreferences.getBoolean("user_logined", getActivity())) {
            ActivityUtil.startLoginActivity((Context) getActivity(), -1);
        } else {
            AppLog.debug(TAG, "you are clicking position=" + position);
            // Only list positions above 1 are handled, and the index is shifted down by one before
            // the item is read from the parent.
            if (position > 1) {
                position = position - 1;
                CouponCardInfo coupon = (CouponCardInfo) parent.getItemAtPosition(position);
                if (coupon != null) {
                    String code = coupon.FCodeId;
                    // The reply is handled asynchronously by detailHandler, which opens
                    // CouponDetailActivity on success.
                    ApiRequests.requestCodeBinding(UserInfoPreferences.getString("user_name",
                            getActivity()), UserInfoPreferences.getString("session_key",
                            getActivity()), code, detailHandler);
                }
            }
        }
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new CouponCardAdapter(getActivity());
    }

    @Override
    protected void loadData() {
        if (!UserInfoPreferences.getBoolean("user_logined", getActivity())) {
            // When the user is not logged in, the login screen opens with CardBagActivity as
            // target, and no request is sent.
            ActivityUtil.startLoginActivity(getActivity(), CardBagActivity.class);
        } else {

            String userName = UserInfoPreferences.getString("user_name", getActivity());
            String session_key = UserInfoPreferences.getString("session_key", getActivity());

            ApiRequests.searchCondition(pageNum, pageSize, "", userName, session_key, listHandler);
        }
    }

    CustomListenerAdapter navListener = new CouponCardNaviListener(this);

    /**
     * Each handler calls back into this fragment and then calls finishRefresh once the base
     * success handling is done.
     */
    AsyncHttpResponseHandler listHandler = new CouponListResponseHandler(this, getActivity());
    AsyncHttpResponseHandler detailHandler = new CouponDetailOpenHandler(this, getActivity());

    void handleDetailResponse(byte[] response) {
        // If parsing does not succeed, nothing further happens here. A success without data shows
        // a parse error toast and ends the refresh.
        GenericResult result = ApiRequests.parseTypedResponse(response, CouponDetailResponse.class, getActivity());
        if (result.success) {
            CouponDetailResponse data = (CouponDetailResponse) result.data;
            if (data != null) {
                CouponCardInfo coupon = data.cardrecord;
                Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
                // The coupon travels to CouponDetailActivity as an Intent extra under
                // EXTRA_COUPON.
                intent.putExtra(EXTRA_COUPON, coupon);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
            } else {
                DialogUtil.showToastById(getActivity(), R.string.parse_error);
                finishRefresh();
            }
        }
    }

    void handleListResponse(byte[] response) {
        GenericResult result = ApiRequests.parseTypedResponse(response, CouponCardResponse.class, getActivity());
        if (result.success) {
            CouponCardResponse data = (CouponCardResponse) result.data;
            if (data != null) {
                // Modes 1 and 2 replace the list with the new page, and mode 3 appends to it. Any
                // other value leaves the list as it was.
                switch (refreshMode) {
                    case 1:
                    case 2:
                        couponCards = data.cardrecords;
                        // An empty result also reaches the adapter, so the previous rows are cleared.
                        if (couponCards == null) {
                            couponCards = new ArrayList<>();
                        }
                        ((CouponCardAdapter) adapter).setData(couponCards);
                        break;
                    case 3:
                        // Appending works because couponCards is the adapter's list: addAll plus
                        // notifyDataSetChanged shows the new rows without calling setData, so they
                        // are not re-sorted. The page is added only when the current list is
                        // non-empty.
                        List<CouponCardInfo> new_data = data.cardrecords;
                        if (!ListUtils.isEmpty(couponCards)) {
                            couponCards.addAll(new_data);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            } else {
                DialogUtil.showToastById(getActivity(), R.string.parse_error);
                finishRefresh();
            }
        }
    }
}
