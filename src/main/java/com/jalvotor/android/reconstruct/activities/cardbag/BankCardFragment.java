/*
 * Shows the user's bound bank cards in a pull-to-refresh list and drives the screens for adding,
 * binding and reviewing them. BankCardLoadTask fetches the cards, onCardListReceived filters them
 * and the adapter shows them. A local broadcast with action refresh_action_cardbag, registered
 * between onAttach and onDetach, reloads the list and queries bind points. Before opening another
 * window, startBindNewCard and navigateToAddCard record a pending action in static CardBagWindow
 * and MainWindowContainer fields, and handleCardBagState reads those fields back in onResume.
 * Small listener classes hold the fragment and call its package-private methods.
 */
package com.jalvotor.android.reconstruct.activities.cardbag;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.data.BindCardPointsBean;
import com.jalvotor.android.openpos.CardBagAddCardWindow;
import com.jalvotor.android.openpos.CardBagWindow;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.SetPayPasswordPage;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.base.BaseListAdapter;
import com.jalvotor.android.reconstruct.base.BaseListFragment;
import com.jalvotor.android.reconstruct.entity.BoundBankInfo;
import com.jalvotor.android.reconstruct.entity.BoundBankResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomConfirmDialog;
import com.jalvotor.android.reconstruct.widget.dialog.BindCardSuccessDialog;
import com.jalvotor.android.reconstruct.widget.dialog.OptionsDialog;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;
import com.jalvotor.android.widget.popwindow.ActionItem;
import com.jalvotor.android.widget.popwindow.PopMenu;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the PopMenu item listener through onItemClick.
 */
public class BankCardFragment extends BaseListFragment<BoundBankInfo> implements PopMenu.OnItemOnClickListener {

    /**
     * Holds only the cards whose quick_pay_flag matches STATUE_IS_BIND; onCardListReceived clears
     * and refills this same instance before passing it to adapter.setData.
     */
    List<BoundBankInfo> boundBanks = new ArrayList<BoundBankInfo>();

    /**
     * Card picked in showCardOptions; handleCardBagState edits and submits it after the bind
     * window returns with ACTION_SAVE_BANK, so it must be set before startBindNewCard runs.
     */
    BoundBankInfo selectedBank = null;
    /**
     * Request code passed with both startMainWindowForResult calls in handleCardBagState.
     */
    public static final int REQUEST_CODE = 100;
    String logTag = "BankCardFragment";

    private PopMenu popMenu;

    private int menuPosition;

    /**
     * Runs on every resume, but hasPendingChange makes the pending work happen only once per
     * launch.
     */
    @Override
    public void onResume() {
        super.onResume();
        handleCardBagState();
    }

