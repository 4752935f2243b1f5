/*
 * Shows one lottery's details, its countdown or draw result, and a join or claim button. It also
 * sends the user on to login, the rules page, the record list or a prize-claim screen. setupViews
 * binds the views and requests the detail for lotteryId, and showDetail redraws the page from a
 * LotteryDetailResponse according to prize_status. The label that showDetail puts on the join
 * button is what onJoinClicked later reads to choose between joining and claiming, so both methods
 * must use the same string resources. Login and claim screens are started for a result; a
 * successful return reloads the detail and can make back report RESULT_OK.
 */
package com.jalvotor.android.reconstruct.activities.lottery;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.LotteryDetailResponse;
import com.jalvotor.android.reconstruct.entity.PrizeInfo;
import com.jalvotor.android.reconstruct.entity.PrizeRecord;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.net.UrlConfig;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.CountDownHelper;
import com.jalvotor.android.reconstruct.util.ImageUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CircleImageView;
import com.jalvotor.android.reconstruct.widget.CustomTextView;
import com.jalvotor.android.widget.CustomChooseItemLayout;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomListenerAdapter;

public class LotteryDetailActivity extends BaseActivity implements View.OnClickListener {

    CustomActionBar actionBar;
    CustomTextView titleText;
    CustomTextView usageText;
    CustomTextView issueText;
    ImageView prizeImage;
    CircleImageView headImage;
    ImageView stateImage;
    CustomTextView timeLeftText;
    CustomTextView timeHintText;
    RelativeLayout downCountLayout;
    CustomTextView ruleText;
    CustomTextView consumeText;
    ImageView arrowImage;
    LinearLayout winnerLayout;
    CustomTextView winnerAccountText;
    CustomTextView luckyNumberText;
    CustomTextView winnerText;
    CustomTextView joinNowText;
    ProgressBar progressBar;
    CustomTextView hintText;
    LinearLayout joinLayout;
    RelativeLayout emptyLayout;
    CustomTextView joinCountText;
    CustomTextView lotteryHintText;
    CustomChooseItemLayout historyLayout;

    /**
     * The lottery id sent with every detail and join request. setupData replaces it from the
     * launching intent, where a missing extra gives 0.
     */
    int lotteryId = -1;
    String logTag = "LotteryDetailActivity";
    /**
     * Request codes for screens started for a result; onActivityResult reloads the detail when
     * either of them returns RESULT_OK.
     */
    private final int loginRequestCode = 101;
    private final int winRequestCode = 102;
    PrizeInfo prizeInfo;
    /**
     * Created on the first ongoing or drawing detail and reused on later reloads, so its duration
     * is the remainTime of that first response. It is cancelled in onDestroy.
     */
    CountDownHelper countDownTimer;

