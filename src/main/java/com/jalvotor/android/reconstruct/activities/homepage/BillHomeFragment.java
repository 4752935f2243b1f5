/*
 * Home screen fragment that lists the user's bills in a pull-to-refresh list. When there are no
 * bills or the user is signed out, it shows an auto-scrolling three-page guide with an add-bill
 * banner instead. It registers with BillNotifier, UserInfoNotifier and EmailManager in onCreate
 * and unregisters in onDestroy. Each bill create, modify or delete event, and each email login
 * success, leads to a fresh bill-list and total-amount request. initView must run before any
 * response is handled, because the response methods use the adapter, empty view, view pager and
 * action bar it sets up. The action bar is transparent while bills are shown and solid
 * light_orange11 in the empty state.
 */
package com.jalvotor.android.reconstruct.activities.homepage;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.data.BaseResponse;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.activities.bill.BillDetailInfoActivity;
import com.jalvotor.android.reconstruct.activities.bill.BillInfoActivity;
import com.jalvotor.android.reconstruct.activities.payment.AKeyPaymentDialogFragment;
import com.jalvotor.android.reconstruct.activities.task.TasksActivity;
import com.jalvotor.android.reconstruct.base.BaseFragment2;
import com.jalvotor.android.reconstruct.services.EmailManager;
import com.jalvotor.android.reconstruct.model.ApiResult;
import com.jalvotor.android.reconstruct.model.bill.BillBaseInfoResp;
import com.jalvotor.android.reconstruct.model.bill.BillInfo;
import com.jalvotor.android.reconstruct.model.bill.BillInfoListResp;
import com.jalvotor.android.reconstruct.model.email.EmailAccountInfo;
import com.jalvotor.android.reconstruct.model.email.EmailAccountListResp;
import com.jalvotor.android.reconstruct.model.email.EmailLoginInfo;
import com.jalvotor.android.reconstruct.model.email.EmailRuleListResp;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.observer.BillNotifier;
import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;
import com.jalvotor.android.reconstruct.network.NetParser;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.widget.MyRecyclerView;
import com.jalvotor.android.reconstruct.widget.WrapContentViewPager;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.MyPullToRefreshRecycleView;
import com.jalvotor.android.reconstruct.widget.webview.EmailLoginWebView;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.CustomActionBar;

import java.util.List;

public class BillHomeFragment extends BaseFragment2 implements View.OnClickListener, EmailManager.EmailListener, BillNotifier.BillListener {
    MyPullToRefreshRecycleView refreshView;
    private MyRecyclerView recyclerView;
    private BillAdapter adapter;
    CustomActionBar actionBar;
    private View emptyView;
    private LinearLayout emptyAddLayout;
    View headerMargin;
    LinearLayout webviewContainer;
    String tag = "BFillFragment";

    /**
     * Runs email login tasks inside webviewContainer; onUserEmailsResponse queues one task per
     * account and then starts them.
     */
    EmailLoginWebView emailLoginWebView;
    WrapContentViewPager viewPager;

    float scrollOffset = 0F;

    float headerHeight;// 要消失的高度

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_bill, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each registration here has a matching removal in onDestroy; keep the two lists in step,
        // or the singleton notifiers keep a reference to this fragment after it is gone.
        BillNotifier.getInstance().addListener(this);
        UserInfoNotifier.getInstance().addListener(loginListener);
        EmailManager.getInstance().addListener(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BillNotifier.getInstance().removeListener(this);
        UserInfoNotifier.getInstance().removeListener(loginListener);
        EmailManager.getInstance().removeListener(this);
    }

    @Override
    public void initView(View view) {
        actionBar = (CustomActionBar) view.findViewById(R.id.action_bar);

        actionBar.setActionBarListener(new NavigationClickListener(this));

        refreshView = (MyPullToRefreshRecycleView) view.findViewById(R.id.recycle_view);
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        headerMargin = view.findViewById(R.id.header_margin);
        // The header spacer takes the status bar height so content starts below it; the later
        // requestLayout call applies the new height.
        headerMargin.getLayoutParams().height = CommonUtils.getStatusBarHeight(getActivity());

        webviewContainer = (LinearLayout) view.findViewById(R.id.layout_webview);
        emailLoginWebView = new EmailLoginWebView(getActivity(), webviewContainer);
        emailLoginWebView.setType(1);
        headerMargin.requestLayout();

        recyclerView.addItemDecoration(new BillItemDecoration());
        adapter = new BillAdapter(getActivity());
        adapter.setListener(billListener);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new TitleScrollListener(this));

