/*
 * Shows a grid of convenience-service entries with sticky headers. The grid starts from a default
 * list; three card-channel entries are then added or removed depending on the login state and a
 * stored limit flag, and the grid is resized to fit. A tap on an entry either opens a numbered
 * window through ActivityUtil or shows a stop hint. A receiver registered in initView calls
 * refreshItems when the refresh action is broadcast, and onDestroy unregisters it. A two-step
 * gateway exchange (first a token, then a page URL) goes through one shared response handler,
 * which reads the requestAction, rechargePageUrl and pageTitle fields, and ends by opening
 * WebViewActivity.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import com.jalvotor.android.openpos.AppConfig;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.WebViewActivity;
import com.jalvotor.android.reconstruct.base.BaseFragment;
import com.jalvotor.android.reconstruct.entity.ChargeAuth;
import com.jalvotor.android.reconstruct.entity.ChargeInfo;
import com.jalvotor.android.reconstruct.entity.ChargeRequest;
import com.jalvotor.android.reconstruct.entity.ChargeResponse;
import com.jalvotor.android.reconstruct.entity.ItemInfo;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.Result;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DateTimeUtils;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import org.apache.commons.codec.digest.DigestUtils;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;
import com.ixdevo.android.leshua.Device;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 便民生活App页面
 */
