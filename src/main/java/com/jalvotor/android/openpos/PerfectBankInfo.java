/*
 * Collects the remaining account details for a bank card already held in device.bankInfoItem and
 * submits them. The bank is resolved by matching the card's abbreviation against
 * device.bank_code_abbr_list. If that list is empty, command 191 fetches it, and handleCommand
 * does the match when the command returns. Province, city and branch come back from a picker
 * activity through handleActivityResult. On confirm, the details are packed as Base64 JSON into
 * device.strCollectionAccInfo and sent with command 181; a zero result moves to window 173. The
 * bv, pv, cv, br and brv fields carry the selection between these steps, and choosing a bank
 * clears the branch values.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvotor.android.openpos.transferCenter.SelectCardTransCardProvinceActivity;
import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.Map;

import org.json.JSONObject;

public class PerfectBankInfo extends TabContent {

    /**
     * Index used in parallel into device.bankNames and device.bankCodes.
     */
    private int nSelectedBankIndex = 0;
    /**
     * bv is the selected bank code. pv, cv, br and brv are the values returned by the branch
     * picker: br is the label shown, and brv is sent as branch_crc.
     */
    private String bv = "";
    private String pv = "";
    private String cv = "";
    private String br = "";
    private String brv = "";
    private String bankName;
    private String card_id;
    private String cardbag_id;
    private String bank_abby;
    private TextView tv_bank_number;

    public PerfectBankInfo(Context context, MainWindowContainer container) {
        super(context, container, 2130903312);
    }

    private Button buttonConfirmOpen;
    private Button buttonSelectBank;
    private Button buttonSelectBankBranch;
    private TextView textViewShowBankName;
    private TextView textViewShowBankBranchName;
    private EditText editTextInputCardName;

    public final int REQUEST_CODE_BANK = 1;
    private final int REQUEST_CODE_BANK_BRANCH = 2;
    public static final int BUTTON_BACK_RSULT_CODE = -1;

    /**
     * Any bank change empties the branch fields and label, because a branch picked for the
     * previous bank no longer applies. The confirm check then forces a new branch choice.
     */
    private void setbankView(int nIndex) {
        nSelectedBankIndex = nIndex;
        textViewShowBankName.setText(device.bankNames.get(nSelectedBankIndex));
        bv = device.bankCodes.get(nSelectedBankIndex);
        pv = "";
        cv = "";
        br = "";
        brv = "";
        textViewShowBankBranchName.setText("");
    }

    @Override
    public void doClick(int viewId) {
        switch (viewId) {
            case R.id.button_select_open_bank:
                // The chooser is not opened with no bank names, since the returned index would
                // have nothing to map to.
                if (device.bankNames == null || device.bankNames.size() == 0) {
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("flagShowImage", false);
                // The list is copied into a sized array because the Bundle takes a String[], not a
                // List.
                String[] arrayPutBank = new String[device.bankNames.size()];
                bundle.putStringArray("dataArray", device.bankNames.toArray(arrayPutBank));
                bundle.putString("titleName", "选择发卡银行");
                bundle.putIntArray("imageIdArray", null);
                intent.putExtras(bundle);
                mainWindowContainer.startActivityFromMainForResult(SelectChooseItemActivity.class, intent, REQUEST_CODE_BANK);
                break;
            case R.id.button_select_bank_branch:
                if (device.bankCodes == null || device.bankCodes.size() == 0) {
                    return;
                }
                // Stops the branch picker when the saved index falls outside bankCodes. That can
                // happen if the list is smaller than when the index was chosen.
                if (nSelectedBankIndex >= device.bankCodes.size()) {
                    return;
                }
                Intent intentStartBranch = new Intent();
                Bundle mBundleBranch = new Bundle();
                // The current bank code is passed on, and the picker's result sets pv, cv, br and
                // brv.
                mBundleBranch.putString("bv", bv);
                mBundleBranch.putString("titleName", "选择发卡银行省份");
                mBundleBranch.putInt("device_index", deviceIndex);
                intentStartBranch.putExtras(mBundleBranch);
                mainWindowContainer.startActivityFromMainForResult(SelectCardTransCardProvinceActivity.class, intentStartBranch, REQUEST_CODE_BANK_BRANCH);
                break;
            case R.id.button_confirm_open:
                // All three location values must be non-empty before the account name is checked.
                if ("".equals(pv) || "".equals(cv) || "".equals(brv)) {
                    Util.alertInfo(mainWindowContainer,
                            mainWindowContainer.getString(2131296704));
                    return;
                }
                // Trimmed, so a name made only of spaces counts as empty.
                String card_name = editTextInputCardName.getText().toString().trim();
                if (card_name.length() == 0) {
                    Util.alertInfo(mainWindowContainer, mainWindowContainer.getString(2131296331));
                    editTextInputCardName.requestFocus();
                    return;
                }
                JSONObject jsAcountObject = new JSONObject();
                try {

                    // Builds {"account_info":{account_type, cardbag_id, bank_code, branch_crc,
                    // card_name}}, encodes it as UTF-8 and then Base64, and stores it where the
                    // 181 request reads it.
                    jsAcountObject.put("account_type", "1");
                    jsAcountObject.put("cardbag_id", cardbag_id);
                    jsAcountObject.put("bank_code", bv);
                    jsAcountObject.put("branch_crc", brv);
                    jsAcountObject.put("card_name", card_name);
                    JSONObject jsObject = new JSONObject();
                    jsObject.put("account_info", jsAcountObject);
                    byte[] dataByte = jsObject.toString().getBytes("UTF-8");
                    device.strCollectionAccInfo = Base64.encode(dataByte, 0, dataByte.length);
                } catch (Exception e) {
                    // On failure only the stack trace is printed, and the request below still
                    // starts.
                    e.printStackTrace();
                }
                mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296270),
                        mainWindowContainer.getString(2131296271));
                new CommunicationThread(device, mainWindowContainer.handler,
                        181).start();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent arg2) {
        if (requestCode == REQUEST_CODE_BANK) {
            // INDEX defaults to 0 when absent, and negative values leave the current bank
            // unchanged.
            if (arg2.getIntExtra("INDEX", 0) >= 0) {
                nSelectedBankIndex = arg2.getIntExtra("INDEX", 0);
                setbankView(nSelectedBankIndex);
            }
        } else if (requestCode == REQUEST_CODE_BANK_BRANCH) {
            pv = arg2.getStringExtra("pv");
            cv = arg2.getStringExtra("cv");
            br = arg2.getStringExtra("br");
            brv = arg2.getStringExtra("brv");
            // Only the branch label is displayed; pv, cv and brv are kept for the confirm check
            // and the request.
            textViewShowBankBranchName.setText(br);
        }
    }

    @Override
    public void handleCommand(int nCmd, int nResult) {
        switch (nCmd) {
            case 181:
                Log.e("what", nCmd + "");
                Log.e("nResult", nResult + "");
                // A non-zero result leaves the user on this form.
                if (nResult == 0) {
                    mainWindowContainer.changeToWindowState(173, true);
                }
                break;
            case 191:
                if (nResult == 0) {
                    // Every matching entry overwrites the previous one, so the last match wins.
                    // nSelectedBankIndex is not changed here.
                    for (Map<String, String> map : device.bank_code_abbr_list) {
                        if (map.get("bank_abbr").equalsIgnoreCase(bank_abby)) {
                            textViewShowBankName.setText(map.get("bank_name"));
                            bv = map.get("bank_code");
                            pv = "";
                            cv = "";
                            br = "";
                            brv = "";
                            textViewShowBankBranchName.setText("");
                        }
                    }
                }
                break;
        }
    }
    private int deviceIndex;

    @Override
    public void initWindow() {
        buttonConfirmOpen = (Button) mainWindowContainer.findViewById(R.id.button_confirm_open);
        buttonConfirmOpen.setOnClickListener(mainWindowContainer);
        buttonSelectBank = (Button) mainWindowContainer.findViewById(R.id.button_select_open_bank);
        buttonSelectBank.setOnClickListener(mainWindowContainer);
        buttonSelectBankBranch = (Button) mainWindowContainer.findViewById(R.id.button_select_bank_branch);
        buttonSelectBankBranch.setOnClickListener(mainWindowContainer);

        textViewShowBankName = (TextView) mainWindowContainer.findViewById(R.id.textview_bank);
        textViewShowBankBranchName = (TextView) mainWindowContainer.findViewById(R.id.text_bank_branch);
        tv_bank_number = (TextView) mainWindowContainer.findViewById(R.id.tv_bank_number);
        // Copies the card's fields at window start, so later edits to bankInfoItem do not show
        // until initWindow runs again.
        bankName = device.bankInfoItem.bank_name;
        card_id = device.bankInfoItem.card_id;
        cardbag_id = device.bankInfoItem.id;
        bank_abby = device.bankInfoItem.bank_abby;
        tv_bank_number.setText(card_id);
        editTextInputCardName = (EditText) mainWindowContainer.findViewById(R.id.edittext_input_card_name);
        ((TopBar) mainWindowContainer.findViewById(R.id.rl_topbar))
		.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}

			@Override
			public void rightBtn1Click() {

			}

			@Override
			public void rightBtn2Click() {

			}
		});
        // A cached abbreviation list resolves the bank at once. Otherwise command 191 is started,
        // and the same match runs in handleCommand once it succeeds.
        if (device.bank_code_abbr_list != null && device.bank_code_abbr_list.size() > 0) {
            for (Map<String, String> map : device.bank_code_abbr_list) {
                if (map.get("bank_abbr").equalsIgnoreCase(bank_abby)) {
                    textViewShowBankName.setText(map.get("bank_name"));
                    bv = map.get("bank_code");
                    pv = "";
                    cv = "";
                    br = "";
                    brv = "";
                    textViewShowBankBranchName.setText("");
                }
            }
        } else {
            mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(2131296291),
                    mainWindowContainer.getString(2131296292));
            new CommunicationThread(device, mainWindowContainer.handler,
                    191).start();
        }
    }

}
