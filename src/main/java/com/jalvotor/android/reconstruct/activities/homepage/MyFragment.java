/*
 * Drives the account tab of the home page. initView binds the profile header, the item rows and
 * the red-dot badges once. Each resume then refreshes the parts that depend on login. A click on a
 * row that needs login either opens its screen or starts login with a request code, and
 * onActivityResult maps that code back to the same screen. onAttach registers a local broadcast
 * receiver and a points-balance listener, which onDetach removes; onDestroy removes the four badge
 * listeners that initView added. Sharing goes through a dialog whose success callback reports the
 * chosen channel to the server.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.activities.cardbag.CardBagActivity;
import com.jalvotor.android.reconstruct.activities.debug.LogActivity;
import com.jalvotor.android.reconstruct.activities.systemmessage.MyMessageActivity;
import com.jalvotor.android.reconstruct.activities.task.TasksActivity;
import com.jalvotor.android.reconstruct.activities.userinfo.AccountSettingActivity;
import com.jalvotor.android.reconstruct.activities.userinfo.UserInfoActivity;
import com.jalvotor.android.reconstruct.base.BaseFragment;
import com.jalvotor.android.reconstruct.entity.OperateItemInfo;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.points.BalanceListener;
import com.jalvotor.android.reconstruct.points.PointsManager;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.AppVersionUpdater;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.MsgManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;
import com.jalvotor.android.reconstruct.widget.CustomTextView;
import com.jalvotor.android.reconstruct.widget.RoundCornerImageView;
import com.jalvotor.android.reconstruct.widget.dialog.ShareDialogWithAnimation;
import com.jalvotor.android.widget.CustomChooseItemLayout;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Registered together with connectivity changes in registerReceivers, so both are delivered to
     * refreshReceiver through the local broadcast manager.
     */
    public static final String LIFE_REFRESH_ACTION = "life_app_refresh_action";
    public static final String LIFE_JIFEN_REFRESH_ACTION = "life_app_jifen_refresh_action";
    /**
     * Static, so it is shared by every instance and stays true for the life of the process once
     * any instance has attached.
     */
    private static boolean attached = false;
    /**
     * The four badge listeners are created in initView and registered with MsgManager under
     * integer keys. onDestroy must remove each one under the same key it was added with.
     */
    MsgManager.ViewBadgeListener orderRedDot;
    MsgManager.ViewBadgeListener sysNewRedDot;
    MsgManager.ViewBadgeListener lotteryRedDot;
    MsgManager.ViewBadgeListener hintRedDot;
    private List<OperateItemInfo> operateItems;
    ListView listView;
    Device appDevice;
    private CustomActionBar actionBar;
    private AppVersionUpdater updateChecker;
    /**
     * Package-visible log tag, also read by BalanceAmountListener and ShareResultListener.
     */
    String TAG3 = "MyFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // appDevice must be set before registerReceivers, because PointsManager.getInstance receives
        // it there.
        appDevice = PosApplication.getInstance().getDevice();
        // registerReceivers calls getActivity(), which is non-null here because super.onAttach has
        // already run.
        registerReceivers();
        if (!attached) {
            attached = true;
        }
    }

    private View statusBarView;

    /**
     * Rejects null with an exception; otherwise it only stores the view.
     */
    public void setStatusBarView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("please do not do this");
        }

        AppLog.debug(TAG3, "setting sbView");
        statusBarView = view;
    }

    @Override
    public void initView(View rootView) {
        // The body runs once per fragment instance, so MsgManager listeners and click handlers are
        // never added twice. Later calls do nothing.
        if (!viewInitialized) {
            nameLayout = (LinearLayout) rootView.findViewById(R.id.ll_name);
            profileInfoLayout = (RelativeLayout) rootView.findViewById(R.id.layout_profileInfo);


            notLoginLayout = (LinearLayout) rootView.findViewById(R.id.ll_not_login);
            notLoginLayout.setOnClickListener(this);
            // The page starts in the logged-out layout. refreshLoginState in onResume switches the
            // two layouts to match the real state.
            notLoginLayout.setVisibility(View.VISIBLE);

            nameLayout.setVisibility(View.GONE);

            nickNameView = (CustomTextView) rootView.findViewById(R.id.tv_nick_name);
            realVerifiedView = (CustomTextView) rootView.findViewById(R.id.tv_real_verified);
            headImage = (ImageView) rootView.findViewById(R.id.iv_head);
            roundHeadImage = (RoundCornerImageView) rootView.findViewById(R.id.iv_head2);
            verifiedImage = (ImageView) rootView.findViewById(R.id.iv_verified);

            listView = (ListView) rootView.findViewById(R.id.mListView);


            actionBar = (CustomActionBar) rootView.findViewById(android.support.design.R.id.action_bar);
            aboutUsItem = (CustomChooseItemLayout) rootView.findViewById(R.id.ll_about_us);
            cardBagItem = (CustomChooseItemLayout) rootView.findViewById(R.id.ll_card_bag);
            checkVersionItem = (CustomChooseItemLayout) rootView.findViewById(R.id.ll_check_version);
            customServiceItem = (CustomChooseItemLayout) rootView.findViewById(R.id.ll_custom_service);
            deviceManagerItem = (CustomChooseItemLayout) rootView.findViewById(R.id.ll_device_manager);
            lebeiItem = (CustomChooseItemLayout) rootView.findViewById(R.id.ll_my_lebei);
            orderItem = (CustomChooseItemLayout) rootView.findViewById(R.id.ll_order);
            settingItem = (CustomChooseItemLayout) rootView.findViewById(R.id.ll_setting);
            shareItem = (CustomChooseItemLayout) rootView.findViewById(R.id.ll_share);
            sysNewItem = (CustomChooseItemLayout) rootView.findViewById(R.id.ll_my_sysnew);
            testItem = (CustomChooseItemLayout) rootView.findViewById(R.id.ll_test);
            lotteryItem = (CustomChooseItemLayout) rootView.findViewById(R.id.ll_my_lottery);
            helpItem = (CustomChooseItemLayout) rootView.findViewById(R.id.ll_help);

            // The spacer's height is set to the status bar height, so the content below it is
            // pushed down by that amount. requestLayout is needed because the LayoutParams object
            // was changed in place.
            View sv = rootView.findViewById(R.id.v_sys_bar);
            ViewGroup.LayoutParams layoutParams = sv.getLayoutParams();
            layoutParams.height = CommonUtils.getStatusBarHeight(getActivity());
            sv.requestLayout();

            nameLayout.setOnClickListener(this);
            aboutUsItem.setOnClickListener(this);
            cardBagItem.setOnClickListener(this);
            checkVersionItem.setOnClickListener(this);
            customServiceItem.setOnClickListener(this);
            deviceManagerItem.setOnClickListener(this);
            settingItem.setOnClickListener(this);
            helpItem.setOnClickListener(this);
            orderItem.setOnClickListener(this);
            shareItem.setOnClickListener(this);
            lebeiItem.setOnClickListener(this);
            sysNewItem.setOnClickListener(this);
            lotteryItem.setOnClickListener(this);
            // The system-news dot starts visible before MsgManager delivers any update.
            sysNewItem.showRedDot(true);

            orderRedDot = new MsgManager.ViewBadgeListener(orderItem.getRedDotView());
            sysNewRedDot = new MsgManager.ViewBadgeListener(sysNewItem.getRedDotView());
            lotteryRedDot = new MsgManager.ViewBadgeListener(lotteryItem.getRedDotView());
            // Each integer key pairs a badge with one message category: 1 system news, 0 lottery,
            // 2 order, 3 hint.
            MsgManager.getInstance(getActivity()).addListener(1, sysNewRedDot);
            MsgManager.getInstance(getActivity()).addListener(0, lotteryRedDot);
            MsgManager.getInstance(getActivity()).addListener(2, orderRedDot);
            AppLog.debug(TAG3, "initing sbView");

            rootView.findViewById(R.id.ll_apply_for_credit).setOnClickListener(this);
            rootView.findViewById(R.id.ll_leshua_shop).setOnClickListener(this);

            viewInitialized = true;

            // The hint4 view is looked up in the hosting activity's layout, not in rootView, so
            // that layout must already be inflated.
            hintRedDot = new MsgManager.ViewBadgeListener(getActivity().findViewById(R.id.hint4));
            MsgManager.getInstance(getActivity()).addListener(3, hintRedDot);
            MsgManager.getInstance(getActivity()).fetchLeBeiNews();
        }
    }

    boolean visibleHintPending = false;
    /**
     * Guards initView; it is set only after every view is bound and every listener is wired.
     */
    boolean viewInitialized = false;

    @Override
    public void onResume() {
        super.onResume();
        AppLog.debug(TAG3, "onResume");
        // Refreshes on every resume, so returning from login, settings or profile screens shows
        // the current name, avatar and verification state.
        refreshLoginState();
    }

    /**
     * 刷新登录状态
     */
    private void refreshLoginState() {
        // Starts the analytics page timer that onPause closes with endPageByName under the same
        // page name.
        AnalyticsHelper.startPageByName("MyLeshua");
        if (isLogin()) {
            notLoginLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.VISIBLE);
            refreshNickname();
            refreshVerifiedState();
            UserInfoPreferences.getInt("lebei_balance", getActivity());
        } else {
            notLoginLayout.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.GONE);
            // Clears any balance text left over from a previous login.
            lebeiItem.setRightText("");
        }

        // Called in both branches because the device-manager row also depends on login.
        refreshDeviceManagerVisibility();
    }

    /**
     * 刷新用户昵称
     */
    private void refreshNickname() {
        AppLog.debug(TAG3, "setting nickname");
        // Falls back from screen_name to user_name. TextUtils.isEmpty treats null and "" alike, so
        // a missing screen name also falls through. If both are empty, the text view is given that
        // empty value.
        String userName = UserInfoPreferences.getString("screen_name", getActivity());
        AppLog.debug("nickname_read1", userName);
        if (TextUtils.isEmpty(userName)) {
            userName = UserInfoPreferences.getString("user_name", getActivity());
            AppLog.debug("nickname_read2", userName);
        }
        nickNameView.setText(userName);

        String imageUrl = UserInfoPreferences.getString("profile_image_url", getActivity());
        // Only values starting with "http" load a remote avatar into the round view; this also
        // covers "https". An empty value or any other scheme shows the default head instead.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
            ImageUtil.getInstance(getActivity(), 1).displayImage(getActivity(), roundHeadImage, imageUrl);
            roundHeadImage.setVisibility(View.VISIBLE);
            headImage.setVisibility(View.GONE);
        } else {
            showDefaultHead();
        }
    }

    /**
     * 显示默认头像
     */
    private void showDefaultHead() {
        // The round and plain head views are toggled so that only one is visible at a time.
        roundHeadImage.setVisibility(View.GONE);
        headImage.setVisibility(View.VISIBLE);
        // 加载默认头像
        headImage.setImageResource(R.drawable.icon_head_default);
    }

    /**
     * 刷新实名认证状态
     */
    private void refreshVerifiedState() {
        // The checkmark icon and the label are set together from the same id_verified flag, so
        // they always agree.
        boolean isVerified = UserInfoPreferences.getBoolean("id_verified", getActivity());
        AppLog.debug(TAG3, "is real name verified=" + isVerified);
        if (isVerified) {
            verifiedImage.setImageResource(R.drawable.icon_real_verified);
            realVerifiedView.setText(R.string.leshua_real_verified);
        } else {
            verifiedImage.setImageResource(R.drawable.icon_not_real_verified);
            realVerifiedView.setText(R.string.leshua_not_real_verified);
        }
    }

    RelativeLayout profileInfoLayout;

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endPageByName("MyLeshua");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser && visibleHintPending) {
        }
    }

    LinearLayout notLoginLayout;
    LinearLayout nameLayout;
    CustomTextView nickNameView;
    CustomTextView realVerifiedView;
    ImageView verifiedImage;
    ImageView headImage;
    RoundCornerImageView roundHeadImage;
    CustomChooseItemLayout lebeiItem;
    CustomChooseItemLayout cardBagItem;
    CustomChooseItemLayout orderItem;
    CustomChooseItemLayout settingItem;
    CustomChooseItemLayout shareItem;
    CustomChooseItemLayout deviceManagerItem;
    CustomChooseItemLayout checkVersionItem;
    CustomChooseItemLayout aboutUsItem;
    CustomChooseItemLayout customServiceItem;
    CustomChooseItemLayout sysNewItem;
    CustomChooseItemLayout testItem;
    CustomChooseItemLayout lotteryItem;
    CustomChooseItemLayout helpItem;
    /**
     * Request codes 101 to 108 are passed to the login screen. onActivityResult sends each one
     * back to the destination the user first tapped.
     */
    private final int REQUEST_LOGIN = 101;
    private final int REQUEST_CARD_BAG = 102;
    private final int REQUEST_ORDER = 103;
    private final int REQUEST_SETTING = 104;
    private final int REQUEST_DEVICE_MANAGER = 105;
    private final int REQUEST_LEBEI = 106;
    private final int REQUEST_RESERVED = 107;
    private final int REQUEST_LOTTERY = 108;

    /**
     * Builds four rows, in order: system info, report, more services and recommend. Each row is
     * keyed by its drawable id, which onItemClick switches on. The rows are bound to the list
     * through OperateItemAdapter, and then device-manager visibility is refreshed.
     */
    private void initOperateItems() {


        operateItems = new ArrayList<OperateItemInfo>();

        {
            OperateItemInfo info = new OperateItemInfo(getString(R.string.systeminfo), R.drawable.icon_bell);
            operateItems.add(info);
        }
        {
            OperateItemInfo info = new OperateItemInfo(getString(R.string.reporttoleshua), R.drawable.icon_talktoleshua);
            operateItems.add(info);
        }
        {
            OperateItemInfo info = new OperateItemInfo(getString(R.string.moreservice), R.drawable.icon_moreservice);
            operateItems.add(info);
        }
        {
            OperateItemInfo info = new OperateItemInfo(getString(R.string.recommendtoothers), R.drawable.icon_recommendtofriend);
            operateItems.add(info);
        }

        // Assigning operateAdapter here is what lets refreshDeviceManagerVisibility act at all.
        operateAdapter = new OperateItemAdapter(getActivity(), operateItems);
        listView.setAdapter(operateAdapter);

        refreshDeviceManagerVisibility();
    }

    OperateItemAdapter operateAdapter;

    /**
     * Shows the device-manager row only when the user is logged in and the license_limit flag is
     * true. For example, logged in with no stored flag gives the default true, so the row is
     * visible; logged out hides it whatever the flag says.
     */
    final void refreshDeviceManagerVisibility() {
        // Does nothing until initOperateItems has assigned operateAdapter. Before that, the row
        // keeps whatever visibility it has.
        if (operateAdapter != null) {
            try {
                boolean isLimit = UserInfoPreferences.getBooleanWithDefault(" license_limit", true, getActivity());
                AppLog.debug(TAG3, "isSwipeLimit=" + isLimit);
                new OperateItemInfo(getString(R.string.devicemanager), R.drawable.icon_devicemanagement);

                if (isLogin() && isLimit) {
                    this.deviceManagerItem.setVisibility(View.VISIBLE);
                } else {
                    this.deviceManagerItem.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_not_login:
                // Because login is started from the fragment, the result comes back to this
                // fragment's onActivityResult as REQUEST_LOGIN.
                ActivityUtil.startLoginActivityForResult(this,REQUEST_LOGIN);
                break;
            case R.id.ll_name:
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_apply_for_credit:
                ActivityUtil.openWebView(getActivity(), UrlConfig.createCardUrl);
                break;
            case R.id.ll_leshua_shop:
                startActivity(new Intent(getActivity(),TasksActivity.class));
                break;
            case R.id.ll_my_lottery:
                // Rows that need login follow one pattern. A logged-out user is sent to login with
                // a request code; on RESULT_OK, onActivityResult opens the same URL, so the user
                // lands where they tapped.
                if (!isLogin()) {
                    ActivityUtil.startLoginActivityForResult(this, REQUEST_LOTTERY);
                }else{
                    ActivityUtil.openWebView(getActivity(), UrlConfig.lotteryUrl);
                }
                break;
            case R.id.ll_my_sysnew: {
                AnalyticsHelper.trackEvent(getActivity(), "selected_mynews");
                // Clears the stored system-news flag before the message screen opens.
                UserInfoPreferences.putBoolean("have_system_news", false, getActivity());
                Intent messageIntent = new Intent(getActivity(), MyMessageActivity.class);
                startActivity(messageIntent);
            }
            break;
            case R.id.ll_card_bag:
                // Tracking, the login check and the fallback request code are all handled in
                // navigateWithLogin.
                navigateWithLogin(CardBagActivity.class,"account_cards",REQUEST_CARD_BAG);
                AppLog.debug(TAG3,"我的卡包被点击");
                break;
            case R.id.ll_my_lebei:
                AnalyticsHelper.trackEvent(getActivity(), "account_points");
                if (!isLogin()) {
                    ActivityUtil.startLoginActivityForResult(this,REQUEST_LEBEI);
                }else{
                    ActivityUtil.openWebView(getActivity(), UrlConfig.myLbUrl);

                }
                break;
            case R.id.ll_order:
                AnalyticsHelper.trackEvent(getActivity(), "account_order");
                AppLog.debug(TAG3,"我的订单被点击");
                if (!isLogin()) {
                    ActivityUtil.startLoginActivityForResult(this,REQUEST_ORDER);
                }else{
                    // onActivityResult opens the same window id 211 after a successful login.
                    ActivityUtil.startWindow(211,getActivity());

                }
                break;
            case R.id.ll_help:
                ActivityUtil.openWebView(getActivity(), UrlConfig.lbmallHelpUrl);
                break;
            case R.id.ll_setting:
                if (!isLogin()) {
                    ActivityUtil.startLoginActivityForResult(this,REQUEST_SETTING);
                }else{
                    startActivity(new Intent(getActivity(),AccountSettingActivity.class));
                }
                break;
            case R.id.ll_share:
                showShareDialog();
                break;
            case R.id.ll_device_manager:
                AnalyticsHelper.trackEvent(getActivity(), "account_devices");
                // Reset before the login check, so it is already 0 whether the window opens now or
                // after login.
                appDevice.DeviceInterfaceType = 0;
                if (!isLogin()) {
                    ActivityUtil.startLoginActivityForResult(this,REQUEST_DEVICE_MANAGER);
                }else{
                    ActivityUtil.startWindow(79,getActivity());
                }
                break;
            case R.id.ll_check_version:
                // Created on the first tap and reused for later checks; onDestroy releases it.
                if (updateChecker == null) {
                    updateChecker = new AppVersionUpdater(getActivity(), appDevice);
                }
                updateChecker.checkForUpdate();
                break;
            case R.id.ll_about_us:

                ActivityUtil.startWindowChecked(14,getActivity(),false);
                break;
            case R.id.ll_custom_service:

                callCustomService();
                break;
            case R.id.ll_test:
                startActivity(new Intent(getActivity(), LogActivity.class));
                break;
        }
    }

    /**
     * Opens the web view activity with the alternate shop URL and a shopping title as extras. Any
     * exception while building or starting the intent is printed and nothing opens.
     */
    private void openRechargePage(View view) {
        try {
            AnalyticsHelper.trackEvent(getActivity(), "rechargepage_phone");
            Intent webIntent = new Intent(getActivity(), CommonWebViewActivity.class);
            webIntent.putExtra(CommonWebViewActivity.EXTRA_URL, UrlConfig.shopIndexAltUrl);
            webIntent.putExtra(CommonWebViewActivity.EXTRA_TITLE, getString(R.string.leshua_shopping));
            getActivity().startActivity(webIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showShareDialog() {
        ShareDialogWithAnimation shareDialog = new ShareDialogWithAnimation(getActivity());
        // The activity's content view is tagged and has its drawing cache enabled before it goes
        // to the dialog as the last view, so a bitmap of the current screen can be taken from that
        // cache.
        View frame = getActivity().getWindow().getDecorView()
                .findViewById(android.R.id.content);
        frame.setTag(TAG3);
        frame.setDrawingCacheEnabled((true));
        shareDialog.setLastView(frame);
        shareDialog.setOwnerActivity(getActivity());

        // Shares are reported only when a user is logged in at callback time, as
        // ShareResultListener checks.
        shareDialog.setShareSuccessListener(new ShareResultListener(this));
        shareDialog.setShareInfo(getResources().getString(R.string.app_name),
                getResources().getString(R.string.share_content),
                getResources().getString(R.string.leshua_download_link));
        shareDialog.show();
        AnalyticsHelper.trackEvent(getActivity(), "account_share");
    }

    private void callCustomService() {
        String phoneNumber = getString(R.string.leshua_custom_phone_number);
        // The format string receives the customer-service number. The dialog has an empty title,
        // and confirming it dials through CallConfirmListener.
        String content = String.format(getString(R.string.leshua_make_phone_call), phoneNumber);
        CustomConfirmDialog dialog = new CustomConfirmDialog(getActivity(), "", content,new CallConfirmListener(this,phoneNumber));
        dialog.show();
    }

    /**
     * Skips tracking when event is null or empty. The fade transition applies only to direct
     * navigation, not to the login detour.
     */
    private void navigateWithLogin(Class<?> toClass, String event, int requestCode) {
        if(!TextUtils.isEmpty(event)) {
            AnalyticsHelper.trackEvent(getActivity(), event);
        }
        if(isLogin()) {
            Intent intent = new Intent(getActivity(), toClass);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
        }else{
            ActivityUtil.startLoginActivityForResult(this,requestCode);
        }
    }



    /**
     * Maps the share platform to a channel label and submits it with the user's id, name and
     * thumbnail URL. For example, WEIXIN_CIRCLE becomes "PengYouQuan". Any platform not listed is
     * logged and still submitted, with channel left as "".
     */
    void reportShare(SHARE_MEDIA share, String thumbUrl) {
        String channel = "";
        switch (share) {
            case QQ:
                channel = "QQ";
                break;
            case WEIXIN:
                channel = "WeiXin";
                break;
            case WEIXIN_CIRCLE:
                channel = "PengYouQuan";
                break;
            case SINA:
                channel = "XinLangWeiBo";
                break;
            case TENCENT:
                channel = "QQWeiBo";
                break;
            case SMS:
                channel = "SM";
                break;
            default:
                AppLog.debug(TAG3, "unknow share media=" + share.toString());
                break;
        }
        // The response handler receives both this fragment and its activity.
        ApiRequests.submitShare(UserInfoPreferences.getUid(getActivity()),
                UserInfoPreferences.getUserName(getActivity()), thumbUrl, channel,
                new ShareResponseHandler(this, getActivity()));

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sets the home page start index before checking what was clicked, so it is set even when
        // the click is ignored.
        HomePageActivity.setStartIndex(3);
        Object object = view.getTag();
        OperateItemInfo operate = null;
        if (object != null) {
            // Only views tagged with an OperateItemAdapter2.ViewHolder carry an item. Any other
            // tag, or no tag, leaves operate null and the click does nothing further.
            if (object instanceof OperateItemAdapter2.ViewHolder) {
                operate = ((OperateItemAdapter2.ViewHolder) object).item;
            }
        }

        if (operate != null) {
            // Dispatch is keyed by the row's drawable id, so the icon decides the action. The bell
            // row only records an analytics event.
            switch (operate.drawableId) {
                case R.drawable.icon_devicemanagement:
                    ActivityUtil.startWindow(79,getActivity());
                    AnalyticsHelper.trackEvent(getActivity(), "account_devices");
                    break;
                case R.drawable.icon_bell:
                    AnalyticsHelper.trackEvent(getActivity(), "account_notifications");
                    break;
                case R.drawable.icon_talktoleshua:
                    AnalyticsHelper.trackEvent(getActivity(), "account_feedback");
                    ActivityUtil.startWindow(117, getActivity());
                    break;
                case R.drawable.icon_moreservice:
                    ActivityUtil.startWindow(12, getActivity());
                    AnalyticsHelper.trackEvent(getActivity(), "account_more");
                    break;
                case R.drawable.icon_recommendtofriend:
                    showShareDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the share SDK first, for every request and result code, so its own login
        // and share callbacks complete.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        AppLog.debug(TAG3, "requestCode=" + requestCode + "resultCode=" + resultCode);
        // Only RESULT_OK continues. A cancelled login leaves the user on this page with nothing
        // opened.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    // A plain login only logs here. The page itself is refreshed by onResume when
                    // this fragment returns to the foreground.
                    AppLog.debug(TAG3, "requestCode=" + REQUEST_LOGIN);
                    break;
                case REQUEST_CARD_BAG:
                    startActivity(new Intent(getActivity(),CardBagActivity.class));
                    break;
                case REQUEST_ORDER:
                    ActivityUtil.startWindow(211,getActivity());
                    break;
                case REQUEST_SETTING:
                    startActivity(new Intent(getActivity(),AccountSettingActivity.class));
                    break;
                case REQUEST_DEVICE_MANAGER:
                    ActivityUtil.startWindow(79,getActivity());
                    break;
                case REQUEST_LEBEI:
                    ActivityUtil.openWebView(getActivity(), UrlConfig.myLbUrl);
                    break;
                case REQUEST_LOTTERY:
                    ActivityUtil.openWebView(getActivity(), UrlConfig.lotteryUrl);

                    break;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Any exception from unregistering is printed so that detach still completes.
            unregisterReceivers();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Undoes registerReceivers: the local receiver is unregistered, and the same amountListener
     * instance is removed from the balance service.
     */
    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        balanceService.removeListener(amountListener);
    }

    /**
     * Created once at construction, so the listener removed in unregisterReceivers is the same
     * object that was added.
     */
    BalanceListener<Integer> amountListener = new BalanceAmountListener(this);
    /**
     * Assigned in registerReceivers during onAttach; it is null before that.
     */
    PointsManager balanceService;

    /**
     * Runs from onAttach. refreshReceiver and amountListener are field initializers, which run at
     * construction, so both are already non-null here even though refreshReceiver is declared
     * last.
     */
    private void registerReceivers() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(LIFE_REFRESH_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        AppLog.debug(TAG3, "activity =" + (getActivity() == null) + "receiver=" + (refreshReceiver == null));
        // The receiver listens only on the local broadcast manager, so it gets broadcasts sent
        // through that manager, not system-wide ones.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, filter);

        balanceService = PointsManager.getInstance(getActivity().getApplicationContext(), appDevice);
        balanceService.addListener(amountListener);
    }

    @Override
    public void onDestroy() {
        // getActivity() is still available in onDestroy, because onDetach comes after it in the
        // fragment lifecycle.
        super.onDestroy();
        if (updateChecker != null) {
            updateChecker.release();
        }
        // Removes each badge listener under the same key initView added it with: 1, 0, 2 and 3.
        MsgManager.getInstance(getActivity()).removeListener(1, sysNewRedDot);
        MsgManager.getInstance(getActivity()).removeListener(0, lotteryRedDot);
        MsgManager.getInstance(getActivity()).removeListener(2, orderRedDot);
        MsgManager.getInstance(getActivity()).removeListener(3, hintRedDot);


    }

    /**
     * EditorDoneListener hides the keyboard when the Go action is pressed.
     */
    TextView.OnEditorActionListener editorActionListener = new EditorDoneListener(this);
    BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
}
