/*
 * Builds the app's dialogs and toasts from static helpers. The create methods return
 * AlertDialog.Builder instances so callers can still adjust them before create() and show(), and
 * the untitled variants delegate with an empty title, which skips setTitle. Progress dialogs
 * trigger request cancellation on dismiss, and one ShapeLoadingDialog is cached together with the
 * context that built it.
 */
package com.jalvotor.android.reconstruct.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;

import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.widget.ShapeLoadingDialog;
import com.jalvotor.android.reconstruct.widget.TitlelessDialog;

public class DialogUtil {

    /**
     * One loading dialog is shared by callers that use the same context.
     */
    private static ShapeLoadingDialog loadingDialog;

    /**
     * Context that built loadingDialog; showLoadingDialog compares it by reference to decide
     * whether the cached dialog can be reused.
     */
    private static Context loadingContext;

    public static AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /**
     * The returned dialog is cancelable, and its dismiss listener calls
     * ApiRequests.cancelRequests2 for the same context, so backing out of the dialog triggers that
     * call too.
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog dialog = new TitlelessDialog(context, message);
        dialog.setCancelable(true);
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        dialog.setOnDismissListener(new ContextDismissListener(context));
        return dialog;
    }

    public static AlertDialog.Builder createConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = createBuilder(context);
        builder.setMessage(message);
        // The listener may be null, as createMessageDialog passes, in which case pressing confirm
        // only closes the dialog.
        builder.setPositiveButton(R.string.confirm, listener);
        return builder;
    }

    public static AlertDialog.Builder createMessageDialog(Context context, String message) {
        return createConfirmDialog(context, message, null);
    }

    public static AlertDialog.Builder createHtmlConfirmDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = createBuilder(context);
        // Html.fromHtml parses the message, so markup in it renders as styled text rather than
        // showing as raw tags.
        builder.setMessage(Html.fromHtml(message));
        builder.setPositiveButton(R.string.confirm, listener);
        return builder;
    }

    public static AlertDialog.Builder createConfirmCancelDialog(Context context, String message,
                                                                DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = createBuilder(context);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.confirm, positiveListener);
        builder.setNegativeButton(R.string.cancel, negativeListener);
        return builder;
    }

    public static AlertDialog.Builder createTitledListDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = createBuilder(context);
        builder.setItems(items, listener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Cancel sits on the positive slot here with a null listener, unlike the single-choice
        // dialog, which uses the negative slot; tapping it just closes the dialog.
        builder.setPositiveButton(R.string.cancel, null);
        return builder;
    }

    public static AlertDialog.Builder createListDialog(Context context, String[] items, DialogInterface.OnClickListener listener) {
        return createTitledListDialog(context, "", items, listener);
    }


    public static AlertDialog.Builder createTitledSingleChoiceDialog(Context context, String title, String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = createBuilder(context);
        // checkedItem is the index shown as selected; AlertDialog treats -1 as no selection.
        builder.setSingleChoiceItems(items, checkedItem, listener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setNegativeButton(R.string.cancel, null);
        return builder;
    }

    public static AlertDialog.Builder createSingleChoiceDialog(Context context, String[] items, int checkedItem, DialogInterface.OnClickListener listener) {
        return createTitledSingleChoiceDialog(context, "", items, checkedItem, listener);
    }

    public static void showToast(Context context, String message) {
        // A null context is logged and skipped instead of reaching CommonUtils.
        if (context == null) {
            AppLog.debug("Dialog Util", "context is null");
            return;
        }
        AppLog.debug("Dialog Util", "show toast");
        CommonUtils.showCustomToast(context, message);
    }

    public static void showToastById(Context context, int id) {
        // Unlike showToast, a null context is skipped without logging.
        if (context != null)
            CommonUtils.showToastRes(context, id);
    }

    /**
     * Only prepares the dialog: it returns the cached or new instance with its text set and leaves
     * calling show() to the caller.
     */
    public static ShapeLoadingDialog showLoadingDialog(Context context, String msg) {
        // The same context gets back the same instance with only its text replaced; msg is applied
        // on every call.
        if (loadingDialog == null || loadingContext != context) {
            // The dialog is built on the caller's context, so it has a window token. It is
            // rebuilt when a different context asks for it.
            loadingDialog = new ShapeLoadingDialog(context);
            loadingContext = context;
        }
        loadingDialog.setLoadingText(msg);

        return loadingDialog;
    }

    public static void showLoginExpiredDialog(Context context) {
        Dialog dialog = DialogUtil.createHtmlConfirmDialog(context, context.getString(R.string.user_need_login_error), new LoginConfirmListener(context)).create();
        // Not cancelable, so back press cannot close it; the only exit is confirm, where
        // LoginConfirmListener marks the user logged out and opens the login screen.
        dialog.setCancelable(false);
        dialog.show();
    }
}
