/*
 * Runs the task centre: a pull-to-refresh list of tasks with a banner, where each task opens a
 * page or action chosen by its id. setupViews starts the user-info request handled by
 * TasksRefreshCallback and the banner request handled by BannerCallback. onResponseData parses a
 * LebeiTaskResponse into the adapter. A click records selectedTask and dispatches through
 * handleTaskClick. When a launched screen returns, onActivityResult refreshes status, re-queries
 * points and posts the task's callback URL, or it submits the questionnaire. selectedTask is the
 * state shared across the click, the result and the reporting calls, so it always refers to the
 * most recently clicked task.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.CommonFragmentActivity;
import com.jalvotor.android.reconstruct.activities.bill.BillInfoActivity;
import com.jalvotor.android.reconstruct.activities.cardbag.CardBagActivity;
import com.jalvotor.android.reconstruct.activities.complains.ComplainActivity;
import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.activities.lottery.LotteriesActivity;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.LebeiTaskResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.GenericResult;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.observer.UserInfoNotifier;
import com.jalvotor.android.reconstruct.points.PointsManager;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.dialog.ShareDialogWithAnimation;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomBarListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class TasksActivity extends BaseActivity {
    String tag = TasksActivity.class.getSimpleName();
    CustomActionBar actionBar;
    PullToRefreshRecyclerView refreshView;
    RecyclerView recyclerView;
    TaskAdapter2 taskAdapter;

    /**
     * These request codes tell onActivityResult which screen returned. REQUEST_LOGIN is left out
     * of point and callback reporting, and REQUEST_TIE_CARD reopens the card bag after a
     * successful login.
     */
    private final int REQUEST_LOGIN = 101;
    private final int REQUEST_TIE_CARD = 102;
    private final int REQUEST_FEEDBACK = 103;
    private final int REQUEST_TARGET_URL = 104;
    private final int REQUEST_SHARE = 105;
    private final int REQUEST_QUESTIONNAIRE = 106;
    private final int REQUEST_LOTTERY = 107;
    private final int REQUEST_SHOP_INFO = 108;

    /**
     * An activity result, separate from RESULT_OK. It comes back from the questionnaire web view
     * with REQUEST_QUESTIONNAIRE and triggers submitCurrentTask.
     */
    public static final int RESULT_REFRESH = 201;

    public static final String TASK_EXTRA = "task";
    // 每日签到
    public static final int TASK_DAILY_SIGN = 1;
    // 玩游戏
    public static final int TASK_PLAY_GAME = 2;
    // 登录签到
    public static final int TASK_SIGN_IN = 3;
    // 绑卡
    public static final int TASK_TIE_CARD = 4;
    // 分享
    public static final int TASK_SHARE = 5;
    // 意见反馈
    public static final int TASK_FEEDBACK = 6;
    // 在线支付
    public static final int TASK_PAY_ONLINE = 7;
    // 线下支付
    public static final int TASK_PAY_OFFLINE = 8;
    // 完成问卷调查
    public static final int TASK_QUESTIONNAIRE = 9;
    // 抽奖
    public static final int TASK_LOTTERY = 10;
    // 完善门店信息
    public static final int TASK_SHOP_INFO = 11;
    /**
     * Ids 13 and 16 both open the home page. Ids with no constant here, such as 12 or 14, reach
     * the default branch of handleTaskClick and show the update_new_version toast.
     */
    public static final int TASK_HOME_PAGE = 13;
    public static final int TASK_EMAIL_BILL = 15;
    public static final int TASK_HOME_PAGE_ALT = 16;
    // 新增账单
    public static final int TASK_ADD_BILL = 17;

    /**
     * A logged-out user is sent to login and no request is made. The click is not replayed after
     * login; only the status list refreshes on RESULT_OK.
     */
    void startTask(int id) {
        if (!UserInfoPreferences.isLogined(this)) {
            ActivityUtil.startLoginActivityForResult(this, REQUEST_LOGIN);
            return;
        }
        final String uid = UserInfoPreferences.getUid(this);
        ApiRequests.requestTaskById(uid, id, new TaskResultCallback(this, this));
    }

    void handleTaskClick(final LebeiTaskResponse.TaskBean2 bean) {
        int taskId = bean.taskId;
        // selectedTask is set before the switch, so later results, reports and share submissions
        // all refer to this task.
        selectedTask = bean;
        AppLog.debug(tag, "taskId=" + taskId);
        switch (taskId) {
            // 签到：未登录时先登录
            case TASK_SIGN_IN:
                AnalyticsHelper.trackEvent(this, "lbmission_signin");
                // When the user is already logged in, this case does nothing except track the
                // event.
                if (!isLogin()) {
                    ActivityUtil.startLoginActivityForResult(this, REQUEST_LOGIN);
                }
                break;

            // 每日签到：打开任务的目标页面
            case TASK_DAILY_SIGN:
                AnalyticsHelper.trackEvent(this, "lbmission_daysign");
                if (!isLogin()) {
                    ActivityUtil.startLoginActivityForResult(this, REQUEST_LOGIN);
                    break;
                }
                if (bean != null) {
                    String targetUrl = bean.getTargetUrl();
                    if (!TextUtils.isEmpty(targetUrl)) {
                        // The web view's result returns under REQUEST_TARGET_URL, so a RESULT_OK
                        // refreshes status and reports the task callback.
                        ActivityUtil.openWebView(this, targetUrl, -100, REQUEST_TARGET_URL);
                    } else {
                        AppLog.debug(tag, "target url=" + targetUrl);
                    }
                }
                break;

            // 玩游戏任务直接跳娱乐频道
            case TASK_PLAY_GAME:
                AnalyticsHelper.trackEvent(this, "lbmission_playgame");
                ActivityUtil.openWebView(this, UrlConfig.entertainmentUrl);
                break;

            // 绑卡任务：登录后进入卡包
            case TASK_TIE_CARD:
                AnalyticsHelper.trackEvent(this, "lbmission_tiecard");
                if (!isLogin()) {
                    ActivityUtil.startLoginActivityForResult(this, REQUEST_TIE_CARD);
                } else {
                    startActivity(new Intent(this, CardBagActivity.class));
                }
                break;

            // 分享任务：直接调起分享功能
            case TASK_SHARE:
                AnalyticsHelper.trackEvent(this, "lbmission_share");
                // A logged-out user sees a login hint, but the share dialog still opens.
                if (!isLogin()) {
                    CommonUtils.showCustomToast(this, getString(R.string.leshua_login_hint));
                }
                showShareDialog();
                break;

            // 意见反馈任务：跳转意见反馈页面
            case TASK_FEEDBACK:
                AnalyticsHelper.trackEvent(this, "lbmission_feedback");
                if (isLogin()) {
                    if (null != selectedTask) {
                        Intent intent = new Intent(this, ComplainActivity.class);
                        intent.putExtra("task_title", selectedTask.title);
                        intent.putExtra("lebei_count",
                                selectedTask.lebeiCount);
                        startActivityForResult(intent, REQUEST_FEEDBACK);
                    }
                } else {
                    ActivityUtil.startLoginActivityForResult(this, REQUEST_LOGIN);
                }
                break;

            // 在线支付任务跳转首页对应tab
            case TASK_PAY_ONLINE:
                AnalyticsHelper.trackEvent(this, "lbmission_payonline");
                openHomeTab();
                break;

            // 刷卡任务跳转首页对应tab
            case TASK_PAY_OFFLINE:
                AnalyticsHelper.trackEvent(this, "lbmission_payoffline");
                openHomeTab();
                break;

            // 问卷调查任务：打开任务的问卷页面
            case TASK_QUESTIONNAIRE:
                AnalyticsHelper.trackEvent(this, "lbmission_questionnaire");
                if (!isLogin()) {
                    ActivityUtil.startLoginActivityForResult(this, REQUEST_LOGIN);
                    break;
                }
                // Its RESULT_REFRESH leads to submitCurrentTask. A RESULT_OK takes the normal
                // refresh path, where reportTaskCallback skips questionnaires.
                ActivityUtil.openWebView2(this, bean.targetUrl, 2, REQUEST_QUESTIONNAIRE);
                break;

            // 抽奖任务：进入抽奖列表页面
            case TASK_LOTTERY:
                // Unlike most other tasks, the lottery does not check login first.
                startActivityForResult(new Intent(this, LotteriesActivity.class), REQUEST_LOTTERY);
                break;

            // 完善门店信息任务
            case TASK_SHOP_INFO:
                if (isLogin()) {
                    Intent intent = new Intent(this, ShopInfoTaskActivity.class);
                    // ShopInfoTaskActivity reads this extra in setupData as its action bar title.
                    intent.putExtra("page_title", selectedTask.title);
                    startActivityForResult(intent, REQUEST_SHOP_INFO);
                } else {
                    AnalyticsHelper.trackEvent(this, "zjrk_mission");
                    ActivityUtil.startLoginActivityForResult(this, REQUEST_LOGIN);
                }
                break;

            // 跳转首页
            case TASK_HOME_PAGE:
                openHome();
                break;

            case TASK_EMAIL_BILL:
                openEmailBill();
                break;

            case TASK_HOME_PAGE_ALT:
                openHome();
                break;
            case TASK_ADD_BILL:
                openAddBill();
                break;

            default:
                CommonUtils.showToastRes(this, R.string.update_new_version);
                break;
        }
    }

    private void openAddBill() {
        AppLog.debug(tag, "startAddBillActivity--");
        // The bill screen opens only when requireLogin returns true.
        if (UserInfoNotifier.getInstance().requireLogin(this)) {
            startActivity(new Intent(this, BillInfoActivity.class));
        }
    }

    private void openEmailBill() {
        AppLog.debug(tag, "startEmailBillActivity--");
        if (UserInfoNotifier.getInstance().requireLogin(this)) {
            Intent intent = new Intent(this, BillInfoActivity.class);
            // This differs from openAddBill only by the index extra of 0.
            intent.putExtra("index", 0);
            startActivity(intent);
        }
    }

    private void openHome() {
        Intent intent = new Intent(this, HomePageActivity.class);
        // NEW_TASK and the lebei extra of 0 are passed to the home page, and the transition is
        // overridden with a fade.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("lebei", 0);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_anim_fade_in,
                R.anim.activity_anim_fade_out);
    }

    private void openCommonFragment(int fragmentType, int requestCode) {
        Intent intent = new Intent(this, CommonFragmentActivity.class);
        intent.putExtra("fragment_type", fragmentType);
        startActivityForResult(intent, requestCode);
    }

    private void openHomeTab() {
        // The static start index must be set before the activity starts so the home page opens on
        // tab 2. CLEAR_TOP closes any activities above an existing home page in the task instead
        // of stacking a new one.
        HomePageActivity.setStartIndex(2);
        Intent intent = new Intent(this, HomePageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_tasks);
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        actionBar.setActionBarListener(barListener);
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.recycle_view);
        // The RecyclerView is the refreshable child inside the pull-to-refresh container. The
        // layout manager and adapter are attached to it, not to the container.
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        taskAdapter = new TaskAdapter2(this);
        taskAdapter.setClickListener(itemClickListener);
        recyclerView.setAdapter(taskAdapter);
        refreshView.setOnRefreshListener(refreshListener);
        // Task status and banner pictures are requested in parallel when the views are built;
        // later refreshes re-request only the status.
        loadTaskStatus();
        loadTaskList();
        AnalyticsHelper.trackEvent(this, "selected_lbmission");
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // The adapter is created in setupViews. The null checks keep onStart and onStop from
        // failing if they run before it exists.
        if (taskAdapter != null) {
            taskAdapter.startBanner();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if (taskAdapter != null) {
            taskAdapter.stopBanner();
        }
    }

    @Override
    protected void setupData() {

    }

    /**
     * A logged-out user still gets a request, sent with an empty uid, and both branches share the
     * same handler.
     */
    final void loadTaskStatus() {
        if (isLogin()) {
            String uid = UserInfoPreferences.getUid(this);
            AppLog.debug(tag, "uid" + uid);
            ApiRequests.requestUserInfo(uid, taskListHandler);
        } else {
            ApiRequests.requestUserInfo("", taskListHandler);
        }
    }

    private void loadTaskList() {
        ApiRequests.requestTopPictures(new BannerCallback(this, this));
    }

    /**
     * One handler instance serves every status request, whether it comes from setup, a pull
     * refresh, a result or a share reward.
     */
    private AsyncHttpResponseHandler taskListHandler = new TasksRefreshCallback(
            this, this);

    View.OnClickListener itemClickListener = new TaskItemClickListener(this);

    PullToRefreshBase.OnRefreshListener2<RecyclerView> refreshListener = new TaskRefreshListener(this);

    LebeiTaskResponse.TaskBean2 selectedTask;

    CustomBarListener barListener = new TasksNaviListener(this);

    @Override
    public void onResponseData(byte[] data) {
        GenericResult result = ApiRequests
                .parseTypedResponse(data, LebeiTaskResponse.class, this);
        // A failed or null parse leaves the adapter's current tasks in place. An exception from
        // the cast or from setTasks is printed and swallowed.
        if (result != null && result.success) {
            try {
                LebeiTaskResponse response = (LebeiTaskResponse) result.data;
                taskAdapter.setTasks(response.getAllTask());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(tag, "requestCode=" + requestCode + "resultCode="
                + resultCode);
        // A successful login started from the tie-card task opens the card bag and skips
        // refreshing and reporting.
        if (requestCode == REQUEST_TIE_CARD && resultCode == RESULT_OK) {
            startActivity(new Intent(this, CardBagActivity.class));
        } else {
            if (resultCode == RESULT_OK) {
                AppLog.debug(tag, "refreshing task");
                loadTaskStatus();
            }

            // Every RESULT_OK refreshes status, but only non-login results also re-query points
            // and report the selected task's callback.
            if ((requestCode != REQUEST_LOGIN) && (resultCode == RESULT_OK)) {
                PointsManager.getInstance(getApplicationContext(), device)
                        .queryPoints();
                reportTaskCallback();
            }

            // Handle Share result
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            // The questionnaire is submitted only on RESULT_REFRESH, after the share SDK has seen
            // the result.
            if (requestCode == REQUEST_QUESTIONNAIRE && resultCode == RESULT_REFRESH) {
                submitCurrentTask();
            }

        }
    }

    /**
     * The task id and target URL come from selectedTask, the last task clicked. Without one,
     * nothing is sent.
     */
    private void submitCurrentTask() {
        if (selectedTask != null) {
            ApiRequests.submitQuestion(UserInfoPreferences.getUid(this),
                    selectedTask.taskId, selectedTask.targetUrl,
                    new TaskSubmitCallback(this, this));
        } else {
            AppLog.debug(tag, "current task is null");
        }
    }

    /**
     * Posts uid and user name to the server's base URL joined with the task's callback path and a
     * trailing "?". For example, callbackUrl "task/done" becomes UrlConfig.baseUrl + "task/done?".
     * Logged-out users post nothing.
     */
    private void reportTaskCallback() {
        if (!isLogin()) {
            AppLog.debug(tag, "not exe call back because is not login");
            return;
        }

        if (selectedTask != null) {
            String callbackUrl = selectedTask.getCallbackUrl();
            AppLog.debug(tag, "callbackUrl=" + callbackUrl);
            // 分享和问卷调查不在这里报告回调
            if (TextUtils.isEmpty(callbackUrl) || TASK_SHARE == selectedTask.taskId || TASK_QUESTIONNAIRE == selectedTask.taskId) {
                return;
            }
            StringBuilder callbackUrlBuilder = new StringBuilder(
                    UrlConfig.baseUrl);
            callbackUrlBuilder.append(callbackUrl).append("?");
            String uid = UserInfoPreferences.getUid(this);
            String uin = UserInfoPreferences.getUserName(this);
            ApiRequests.postUserUin(callbackUrlBuilder.toString(), uid, uin,
                    new TaskRewardCallback(this, this));
        }

    }

    @Override
    protected void releaseResources() {

    }

    // 弹出分享对话框
    private void showShareDialog() {
        ShareDialogWithAnimation dialog = new ShareDialogWithAnimation(this);
        View v = getWindow().getDecorView().findViewById(
                android.R.id.content);
        v.setTag(tag);
        // The window's content view is tagged and has drawing cache enabled before it is handed to
        // the dialog as its last view.
        v.setDrawingCacheEnabled(true);
        dialog.setLastView(v);
        dialog.setOwnerActivity(this);
        dialog.setShareSuccessListener(new ShareSuccessCallback(this));
        dialog.setShareInfo(getResources().getString(R.string.app_name),
                getResources().getString(R.string.share_content),
                getResources().getString(R.string.leshua_download_link));
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        AnalyticsHelper.trackEvent(this, "account_share");
    }

    /**
     * Maps the share platform to the channel name the server expects. An unmapped platform leaves
     * the channel empty but is still submitted, and TaskLebeiResponseHandler handles the reply.
     */
    void reportShareResult(SHARE_MEDIA platform, String sharedUrl) {
        String channel = "";
        switch (platform) {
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
                AppLog.debug(tag, "unknown share media=" + platform.toString());
        }
        ApiRequests.submitShare(UserInfoPreferences.getUid(this),
                UserInfoPreferences.getUserName(this), sharedUrl,
                channel, new TaskLebeiResponseHandler(this,
                        this));

    }

}
