/*
 * Network callback for the mission amount request. It shows a wait dialog while the request runs,
 * passes the response bytes to handleMissionAmountResponse, and hides the dialog when the request
 * ends.
 */
package com.jalvotor.android.reconstruct.activities.payment;

import android.content.Context;

import cz.msebera.android.httpclient.Header;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.base.BaseActivity;
import com.jalvotor.android.reconstruct.net.DialogResponseHandler;

class MissionMoneyResponseHandler extends DialogResponseHandler {
    final AKeyPaymentDialogFragment fragment;

    MissionMoneyResponseHandler(AKeyPaymentDialogFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    /**
     * The dialog is shown only while the fragment is attached to a BaseActivity that is not
     * finishing. Otherwise the dialog step is skipped rather than casting a missing or closing
     * activity.
     */
    @Override
    public void onStart() {
        //show loading
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) fragment.getActivity()).showWaitDialog(R.string.get_mission_money_loading_tip);
        }
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] response) {
        fragment.handleMissionAmountResponse(response);
    }


    @Override
    public void onFinish() {
        // Uses the same guard as onStart before hiding the dialog.
        if (fragment.getActivity() != null && !fragment.getActivity().isFinishing() && fragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) fragment.getActivity()).hideWaitDialog();
        }
    }
}