    boolean isLoading = false;
    /**
     * Set when a claim screen returns RESULT_OK, so that back reports RESULT_OK to the caller.
     */
    private boolean winResultReceived = false;
    /**
     * Tick interval handed to CountDownHelper.
     */
    private final int countDownInterval = 1000;
    boolean isResultChanged = false;

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_lottery_detail);

        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        actionBar = (CustomActionBar) findViewById(R.id.action_bar);
        hintText = (CustomTextView) findViewById(R.id.tv_hint);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        prizeImage = (ImageView) findViewById(R.id.iv_imageView);
        stateImage = (ImageView) findViewById(R.id.iv_state);
        headImage = (CircleImageView) findViewById(R.id.iv_head);
        titleText = (CustomTextView) findViewById(R.id.tv_lottery_title);
        usageText = (CustomTextView) findViewById(R.id.tv_usage);
        timeHintText = (CustomTextView) findViewById(R.id.tv_time_hint);
        timeLeftText = (CustomTextView) findViewById(R.id.tv_time_left);
        ruleText = (CustomTextView) findViewById(R.id.tv_rule);
        arrowImage = (ImageView) findViewById(R.id.iv_arrow);
        downCountLayout = (RelativeLayout) findViewById(R.id.layout_down_count);
        luckyNumberText = (CustomTextView) findViewById(R.id.tv_lucky_number);
        winnerText = (CustomTextView) findViewById(R.id.tv_winner);
        winnerAccountText = (CustomTextView) findViewById(R.id.tv_winner_account);
        issueText = (CustomTextView) findViewById(R.id.tv_number);
        consumeText = (CustomTextView) findViewById(R.id.tv_consume);
        joinNowText = (CustomTextView) findViewById(R.id.tv_join_now);
        lotteryHintText = (CustomTextView) findViewById(R.id.tv_lottery_hint);
        historyLayout = (CustomChooseItemLayout) findViewById(R.id.layout_history);
        winnerLayout = (LinearLayout) findViewById(R.id.layout_winner);
        joinLayout = (LinearLayout) findViewById(R.id.layout_join);
        joinCountText = (CustomTextView) findViewById(R.id.tv_joinCount);

        // The winner and join areas start hidden; showDetail shows whichever one the lottery's
        // state needs.
        findViewById(R.id.place_holder).setVisibility(View.VISIBLE);
        winnerLayout.setVisibility(View.GONE);
        joinLayout.setVisibility(View.GONE);

        joinNowText.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
        actionBar.setActionBarListener(actionBarListener);

        AppLog.debug(logTag, "lotteryId=" + lotteryId);

        loadDetail();
    }

    /**
     * Sends lotteryId with the stored user id, using a new LotteryDetailResponseHandler for each
     * call. It runs on first setup, on a new intent, and after a successful login or claim.
     */
    final void loadDetail() {
        ApiRequests.requestDetailById(lotteryId, UserInfoPreferences.getUid(this), new LotteryDetailResponseHandler(this));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        /* To receive new intent */
        setIntent(intent);
        // setIntent must come first: setupData reads getIntent(), and without it the old lottery
        // id would be reloaded.
        setupData();
        loadDetail();
        AppLog.debug(logTag, "on new intent lotteryId");
    }

    /**
     * A null response or a null prizeInfo is only logged and leaves the page as it was.
     */
    void showDetail(LotteryDetailResponse response) {
        if (response != null) {
            prizeInfo = response.prizeInfo;
            if (null != prizeInfo) {
                historyLayout.setTag(prizeInfo);
                titleText.setText(prizeInfo.title);
                usageText.setText(prizeInfo.prize_desc);

                int leBei = prizeInfo.lebei_count;
                // For lebei_count 120, the style covers characters 5 to 8, which is 5 plus the
                // three digits of "120". The offset 5 is fixed, so it depends on the formatted
                // text placing the number at that position.
                String consumeSource = String.format(getString(R.string.leshua_everyconsume), leBei);
                consumeText.setText(CommonUtils.createStyledTextRange(this, consumeSource, R.style.LotteryTextStyle2,
                        5, (5 + String.valueOf(leBei).length())));

                issueText.setText(String.format(getString(R.string.leshua_datenumber), prizeInfo.issue));
                showJoinCount(prizeInfo.joinCount);

                ImageUtil.getInstance(this, 3).displayImage(this, prizeImage, prizeInfo.getImageUrl());

                // Only status values 0, 1 and 2 have cases. Any other value skips the switch and
                // leaves the status-specific views as they were.
                switch (prizeInfo.prize_status) {
                    // For a finished lottery the join area is hidden first, and it is shown again
                    // further down only for a user who won.
                    case statusFinished: {
                        joinLayout.setVisibility(View.GONE);
                        PrizeRecord prizeRecord = response.prizeRecord;

                        // Show last draw time
                        downCountLayout.setBackgroundColor(getResources().getColor(R.color.theme_background));
                        timeHintText.setText(getString(R.string.leshua_last_lottery));
                        timeHintText.setTextColor(getResources().getColor(R.color.light_text_grey6));
                        String lastDrawTime = response.lastDrawTime;
                        // An empty draw time keeps whatever text the time view already had.
                        if (!TextUtils.isEmpty(lastDrawTime)) {
                            timeLeftText.setText(lastDrawTime);
                        }
                        timeLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.bigger_text_size));
                        timeLeftText.setTextColor(getResources().getColor(R.color.black));
                        ruleText.setTextColor(getResources().getColor(R.color.theme_red));
                        arrowImage.setImageResource(R.drawable.icon_right_arrow_red);
                        stateImage.setImageResource(R.drawable.icon_lottery_finished);

                        // show winner
                        if (null != prizeRecord) {
                            if (null != prizeRecord.user_name) {
                                winnerLayout.setVisibility(View.VISIBLE);
                                findViewById(R.id.view_divder2).setVisibility(View.GONE);
                                String winner;
                                // A non-empty nickname is preferred, with the user name as
                                // fallback. Both the displayed name and the account line pass
                                // through maskAccountNumber.
                                if (!TextUtils.isEmpty(prizeRecord.nickName)) {
                                    winner = prizeRecord.nickName;
                                } else {
                                    winner = prizeRecord.user_name;
                                }
                                winner = CommonUtils.maskAccountNumber(winner);
                                winnerText.setText(String.format(getString(R.string.leshua_winner), winner));
                                winnerAccountText.setText(String.format(getString(R.string.leshua_winner_account), CommonUtils.maskAccountNumber(prizeRecord.user_name)));
                                luckyNumberText.setText(String.format(getString(R.string.leshua_lucky_number), prizeRecord.lucky_number));
                            } else {
                                winnerLayout.setVisibility(View.GONE);
                                findViewById(R.id.view_divder2).setVisibility(View.VISIBLE);
                            }
                        } else {
                            winnerLayout.setVisibility(View.GONE);
                            findViewById(R.id.view_divder2).setVisibility(View.VISIBLE);
                        }

                        // check if user wins
                        if (response.win) {
                            joinLayout.setVisibility(View.VISIBLE);
                            findViewById(R.id.place_holder).setVisibility(View.VISIBLE);
                            if (response.getPrize) {
                                joinNowText.setText(getString(R.string.leshua_lottery_gotten));
                                joinNowText.setBackgroundResource(R.drawable.button_round_rectangle_orange_disabled2);
                                lotteryHintText.setText(getString(R.string.leshua_lottery_rewards_get));
                                joinNowText.setEnabled(false);
                            } else {
                                joinNowText.setText(getString(R.string.leshua_get_lottery));
                                joinNowText.setBackgroundResource(R.drawable.background_orange_round_corner);
                                lotteryHintText.setText(getString(R.string.leshua_lottery_get_rewards));
                                joinNowText.setEnabled(true);
                            }
                        } else {
                            joinLayout.setVisibility(View.GONE);
                        }


                        break;
                    }
                    // Ongoing and drawing lotteries share one display: a red countdown bar and no
                    // winner block.
                    case statusOngoing: // fall through
                    case statusDrawing: {
                        joinLayout.setVisibility(View.VISIBLE);
                        winnerLayout.setVisibility(View.GONE);

                        stateImage.setImageResource(R.drawable.icon_lottery_ongoing);
                        downCountLayout.setBackgroundColor(getResources().getColor(R.color.theme_red));
                        timeHintText.setText(getString(R.string.leshua_downcount));
                        timeHintText.setTextColor(getResources().getColor(R.color.white));
                        long remainTime = response.remainTime;

                        AppLog.debug(logTag, "remainTime=" + remainTime);
                        // remainTime is passed as-is to formatDurationHms and CountDownHelper, so
                        // it must be in the unit both of them expect.
                        timeLeftText.setText(CommonUtils.formatDurationHms(remainTime, this));
                        findViewById(R.id.view_divder2).setVisibility(View.VISIBLE);

                        // The helper is made only once. Later reloads call start on the existing
                        // helper instead of replacing it.
                        if (null == countDownTimer) {
                            countDownTimer = new CountDownHelper(remainTime, countDownInterval);
                            countDownTimer.setListener(countDownListener);
                        }

                        // With no time left, the join area is hidden and the countdown is not
                        // started, so the formatted zero stays on screen.
                        if (remainTime == 0) {
                            joinLayout.setVisibility(View.GONE);
                        } else {
                            countDownTimer.start();
                        }

                        timeLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.huge_text_size));
                        timeLeftText.setTextColor(getResources().getColor(R.color.white));
                        ruleText.setTextColor(getResources().getColor(R.color.yellow_normal2));
                        arrowImage.setImageResource(R.drawable.icon_right_arrow_yellow);

                        // show join area
                        if (response.draw) {
                            String luckyNumber = response.luckyNumber;
                            joinNowText.setText(String.format(getString(R.string.leshua_lucky_number), luckyNumber));
                            joinNowText.setBackgroundResource(R.drawable.button_round_rectangle_orange_disabled2);

                            lotteryHintText.setText(getString(R.string.leshua_lottery_wait));
                            joinNowText.setEnabled(false);
                        } else {
                            joinNowText.setText(getString(R.string.leshua_join_immediate));
                            joinNowText.setBackgroundResource(R.drawable.background_orange_round_corner);

                            lotteryHintText.setText(getString(R.string.leshua_join_now));
                            joinNowText.setEnabled(true);
                        }

                        break;
                    }
                }

            } else {
                AppLog.debug(logTag, "mPrizeInfo is null");
            }
        } else {
            AppLog.debug(logTag, "detailResponse is null");
        }
    }

    /**
     * Uses the same fixed offset as the consume text. For joinCount 7 the style covers characters
     * 5 to 6; for 1234 it covers 5 to 9.
     */
    private void showJoinCount(int joinCount) {
        AppLog.debug(logTag, "joinCount=" + joinCount);
        String joinNumber = String.format(getString(R.string.leshua_join_count), joinCount);
        joinCountText.setText(CommonUtils.createStyledTextRange(this, joinNumber, R.style.LotteryTextStyle2, 5, (5 + String.valueOf(joinCount).length())));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its listener no longer calls back. The field is null when no
        // ongoing or drawing detail was shown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void setupData() {
        // A missing extra gives 0, which replaces the field's initial -1.
        lotteryId = getIntent().getIntExtra(LOTTERY_ID_KEY, 0);
    }

    @Override
    protected void releaseResources() {
    }

    /**
     * Listeners are field initialisers, so they exist before setupViews attaches them.
     */
    CustomListenerAdapter actionBarListener = new LotteryDetailNaviListener(LotteryDetailActivity.this);

    /**
     * These are the values of prizeInfo.prize_status handled in showDetail. They are final and
     * constant-initialised, which lets the switch use them as case labels.
     */
    final int statusFinished = 0;
    final int statusOngoing = 1;
    final int statusDrawing = 2;

    CountDownHelper.Listener countDownListener = new CountdownListener(LotteryDetailActivity.this);

    @Override
    public void onBackPressed() {
        // Either flag makes the caller receive RESULT_OK; otherwise back leaves the default
        // result.
        if (isResultChanged || winResultReceived) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Extra keys that LotteryRecordActivity and WinLotteryActivity read through these same
     * constants.
     */
    public static final String LOTTERY_ID_KEY = "lottery_id";
    public static final String PRIZE_FLAG_KEY = "prize_flag";
    public static final String PRIZE_TYPE_KEY = "prize_type";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_down_count:
            case R.id.tv_rule:
            case R.id.iv_arrow: {
                // The rule text and its arrow both open the rules page in a web view.
                ActivityUtil.openWebView2(this, UrlConfig.lotteryRulesUrl, 1);
                break;
            }
            case R.id.layout_history: {
                // Clicks are ignored until a detail has loaded, because prizeInfo supplies the
                // flag and type sent to the record screen.
                if (null != prizeInfo) {
                    Intent toIntent = new Intent(this, LotteryRecordActivity.class);
                    toIntent.putExtra(PRIZE_FLAG_KEY, prizeInfo.prize_flag);
                    toIntent.putExtra(PRIZE_TYPE_KEY, prizeInfo.prize_type);
                    startActivity(toIntent);
                }
                break;
            }
            case R.id.tv_join_now: {
                onJoinClicked(v);
                break;
            }
            default: {
                break;
            }
        }

    }

    private void onJoinClicked(View v) {
        if (!isLogin()) {
            // A logged-out user is sent to login for a result. A successful login reloads the
            // detail rather than joining straight away.
            ActivityUtil.startLoginActivity(this, loginRequestCode);
        } else {
            if (v instanceof TextView) {
                TextView toggle = (TextView) v;
                // The action is chosen by comparing the button's current label with the string
                // resources used in showDetail. Any other label, such as the lucky number, falls
                // through to the log branch.
                String buttonText = getText(toggle);
                if (TextUtils.equals(buttonText, getString(R.string.leshua_join_immediate))) {
                    joinLottery();
                } else if (TextUtils.equals(buttonText, getString(R.string.leshua_get_lottery))) {
                    Intent toIntent = new Intent();
                    if (null != prizeInfo) {
                        // prize_type 0 or 1 opens WinLotteryActivity and 2 opens
                        // WinLotteryActivity2. Both receive lotteryId and are started with
                        // winRequestCode, so a successful claim reloads this page. Nothing is
                        // started while prizeInfo is null.
                        if (prizeInfo.prize_type == 0
                                || prizeInfo.prize_type == 1) {
                            toIntent = new Intent(this, WinLotteryActivity.class);
                        } else if (prizeInfo.prize_type == 2) {
                            toIntent = new Intent(this, WinLotteryActivity2.class);
                        } else {
                            AppLog.debug(logTag, "unknown lotteryType=" + prizeInfo.prize_type);
                        }
                        toIntent.putExtra(LOTTERY_ID_KEY, lotteryId);
                        startActivityForResult(toIntent, winRequestCode);
                    }
                } else {
                    AppLog.debug(logTag, "unknown string=" + buttonText);
                }
            }
        }
    }

    /**
     * Joins the current lottery.
     */
    private void joinLottery() {
        // Sends the lottery id and stored user id through requestDetailByIdAlt. The reply is
        // handled by a LuckyNumberResponseHandler that is given this activity.
        String uid = UserInfoPreferences.getUid(this);
        ApiRequests.requestDetailByIdAlt(lotteryId, uid, new LuckyNumberResponseHandler(this, this));
    }

    /**
     * result callback from win lotto/login
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(logTag, "requestCode=" + requestCode + "resultCode=" + resultCode);
        // Only login and claim results are handled, and only on RESULT_OK. A claim result also
        // sets winResultReceived so that back passes it upward.
        if (requestCode == loginRequestCode || requestCode == winRequestCode) {
            if (resultCode == RESULT_OK) {
                if (requestCode == winRequestCode) {
                    winResultReceived = true;
                }
                loadDetail();
            }
        }
    }
}