        refreshView.setOnRefreshListener(new PullRefreshListener2(this));
        // Pushes the pull-to-refresh header down by 68dp converted to pixels for the display
        // density, for example 204px at density 3.0.
        refreshView.setHeaderPadding(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                68, getResources().getDisplayMetrics()), 0, 0);

        setupEmptyView(view);

        headerHeight = getResources().getDimensionPixelOffset(R.dimen.bill_header_height);
        // Data is requested only when logged in; otherwise the empty view that setupEmptyView just
        // made visible stays on screen.
        if (UserInfoNotifier.getInstance().isLoggedIn()) {
            requestBillList();
            requestTotalAmount();
        }
    }

    /**
     * Only adapter position 1 gets a non-zero, negative top offset. Positions 0 and 2 onward, and
     * views with no adapter position (-1), fall through to a top offset of 0.
     */
    private class BillItemDecoration extends RecyclerView.ItemDecoration {
        public BillItemDecoration() {

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);

            outRect.left = 0;
            if (pos == 0) {
                outRect.top = 0;
            } else if (pos == 1) {
                // the second item overlaps the header by one margin
                outRect.top = (int) (-1F * getActivity().getResources().getDimension(R.dimen.common_margin0));
            } else {
                outRect.top = 0;
            }
        }
    }

    /**
     * Passes credit_you_know, an empty string, complete_info and not_now to CommonChooseDialog,
     * with a BillMessageHandler bound to this fragment and this bill as its handler.
     */
    void showConfirmDialog(BillInfo billInfo) {
        CommonChooseDialog dialog = new CommonChooseDialog(getActivity(), R.style.commonDialog
                , R.layout.dialog_custom_confirm, new BillMessageHandler(this, billInfo), getString(R.string.credit_you_know)
                , "", getString(R.string.complete_info), getString(R.string.not_now));

        dialog.show();
    }

    private void resizeBanner(LinearLayout banner) {
        if (banner != null) {
            // full width minus side margins, keeping a 645:136 aspect ratio
            int newWidth = CommonUtils.getScreenWidth(banner.getContext()) - (int) getResources().getDimension(R.dimen.common_margin5) * 2;
            // For example, a 1080px screen with a 30px common_margin5 gives a width of 1020 and a
            // height of 1020*136/645 = 215 after integer division; a null banner is left
            // untouched.
            int newHeight = newWidth * 136 / 645;
            banner.getLayoutParams().width = newWidth;
            banner.getLayoutParams().height = newHeight;
            banner.invalidate();
        }
    }

    /**
     * Index of the highlighted indicator dot; it starts at 0, so the first dot is highlighted when
     * the empty view is built.
     */
    int indicatorIndex = 0;

    /**
     * Builds the no-bills state. It wires the add-bill banner to onClick, fills the guide pager
     * with three hint pages, highlights the current indicator dot, starts auto-scroll, and shows
     * the empty view under a solid action bar. A null parent returns at once and leaves the
     * empty-state fields unset.
     */
    private void setupEmptyView(View parentView) {
        if (parentView == null) {
            return;
        }
        emptyView = parentView.findViewById(R.id.ll_no_data);
        emptyAddLayout = (LinearLayout) emptyView.findViewById(R.id.ll_add_empty);
        emptyAddLayout.setOnClickListener(this);

        resizeBanner(emptyAddLayout);

        viewPager = (WrapContentViewPager) emptyView.findViewById(R.id.viewpager);
        LinearLayout indicator = (LinearLayout) emptyView.findViewById(R.id.indicator);

        viewPager.setInterval(2000);
        viewPager.setStopScrollWhenTouch(true);
        viewPager.setAutoScrollDurationFactor(4);
        HintPagerAdapter hintPagerAdapter = new HintPagerAdapter(getContext());
        hintPagerAdapter.addItem(new HintPagerAdapter.HintItem(R.drawable.ic_guide_page1, getString(R.string.guide_hint1_text), getString(R.string.guide_hint1_title)));
        hintPagerAdapter.addItem(new HintPagerAdapter.HintItem(R.drawable.ic_guide_page2, getString(R.string.guide_hint2_text), getString(R.string.guide_hint2_title)));
        hintPagerAdapter.addItem(new HintPagerAdapter.HintItem(R.drawable.ic_guide_page3, getString(R.string.guide_hint3_text), getString(R.string.guide_hint3_title)));
        viewPager.setAdapter(hintPagerAdapter);
        viewPager.setOffscreenPageLimit(3);

        // Assumes the indicator layout's child at indicatorIndex is an ImageView; the cast fails
        // for any other view type.
        ImageView pointView = (ImageView) indicator.getChildAt(indicatorIndex);
        pointView.setImageResource(R.drawable.indicator_sel);

        viewPager.addOnPageChangeListener(new IndicatorPageListener(this, indicator));

        viewPager.startAutoScroll();

        emptyView.setVisibility(View.VISIBLE);
        setActionBarTransparent(false);

    }

    private void openTasks() {
        Intent intent = new Intent(getActivity(), TasksActivity.class);
        startActivity(intent);
    }

    /**
     * Dismisses any payment dialog this fragment still tracks before creating a new one, so only
     * one is held at a time, tagged aKeyPayment in the fragment manager.
     */
    final void showAKeyPayment(BillInfo billInfo) {
        if (paymentDialog != null) {
            paymentDialog.dismiss();
            paymentDialog = null;
        }
        paymentDialog = new AKeyPaymentDialogFragment();
        paymentDialog.setBillInfo(billInfo);
        paymentDialog.show(getFragmentManager(), "aKeyPayment");
    }

    /**
     * Adapter action callbacks go through BillListener, which holds this fragment; initView
     * attaches it to the adapter.
     */
    BillAdapter.BillActionListener billListener = new BillListener(
            this
    );

    private AKeyPaymentDialogFragment paymentDialog;

    final void openBillDetail(BillInfo billInfo) {
        Intent intent = new Intent(getActivity(), BillDetailInfoActivity.class);
        // putExtra accepts the bill only because BillInfo is Serializable or Parcelable; the
        // receiving screen reads it under the key bill_info.
        intent.putExtra("bill_info", billInfo);
        startActivity(intent);
    }

    final void startAddBill() {
        AppLog.debug(tag, "startAddBillActivity--");
        // The add-bill screen opens only when requireLogin returns true; otherwise nothing is
        // started here.
        if (UserInfoNotifier.getInstance().requireLogin(getActivity())) {
            Intent intent = new Intent(getActivity(), BillInfoActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_empty:
                startAddBill();
                break;
        }
    }

    /**
     * Parses a bill-list body as BillInfoListResp. When ListUtils.isEmpty reports no bills, it
     * shows the guide, clears the adapter and restarts auto-scroll. With bills, it stops
     * auto-scroll, hides the guide, makes the bar transparent and hands the list to the adapter. A
     * failed result shows the server message as a toast.
     */
    public void onBillListResponse(byte[] data) {
        GenericResult result = ApiRequests.parseTypedResponseWithToast(data
                , BillInfoListResp.class, getContext(), false);
        if (result.success) {
            List<BillInfo> billList = ((BillInfoListResp) result.data).dataList;
            if (ListUtils.isEmpty(billList)) {
                AppLog.debug(tag, "list is empty");
                emptyView.setVisibility(View.VISIBLE);
                setActionBarTransparent(false);
                adapter.clear();

                // The isAutoScroll checks keep the pager from being started or stopped twice when
                // consecutive responses land in the same state.
                if (!viewPager.isAutoScroll()) {
                    viewPager.startAutoScroll();
                }


            } else {
                AppLog.debug(tag, "list size =" + billList.size());
                setActionBarTransparent(true);

                if (viewPager.isAutoScroll()) {
                    viewPager.stopAutoScroll();
                }

                actionBar.setBarColor(getResources().getColor(R.color.transparent));
                emptyView.setVisibility(View.GONE);
                adapter.setItems(billList);
            }
        } else {
            CommonUtils.showCustomToast(getActivity(), result.message);
        }
    }

    /**
     * Transparent mode hides the title (alpha 0) over a transparent bar; otherwise the bar is
     * light_orange11 with a fully opaque title. In both cases the logo is reset and the status-bar
     * spacer is painted light_orange11.
     */
    private void setActionBarTransparent(boolean transparent) {
        Log.d(tag, "setting action bar =" + transparent);

        int newColor = getResources().getColor(R.color.light_orange11);
        if (transparent) {
            actionBar.setBarColor(getResources().getColor(R.color.transparent));
            actionBar.setTitleAlpha(0);
        } else {
            actionBar.setBarColor(getResources().getColor(R.color.light_orange11));
            actionBar.setTitleAlpha(1);
        }

        Log.d(tag, "setting new  color =" + newColor);
        actionBar.setTitleLogo(R.drawable.icon_title_logo);

        headerMargin.setBackgroundColor(newColor);

    }

    final void deleteBill(BillInfo billInfo) {
        requestDeleteBill(billInfo);
    }

    /**
     * When logged in, it fires the bill-list and total-amount requests. When signed out, it resets
     * to the empty state locally, ends the refresh indicator, clears the adapter and restarts the
     * guide pager without sending any request.
     */
    final void refreshData() {
        Log.d(tag, "get data");
        if (UserInfoNotifier.getInstance().isLoggedIn()) {
            Log.d(tag, "get data login ");
            requestBillList();
            requestTotalAmount();
        } else {
            Log.d(tag, "get data not  ");
            emptyView.setVisibility(View.VISIBLE);
            setActionBarTransparent(false);
            actionBar.setBarColor(getResources().getColor(R.color.light_orange11));
            refreshView.onRefreshComplete(false);
            refreshView.setRefreshing(false);
            adapter.clear();

            if (!viewPager.isAutoScroll()) {
                viewPager.startAutoScroll();
            }
        }
    }

    /**
     * The handler gets the application context rather than the activity; the request goes out
     * through ApiRequests.requestUserEmailList.
     */
    public void requestEmailLoginRule() {
        AppLog.debug("http.service", " getEmailLoginRule() is called ");
        ApiRequests.requestUserEmailList(new DetailResponseHandler(this, PosApplication.getInstance().getApplicationContext()));

    }

    /**
     * On success, it stores the parsed list in EmailManager and then requests the user's email
     * accounts, so rules and domains are set before any account login task is queued. On failure,
     * it toasts and logs the code and message.
     */
    public void onEmailRuleResponse(byte[] response) {
        ApiResult result = NetParser.parseResponse(response, EmailRuleListResp.class);
        if (result.isSuccess()) {
            List ruleList = (List) result.getData();
            EmailManager.getInstance().setRulesAndDomains(ruleList);
            requestUserEmails();
        } else {
            Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
            AppLog.debug("http.service", "getEmailRuleInfos--code:" + result.getCode() + ",msg:" + result.getMessage());
        }

    }

    public void requestUserEmails() {
        AppLog.debug("http.service", "getUserEmails() is called");
        // The account request is sent through ApiRequests.requestImportBillCookies with a
        // ServiceContentHandler holding this fragment.
        ApiRequests.requestImportBillCookies(new ServiceContentHandler(this, PosApplication.getInstance().getApplicationContext()));
    }

    /**
     * Stores the accounts in EmailManager, adds one web-view login task per account in list order,
     * and only then starts loading them all.
     */
    public void onUserEmailsResponse(byte[] response) {
        GenericResult result = ApiRequests.parseTypedResponseWithToast(response, EmailAccountListResp.class, getActivity(), false);
        if (result.success) {
            List<EmailAccountInfo> emailAccountInfos = ((EmailAccountListResp) result.data).emailList;
            EmailManager.getInstance().setAccounts(emailAccountInfos);

            for (EmailAccountInfo emailAccountInfo : emailAccountInfos) {
                emailLoginWebView.addTask(emailAccountInfo);
            }
            emailLoginWebView.startLoadTask();

        } else {
            Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
            AppLog.debug("http.service", "getUserEmails--code:" + result.code + ",msg:" + result.message);
        }
    }

    /**
     * A single handler instance serves every bill-list request, while the other requests here each
     * build a new handler.
     */
    AsyncHttpResponseHandler billListHandler = new ListResponseHandler(this, PosApplication.getInstance().getApplicationContext());

    /**
     * Kept in a field so the same instance registered in onCreate can be removed in onDestroy.
     */
    private UserInfoNotifier.UserInfoListener loginListener = new LoginStateListener(
            this
    );

    /**
     * Checks login itself, so callers such as onLoginState can call it unconditionally.
     */
    void requestBillList() {
        if (UserInfoNotifier.getInstance().isLoggedIn()) {
            AppLog.debug("http.service", "get bill list");
            ApiRequests.requestIndexBillList(billListHandler);
        }
    }

    /**
     * A successful base-info result is passed to the adapter; on failure this method adds no
     * message of its own and leaves the adapter unchanged.
     */
    public void onBillBaseInfoResponse(byte[] response) {
        GenericResult result = ApiRequests.parseTypedResponse(response, BillBaseInfoResp.class, getContext());
        if (result.success) {
            BillBaseInfoResp baseInfoResp = (BillBaseInfoResp) result.data;
            adapter.setInfoResult(baseInfoResp);
        }
    }

    /**
     * Unlike requestBillList, this does not check login; the calls in initView and refreshData
     * check it first.
     */
    private void requestTotalAmount() {
        AppLog.debug("http.service", "get total amount");
        ApiRequests.requestUserBaseInfo(new ServiceDataHandler(this, PosApplication.getInstance().getApplicationContext()));
    }

    /**
     * A null bill is ignored. The bill's keyId goes out through ApiRequests.deleteBankCard, and
     * BillRequestCallback carries the bill along with the request.
     */
    private void requestDeleteBill(BillInfo billInfo) {
        if (billInfo != null) {
            int mKeyId = billInfo.keyId;
            ApiRequests.deleteBankCard(new BillRequestCallback(this, PosApplication.getInstance().getApplicationContext(), billInfo), mKeyId);
        }
    }

    /**
     * On success, it toasts and broadcasts the deletion through BillNotifier. This fragment is
     * itself a registered BillNotifier listener, so the list reload goes through onBillDeleted
     * rather than happening here.
     */
    final void onDeleteBillResponse(BillInfo billInfo, byte[] data) {
        GenericResult result = ApiRequests.parseTypedResponse(data, BaseResponse.class, getContext());
        if (result.success) {
            Toast.makeText(getActivity(), getString(R.string.delete_bill_suc_tip), Toast.LENGTH_SHORT).show();
            BillNotifier.getInstance().dispatchDeleted(billInfo);
        }

    }

    /**
     * Create, modify and delete events all reload the full list and total instead of patching the
     * adapter, so the bill passed in is not used.
     */
    @Override
    public void onBillCreated(BillInfo billInfo) {
        refreshData();
    }

    @Override
    public void onBillModified(BillInfo billInfo) {
        refreshData();
    }

    @Override
    public void onBillDeleted(BillInfo billInfo) {
        refreshData();
    }

    @Override
    public void onBillResult(boolean success, int resultCode, String msg) {

    }

    /**
     * An email login success reloads the bills and total and ends the pull-to-refresh with true;
     * type, info and tick are not used.
     */
    @Override
    public void onLoginState(String type, EmailLoginInfo info, int currentTick) {
        requestBillList();
        requestTotalAmount();
        refreshView.onRefreshComplete(true);
        Log.d(tag, "on email login success");
    }

    /**
     * On the failure path, it ends the refresh with false and shows msg as a toast only when it is
     * non-empty.
     */
    @Override
    public void onLoginStateCode(int userState, String msg, EmailLoginInfo info, int currentTick) {
        refreshView.onRefreshComplete(false);
        if (! TextUtils.isEmpty(msg)) {
            CommonUtils.showCustomToast(getActivity(), msg);
        }
        Log.d(tag, "on email login fail");
    }
}
