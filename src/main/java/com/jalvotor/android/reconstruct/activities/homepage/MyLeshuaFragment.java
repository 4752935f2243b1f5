/*
 * Account page fragment that follows the stored login state: each onResume checks the login and,
 * when logged in, reads nickname, avatar URL, verification and balance from UserInfoPreferences,
 * switching between the logged-out and name layouts. Menu row clicks go through onClick; rows that
 * need a session start the login page with a request code, and onActivityResult opens the wanted
 * page once that result is RESULT_OK. onAttach registers a local broadcast receiver and a
 * PointsManager balance listener, which onDetach removes, while initView adds MsgManager badge
 * listeners that onDestroy removes.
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
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的乐刷界面
 */
@Deprecated
public class MyLeshuaFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Put in registerReceivers' filter together with CONNECTIVITY_ACTION; RefreshReceiver in this
     * package matches the same literal string.
     */
    public static final String REFRESH_ACTION = "life_app_refresh_action";
    public static final String JIFEN_REFRESH_ACTION = "life_app_jifen_refresh_action";

    ListView listView;
    /**
     * Stays null until initOperateItems runs, and refreshSwipeLimitItem does nothing while it is
     * null.
     */
    OperateItemAdapter2 operateAdapter;
    /**
     * Static, so shared by every instance: the first onAttach in the process sets it and nothing
     * in this class clears it.
     */
    private static boolean sAttached = false;
    private CustomActionBar actionBar;

    /**
     * Created on the first check-version click and reused after that; onDestroy releases it if it
     * exists.
     */
    private AppVersionUpdater versionChecker;

    CustomTextView accountView;
    CustomTextView realVerifiedView;
    ImageView headImageView;
    ImageView verifiedImageView;
    RoundCornerImageView roundHeadView;

    LinearLayout notLoginLayout, nameLayout;
    RelativeLayout  profileInfoLayout;
    CustomChooseItemLayout lebeiItem, cardBagItem, orderItem, settingItem, shareItem, deviceManagerItem, checkVersionItem, aboutUsItem,
            customServiceItem, mySysNewItem, testItem, lotteryItem;
    CustomTextView nickNameView;

    private View statusBarView;
    /**
     * Request codes for login detours: each one tells onActivityResult which page to open after
     * login succeeds, so the values must stay distinct.
     */
    private final int REQUEST_LOGIN = 101;
    private final int REQUEST_CARD_BAG = 102;
    private final int REQUEST_ORDER = 103;
    private final int REQUEST_SETTING = 104;
    private final int REQUEST_DEVICE = 105;
    private final int REQUEST_LEBEI = 106;
    private final int REQUEST_RESERVED = 107;
    private final int REQUEST_LOTTERY = 108;

    /**
     * Package-private so BalanceChangeListener can log under the same tag.
     */
    String logTag = "MyLeShuaFragment";

    boolean visibleHintPending = false;
    /**
     * Set at the end of initView so a second call neither looks up the views again nor registers
     * the MsgManager badge listeners twice.
     */
    boolean viewsInitialized = false;

    /**
     * Taken from PosApplication in onAttach; passed to PointsManager and to the lazily built
     * AppVersionUpdater.
     */
    Device appDevice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_myleshua;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // appDevice must be set before registerReceivers, which passes it to
        // PointsManager.getInstance.
        appDevice = PosApplication.getInstance().getDevice();
        registerReceivers();
        if(!sAttached) {
            sAttached = true;
        }
    }

    /**
     * Null is rejected with IllegalArgumentException before anything is stored.
     */
    public void setStatusBarView(View statusBarView) {
        if(statusBarView == null) {
            throw new IllegalArgumentException("please do not do this");
        }
        AppLog.debug(logTag, "setting sbView");
        this.statusBarView = statusBarView;
    }

    /**
     * Every view starts in the logged-out look; refreshLoginState in onResume then switches the
     * layouts to match the stored state.
     */
    @Override
    public void initView(View view) {
        if(!viewsInitialized) {
            nameLayout = (LinearLayout) view.findViewById(R.id.ll_name);
            profileInfoLayout = (RelativeLayout) view.findViewById(R.id.layout_profileInfo);
            notLoginLayout = (LinearLayout) view.findViewById(R.id.ll_not_login);
            notLoginLayout.setOnClickListener(this);
            notLoginLayout.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.GONE);

            accountView = (CustomTextView) view.findViewById(R.id.tv_account);
            nickNameView = (CustomTextView) view.findViewById(R.id.tv_nick_name);
            realVerifiedView = (CustomTextView) view.findViewById(R.id.tv_real_verified);
            headImageView = (ImageView) view.findViewById(R.id.iv_head);
            roundHeadView = (RoundCornerImageView) view.findViewById(R.id.iv_head2);
            verifiedImageView = (ImageView) view.findViewById(R.id.iv_verified);
            listView = (ListView) view.findViewById(R.id.mListView);

            // Looked up with the design support library's action_bar id, not an app id; its
            // callbacks go to actionBarListener.
            actionBar = (CustomActionBar) view.findViewById(android.support.design.R.id.action_bar);
            actionBar.setActionBarListener(actionBarListener);

            aboutUsItem = (CustomChooseItemLayout) view.findViewById(R.id.ll_about_us);

            cardBagItem = (CustomChooseItemLayout) view.findViewById(R.id.ll_card_bag);
            checkVersionItem = (CustomChooseItemLayout) view.findViewById(R.id.ll_check_version);
            customServiceItem = (CustomChooseItemLayout) view.findViewById(R.id.ll_custom_service);
            deviceManagerItem = (CustomChooseItemLayout) view.findViewById(R.id.ll_device_manager);
            lebeiItem = (CustomChooseItemLayout) view.findViewById(R.id.ll_my_lebei);
            orderItem = (CustomChooseItemLayout) view.findViewById(R.id.ll_order);
            settingItem = (CustomChooseItemLayout) view.findViewById(R.id.ll_setting);
            shareItem = (CustomChooseItemLayout) view.findViewById(R.id.ll_share);
            mySysNewItem = (CustomChooseItemLayout) view.findViewById(R.id.ll_my_sysnew);
            testItem = (CustomChooseItemLayout) view.findViewById(R.id.ll_test);
            lotteryItem = (CustomChooseItemLayout) view.findViewById(R.id.ll_my_lottery);


            // The test row stays hidden and gets no click listener here.
            testItem.setVisibility(View.GONE);

            nameLayout.setOnClickListener(this);
            aboutUsItem.setOnClickListener(this);
            cardBagItem.setOnClickListener(this);
            checkVersionItem.setOnClickListener(this);
            customServiceItem.setOnClickListener(this);
            deviceManagerItem.setOnClickListener(this);
            settingItem.setOnClickListener(this);
            orderItem.setOnClickListener(this);
            shareItem.setOnClickListener(this);
            lebeiItem.setOnClickListener(this);
            mySysNewItem.setOnClickListener(this);
            lotteryItem.setOnClickListener(this);



            mySysNewItem.showRedDot(true);

            // Each badge listener drives one row's red dot view; MsgManager keys are 1 for
            // messages, 0 for lottery and 2 for order, and onDestroy must remove them with the
            // same key and instance.
            orderRedDot = new MsgManager.ViewBadgeListener(orderItem.getRedDotView());   // 订单红点
            mySysNewRedDot = new MsgManager.ViewBadgeListener(mySysNewItem.getRedDotView());   // 我的消息红点
            lotteryRedDot = new MsgManager.ViewBadgeListener(lotteryItem.getRedDotView());   // 乐刷彩票红点
            MsgManager.getInstance(getActivity()).addListener(1, mySysNewRedDot);
            MsgManager.getInstance(getActivity()).addListener(0, lotteryRedDot);
            MsgManager.getInstance(getActivity()).addListener(2, orderRedDot);


            AppLog.debug(logTag, "initing sbView");

            viewsInitialized = true;
        }
    }

    // 订单红点
    MsgManager.ViewBadgeListener orderRedDot;

    // 我的消息红点
    MsgManager.ViewBadgeListener mySysNewRedDot;
    MsgManager.ViewBadgeListener lotteryRedDot;

    /**
     * Refreshing on each resume picks up preference values written while another page was in
     * front.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppLog.debug(logTag, "onResume");
        refreshLoginState();
    }

    // 界面显示时,刷新用户登录状态
    private void refreshLoginState() {

        AnalyticsHelper.startPageByName("MyLeshua");
        if(isLogin()) {
            notLoginLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.VISIBLE);
            refreshNickname();
            refreshRealNameState();

            // 设置乐呗
            int lebeiAmount = UserInfoPreferences.getInt("lebei_balance", getActivity());
            // Example: a stored balance of 25 is passed as the single argument of the lebei_i_have
            // format string.
            lebeiItem.setRightText(String.format(getString(R.string.lebei_i_have), lebeiAmount));

        } else {
            notLoginLayout.setVisibility(View.VISIBLE);
            nameLayout.setVisibility(View.GONE);
            lebeiItem.setRightText("");
        }

        refreshSwipeLimitItem();
    }

    /**
     * The display name prefers "screen_name" and falls back to "user_name" when that is empty; the
     * account line shows user_name through CommonUtils.maskAccountNumber, and the balance row is
     * written again from the same preference.
     */
    private void refreshNickname() {
        AppLog.debug(logTag, "setting nickname");
        String nickName = UserInfoPreferences.getString("screen_name", getActivity());
        AppLog.debug("nickname_read1", nickName);
        if(TextUtils.isEmpty(nickName)) {
            nickName = UserInfoPreferences.getString("user_name", getActivity());
            AppLog.debug("nickname_read2", nickName);
        }

        nickNameView.setText(nickName);
        String headImage = UserInfoPreferences.getString("profile_image_url", getActivity());
        // Only values starting with "http" are loaded: an empty value or a path like "/img/a.png"
        // shows the default head instead, while "https" URLs also pass the prefix test.
        if(TextUtils.isEmpty(headImage) || !headImage.startsWith("http")) {
            showDefaultHead();
        } else {
            // The round and plain head views are shown one at a time; showDefaultHead sets the
            // opposite pair of visibilities.
            ImageUtil.getInstance(getActivity(), 1).displayImage(getActivity(), roundHeadView, headImage);
            roundHeadView.setVisibility(View.VISIBLE);
            headImageView.setVisibility(View.GONE);
        }

        int balance = UserInfoPreferences.getInt("lebei_balance", getActivity());

        String userName = UserInfoPreferences.getString("user_name", getActivity());
        accountView.setText(CommonUtils.maskAccountNumber(userName));
        lebeiItem.setRightText(String.format(getString(R.string.lebei_i_have), balance));
    }

    private void showDefaultHead() {
        roundHeadView.setVisibility(View.GONE);
        headImageView.setVisibility(View.VISIBLE);
        headImageView.setImageResource(R.drawable.icon_head_default);
    }

    private void refreshRealNameState() {
        // Both the icon and the label are set from this one boolean, so they always agree.
        boolean realNameState = UserInfoPreferences.getBoolean("id_verified", getActivity());
        AppLog.debug(logTag, "is real name verified="+ realNameState);
        if(realNameState) {
            verifiedImageView.setImageResource(R.drawable.icon_real_verified);
            realVerifiedView.setText(R.string.leshua_real_verified);
        } else {
            verifiedImageView.setImageResource(R.drawable.icon_not_real_verified);
            realVerifiedView.setText(R.string.leshua_not_real_verified);
        }
    }

    /**
     * Closes the page timing that refreshLoginState started during onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        AnalyticsHelper.endPageByName("MyLeshua");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser && visibleHintPending) {
        }
    }

    /**
     * Builds four list rows; onItemClick tells them apart only by drawable id, so each row needs
     * its own drawable.
     */
    private void initOperateItems() {
        operateItems = new ArrayList<>();
        OperateItemInfo systemInfo = new OperateItemInfo(getString(R.string.systeminfo), R.drawable.icon_bell);
        operateItems.add(systemInfo);
        OperateItemInfo reportInfo = new OperateItemInfo(getString(R.string.reporttoleshua), R.drawable.icon_talktoleshua);
        operateItems.add(reportInfo);
        OperateItemInfo moreInfo = new OperateItemInfo(getString(R.string.moreservice), R.drawable.icon_moreservice);
        operateItems.add(moreInfo);
        // 推荐给好友
        OperateItemInfo recommendInfo = new OperateItemInfo(getString(R.string.recommendtoothers), R.drawable.icon_recommendtofriend);
        operateItems.add(recommendInfo);
        operateAdapter = new OperateItemAdapter2(getActivity(), operateItems);
        listView.setAdapter(operateAdapter);
        refreshSwipeLimitItem();
    }

    private List<OperateItemInfo> operateItems;

    /**
     * Does nothing until operateAdapter is set. Otherwise the device manager row is shown only
     * when logged in and the preference is true, and an absent preference counts as true. Any
     * exception is printed and swallowed so the caller goes on.
     */
    final void refreshSwipeLimitItem() {
        if (operateAdapter != null) {
            try {
                boolean isSwipeLimit = UserInfoPreferences.getBooleanWithDefault(" license_limit", true, getActivity());
                AppLog.debug(logTag, "isSwipeLimit="+ isSwipeLimit);
                final OperateItemInfo deviceManager = new OperateItemInfo(getString(R.string.devicemanager), R.drawable.icon_devicemanagement);
                if(isLogin() && isSwipeLimit) {
                    deviceManagerItem.setVisibility(View.VISIBLE);

                } else {
                    deviceManagerItem.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Added to PointsManager in registerReceivers and removed by the same reference in
     * unregisterAll.
     */
    BalanceListener<Integer> balanceListener = new BalanceChangeListener(MyLeshuaFragment.this);

    /**
     * Records start index 3 with HomePageActivity before routing by view id. Rows that need a
     * session and have none start the login page with their request code and stop there;
     * onActivityResult finishes the trip.
     */
    @Override
    public void onClick(View v) {
        HomePageActivity.setStartIndex(3);
        switch (v.getId()) {
            case R.id.ll_not_login:
                ActivityUtil.startLoginActivityForResult(getActivity(), REQUEST_LOGIN);
                break;
            case R.id.ll_name:
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                getActivity().overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
                break;
            case R.id.ll_my_lottery:   //乐刷彩票
                if (!isLogin()) {
                    ActivityUtil.startLoginActivityForResult(getActivity(), REQUEST_LOTTERY);
                } else {
                    ActivityUtil.openWebView(getActivity(), UrlConfig.lotteryUrl);
                }
                break;
            case R.id.ll_my_sysnew:   // 我的消息
                AnalyticsHelper.trackEvent(getActivity(), "selected_mynews");
                // Clears the "have_system_news" flag before the message page opens.
                UserInfoPreferences.putBoolean("have_system_news", false, getActivity());
                startActivity(new Intent(getActivity(), MyMessageActivity.class));
                break;
            case R.id.ll_card_bag:
                // The helper tracks "account_cards", then opens the page or starts login with
                // REQUEST_CARD_BAG.
                openPageIfLoggedIn(CardBagActivity.class, "account_cards", REQUEST_CARD_BAG);
                AppLog.debug(logTag, "我的卡包被点击");
                break;
            case R.id.ll_my_lebei:
                AnalyticsHelper.trackEvent(getActivity(), "account_points");
                if (!isLogin()) {
                    ActivityUtil.startLoginActivityForResult(getActivity(), REQUEST_LEBEI);
                } else {
                    ActivityUtil.openWebView(getActivity(), UrlConfig.myLbUrl);
                }
                break;
            case R.id.ll_order:
                AnalyticsHelper.trackEvent(getActivity(),"account_order");
                AppLog.debug(logTag, "我的订单被点击");
                if (!isLogin()) {
                    ActivityUtil.startLoginActivityForResult(getActivity(), REQUEST_ORDER);
                } else {
                    ActivityUtil.startWindow(211, getActivity());
                }
                break;
            case R.id.ll_setting:
                if(!isLogin()) {
                    ActivityUtil.startLoginActivityForResult(getActivity(),
                            REQUEST_SETTING);
                } else {
                    startActivity(new Intent(getActivity(), AccountSettingActivity.class));
                }
                break;
            case R.id.ll_share:
                showShareDialog();
                break;
            case R.id.ll_device_manager:
                AnalyticsHelper.trackEvent(getActivity(), "account_devices");
                if(!isLogin()) {
                    ActivityUtil.startLoginActivityForResult(getActivity(), REQUEST_DEVICE);
                } else {
                    ActivityUtil.startWindow(79, getActivity());
                }
                break;
            case R.id.ll_check_version:
                // Built once on first use and kept, so later clicks reuse the same updater until
                // onDestroy.
                if (versionChecker == null) {
                    versionChecker = new AppVersionUpdater(getActivity(), appDevice);
                }
                versionChecker.checkForUpdate();
                break;

            case R.id.ll_about_us:
                ActivityUtil.startWindowChecked(14, getActivity(), false);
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
     * Built when the fragment is constructed, so it exists before initView hands it to the action
     * bar.
     */
    CustomListenerAdapter actionBarListener = new ActionBarListenerAdapter(MyLeshuaFragment.this);

    TextView.OnEditorActionListener editorActionListener = new EditorActionListener(MyLeshuaFragment.this);


    /**
     * The activity's content view, tagged with logTag and with drawing cache on, is given to the
     * dialog together with title, text and download link from string resources; a successful share
     * calls back through ShareSuccessCallback.
     */
    private void showShareDialog() {
        ShareDialogWithAnimation shareDialog = new ShareDialogWithAnimation(getActivity());
        View lastView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        lastView.setTag(logTag);
        lastView.setDrawingCacheEnabled(true);
        shareDialog.setLastView(lastView);
        shareDialog.setOwnerActivity(getActivity());

        shareDialog.setShareSuccessListener(new ShareSuccessCallback(MyLeshuaFragment.this));

        shareDialog.setShareInfo(
                getResources().getString(R.string.app_name),
                getResources().getString(R.string.share_content),
                getResources().getString(R.string.leshua_download_link));
        shareDialog.show();
        AnalyticsHelper.trackEvent(getActivity(), "account_share");
    }

    private void callCustomService() {
        // The number is formatted into the confirm text and also handed to
        // DialPhoneConfirmListener, so both use the same value.
        final String phoneNumber = getString(R.string.leshua_custom_phone_number);
        String content = String.format(getString(R.string.leshua_make_phone_call), phoneNumber);
        new CustomConfirmDialog(getActivity(),"",content, new DialPhoneConfirmListener(MyLeshuaFragment.this, phoneNumber)
        ).show();
    }

    /**
     * A null or empty analytics name skips tracking. When logged in, cls opens with the fade
     * transition; otherwise login starts with reqCode, which onActivityResult must handle for the
     * user to reach the page.
     */
    private void openPageIfLoggedIn(Class<?> cls, String analytics, int reqCode) {
        if(!TextUtils.isEmpty(analytics)) {
            AnalyticsHelper.trackEvent(getActivity(), analytics);
        }
        if(isLogin()) {
            startActivity(new Intent(getActivity(), cls));
            getActivity().overridePendingTransition(R.anim.activity_anim_fade_in, R.anim.activity_anim_fade_out);
        } else {
            ActivityUtil.startLoginActivityForResult(getActivity(), reqCode);
        }
    }

    /**
     * Maps the share platform to the name sent to the server, e.g. WEIXIN_CIRCLE gives
     * "PengYouQuan"; unlisted platforms are logged and submitted with an empty name. The request
     * carries the stored uid and user name plus why, and its reply goes to ShareResponseHandler2.
     */
    void shareTo(SHARE_MEDIA platform, String why) {
        String platformName = "";
        switch (platform) {
            case QQ:
                platformName = "QQ";
                break;
            case WEIXIN:
                platformName = "WeiXin";
                break;
            case WEIXIN_CIRCLE:
                platformName = "PengYouQuan";
                break;
            case SINA:
                platformName = "XinLangWeiBo";
                break;
            case TENCENT:
                platformName = "QQWeiBo";
                break;
            case SMS:
                platformName = "SM";
                break;
            default:
                AppLog.debug(logTag, "unknow share media="+ platform.toString());
                break;
        }
        ApiRequests.submitShare(UserInfoPreferences.getUid(getActivity()), UserInfoPreferences.getUserName(getActivity()), why, platformName, new ShareResponseHandler2(MyLeshuaFragment.this, getActivity()));
    }

    /**
     * The clicked row's item comes from its ViewHolder tag; a view with no tag or another tag type
     * is ignored. Rows are told apart by drawable id, and the bell row only records analytics.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomePageActivity.setStartIndex(3);
        OperateItemInfo info = null;
        Object tag = view.getTag();
        if(tag != null) {
            info = (tag instanceof OperateItemAdapter2.ViewHolder)? ((OperateItemAdapter2.ViewHolder) tag).item : null;
        }
        if(info != null) {
            switch (info.drawableId) {
                case R.drawable.icon_bell:
                    AnalyticsHelper.trackEvent(getActivity(), "account_notifications");
                    break;

                case R.drawable.icon_talktoleshua:
                    AnalyticsHelper.trackEvent(getActivity(), "account_feedback");
                    ActivityUtil.startWindow(117, getActivity());
                    break;

                case R.drawable.icon_devicemanagement:
                    ActivityUtil.startWindow(79, getActivity());
                    AnalyticsHelper.trackEvent(getActivity(), "account_devices");
                    break;

                case R.drawable.icon_moreservice:
                    ActivityUtil.startWindow(12, getActivity());
                    AnalyticsHelper.trackEvent(getActivity(), "account_more");
                    break;

                case R.drawable.icon_recommendtofriend:
                    showShareDialog();
                    break;
            }
        }
    }

    /**
     * Every result goes to UMShareAPI first, before the RESULT_OK check, so the share SDK also
     * receives non-OK results. After that only RESULT_OK continues, and each login request code
     * opens the page the user tapped before logging in; REQUEST_LOGIN itself only logs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        AppLog.debug(logTag, "requestCode="+ requestCode + "resultCode="+ resultCode + "");
        if(resultCode != Activity.RESULT_OK) {
            return ;
        }
        switch (requestCode) {
            case REQUEST_LOGIN:
                AppLog.debug(logTag, "requestCode=101");

                break;

            case REQUEST_CARD_BAG:
                startActivity(new Intent(getActivity(), CardBagActivity.class));
                break;

            case REQUEST_ORDER:
                ActivityUtil.startWindow(211, getActivity());
                break;

            case REQUEST_SETTING:
                ActivityUtil.startWindow(210, getActivity());
                break;

            case REQUEST_DEVICE:
                ActivityUtil.startWindow(79, getActivity());
                break;

            case REQUEST_LEBEI:
                ActivityUtil.openWebView(getActivity(), UrlConfig.myLbUrl);
                break;

            case REQUEST_LOTTERY:
                ActivityUtil.openWebView(getActivity(), UrlConfig.lotteryUrl);
                break;
        }
    }

    /**
     * Undoes registerReceivers; any exception during removal is printed and swallowed so detach
     * still completes.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            unregisterAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterAll() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        balanceLoader.removeListener(balanceListener);
    }

    /**
     * Needs an attached activity, so it runs from onAttach. The local receiver listens for
     * REFRESH_ACTION and CONNECTIVITY_ACTION, and the PointsManager instance is kept in
     * balanceLoader so unregisterAll can later remove the same listener.
     */
    private void registerReceivers() {
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction(REFRESH_ACTION);
        refreshFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AppLog.debug(logTag, "activity ="+(getActivity() == null) + "receiver="+(refreshReceiver == null));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, refreshFilter);
        this.balanceLoader = PointsManager.getInstance(getActivity().getApplicationContext(), appDevice);
        this.balanceLoader.addListener(balanceListener);
    }

    /**
     * Created with the fragment, so it is non-null by the time onAttach registers it.
     */
    BroadcastReceiver refreshReceiver = new RefreshReceiver2(MyLeshuaFragment.this);

    /**
     * Set in registerReceivers and used by unregisterAll to remove balanceListener.
     */
    PointsManager balanceLoader;

    /**
     * Releases the updater if one was built and removes the three badge listeners with the keys
     * used in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(versionChecker != null) {
            versionChecker.release();
        }
        MsgManager.getInstance(getActivity()).removeListener(1, mySysNewRedDot);
        MsgManager.getInstance(getActivity()).removeListener(0, lotteryRedDot);
        MsgManager.getInstance(getActivity()).removeListener(2, orderRedDot);
    }
}