@Deprecated
public class LifeAppFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    StickyGridHeadersGridView gridView;
    View contentView;

    private CustomActionBar actionBar;

    /**
     * Created in initView. loadItems and refreshItems both read and replace its data, so it must
     * exist before either of them runs.
     */
    LifeAppGridAdapter adapter;

    private Device appDevice;
    private String logTag = "LifeAppFragment";
    /**
     * Set at the end of initView so that a second call neither registers the receiver again nor
     * rebuilds the adapter.
     */
    boolean initialized = false;

    /**
     * Records which gateway step is in flight so handleResponse can route the shared handler's
     * reply; it is set before each request is sent.
     */
    String requestAction = "";
    /**
     * Page key chosen in startRecharge and sent as goUrl in the second gateway step; pageTitle is
     * kept alongside it to title the web view.
     */
    String rechargePageUrl = "";
    String pageTitle = "";
    public static final String ACTION_LIFE_APP_REFRESH = "life_app_refresh_action";
    String TAG2 = "LifeAppFragment";
    /**
     * Recharge kinds that startRecharge understands; any other value keeps the page key and title
     * from the previous call.
     */
    private static final int TYPE_DATA = 0;
    private static final int TYPE_QQ = 1;
    private static final int TYPE_ILLEGAL_QUERY = 2;
    /**
     * Category ids passed to each ItemInfo along with its header title, to group the card entries
     * and the finance entries.
     */
    private static final long CATEGORY_CARD = 0;
    private static final long CATEGORY_FINANCE = 1;

    /**
     * The two values of requestAction: the token step and the page URL step.
     */
    private static final String GET_TOKEN_ACTION = "get_token";
    private static final String GET_URL_ACTION = "get_url";

    private static final int DEFAULT_GRID_SPACING=125;
    private static final int DEFAULT_ROW_SPACING=51;
    private static final int DEFAULT_COLUMN_COUNT = 3;
    private static final int DEFAULT_SPAN_SIZE = 2;

    public LifeAppFragment() {

    }


    /**
     * Holds a reference to this fragment; the navigation button does nothing on this page.
     */
    CustomListenerAdapter actionBarListener = new LifeAppActionBarListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device comes from the application object; the window-opening helpers below read its
        // user name and set some of its fields.
        this.appDevice = PosApplication.getInstance().getDevice();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lifeapp;
    }

    /**
     * Gets the tapped item from the view's ItemViewHolder tag and dispatches on the item's icon
     * id. A view whose tag is not an ItemViewHolder, or an icon not listed here, produces no
     * action.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLog.debug("lifeApp", "position=" + position + "rowid=" + id);
        // Recorded before dispatching, including for the entries that only show a hint.
        HomePageActivity.setStartIndex(2);
        Object tag = view.getTag();
        if (tag != null) {
            LifeAppGridAdapter.ItemViewHolder holder;
            ItemInfo info = null;
            if (tag instanceof LifeAppGridAdapter.ItemViewHolder) {
                holder = (LifeAppGridAdapter.ItemViewHolder) tag;
                info = holder.info;
            }
            if (info != null) {
                switch (info.drawableId) {
                    // Each of the three payment entries logs its analytics event and then opens a
                    // window: 1, 165 and 67 respectively.
                    case R.drawable.icon_tencentpaycharge: {
                        AnalyticsHelper.trackEvent(this.getActivity(), "app_pay");
                        ActivityUtil.startWindow(1, this.getActivity());
                        break;
                    }
                    case R.drawable.icon_shoppay: {
                        AnalyticsHelper.trackEvent(this.getActivity(), "app_storepay");
                        ActivityUtil.startWindow(165, this.getActivity());
                        break;
                    }
                    case R.drawable.icon_alipaycharge: {
                        AnalyticsHelper.trackEvent(this.getActivity(), "app_alipay");
                        ActivityUtil.startWindow(67, this.getActivity());
                        break;
                    }
                    //pos代还
                    case R.drawable.icon_creditrepay:
                        //话费充值
                    case R.drawable.icon_mobilecharge:
                        //移动流量充值
                    case R.drawable.icon_mobileliuliang:
                        //Q币充值
                    case R.drawable.icon_qqcharge:
                        //违章查询
                    case R.drawable.icon_weizhang:
                        //个人贷款
                    case R.drawable.icon_personalloan:
                        //订单支付
                    case R.drawable.icon_paybyorder:
                        //本行转账
                    case R.drawable.icon_transfer:
                        //余额查询
                    case R.drawable.icon_queryremain:
                        // All listed stopped services share this branch; the hint text is
                        // formatted with the item's display name.
                        CommonUtils.showCustomToast(getActivity(), String.format(getString(R.string.lehua_stop_hint),info.name));
                        break;
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        AnalyticsHelper.startPageByName("LifeApp");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endPageByName("LifeApp");
    }

    /**
     * Does nothing until initView has found the action bar; to hide the button it passes 0 instead
     * of a drawable id.
     */
    public void setBackButtonVisible(boolean visible) {
        if (actionBar != null) {
            if (visible) {
                actionBar.setLeftDrawable(R.drawable.icon_back_white);
            } else {
                actionBar.setLeftDrawable(0);
            }
        }
    }

    @Override
    public void initView(View parentView) {
        if (!initialized) {
            // Finds the custom action bar in the inflated layout by the support design library's
            // action_bar id.
            actionBar = (CustomActionBar) parentView.findViewById(android.support.design.R.id.action_bar);
            actionBar.setActionBarListener(actionBarListener);
            gridView = (StickyGridHeadersGridView) parentView.findViewById(R.id.mHeaderGridView);
            gridView.setOnItemClickListener(this);
            // The adapter must be attached before loadItems runs, because loadItems fills it and
            // then calls refreshItems.
            adapter = new LifeAppGridAdapter(this.getActivity());
            //添加adapter
            gridView.setAdapter(adapter);
            // Registered only here, and paired with the unregister in onDestroy.
            registerRefreshReceiver();
            loadItems();
            initialized = true;
        }
    }


    /**
     * First step of the gateway exchange. It requires a login, picks the page key and title, then
     * asks the gateway for a token with opcode 75. The reply reaches handleResponse, which
     * continues with requestGoUrl.
     */
    private void startRecharge(int type) {
        // Without a login, the login screen opens and no request is sent.
        if (!UserInfoPreferences.getBoolean("user_logined", getActivity())) {
            ActivityUtil.startLoginActivity(getActivity(), -1);
            return;
        }

        switch (type) {
            case TYPE_DATA:
                rechargePageUrl = "recharge_page_url_b";
                pageTitle = getString(R.string.mobile_liuliang);
                AnalyticsHelper.trackEvent(this.getActivity(), "app_cellphonedata");
                break;
            case TYPE_QQ:
                rechargePageUrl = "recharge_page_url_c";
                pageTitle = getString(R.string.qq_charge);
                AnalyticsHelper.trackEvent(this.getActivity(), "app_qq");
                break;
            case TYPE_ILLEGAL_QUERY:
                rechargePageUrl = "recharge_page_url_d";
                pageTitle = getString(R.string.weizhang);
                AnalyticsHelper.trackEvent(this.getActivity(), "app_illegalquery");
                break;
        }

        ChargeInfo info = new ChargeInfo();
        info.act = "app";
        info.st = "getToken";
        info.appkey = "YOUR_APP_KEY";
        // Timestamp in seconds, stored as text.
        info.timeStamp = "" + DateTimeUtils.currentTimeSeconds();
        AppLog.errorWithSuffix(logTag, "timeStamp", info.timeStamp + "");
        ChargeRequest request = buildRequest("75", info);
        sendRequest(request);
    }

    private void sendRequest(ChargeRequest request) {
        String encodedUrl = AppConfig.SERVER_URL + "/ashx/H5Gateway.ashx";
        try {
            // The decoded URL is only logged; the request below goes to the undecoded gateway
            // address.
            encodedUrl = URLDecoder.decode(encodedUrl, "utf-8");
            AppLog.errorWithSuffix(logTag, "url", encodedUrl);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Marks the token step as pending before sending, so the reply is routed to requestGoUrl.
        requestAction = GET_TOKEN_ACTION;
        ApiRequests.requestChargeAuthOrder(AppConfig.SERVER_URL + "/ashx/H5Gateway.ashx", request, responseHandler);
    }
    

    /**
     * Wraps info with the opcode and an auth block holding the stored uid and login type 1. With a
     * null info, the returned request has none of these fields set.
     */
    private ChargeRequest buildRequest(String opCode, ChargeInfo info) {
        ChargeRequest request = new ChargeRequest();
        if (info != null) {
            ChargeAuth auth = new ChargeAuth();
            auth.uid = UserInfoPreferences.getString("uid", getActivity());
            auth.loginType = "1";

            request.opt = opCode;
            request.auth = auth;
            request.info = info;
        }
        return request;
    }

    AsyncHttpResponseHandler responseHandler = new LifeAppResponseHandler(this, getActivity());

    /**
     * Parses the reply as a ChargeResponse. If parsing succeeds, the result is successful and the
     * payload is present, it continues by requestAction: the token step leads to requestGoUrl and
     * the URL step to openWebView. Each failure shows a toast and ends the chain.
     */
    void handleResponse(byte[] data) {
        Result result = ApiRequests.parseResponse(data, ChargeResponse.class, getActivity());
        if (null == result) {
            DialogUtil.showToastById(getActivity(), R.string.getresponserror2);
            return;
        }

        // Any unsuccessful result shows the server's message, whatever its code.
        if (!result.success) {
            if (result.code == -10) {
                DialogUtil.showToast(getActivity(), result.message);
                return;
            }
            DialogUtil.showToast(getActivity(), result.message);
            return;

        }

        ChargeResponse response = (ChargeResponse) result.data;
        if (response == null) {
            DialogUtil.showToastById(getActivity(), R.string.getresponserror);
            return;
        }

        if (requestAction.equalsIgnoreCase(GET_TOKEN_ACTION)) {
            requestGoUrl(response);
            return;
        }
        if (requestAction.equalsIgnoreCase(GET_URL_ACTION)) {
            openWebView(response);
        }


    }

    /**
     * Second step of the exchange. It sends the token from the first reply with the page key and
     * the stored user id and name, signed with a SHA-1 hex digest of the info's signature string,
     * under opcode 76.
     */
    private void requestGoUrl(ChargeResponse response) {
        String toKen = response.toKen;
        final ChargeInfo info = new ChargeInfo();
        info.appkey = "YOUR_APP_KEY";
        info.timeStamp = "" + DateTimeUtils.currentTimeSeconds();
        info.act = "app";
        info.st = "login";
        info.goUrl = rechargePageUrl;
        info.token = toKen;
        info.userId = UserInfoPreferences.getString("uid", getActivity());
        info.userName = UserInfoPreferences.getString("user_name", getActivity());
        info.sign = DigestUtils.sha1Hex(info.getSignatureString());
        AppLog.errorWithSuffix(logTag, "encrypted", info.sign);


        ChargeRequest request = buildRequest("76", info);
        // Switched to the URL step before sending, so the reply opens the web view.
        requestAction = GET_URL_ACTION;
        ApiRequests.requestChargeOptOrder(AppConfig.SERVER_URL + "/ashx/H5Gateway.ashx", request, responseHandler);
    }

    /**
     * Opens WebViewActivity with the returned URL and the title chosen in startRecharge, using a
     * fade transition; an empty or null URL only shows an error toast.
     */
    private void openWebView(ChargeResponse response) {
        String webViewUrl =
                response.goUrl;

        if (TextUtils.isEmpty(webViewUrl)) {
            DialogUtil.showToastById(getActivity(), R.string.getresponserror2);
        } else {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("url", webViewUrl);
            intent.putExtra("title", pageTitle);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
        }
    }

    private void openPersonalLoan() {
        appDevice.moreViewUrl = Device.LESHUA_MICROFINANCE_WEB_URL + "?username=" + appDevice.userName + "&userpwd=" + appDevice.passmd5;
        appDevice.moreViewTitle = "个人贷款";
        ActivityUtil.startWindow(118, getActivity());
    }

    /**
     * Chooses a window from a device type stored under a key that includes the user name: 230
     * opens 152, 220 opens 153 and 240 opens 214, each also setting the default query device id.
     * Any other value opens 141 and leaves that id unchanged.
     */
    private void openDeviceFunction() {
        appDevice.DeviceInterfaceType = 2;
        int windowID;
        if (!UserInfoPreferences.getBoolean("is_gua_gua_activiated", getActivity())) {
        }
        int mDevice_type;
        mDevice_type = UserInfoPreferences.getInt("select_remaining_mDevice_type" + appDevice.userName, getActivity());
        if (mDevice_type == 230) {
            appDevice.defaultQueryRemainingDeviceID = 230;
            windowID = 152;
        } else if (mDevice_type == 220) {
            appDevice.defaultQueryRemainingDeviceID = 220;
            windowID = 153;
        } else if (mDevice_type == 240) {
            appDevice.defaultQueryRemainingDeviceID = 240;
            windowID = 214;
        } else {
            windowID = 141;
        }

        ActivityUtil.startWindow(windowID, getActivity());
    }


    /** 加载默认的功能项*/
    private void loadItems() {
        // Nine default entries, three card and six finance. They are sorted by ItemInfo's own
        // ordering before going to the adapter, and then refreshItems adds or drops the
        // login-dependent entries.
        List<ItemInfo> organizedList = new ArrayList<>();
        organizedList.add(new ItemInfo(getLocalString(R.string.card_title), R.drawable.icon_paybyorder, getLocalString(R.string.pay_byorder), CATEGORY_CARD));
        organizedList.add(new ItemInfo(getLocalString(R.string.card_title), R.drawable.icon_alipaycharge, getLocalString(R.string.pay_byali), CATEGORY_CARD));
        organizedList.add(new ItemInfo(getLocalString(R.string.card_title), R.drawable.icon_tencentpaycharge, getLocalString(R.string.charge_tencentpay), CATEGORY_CARD));
        organizedList.add(new ItemInfo(getLocalString(R.string.finance_title), R.drawable.icon_personalloan, getLocalString(R.string.personal_loan), CATEGORY_FINANCE));
        organizedList.add(new ItemInfo(getLocalString(R.string.finance_title), R.drawable.icon_creditrepay, getLocalString(R.string.reimburse_credit), CATEGORY_FINANCE));
        organizedList.add(new ItemInfo(getLocalString(R.string.finance_title), R.drawable.icon_mobilecharge, getLocalString(R.string.charge_mobile),CATEGORY_FINANCE));
        organizedList.add(new ItemInfo(getLocalString(R.string.finance_title), R.drawable.icon_mobileliuliang, getLocalString(R.string.mobile_liuliang), CATEGORY_FINANCE));
        organizedList.add(new ItemInfo(getLocalString(R.string.finance_title), R.drawable.icon_qqcharge, getLocalString(R.string.qq_charge), CATEGORY_FINANCE));
        organizedList.add(new ItemInfo(getLocalString(R.string.finance_title), R.drawable.icon_weizhang, getLocalString(R.string.weizhang), CATEGORY_FINANCE));
        //排序添加经过分类的list列表
        Collections.sort(organizedList);
        adapter.setData(organizedList);

        refreshItems();
    }

    //调整网格高度与宽度
    private void adjustGridHeight(List<ItemInfo> data){
        //设置网格高度
        if(data != null){
            // Each cell is as tall as a column is wide, the row count is rounded up, and two
            // header heights are added. Example: a width of 1080 with 3 columns gives 360 per row;
            // 8 items make 2 full rows plus a partial one, so 3 rows, for a height of 1080 plus
            // twice the header height.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width  = metrics.widthPixels;
            int columnCount = getResources().getInteger(R.integer.colums_count);
            int singleHeight = width / columnCount;
            int size = data.size();
            int maxRow = size/columnCount;
            int totalHeight = singleHeight * (size % columnCount == 0 ?maxRow :maxRow+1);
            int topHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_header_height)*2;
            totalHeight = totalHeight + topHeight;
            // Changes the grid's existing LayoutParams object in place and then invalidates the
            // grid; the cast requires the grid's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = totalHeight;
            gridView.invalidate();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private String getLocalString(int resId) {
        return getString(resId);
    }


    /**
     * 刷新item，根据商户的通道选项刷新不同的Item组合
     */
    final void refreshItems() {
        // Guarded because this method runs from the refresh broadcast as well as from loadItems.
        if(adapter != null){
            // The limit flag is read under the key exactly as written, leading space included, and
            // counts as limited when no value is stored.
            boolean isSwipeLimit = UserInfoPreferences.getBooleanWithDefault(" license_limit",true,getActivity());
            AppLog.debug(logTag,"isSwipeLimit="+isSwipeLimit);
            boolean isLogin = UserInfoPreferences.getBoolean("user_logined", getActivity());
        /* 默认显示支持的相关通道显示，登录后根据商户支持的数据与条数进行相关显示 */
            List<ItemInfo> limitItems = new ArrayList<>();
            // The three entries that depend on the card channel, built fresh on every call.
            ItemInfo payStoreInfo = new ItemInfo(getLocalString(R.string.card_title), R.drawable.icon_shoppay, getLocalString(R.string.pay_bystore),CATEGORY_CARD);
            limitItems.add(payStoreInfo);
            ItemInfo transferInfo = new ItemInfo(getLocalString(R.string.finance_title), R.drawable.icon_transfer, getLocalString(R.string.transfer_money),CATEGORY_FINANCE);
            limitItems.add(transferInfo);
            ItemInfo queryRemainInfo = new ItemInfo(getLocalString(R.string.finance_title), R.drawable.icon_queryremain, getLocalString(R.string.inquiry_balance),CATEGORY_FINANCE);
            limitItems.add(queryRemainInfo);
            // 处于登录且开通受卡通道则添加相关项，否则移除
            if ((!isSwipeLimit) && isLogin) {
                // When logged in and not limited, the three entries are inserted at positions 1, 6
                // and 7 of the current data, and the grid is resized to the new count.
                adapter.addItem(1,payStoreInfo);
                adapter.addItem(6,transferInfo);
                adapter.addItem(7,queryRemainInfo);
                AppLog.debug(TAG2,"size login="+adapter.getData().size());
                adjustGridHeight(adapter.getData());
            } else {
                List<ItemInfo> data = adapter.getData();
                if(!ListUtils.isEmpty(data)){
                    //移除受限项并重新排序
                    data.removeAll(limitItems);
                    Collections.sort(data);
                }
                AppLog.debug(TAG2,"size not login or not swipe="+data.size());
                adapter.setData(data);
                adjustGridHeight(data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in a try block because unregisterReceiver throws if the receiver was never
            // registered, for example when initView did not run.
            unregisterRefreshReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives both the refresh action and connectivity changes; only the refresh action rebuilds
     * the items.
     */
    BroadcastReceiver refreshReceiver = new LifeAppRefreshReceiver(this);

    private void unregisterRefreshReceiver(){
        getActivity().unregisterReceiver(refreshReceiver);
    }

    private void registerRefreshReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_LIFE_APP_REFRESH);//注册刷新
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);//注册网络
        // Logs whether the activity and the receiver are null before registering; registration
        // needs an attached activity.
        AppLog.debug(TAG2, "activity =" + (getActivity() == null) + "receiver=" + (refreshReceiver == null));
        getActivity().registerReceiver(refreshReceiver, intentFilter);
    }
}
