/*
 * Shows a waiting dialog while an async HTTP request runs, and shows a toast on failure. onStart
 * shows the dialog and onFinish hides it. How this is done depends on the stored Context type:
 * BaseActivity uses its own wait dialog, MainWindowContainer a cancelable loading view, and any
 * other context only logs. Subclasses override onSuccess or onFailure for their own result
 * handling.
 */
package com.jalvotor.android.reconstruct.net;

import android.content.Context;
import android.view.View;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;

/**
 * @category 带Dialog样式ResponseHandler
 */
public class DialogResponseHandler extends AsyncHttpResponseHandler {
    /**
     * Decides which dialog is used; when null, showing and hiding are skipped with a debug log.
     */
    protected Context mContext;
    /**
     * Set only by the two-argument constructor and not read in this class.
     */
    protected View mView;
    private String TAG = "CustomResponseHandler";

    public DialogResponseHandler(Context context) {
        this.mContext = context;
    }

    public DialogResponseHandler(Context context, View view) {
        this.mContext = context;
        this.mView = view;
    }

    @Override
    public void onStart() {
        super.onStart();
        showWaitDialog();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        hideWaitDialog();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // onFinish hides the dialog again afterwards, so hideWaitDialog runs twice on success.
        hideWaitDialog();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        // The dialog is not hidden here; the later onFinish call does that.
        DialogUtil.showToastById(mContext, R.string.getresponserror);
        error.printStackTrace();
        AppLog.error(TAG, "exception to string =" + error.toString());
    }

    private void showWaitDialog() {
        // Exceptions from the dialog calls are caught and printed so they never escape the request
        // callback.
        try {
            if (mContext == null) {
                AppLog.debug(TAG, "show dialog context is null");
                return;
            }
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).showWaitDialog();
                AppLog.debug(TAG, "show dialog from baseactivity");
            } else if (mContext instanceof MainWindowContainer) {
                ((MainWindowContainer) mContext).showCancelableLoading(mContext.getString(R.string.commit_title), mContext.getString(R.string.commit_content));
                AppLog.debug(TAG, "show dialog from main");
            } else {
                AppLog.debug(TAG, "show dialog from other context");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void hideWaitDialog() {
        // Takes the same branches as showWaitDialog, so each context type closes the kind of
        // dialog it opened.
        try {
            if (mContext == null) {
                AppLog.debug(TAG, "hide dialog context is null");
                return;
            }
            if (mContext instanceof BaseActivity) {
                ((BaseActivity) mContext).hideWaitDialog();
                AppLog.debug(TAG, "hide dialog from baseactivity");
            } else if (mContext instanceof MainWindowContainer) {
                ((MainWindowContainer) mContext).dismissLoading();
                AppLog.debug(TAG, " hide dialog from main ");
            } else {
                AppLog.debug(TAG, "hide dialog from other context");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
