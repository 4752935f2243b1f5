/*
 * Prompt to bind a bank card, with a confirm button, a close button and a tappable row that
 * toggles a checkbox. show is overridden so the dialog opens only when the device's card bag holds
 * no bound and no unbound bank cards and the saved checkbox value is false. The checkbox value is
 * stored in the preference not_show_bind_card, so it also gates later show calls. Confirm calls
 * the nested listener's onAct and then dismisses; close only dismisses.
 */
package com.jalvotor.android.reconstruct.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.BankInfoItem;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ListUtils;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;

/**
 * 绑定卡对话框
 */
public class BindCardDialog extends Dialog implements View.OnClickListener {

    TextView mAction;
    ImageView mClose;
    LinearLayout mLayoutHint;
    ImageView mCheckBox;

    String TAG = "BindCardDialog";
    /**
     * This is the nested BindCardDialog.ActionListener, which has only onAct, not the
     * package-level interface; closing the dialog never notifies it.
     */
    ActionListener mListener;

    public BindCardDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bind_card);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        mAction = (TextView) findViewById(R.id.tv_action);
        mClose = (ImageView) findViewById(R.id.iv_close);
        mLayoutHint = (LinearLayout) findViewById(R.id.ll_hint2);
        mCheckBox = (ImageView) findViewById(R.id.iv_check);
        mAction.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mLayoutHint.setOnClickListener(this);
    }

    public void setActionListen(ActionListener listener) {
        mListener = listener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_action:
                if (mListener != null) {
                    mListener.onAct(this);
                }
                this.dismiss();
                break;
            case R.id.ll_hint2:
                setCheckBox();
                break;
        }
    }

    @Override
    public void show() {
        // The card lists are read on every show call, so the decision reflects the card bag's
        // current contents.
        Device mDevice = PosApplication.getInstance().getDevice();
        ArrayList<BankInfoItem> mBankCardInfoList = mDevice.cardBagCardBankData.getBindBankList();
        ArrayList<BankInfoItem> debitList = mDevice.cardBagCardBankData.getNotBindBankList();
        //判断现有已绑定卡是否存在
        if (ListUtils.isEmpty(mBankCardInfoList) && ListUtils.isEmpty(debitList)) {
            boolean notShow = UserInfoPreferences.getBoolean2("not_show_bind_card", getContext());
            if (notShow) {
                AppLog.debug(TAG, "not showing");
            } else {
                // This is the only path that actually shows the window; when either condition
                // blocks it, the call just logs.
                super.show();
            }
        } else {
            AppLog.debug(TAG, "not because not empty");
        }

    }

    private void setCheckBox() {
        // The ImageView's selected state serves as the checkbox value and the image swap mirrors
        // it. The value is saved on every toggle, so unticking writes false back to the
        // preference.
        boolean selected = !mCheckBox.isSelected();
        mCheckBox.setSelected(selected);
        if (selected) {
            mCheckBox.setImageResource(R.drawable.icon_checkbox_selected);
        } else {
            mCheckBox.setImageResource(R.drawable.icon_checkbox_default);
        }
        UserInfoPreferences.putBoolean2("not_show_bind_card", selected, getContext());
    }

    public interface ActionListener {
        public void onAct(Dialog dialog);
    }
}
