/*
 * Base fragment that inflates the layout id from getLayoutId once, reuses that view on later
 * onCreateView calls, and reruns initView each time it becomes visible. Loading dialogs go through
 * the host BaseActivity's single wait dialog. waitPending remembers that a load is in progress, so
 * onHiddenChanged can re-show or hide the dialog as the fragment is shown or hidden. onStop hides
 * the dialog and keyboard and cancels the host's pending requests. The remaining helpers read
 * login state, the application's device and network state through the host activity.
 */
package com.jalvotor.android.reconstruct.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.net.ApiRequests;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.DialogControl;
import com.ixdevo.android.leshua.Device;

import java.util.HashMap;

public abstract class BaseFragment extends BaseFragment2 {

    private static final String TAG = "BaseFragment";

    /**
     * Set in both onAttach and onCreate from getActivity.
     */
    public FragmentActivity hostActivity;

    public static final int typeNormal = 0;
    public static final int typeLoading = 1;
    public static final int typeEmpty = 2;
    public static final int typeError = 3;
    public static final int typeNetwork = 4;
    protected LayoutInflater layoutInflater;
    protected View rootView;
    protected int layoutResId = 0;
    protected TextView titleView;
    public static int pendingCount = 0;
    /**
     * Set by showLoadingDialog even when the fragment is hidden and no dialog appears. Only
     * hideLoading2 clears it.
     */
    protected boolean waitPending = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so it is ready before onCreateView inflates it.
        layoutResId = getLayoutId();
        hostActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        // The root view is inflated only the first time. Later calls return the same view, so
        // views that initView found stay valid.
        if (rootView == null) {
            rootView = inflater.inflate(layoutResId, container, false);
        }
        // A reused view may still be attached to the previous container. Detaching it lets the
        // caller add it again without the error for a child that already has a parent.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // initView runs again each time the fragment becomes visible. This can happen before
            // onCreateView, and then rootView is null; onViewCreated runs initView once it exists.
            if (rootView != null) initView(rootView);
        }
    }

    /**
     * get fragment layout id
     *
     * @return
     */
    protected abstract int getLayoutId();

    @Override
    public abstract void initView(View rootView);

    @Override
    public void onResume() {
        super.onResume();
    }

    public void goBack() {
        // With two or more back-stack entries this pops one entry. With one or none it finishes
        // the activity.
        int entryCount = getActivity().getSupportFragmentManager().getBackStackEntryCount();
        if (entryCount > 1) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    public void hideLoading2() {
        waitPending = false;
        hideHostWaitDialog();
    }

    private void hideHostWaitDialog() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideWaitDialog();
        }
    }

    public ProgressDialog showLoading3() {
        return showLoadingDialog(R.string.loading);
    }

    /**
     * When the fragment is hidden, this still sets waitPending and returns null. onHiddenChanged
     * later shows the dialog with the default loading text, not messageId.
     */
    protected ProgressDialog showLoadingDialog(int messageId) {
        AppLog.debug("visible?hidden", "" + isVisible() + isHidden());
        waitPending = true;
        if (!isHidden()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                return ((BaseActivity) activity).showWaitDialog(messageId);
            }
        }
        return null;
    }

    /**
     * Unlike showLoadingDialog, this depends on the user-visible hint, accepts any DialogControl
     * host and leaves waitPending unset, so showing the fragment again never re-shows this dialog.
     */
    protected ProgressDialog showDialog(String message) {
        if (getUserVisibleHint()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof DialogControl) {
                return ((DialogControl) activity).showWaitDialog(message);
            }
        }
        return null;
    }

    protected boolean isNetworkConnected() {
        boolean status = false;
        // Needs the fragment to be attached, because getActivity is dereferenced without a check.
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                status = ni.isConnected();
            }
        }
        return status;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears waitPending before cancelling requests, so a cancelled load does not re-show its
        // dialog on the next onHiddenChanged.
        hideLoading2();
        hideKeyboard(getActivity().getCurrentFocus());
        //取消未完成的请求
        ApiRequests.cancelRequests2(getActivity());
    }

    public void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only acts while a load is pending. Showing the fragment re-shows the host dialog, and
        // hiding it dismisses the dialog but keeps waitPending set.
        if (waitPending && !hidden) {
            showLoading3();
        } else if (waitPending && hidden) {
            hideHostWaitDialog();
        }
    }

    protected String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 统计
     */
    protected void trackEvent(String eventId, String key) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("StoreName", key);
        AnalyticsHelper.trackEventWithParams(getActivity(), eventId, map);
    }

    /**
     * view must be non-null, since its context supplies the input method service.
     */
    protected void showKeyboard(View view) {
        InputMethodManager inputMn = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputMn.showSoftInput(view, 0);
    }

    public Device getPosDevice() {
        // Casts the application to PosApplication, and the cast throws if the application is of
        // another type.
        return ((PosApplication) getActivity().getApplication()).getDevice();
    }

    public boolean isLogin() {
        boolean isLogin = UserInfoPreferences.getBoolean("user_logined", getActivity());
        AppLog.debug(TAG, "isLogin=" + isLogin);
        return isLogin;

    }
}