    /**
     * Handles the state left by startBindNewCard or navigateToAddCard. Both of those set
     * pendingLocate to false, so an action runs only if it was set to true while the other
     * screen was open.
     */
    private void handleCardBagState() {
        if (CardBagWindow.hasPendingChange) {
            // Re-initialises device first, because the branches below read
            // device.cardBagCardBankData and BankCardModifyTask calls into device.
            device = ((BaseActivity) getActivity()).initDevice();
            CardBagWindow.hasPendingChange = false;
            if (CardBagWindow.pendingLocate) {
                // Marks the selected card with STATUE_NOT_BIND as default_card and quick_pay_flag
                // "0", then uploads it; a successful upload reloads the list through loadData.
                if (CardBagWindow.pendingAction == CardBagWindow.ACTION_SAVE_BANK) {
                    //save bank result
                    selectedBank.default_card = BoundBankInfo.STATUE_NOT_BIND;
                    selectedBank.quick_pay_flag = "0";
                    submitBankChange(selectedBank);
                } else if (CardBagWindow.pendingAction == CardBagWindow.ACTION_LOAD_BANK_LIST) {
                    //load bank list result
                    try {
                        // Logging sits in a catch-all so that a failure while building the log
                        // line does not stop the branch below.
                        AppLog.debug(logTag, "size =" + device.cardBagCardBankData.getBindBankList());
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    // Same split as navigateToAddCard: window 133 when bound banks exist,
                    // otherwise window 131 with card input enabled, but here started for a result
                    // with REQUEST_CODE.
                    if (!ListUtils.isEmpty(device.cardBagCardBankData.getBindBankList())) {
                        ActivityUtil.startMainWindowForResult(getActivity(), 133,
                                REQUEST_CODE, true);
                    } else {
                        CardBagAddCardWindow.cardInputEnabled = true;
                        // Clearing is_from_history_card lets showBindPointsDialog show its
                        // zero-points dialog later instead of returning early.
                        UserInfoPreferences.putBoolean2("is_from_history_card", false, activity);
                        ActivityUtil.startMainWindowForResult(getActivity(), 131, REQUEST_CODE, true);
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registering here and unregistering in onDetach keeps refresh broadcasts to the attached
        // period; refreshReceiver is a field initializer, so it already exists at this point.
        registerRefreshReceiver();
    }

    /**
     * Encodes the card with CommonUtils.bankInfoToBase64; an empty encoding shows the
     * delete_bank_error toast and sends nothing.
     */
    private void submitBankChange(BoundBankInfo bankInfo) {
        String jsonStr = CommonUtils.bankInfoToBase64(bankInfo);
        if (TextUtils.isEmpty(jsonStr)) {
            DialogUtil.showToastById(getActivity(), R.string.delete_bank_error);
        } else {
            new BankCardModifyTask(jsonStr).executeOnExecutor(ThreadPoolManager.getExecutor());
        }
    }

    /**
     * Uploads one encoded card on the shared executor; result 0 reloads the list, and any other
     * value shows the device's error message followed by its tip.
     */
    private class BankCardModifyTask extends AsyncTask {

        String bankJson;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes writes from the
         * background step visible to the UI-thread callback.
         */
        int result;

        public BankCardModifyTask(String bankJsonStr) {
            bankJson = bankJsonStr;
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected void onPostExecute(Object o) {
            hideLoading();
            if (result == 0) {
                loadData();
            } else {
                DialogUtil.showToast(getActivity(), device.error_msg + device.error_tip);
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            result = device.modifyCardBagBankList(bankJson);
            AppLog.debug(logTag, "result =" + result);
            return null;
        }
    }

    private final float defaultMargin = 15;

    @Override
    protected void onInitView(View rootView) {
        // Only the pull-from-start gesture is enabled here, unlike the BOTH mode used by
        // TransRecordFragment.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        addCardEmptyView = getActivity().getLayoutInflater().inflate(R.layout.layout_bankcard_empty, null);
        // The add row inside the empty view shares the adapter footer's listener, so both lead to
        // onAddCardClicked.
        addCardEmptyView.findViewById(R.id.ll_add).setOnClickListener(addClickListener);

        //是否需要动态调整ll_add到ll_empty的中央?
        emptyLayout.removeAllViews();
        // With the base content removed above, the add-card view is the only child and is
        // centered.
        emptyLayout.setGravity(Gravity.CENTER);
        emptyLayout.addView(addCardEmptyView);
        listView.setEmptyView(emptyLayout);

        // topBarListener opens the home page on the navigation click and calls
        // showTransRecordDialog on the menu2 click.
        initActionBar(actionBar,
                getString(R.string.mycardbag),
                getResources().getColor(R.color.black),
                R.drawable.icon_back, 0,
                R.drawable.icon_three_dots,
                topBarListener);
    }

    CustomListenerAdapter topBarListener = new BankCardTopBarListener(this);

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLog.debug(logTag, "you are clicking position=" + position);
        // The last position is skipped, so with a count of 4 only positions 0 to 2 open card
        // options.
        if (position != parent.getCount() - 1) {
            BoundBankInfo item = (BoundBankInfo) parent.getItemAtPosition(position);
            showCardOptions(item);
        }
    }

    /**
     * Created once and reused; each showCardOptions call replaces its action listener.
     */
    OptionsDialog cardOptionsDialog;

    private void showCardOptions(BoundBankInfo bankInfo) {

        if (cardOptionsDialog == null) {
            cardOptionsDialog = new OptionsDialog(getActivity());
        }

        // The null check comes after creation, so a null card still creates the dialog but neither
        // changes selectedBank nor shows it.
        if (bankInfo == null) {
            AppLog.debug(logTag, "returning because is null");
            return;
        }

        AppLog.debug(logTag, "the bank you chose is=" + bankInfo.toString());
        // Must be set before the dialog's listener can start the bind flow, since
        // handleCardBagState later edits this card.
        selectedBank = bankInfo;
        cardOptionsDialog.setActionListener(new BankCardBindOptionListener(this));

        cardOptionsDialog.show();
    }

    OptionsDialog transRecordOptionsDialog;

    /**
     * Reuses one dialog like showCardOptions; its listener opens TransRecordFragment, and the
     * confirm text is set only after show().
     */
    final void showTransRecordDialog() {
        if (transRecordOptionsDialog == null) {
            transRecordOptionsDialog = new OptionsDialog(getActivity());
        }

        transRecordOptionsDialog.setActionListener(new BankCardHistoryOptionListener(this));
        transRecordOptionsDialog.show();
        transRecordOptionsDialog.setConfirmText(getString(R.string.trans_re));
    }

    /**
     * Records ACTION_SAVE_BANK with pendingLocate false, sets payResultState 99 and
     * CardBagActivity as the home page, then opens window 161; the save runs only if that window
     * sets pendingLocate to true before this fragment resumes.
     */
    final void startBindNewCard() {
        CardBagWindow.hasPendingChange = true;
        CardBagWindow.pendingAction = CardBagWindow.ACTION_SAVE_BANK;
        CardBagWindow.pendingLocate = false;
        CardBagWindow.needsQuery = true;
        MainWindowContainer.payResultState = 99;
        MainWindowContainer.homePageClass = CardBagActivity.class;
        ActivityUtil.startWindow(161, getActivity());
    }

    @Override
    protected BaseListAdapter<BoundBankInfo> createAdapter() {
        // The adapter gets the same add-card listener for its footer and the device reference as
        // it is when the adapter is created.
        BankCardAdapter cardAdapter = new BankCardAdapter(getActivity());
        cardAdapter.setFooterClickListener(addClickListener);
        cardAdapter.setDevice(device);
        return cardAdapter;
    }

    View.OnClickListener addClickListener = new BankCardAddClickListener(this);

    View addCardEmptyView;

    @Override
    protected void loadData() {
        BankCardLoadTask task = new BankCardLoadTask();
        task.executeOnExecutor(ThreadPoolManager.getExecutor());
    }

    /**
     * Handles only successful responses. Null data shows a parse-error toast. An empty card list
     * resets the empty view and passes the emptied list to the adapter.
     */
    public void onCardListReceived(byte[] data) {
        final GenericResult result = ApiRequests.parseTypedResponse(data, BoundBankResponse.class, getActivity());
        if (result.success) {
            BoundBankResponse bankResponse = (BoundBankResponse) result.data;
            if (bankResponse == null) {
                DialogUtil.showToastById(getActivity(), R.string.parse_error);
            } else {
                List<BoundBankInfo> lists = bankResponse.cards;
                boundBanks.clear();
                if (!ListUtils.isEmpty(lists)) {
                    for (BoundBankInfo boundBankInfo : lists) {
                        // Case-insensitive match; of three cards where only the first and third
                        // carry STATUE_IS_BIND, boundBanks ends with two.
                        if (boundBankInfo.quick_pay_flag.equalsIgnoreCase(BoundBankInfo.STATUE_IS_BIND)) {
                            boundBanks.add(boundBankInfo);
                        }
                    }
                    if (!ListUtils.isEmpty(boundBanks)) {
                        AppLog.debug(logTag, "bank list size=" + boundBanks.size());

                    }
                } else {
                    listView.setEmptyView(emptyLayout);
                }
                // When adapter is null, boundBanks is still refilled but not shown.
                if (adapter != null) {
                    adapter.setData(boundBanks);
                }
            }
        }
    }

    @Override
    public void onItemClick(ActionItem item, int position) {
        // Menu position 0 opens CardBagMoreFragment and 1 opens the help page in a web view; other
        // positions do nothing.
        switch (position) {
            case 0:
                ActivityUtil.showFragment(getActivity(), new CardBagMoreFragment());
                break;
            case 1:
                ActivityUtil.openWebView(getActivity(), "http://www.paysite.example/wap/help/index.html");
                break;
        }
    }

    /**
     * With points "0", the method returns without showing anything when is_from_history_card is
     * set, and otherwise shows bind_success_hint2 under an empty big hint. Any other value fills
     * get_many_lebei with the points string.
     */
    private void showBindPointsDialog(String points) {
        AppLog.debug(logTag, "bind points=" + points);
        BindCardSuccessDialog dg = new BindCardSuccessDialog(activity);
        if (TextUtils.equals(points, "0")) {
            if (UserInfoPreferences.getBoolean("is_from_history_card", activity)) {
                return;
            } else {
                dg.show();
                dg.setHintBig("");
                dg.setHintSmall(getString(R.string.bind_success_hint2));
                dg.setActionIcon(R.drawable.icon_qiandao_immediate);
            }
        } else {
            dg.show();
            dg.setHintBig(String.format(getString(R.string.get_many_lebei), points));
            dg.setHintSmall(getString(R.string.bind_success_hint));
            dg.setActionIcon(R.drawable.icon_bind_try_lebei);
        }
    }

    /**
     * Started by each refresh broadcast; it queries bind-card points for the stored user_name and
     * shows the dialog only on a successful parse with a non-null bean.
     */
    class BindPointsTask extends AsyncTask {
        byte[] result = null;

        @Override
        protected Object doInBackground(Object[] params) {
            String userid = UserInfoPreferences.getString("user_name", activity);
            result = device.queryBindCardPoints(userid);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            final GenericResult genericResult = ApiRequests.parseTypedResponse(result, BindCardPointsBean.class, activity);
            if (genericResult.success) {
                BindCardPointsBean bean = (BindCardPointsBean) genericResult.data;
                if (bean != null) {
                    showBindPointsDialog(bean.getCard_points());
                }
            }
        }
    }

    /**
     * Does nothing when device is null. Missing bank support data is first loaded through a new
     * MainWindowContainer. A logged-out user then goes to login with CardBagActivity to return to,
     * and a third-party login without a bound mobile gets the bind dialog. Everyone else goes to
     * navigateToAddCard.
     */
    final void onAddCardClicked() {
        if (device != null) {
            if (device.bankSupportResult == null || device.bankSupportResult.equals("")) {
                MainWindowContainer mainWindow = new MainWindowContainer();
                mainWindow.loadBankConfig();

            }
            boolean isLogined = UserInfoPreferences.getBoolean("user_logined", activity);
            if (!isLogined) {
                ActivityUtil.startLoginActivity(activity, CardBagActivity.class);
            } else {
                boolean isThirdParty = UserInfoPreferences.getBoolean("third_party_login", activity);
                boolean isBind = UserInfoPreferences.getBoolean("mobile_binded", activity);
                AppLog.debug("BankCardFragment", "isThirdParty=" + isThirdParty + "isBind=" + isBind);
                if (isThirdParty && !isBind) {

                    showBindMobileDialog();

                } else {
                    navigateToAddCard();
                }
            }
        }
    }

    /**
     * Confirm opens BindThirdPartyAccountActivity, and cancel only dismisses the dialog.
     */
    private void showBindMobileDialog() {
        String title = activity.getString(R.string.tip_text);
        String message = activity.getString(R.string.need_to_bind_mobile);
        String confirmText = activity.getString(R.string.confirm);
        String cancelText = activity.getString(R.string.cancel);

        CustomConfirmDialog.ConfirmListener listener = new BindMobileConfirmListener(this);
        CustomConfirmDialog.CancelListener cancelListener = new BindMobileCancelListener(this);

        CustomConfirmDialog dialog = new CustomConfirmDialog(activity, title, message, confirmText, cancelText, listener, cancelListener);
        dialog.show();
    }

    /**
     * Records ACTION_LOAD_BANK_LIST with pendingLocate false and sets add_card_page_from to 1,
     * which BankCardRefreshReceiver resets to 0. When is_card_bag_set is false, the next window
     * depends on the bound-bank list: 133 if it is non-empty, else 131 with card input enabled.
     * When is_card_bag_set is true, window 161 opens.
     */
    private void navigateToAddCard() {
        CardBagWindow.needsQuery = true;
        CardBagWindow.hasPendingChange = true;
        CardBagWindow.pendingAction = CardBagWindow.ACTION_LOAD_BANK_LIST;
        CardBagWindow.pendingLocate = false;

        MainWindowContainer.dsState = 2;
        MainWindowContainer.payResultState = 3;
        MainWindowContainer.addCardFromCardBag = false;

        MainWindowContainer.homePageClass = CardBagActivity.class;
        UserInfoPreferences.putInt2("add_card_page_from", 1, activity);

        if (!UserInfoPreferences.getBoolean("is_card_bag_set", activity)) {
            MainWindowContainer.addCardFromCardBag = false;
            SetPayPasswordPage.passwordNotSame = false;
            // device is non-null here because onAddCardClicked checks it before calling this
            // method.
            if (device.cardBagCardBankData.getBindBankList().size() > 0) {
                ActivityUtil.startWindow(133, activity);
            } else {
                CardBagAddCardWindow.cardInputEnabled = true;
                ActivityUtil.startWindow(131, activity);
            }
        } else {
            ActivityUtil.startWindow(161, activity);
        }
    }

    private void unregisterRefreshReceiver() {
        // Uses the same application-context LocalBroadcastManager as registerRefreshReceiver.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(refreshReceiver);

    }

    /**
     * Shows the loading view only when refreshMode is 1, and resets refreshMode to 1 when done, so
     * a broadcast-driven load with refreshMode 2 runs once without it.
     */
    private class BankCardLoadTask extends AsyncTask {
        byte[] cardBankData;

        @Override
        protected void onPreExecute() {
            if (refreshMode == 1) {
                showLoading();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // With a null device, cardBankData stays null and onCardListReceived receives null.
            if (device != null) {
                cardBankData = device.getCardBagCardBankList();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            onCardListReceived(cardBankData);
            // Loading and refresh indicators are cleared after the result is applied, whatever the
            // parse outcome.
            hideLoading();
            finishRefresh();
            refreshMode = 1;
        }
    }

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only this action is delivered; BankCardRefreshReceiver reloads the list on it.
        filter.addAction("refresh_action_cardbag");
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(refreshReceiver, filter);
    }

    BroadcastReceiver refreshReceiver = new BankCardRefreshReceiver(this);

    @Override
    public void onDetach() {
        super.onDetach();
        unregisterRefreshReceiver();
    }
}
