package com.jalvotor.android.reconstruct.widget.dialogfrag;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.jalvotor.android.openpos.R;

/**
 * Dialog fragment whose subclass builds its content in initView, on a title-less dialog created
 * here, through setDialogContentView.
 */
public class CustomDialogFragment extends DialogFragment {
    protected Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.DialogNoTitle);
        initView();
        return dialog;
    }

    protected void initView() {
    }

    protected void updateFragment(String data, Object arg) {
    }

    protected void setDialogContentView(int layoutId) {
        dialog.setContentView(layoutId);
    }
}
