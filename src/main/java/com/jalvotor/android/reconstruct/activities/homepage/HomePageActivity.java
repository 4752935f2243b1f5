/*
 * Runs the main four-page home screen: a ViewPager, filled through ManagedFragmentPagerAdapter,
 * shows one fragment per tab, and a bottom bar of icon, label and container views switches between
 * them. Each click goes through onClick, which gates two tabs on login, then to selectTab and
 * updateTabState, which move the pager and recolour the bar through highlightTab. The activity
 * registers with UserInfoNotifier and with a MsgManager badge listener in setupViews and removes
 * both in onDestroy. Login, logout and tab events reach the page on screen through
 * dispatchToCurrentFragment. Each resume sends a switch query, and the back key opens an exit
 * confirmation dialog.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.base.ManagedFragmentPagerAdapter;
import com.jalvotor.android.reconstruct.entity.CreditSwichResponse;
import com.jalvotor.android.reconstruct.model.UserInfo;
import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.MsgManager;
import com.jalvotor.android.reconstruct.util.PushMessageHandler;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class HomePageActivity extends BaseActivity implements View.OnClickListener , UserInfoNotifier.UserInfoListener{
    /**
     * Page indices follow the order in which setupViews adds fragments to pagerAdapter (0 to 3),
     * and INDEX_HOME equals INDEX_BILL, so the start page is the first one added.
     */
    public static final int INDEX_BILL = 0;
    public static final int INDEX_CREDIT_CARD = 1;
    public static final int INDEX_DISCOVER = 2;
    public static final int INDEX_MY = 3;
    public static final int INDEX_HOME = 0;
    @Deprecated
    public static final String INITIAL_INDEX_KEY = "initial_index_in_fragment";
    @Deprecated
    public static final int TAB_BILL = 0;
    @Deprecated
    public static final int TAB_CREDIT_CARD = 1;
    @Deprecated
    public static final int TAB_DISCOVER = 2;
    @Deprecated
    public static final int TAB_MY = 3;
    @Deprecated
    public static final int TAB_EXTRA = 4;

    /**
     * Kept as a field because it is the only page created outside the addFragment call; it sits at
     * index INDEX_CREDIT_CARD.
     */
    CreditCardFragment creditCardFragment;

    ImageView billIcon;
    ImageView myIcon;
    ImageView creditCardIcon;
    ImageView discoverIcon;

    TextView billLabel;
    TextView myLabel;
    TextView creditCardLabel;
    TextView discoverLabel;

    String logTag = "HomePageActivity";

    CreditSwichResponse creditSwitchResponse;
    private ViewPager viewPager;
    ManagedFragmentPagerAdapter pagerAdapter;
    private MsgManager.ViewBadgeListener hintView;

    /**
     * Grows by 27 entries on each fillBillList call and is never cleared in this class.
     */
    private List<BillInfo> billList = new ArrayList<BillInfo>();

    /**
     * Returns at once, so the argument has no effect on which page is shown; the start page always
     * comes from INDEX_HOME, or later from the "lebei" extra in onNewIntent.
     */
    @Deprecated
    public static void setStartIndex(int index) {
        return;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views, pages and listeners are all built here, after the superclass has run its own
        // onCreate.
        setupViews();
    }

    @Override
    protected void setupViews() {
        // Registered before any page exists; onLogout and onLoginSuc then reach the pages through
        // dispatchToCurrentFragment, and onDestroy removes this registration.
        UserInfoNotifier.getInstance().addListener(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_home);
        if (this.getActionBar() != null) {
            getActionBar().hide();
        }


        // Each tab has three click targets (icon, label and the surrounding container), and
        // onClick maps all three ids of a tab to the same index.
        billIcon = (ImageView) findViewById(R.id.iv_bill);
        billLabel = (TextView) findViewById(R.id.tv_bill);
        billIcon.setOnClickListener(this);
        billLabel.setOnClickListener(this);
        findViewById(R.id.rl_bill).setOnClickListener(this);

        creditCardIcon = (ImageView) findViewById(R.id.iv_credit_card);
        creditCardLabel = (TextView) findViewById(R.id.tv_credit_card);
        creditCardIcon.setOnClickListener(this);
        creditCardLabel.setOnClickListener(this);
        findViewById(R.id.rl_credit_card).setOnClickListener(this);

        discoverIcon = (ImageView) findViewById(R.id.iv_discover);
        discoverLabel = (TextView) findViewById(R.id.tv_discover);
        discoverIcon.setOnClickListener(this);
        discoverLabel.setOnClickListener(this);
        findViewById(R.id.rl_discover).setOnClickListener(this);

        myIcon = (ImageView) findViewById(R.id.iv_my);
        myLabel = (TextView) findViewById(R.id.tv_my);
        myIcon.setOnClickListener(this);
        myLabel.setOnClickListener(this);
        findViewById(R.id.rl_my).setOnClickListener(this);

        // The first tab is highlighted by hand because the matching setCurrentItem(INDEX_HOME)
        // below goes through no updateTabState call.
        highlightTab(billLabel, billIcon);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        pagerAdapter = new ManagedFragmentPagerAdapter(getSupportFragmentManager());
        // The order of these four addFragment calls fixes the page indices that the INDEX_
        // constants, onClick and updateTabState rely on, so reordering them would highlight the
        // wrong tab.
        pagerAdapter.addFragment(new BillHomeFragment(), getResources().getString(R.string.bill));
        creditCardFragment = new CreditCardFragment();
        pagerAdapter.addFragment(creditCardFragment, getResources().getString(R.string.credit_card));
        pagerAdapter.addFragment(new PaymentFragment(), getResources().getString(R.string.tab_discover));
        pagerAdapter.addFragment(new MyFragment(), getResources().getString(R.string.tab_my));

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(INDEX_HOME, false);
        // With a limit of 4 and only four pages, every page stays created once it has been built,
        // so switching tabs does not destroy the fragment that receives dispatched commands.
        viewPager.setOffscreenPageLimit(4);

        // The badge listener is registered under key -1 against the view hint4, then refreshed for
        // the stored uid; onDestroy removes it under the same key.
        hintView = new MsgManager.ViewBadgeListener(findViewById(R.id.hint4));
        MsgManager.getInstance(this).addListener(-1, hintView);
        MsgManager.getInstance(this).refreshAll(UserInfoPreferences.getUid(this));


        loadHomeData();
    }

    @Override
    protected void setupData() {

    }

    @Override
    protected void releaseResources() {

    }

    /**
     * Opens the login screen with request code 10001 only when no user is logged in;
     * onActivityResult only forwards to the superclass, so that result is not acted on here.
     */
    public void requireLogin() {
        if (!UserInfoNotifier.getInstance().isLoggedIn()) {
            ActivityUtil.startLoginActivityForResult(this, 10001);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.debug(logTag, "onNewIntent");
        // Acts only when the intent carries a "lebei" extra. A value outside 0 to 3 matches no
        // case in updateTabState, so the highlight is left as it was.
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("lebei")) {
            int index = intent.getIntExtra("lebei", INDEX_HOME);

            // The pager is moved before updateTabState so that a "refreshWebView" sent for
            // INDEX_CREDIT_CARD reaches the newly shown page.
            viewPager.setCurrentItem(index, false);
            updateTabState(index);

        }
    }

    private void loadHomeData() {
        PushMessageHandler.getInstance(this).executePushAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first; the reply goes to CreditSwitchResponseHandler,
        // which holds this activity.
        sendSaleSwitchQuery();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the two registrations made in setupViews, then releases the MsgManager instance.
        UserInfoNotifier.getInstance().removeListener(this);
        MsgManager.getInstance(this).removeListener(-1, hintView);
        MsgManager.getInstance(this).release();
    }

    /**
     * Negative indices and the page already shown leave the pager alone, but updateTabState always
     * runs. For example, selectTab(1) while page 1 is showing only rehighlights that tab and sends
     * "refreshWebView" again.
     */
    public void selectTab(int index) {
        if (viewPager.getCurrentItem() != index && index >= 0) {
            viewPager.setCurrentItem(index, false);
        }
        updateTabState(index);
    }

    /**
     * Recolours the bar for the given index, and for INDEX_CREDIT_CARD also tells the current page
     * to refresh. Any other value matches no case and changes nothing.
     */
    public void updateTabState(int index) {
        switch (index) {
            case INDEX_CREDIT_CARD:
                highlightTab(creditCardLabel, creditCardIcon);
                dispatchToCurrentFragment("refreshWebView", null);
                break;
            case INDEX_BILL:
                highlightTab(billLabel, billIcon);
                break;
            case INDEX_DISCOVER:
                highlightTab(discoverLabel, discoverIcon);
                break;
            case INDEX_MY:
                highlightTab(myLabel, myIcon);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_bill:
            case R.id.iv_bill:
            case R.id.tv_bill:
                selectTab(INDEX_BILL);
                break;
            case R.id.rl_credit_card:
            case R.id.iv_credit_card:
            case R.id.tv_credit_card:
                // The tab switches only when requireLogin returns true; otherwise the pager and
                // the highlight stay as they were.
                if(UserInfoNotifier.getInstance().requireLogin((Activity) this)) {
                    selectTab(INDEX_CREDIT_CARD);
                }
                break;
            case R.id.rl_discover:
            case R.id.iv_discover:
            case R.id.tv_discover:
                selectTab(INDEX_DISCOVER);
                // Sent after selectTab, so "setData" goes to the page that has just become
                // current.
                dispatchToCurrentFragment("setData", null);
                break;
            case R.id.rl_my:
            case R.id.iv_my:
            case R.id.tv_my:
                if(UserInfoNotifier.getInstance().requireLogin((Activity) this)){
                    selectTab(INDEX_MY);
                }
                break;
        }
    }

    /**
     * All four tabs are reset first, so exactly one icon is selected and one label is orange
     * afterwards.
     */
    private void highlightTab(TextView label, ImageView icon) {
        resetTabColors();
        icon.setSelected(true);
        label.setTextColor(getResources().getColor(R.color.light_orange1));
    }

    private void resetTabColors() {
        billIcon.setSelected(false);
        creditCardIcon.setSelected(false);
        discoverIcon.setSelected(false);
        myIcon.setSelected(false);

        billLabel.setTextColor(getResources().getColor(R.color.light_gray1));
        creditCardLabel.setTextColor(getResources().getColor(R.color.light_gray1));
        discoverLabel.setTextColor(getResources().getColor(R.color.light_gray1));
        myLabel.setTextColor(getResources().getColor(R.color.light_gray1));
    }

    @Override
    public void onBackPressed() {
        // The superclass is not called, so back never closes the screen directly; an exception
        // raised while building the dialog is printed and the key press is dropped.
        try {
            showExitDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the device home intent; FLAG_ACTIVITY_NEW_TASK lets it start from any Context, not
     * only from an Activity.
     */
    void goHome(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(home);
    }

    private void showExitDialog() {
        String message = getString(R.string.exit_content);
        // Confirm goes to LogoutConfirmListener and cancel to HomePageCancelListener, both holding
        // this activity; the button texts are set after show().
        CustomConfirmDialog dialog = new CustomConfirmDialog(HomePageActivity.this, "", message,
                new LogoutConfirmListener(this));
        dialog.show();
        dialog.setCancelListener(new HomePageCancelListener(this));
        dialog.setConfirmText(getString(R.string.confirm));
        dialog.setCancelText(getString(R.string.cancel));
    }

    /**
     * Looks up the fragment at the pager's current index and calls its updateFragment with the
     * given name, this activity and params. viewPager and pagerAdapter must already be set by
     * setupViews.
     */
    protected void dispatchToCurrentFragment(String methodName, Object params) {
        pagerAdapter.getFragment(viewPager.getCurrentItem()).updateFragment(methodName, this, params);
    }

    private void fillBillList() {
        BillInfo billInfo;
        // Produces 27 fixed sample entries. The branches are tested in order, so multiples of 3
        // win first (9 entries), then i%5 of 0 or 1 (4 each, e.g. 5 and 1), then i%7 of 0 or 1 (2
        // each, e.g. 7 and 8), and the remaining 6 (such as 2 and 4) take the last branch.
        for (int i = 0; i < 27; ++i) {
            if (i % 3 == 0) {
                billInfo = new BillInfo(1, 2, "8532", "王五", "15");
                billInfo.repayMoney = "1896";
                billInfo.remainMoney = "2689";
                billInfo.repayMoney = "68390";
                billInfo.cardBalance = "2398";
            } else if (i % 5 == 0) {
                billInfo = new BillInfo(2, "房租", "2567", "李四", "9");
                billInfo.repayMoney = "5623";
                billInfo.cardType = 3;
            } else if (i % 5 == 1) {
                billInfo = new BillInfo(5, "燃气费", "2567", "小高", "27");
                billInfo.repayMoney = "2623";
                billInfo.cardType = 3;
            } else if (i % 7 == 0) {
                billInfo = new BillInfo(1, "房贷", "8967", "小刘", "16");
                billInfo.repayMoney = "3683";
                billInfo.cardType = 3;
            } else if (i % 7 == 1) {
                billInfo = new BillInfo(4, "物业费", "3687", "小三", "26");
                billInfo.repayMoney = "783";
                billInfo.cardType = 3;
            } else {
                billInfo = new BillInfo(7, 1, "6985", "张三", "36");
                billInfo.freePeriod = "25";
                billInfo.repayMoney = "3683";
                billInfo.remainMoney = "68390";
                billInfo.notOutMoney = "987";
            }
            billList.add(billInfo);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAddUserInfo(UserInfo info) {

    }

    @Override
    public void onModifyUserInfo(UserInfo newInfo) {

    }

    @Override
    public void onDeleteUserInfo(UserInfo info) {

    }

    @Override
    public void onLogout(UserInfo info) {
        // Only a user who is on another page is moved back to page 0, and that page then gets
        // "setData"; a user already on page 0 gets no dispatch.
        if (viewPager.getCurrentItem() != INDEX_BILL) {
            selectTab(INDEX_BILL);
            dispatchToCurrentFragment("setData", null);
        }
    }

    @Override
    public void onLoginSuc() {
        // Both commands go to whichever page is current at login, in this order.
        dispatchToCurrentFragment("getData", null);
        dispatchToCurrentFragment("refreshWebView", null);
    }

    public void sendSaleSwitchQuery() {
        AppLog.debug(logTag, "Msg creditcardSaleSwitch");
        ApiRequests.requestDefault2(new CreditSwitchResponseHandler(this));
    }
}
