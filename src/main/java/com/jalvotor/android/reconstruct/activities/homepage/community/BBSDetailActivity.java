/*
 * Shows one article or forum post with its comment list and a reply box. setupViews binds the
 * views and then starts two independent requests: the article body through loadNewsDetail, and the
 * first comment page through loadComments in reset mode. Only loadComments moves the paging state
 * in pageNumber and pageSize. A reply goes through submitReply, which may detour through the login
 * screen and then resume from onActivityResult with whatever text replyEdit still holds.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.entity.NewsDetailResponse;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomEditText;
import com.jalvotor.android.reconstruct.widget.CustomTextView;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshBase;
import com.jalvotor.android.reconstruct.widget.pulltorefresh.PullToRefreshRecyclerView;
import com.jalvotor.android.widget.topBar.CustomActionBar;
import com.jalvotor.android.widget.topBar.CustomBarListener;

import java.util.Arrays;

public class BBSDetailActivity extends BaseActivity implements View.OnClickListener{
    PullToRefreshRecyclerView refreshView;
    CustomActionBar actionBar;
    RecyclerView recyclerView;
    BBSDetailAdapter adapter;
    CustomEditText replyEdit;
    CustomTextView sendButton;
    FrameLayout rootLayout;
    View maskView;

    NewsDetailResponse newsDetail;
    /**
     * These are the load modes for loadComments: oneValue (1) restarts at the first page and
     * zeroValue (0) moves on to the next page.
     */
    protected final int zeroValue = 0;
    protected final int oneValue = 1;
    protected int pageSize = 10;
    protected int pageNumber = 1;

    public static final String EXTRA_NEWS_ID = "news_id";
    public static final String EXTRA_LOCAL_TYPE = "local_type";
    /**
     * The limit is compared with String.length(), so it counts UTF-16 chars; a 301-char reply is
     * refused with a toast.
     */
    private final int MAX_COMMENT_LENGTH = 300;
    /**
     * This is the request code for the login screen; a RESULT_OK reply carrying it resubmits the
     * pending reply.
     */
    private final int REQUEST_LOGIN = 100;
    String logTag = "BBSDetailActivity";
    int newsId;
    // 103: news detail, 102: bbs detail
    private int viewType = 103;
    CustomBarListener navListener = new BBSDetailNaviListener(this);

    @Override
    protected void setupViews() {
        setContentView(R.layout.activity_bbs_detail);
        refreshView = (PullToRefreshRecyclerView) findViewById(R.id.pull_refresh_view);
        actionBar = (CustomActionBar) findViewById(android.support.design.R.id.action_bar);
        rootLayout = (FrameLayout) findViewById(R.id.root_layout);
        recyclerView = refreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        replyEdit = (CustomEditText) findViewById(R.id.et_reply);
        sendButton = (CustomTextView) findViewById(R.id.tv_send);
        maskView = findViewById(R.id.mask);

        sendButton.setOnClickListener(this);
        replyEdit.addTextChangedListener(textWatcher);
        replyEdit.setOnEditorActionListener(editorActionListener);
        replyEdit.setText("");
        sendButton.setEnabled(false);

        refreshView.setOnRefreshListener(refreshListener);
        adapter = new BBSDetailAdapter(this);
        recyclerView.setAdapter(adapter);

        actionBar.setActionBarListener(navListener);

        // The switch reads viewType, so the title and the adapter's user-info flag follow the
        // intent extra only if setupData has already run; any other value keeps the layout's title
        // and only logs.
        switch (viewType) {
            case 103:
                actionBar.setTitle(getString(R.string.leshua_news_detail));
                adapter.setShowUserInfo(false);
                break;
            case 102:
                actionBar.setTitle(getString(R.string.leshua_bbs_detail));
                adapter.setShowUserInfo(true);
                break;
            default:
                AppLog.debug(logTag, "unknown viewType=" + viewType);
                break;
        }
        // The listener is removed again in onDestroy, so the view tree stops calling into a
        // finished activity.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // Both requests start together and do not wait on each other; comments begin at page 1
        // because oneValue is passed.
        loadNewsDetail(newsId);
        loadComments(newsId, oneValue);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }

    @Override
    protected void setupData() {
        try {
            if (getIntent() != null) {
                // A missing id leaves newsId at 0, and that 0 is still sent to both requests; a
                // missing type keeps the current viewType of 103.
                newsId = getIntent().getIntExtra(EXTRA_NEWS_ID, 0);
                viewType = getIntent().getIntExtra(EXTRA_LOCAL_TYPE, viewType);
                AppLog.debug(logTag, " mBBSId =" + newsId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void loadNewsDetail(int bbsId) {
        ApiRequests.requestArticleById(String.valueOf(bbsId), new BBSDetailNewsCallback(this, this));
    }

    /**
     * Example: the first load with 1 sets pageNumber to 1; a later call with 0 makes it 2 and asks
     * for page 2 of 10 items; another call with 1 goes back to page 1. An unknown mode logs and
     * re-requests the current page.
     */
    void loadComments(int articleId, int loadMode) {
        if (loadMode == oneValue) {
            pageNumber = 1;
        } else if (loadMode == zeroValue) {
            pageNumber++;
        } else {
            AppLog.debug(logTag, "unknown load mode");
        }
        ApiRequests.requestArticleComments(articleId, pageNumber, pageSize, new BBSDetailCommentCallback(this, this, loadMode));
    }

    @Override
    protected void releaseResources() {

    }

    @Override
    public void onClick(View v) {
        // The keyboard of whichever view has focus is hidden first, then the current text of
        // replyEdit is submitted.
        if (v == sendButton) {
            hideKeyboard(getCurrentFocus());
            submitReply(replyEdit);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.debug(logTag, "resultCode = " + resultCode + "requestCode = " + requestCode);
        // A cancelled login does nothing, and the typed text is not resent.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            AppLog.debug(logTag, "this is what i want");
            submitReply(replyEdit);
        }
    }

    /**
     * The checks run in order. Empty text returns silently, and text over 300 chars shows a toast.
     * A logged-out user is sent to login with REQUEST_LOGIN. A logged-in user posts only once
     * newsDetail is non-null, because the article id comes from it; before that the call returns
     * without feedback.
     */
    final void submitReply(TextView editText) {
        String commentText = getText(editText);
        AppLog.debug(logTag, "submit text=" + commentText);
        AppLog.debug(logTag, "submit text2 byte=" + Arrays.toString(commentText.getBytes()));
        if (TextUtils.isEmpty(commentText)) {
            return;
        }
        if (commentText.length() > MAX_COMMENT_LENGTH) {
            CommonUtils.showCustomToast(this, getString(R.string.bbs_comment_hint));
            return;
        }
        if (UserInfoPreferences.isLogin(this)) {
            if (newsDetail == null) {
                return;
            }
            ApiRequests.submitComment(UserInfoPreferences.getUid(this), commentText, newsDetail.article.id,
                    new BBSDetailReplyCallback(this, this));
        } else {
            ActivityUtil.startLoginActivityForResult(this, REQUEST_LOGIN);
        }
    }

    /**
     * These listener fields are initialised when the activity is constructed, before setupViews
     * runs, so they are non-null when setupViews attaches them.
     */
    private TextWatcher textWatcher = new BBSDetailTextWatcher(this);

    TextView.OnEditorActionListener editorActionListener = new BBSDetailEditorActionListener(this);

    private PullToRefreshBase.OnRefreshListener2<RecyclerView> refreshListener = new BBSDetailRefreshListener(this);

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new BBSDetailLayoutListener(this);

}
