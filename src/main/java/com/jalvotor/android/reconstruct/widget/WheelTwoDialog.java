/*
 * Shows a bottom-anchored two-wheel picker: the left wheel lists bank full names from the
 * BankListResponse passed in, and the right lists card types from the bank_bill_type_list string
 * array. onCreate builds both wheels, and onChanged only moves each adapter's highlighted item, so
 * neither wheel changes the other. On confirm the names at both current positions are joined into
 * the given TextView, while the BankListener receives the two positions rather than the names.
 */
package com.jalvotor.android.reconstruct.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.model.bill.BankListResponse;
import com.jalvotor.android.reconstruct.widget.wheelview.BankListener;
import com.jalvotor.android.reconstruct.widget.wheelview.OnWheelChangedListener;
import com.jalvotor.android.reconstruct.widget.wheelview.WheelView;
import com.jalvotor.android.reconstruct.widget.wheelview.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelTwoDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
    ArrayWheelAdapter<String> bankNameAdpater, cardTypeAdapter;

    public static final String BANK_LIST_FILE_NAME = "banklist.json";
    TextView confirm, cancel;
    WheelView wheelView1, wheelView2;

    private String[] mBankNameDatas;
    private String[] mCardTypeDatas;

    private String mCurrentBankName = "";//名字
    private String mCurrentCardTypeName = "";
    //展示字符串
    String selectedBank = "";

    private String TAG = WheelTwoDialog.class.getSimpleName();
    private TextView bankEditText;
    private BankListResponse bankListResponse;

    /**
     * bankBillType is cast to TextView, so another View type throws ClassCastException, while null
     * is accepted and skipped on confirm; a null response leaves the bank wheel without names.
     */
    public WheelTwoDialog(Context context, View bankBillType, BankListResponse bankListResponse) {

        super(context, R.style.commonDialog);
        mContext = context;
        bankEditText = (TextView) bankBillType;
        this.bankListResponse = bankListResponse;
    }


    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wheel_bank, null);
        // Must come before setContentView, since Android rejects window features once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.wheel_dialog2);

        wheelView1 = (WheelView) view.findViewById(R.id.id_bank_name);
        wheelView2 = (WheelView) view.findViewById(R.id.id_card_type);
        confirm = (TextView) view.findViewById(R.id.confirm);
        cancel = (TextView) view.findViewById(R.id.cancel);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        wheelView1.addChangingListener(this);
        wheelView2.addChangingListener(this);
        // Runs first because the bank adapter below is built from mBankNameDatas.
        initBankNameData();
        bankNameAdpater = new ArrayWheelAdapter<String>(mContext, mBankNameDatas);
        bankNameAdpater.setSelectedTextColor(getContext().getResources().getColor(R.color.black));
        bankNameAdpater.setTextSize(16);
        bankNameAdpater.setTextColor(getContext().getResources().getColor(R.color.light_text_grey3));
        bankNameAdpater.setSelection(0);
        wheelView1.setViewAdapter(bankNameAdpater);
        wheelView1.setCurrentItem(0);
        wheelView1.setVisibleItems(8);
        wheelView2.setVisibleItems(8);
        initCardType();
    }


    /**
     * Names are added in dataList order, so wheel position i matches dataList entry i, which is
     * the index later passed to BankListener; a null response, or a thrown exception such as a
     * null dataList, leaves mBankNameDatas null.
     */
    private void initBankNameData() {
        try {
            if (bankListResponse != null) {
                List<String> temp = new ArrayList<>();
                for (BankListResponse.DataListBean dataListBean : bankListResponse.dataList) {
                    temp.add(dataListBean.fBankFullName);
                }
                mBankNameDatas = temp.toArray(new String[temp.size()]);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wheelView1) {
            AppLog.debug(TAG, "wheelView1");
            if (bankNameAdpater != null)
                bankNameAdpater.setSelection(newValue);
        } else if (wheel == wheelView2) {
            AppLog.debug(TAG, "wheelView2");
            if (cardTypeAdapter != null)
                cardTypeAdapter.setSelection(newValue);
        }
    }


    private void initCardType() {
        mCardTypeDatas = mContext.getResources().getStringArray(R.array.bank_bill_type_list);
        cardTypeAdapter = new ArrayWheelAdapter<>(mContext, mCardTypeDatas);
        cardTypeAdapter.setSelectedTextColor(getContext().getResources().getColor(R.color.black));
        cardTypeAdapter.setTextSize(16);
        cardTypeAdapter.setTextColor(getContext().getResources().getColor(R.color.light_text_grey3));
        wheelView2.setViewAdapter(cardTypeAdapter);
        // Both card-type positions start at 0, the first entry of the resource array.
        wheelView2.setCurrentItem(0);
        cardTypeAdapter.setSelection(0);
    }


    /**
     * 确定时回传并显示所选银行和卡类型, 取消时关闭对话框
     */

    @Override
    public void onClick(View v) {
        if (v == confirm) {
            // Falls back to "" when no bank names were loaded, so bank "X" with card type "Y"
            // shows "XY", and with no banks just "Y".
            mCurrentBankName = mBankNameDatas != null ? mBankNameDatas[wheelView1.getCurrentItem()] : "";
            mCurrentCardTypeName = mCardTypeDatas[wheelView2.getCurrentItem()];
            selectedBank = mCurrentBankName + mCurrentCardTypeName;
            if (mBankListener != null) {
                mBankListener.onSelected(wheelView1.getCurrentItem(), wheelView2.getCurrentItem());
            }
            if (bankEditText != null)
                bankEditText.setText(selectedBank);
            AppLog.debug(TAG, selectedBank);
            dismiss();
        } else if (v == cancel) {
            dismiss();
        }

    }

    private BankListener mBankListener;

    /**
     * Single optional listener; a later call replaces it and null turns the callback off.
     */
    public void setListener(BankListener listener) {
        mBankListener = listener;
    }
}
