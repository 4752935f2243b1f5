/*
 * Handles the registration-success dialog for SignupFragment. Each button sets the home page start
 * tab, then reports a successful login with the fragment's appDevice to
 * LoginActivity.onLoginResult.
 */
package com.jalvotor.android.reconstruct.activities.login;

import android.app.Dialog;

import com.jalvotor.android.reconstruct.activities.homepage.HomePageActivity;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.widget.dialog.RegisterSuccessDialog;

class RegisterFragmentActionListener implements RegisterSuccessDialog.ActionListener {
    final SignupFragment fragment;

    RegisterFragmentActionListener(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAct(Dialog dialog) {
        if (fragment.hostActivity instanceof LoginActivity) {
            AnalyticsHelper.trackEvent(fragment.getActivity(), "registersuccess_gosee");
            // Set before onLoginResult, which starts the next activity, so the start index is
            // already in place.
            HomePageActivity.setStartIndex(3);
            ((LoginActivity) fragment.hostActivity).onLoginResult(0, fragment.appDevice);
        }
    }

    @Override
    public void onCancel(Dialog dialog) {
        // Tracked for any host; in onAct the event is only tracked when the host is a
        // LoginActivity.
        AnalyticsHelper.trackEvent(fragment.getActivity(), "registersuccess_close");
        if (fragment.hostActivity instanceof LoginActivity) {
            HomePageActivity.setStartIndex(0);
            ((LoginActivity) fragment.hostActivity).onLoginResult(0, fragment.appDevice);
        }
    }
}
