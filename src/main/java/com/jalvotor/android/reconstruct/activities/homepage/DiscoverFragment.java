/*
 * Shows the user's coupons in a pull-to-refresh list and starts the actions behind them. initView
 * wires the list, adapter, refresh listener and click listener once, then sends the first load.
 * loadCoupons sends a request whose CouponResponseHandler fills the adapter and ends the refresh.
 * A coupon tap opens its detail page when the user is logged in, or the login screen otherwise,
 * and onActivityResult reloads the list when either screen returns. setBackEnabled must be called
 * before initView for the back arrow to appear.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseFragment;
import com.jalvotor.android.reconstruct.entity.IqyCouponInfo;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.RequestParams2;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.jalvotor.android.widget.topBar.CustomActionBar;

public class DiscoverFragment extends BaseFragment {

    PullToRefreshRecyclerView refreshView;
    /**
     * Created in initView; CouponResponseHandler writes into it when a response arrives.
     */
    CouponAdapter adapter;
    RecyclerView recyclerView;
    CustomActionBar actionBar;

    /**
     * Guards initView, so a second call with a view neither rebuilds the list nor sends another
     * load.
     */
    boolean viewCreated = false;
    /**
     * Read only inside initView; changing it after setup does not change the bar.
     */
    boolean backEnabled = false;

    /**
     * Also used as the log tag by CouponResponseHandler.
     */
    String logTag = DiscoverFragment.class.getSimpleName();

    /**
     * Request codes that let onActivityResult tell a login result (801) from a return from the
     * coupon page (802).
     */
    private final int requestLogin = 801;
    private final int requestCoupon = 802;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discover;
    }

    @Override
    public void initView(View view) {
        // With a null view nothing is set up and viewCreated stays false, so a later call can
        // still do the setup.
        if(view != null) {
            if(!viewCreated) {
                refreshView = (PullToRefreshRecyclerView)view.findViewById( R.id.recycle_view);
                actionBar = (CustomActionBar)view.findViewById(R.id.action_bar);
                // Only with back enabled does the bar get the back icon and an ActionBarListener,
                // whose navigation tap calls goBack.
                if(backEnabled) {
                    actionBar.setLeftDrawable(R.drawable.icon_back_white);
                    actionBar.setActionBarListener(new ActionBarListener(this));
                }else{
                    actionBar.setLeftDrawable(null);
                    actionBar.setActionBarListener(null);
                }
                recyclerView = refreshView.getRefreshableView();
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(mLayoutManager);

                adapter = new CouponAdapter(getActivity());

                // Both listeners are field initialisers created with the fragment, so they already
                // exist when initView runs.
                refreshView.setOnRefreshListener(refreshListener);
                adapter.setClickListener(clickListener);
                recyclerView.setAdapter(adapter);

                // The first load goes out only after the adapter is set on the list, because its
                // response writes into that adapter.
                loadCoupons();
                viewCreated = true;
            }else{
                AppLog.debug(logTag, "view already created");
            }
        }else{
            AppLog.debug(logTag, " parent view is null");
        }
    }

    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    /**
     * Pulling in either direction calls loadCoupons again.
     */
    PullToRefreshBase.OnRefreshListener2<RecyclerView> refreshListener = new PullRefreshListener(this);

    final void loadCoupons(){
        // The request is still sent for a logged-out user, with uid left as the empty string.
        String uid = "";
        if(UserInfoPreferences.isLogined(getActivity())){
            uid = UserInfoPreferences.getUid(getActivity());
        }
        AppLog.debug(logTag, "uid=" + uid);
        // Each call creates a new handler, so overlapping refreshes each replace the items when
        // they return.
        ApiRequests.requestUserData(uid, new CouponResponseHandler(this));
    }

    void openMobileRecharge(View v) {
        // Any exception while building or starting the web page intent is printed and swallowed,
        // which leaves the user on this screen.
        try{
            AnalyticsHelper.trackEvent(getActivity(), "rechargepage_phone");
            String url = "https://m.rechargeshop.example/chongzhi_partner.html?partnerId=partner";
            Intent itent = new Intent(getActivity(),
                    CommonWebViewActivity.class);
            itent.putExtra(CommonWebViewActivity.EXTRA_URL, url);
            itent.putExtra(CommonWebViewActivity.EXTRA_TITLE, getString(R.string.charge_mobile));
            getActivity().startActivity(itent);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shared by every coupon row through the adapter; ClickListener routes each click by view id.
     */
    private View.OnClickListener clickListener = new ClickListener(this);


    final void onCouponClick(View v) {
        // The coupon comes from the clicked view's tag; a view without an IqyCouponInfo tag is
        // only logged.
        IqyCouponInfo couponInfo = CommonUtils.getViewTagOfType(v, IqyCouponInfo.class);
        if (couponInfo != null) {
            if(isLogin()) {
                String uid = UserInfoPreferences.getUid(getActivity());
                int couponId = couponInfo.cardId;
                String couponUrl = UrlConfig.grabDetailUrl;
                RequestParams2 rp = new RequestParams2(couponUrl);
                // cardId is appended first and uid second. The page is opened for result with
                // requestCoupon, so its return triggers a reload.
                couponUrl = rp.appendParam(rp.appendParam(couponUrl, "cardId", String.valueOf(couponId)), "uid", uid);
                ActivityUtil.openWebView(getActivity(), couponUrl, requestCoupon);
                AppLog.debug(logTag, "coupon_url="+couponUrl);
            }else{
                // After login the tapped coupon is not reopened; only the list reloads, and only
                // on RESULT_OK.
                ActivityUtil.startLoginActivityForResult(getActivity(), requestLogin);
            }
        }else{
            AppLog.debug(logTag, "coupon info is null");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(logTag, "requestCode=" + requestCode + "resultCode="+resultCode);
        // A login result reloads only on RESULT_OK, while a return from the coupon page reloads
        // whatever its result code.
        if (requestCode == requestLogin && resultCode == Activity.RESULT_OK) {
            loadCoupons();
        }else if(requestCode == requestCoupon){
            loadCoupons();
        }
    }
}
