/*
 * Collects delivery details for buying a device and turns them into an order request. initWindow
 * binds the form views, attaches one text watcher per input to toggle its clear controls, starts
 * command 202 and refills the inputs from the values cached on this object. The province and city
 * come back from SelectProvinceActivity through handleActivityResult under REQUEST_PROVINCE_CITY.
 * Pressing next runs submitForm, which checks the fields in order, stores a URL-encoded query on
 * device.buyLeshua2Str and starts command 203. handleCommand turns that command's result into a
 * move to the net preordain order window or an error dialog.
 */
package com.jalvotor.android.openpos.buyLeshua2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.TopBar;

import java.net.URLEncoder;

public class Leshua2StoreInfoWindow extends BaseWindow {
    /**
     * Request code sent with the province picker launch and matched in handleActivityResult; any
     * other request code is ignored there.
     */
    public static final int REQUEST_PROVINCE_CITY = 10;
    /**
     * Inputs and clear controls are package-private because the five text watchers read the inputs
     * and toggle these views directly.
     */
    EditText nameInput;
    EditText addressInput;
    EditText mobileInput;
    EditText postCodeInput;
    EditText remarkInput;
    ImageView clearNameIcon;
    ImageView clearAddressIcon;
    ImageView clearMobileIcon;
    ImageView clearPostCodeIcon;
    ImageView clearRemarkIcon;
    Button clearNameButton;
    Button clearAddressButton;
    Button clearMobileButton;
    Button clearPostCodeButton;
    Button clearRemarkButton;
    private Button selectProvinceCityButton;
    private TextView provinceCityText;
    /**
     * Both start as empty strings, so fillFields shows no area and submitForm stops at the
     * province-city check until a picker result arrives.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private Button nextButton;
    /**
     * Form values cached on the window; submitForm assigns each one as it reads it, even when a
     * later check fails, and fillFields writes them back into the inputs.
     */
    private String name;
    private String address;
    private String mobile;
    private String postCode;
    private String remark;
    private TextView priceText;
    private TextView totalFeeText;
    private TextView shopFeeTipText;

    public Leshua2StoreInfoWindow(Context context, MainWindowContainer m) {
        super(context, m, R.layout.input_pos_store_info);
        // Only the mobile is prefilled, from the stored bound-mobile preference; the other cached
        // values start null.
        mobile = UserInfoPreferences.getString("user_bind_mobile", mainWindowContainer);
    }

    @Override
    public void initWindow() {
        // Device state is set before command 202 is started at the end of this method.
        device.setStoreApplicationID("408");
        device.bNeedCreateUserNetPreordainOrder = true;
        ((TopBar) mainWindowContainer.findViewById(R.id.topBar)).setTopBarClickListener(new Leshua2StoreInfoTopBarListener(this));
        nameInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputBuyPosName);
        addressInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputBuyPosAddress);
        mobileInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputBuyPosMobile);
        postCodeInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputBuyPosPostCode);
        remarkInput = (EditText) mainWindowContainer.findViewById(R.id.editTextInputBuyPosRemark);
        clearNameIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputBuyPosName);
        clearAddressIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputBuyPosAddress);
        clearMobileIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputBuyPosMobile);
        clearPostCodeIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputBuyPosPostCode);
        clearRemarkIcon = (ImageView) mainWindowContainer.findViewById(R.id.imageViewClearInputBuyPosRemark);
        clearNameButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputBuyPosName);
        clearAddressButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputBuyPosAddress);
        clearMobileButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputBuyPosMobile);
        clearPostCodeButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputBuyPosPostCode);
        clearRemarkButton = (Button) mainWindowContainer.findViewById(R.id.buttonClearInputBuyPosRemark);
        // The container is the click listener for every button here; doClick switches on these
        // same view ids.
        clearNameButton.setOnClickListener(mainWindowContainer);
        clearAddressButton.setOnClickListener(mainWindowContainer);
        clearMobileButton.setOnClickListener(mainWindowContainer);
        clearPostCodeButton.setOnClickListener(mainWindowContainer);
        clearRemarkButton.setOnClickListener(mainWindowContainer);
        nextButton = (Button) mainWindowContainer.findViewById(R.id.buttonNext);
        nextButton.setOnClickListener(mainWindowContainer);
        provinceCityText = (TextView) mainWindowContainer.findViewById(R.id.textViewShowProvinceCityName);
        priceText = (TextView) mainWindowContainer.findViewById(R.id.textViewLeshua2Price);
        totalFeeText = (TextView) mainWindowContainer.findViewById(R.id.textViewTotalFeeValue);
        shopFeeTipText = (TextView) mainWindowContainer.findViewById(R.id.textViewShopPayFeeTip);
        // The price string is parsed as HTML, and the same value fills both the price label and
        // the total-fee label.
        priceText.setText(Html.fromHtml(device.leshua2Price));
        totalFeeText.setText(Html.fromHtml(device.leshua2Price));
        shopFeeTipText.setText("享店铺支付费率" + device.leshua2_privilege_rate + "优惠");
        selectProvinceCityButton = (Button) mainWindowContainer.findViewById(R.id.buttonSelectProvinceCity);
        selectProvinceCityButton.setOnClickListener(mainWindowContainer);
        nameInput.addTextChangedListener(new NameTextWatcher(this));
        addressInput.addTextChangedListener(new AddressTextWatcher(this));
        mobileInput.addTextChangedListener(new MobileTextWatcher(this));
        postCodeInput.addTextChangedListener(new PostCodeTextWatcher(this));
        remarkInput.addTextChangedListener(new RemarkTextWatcher(this));
        // handleCommand routes only 203, so no result of this command is acted on in this class.
        new CommandTask(device, mainWindowContainer.taskHandler, 202).start();
        // Runs after the watchers are attached, so prefilled text such as the bound mobile fires
        // them and shows that field's clear controls.
        fillFields();
    }

    private void fillFields() {
        nameInput.setText(name);
        addressInput.setText(address);
        mobileInput.setText(mobile);
        // Province and city are joined with no separator; when both are empty the label keeps its
        // layout text.
        String areaName = selectedProvince + selectedCity;
        if(!"".equals(areaName)) {
            provinceCityText.setText(selectedProvince + selectedCity);
        }
        postCodeInput.setText(postCode);
        remarkInput.setText(remark);
    }

    private void submitForm() {
        try {
            // The keyboard is hidden only when a focused view with a window token exists, so no
            // null token is passed.
            if (mainWindowContainer.getCurrentFocus() != null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            name = nameInput.getText().toString().trim();
            // Hyphens and all spaces are removed, not only at the ends, so "a b-c" becomes "abc";
            // a name made only of such characters fails the empty check.
            name = name.replace("-", "").replace(" ", "");
            if (name.length() == 0) {
                CommonUtils.showServerBusyDialog(mainWindowContainer, "姓名不能为空");
                nameInput.requestFocus();
                return;
            }
            // Checks run in form order and the first failure shows a dialog and returns; this one
            // moves focus nowhere, since the area comes from the picker.
            if (selectedProvince == null || "".equals(selectedProvince)
                    || selectedCity == null || "".equals(selectedCity)) {
                CommonUtils.showServerBusyDialog(mainWindowContainer, "请选择省份城市");
                return;
            }
            address = addressInput.getText().toString().trim();
            address = address.replace("-", "").replace(" ", "");
            if (address.length() == 0) {
                CommonUtils.showServerBusyDialog(mainWindowContainer, "地址不能为空");
                addressInput.requestFocus();
                return;
            }
            mobile = mobileInput.getText().toString().trim();
            // Only length is checked: "1234567890" (10 characters) is rejected, and any 11 or more
            // characters pass.
            if (mobile.length() < 11) {
                CommonUtils.showServerBusyDialog(mainWindowContainer, "请输入正确的手机号码");
                mobileInput.requestFocus();
                return;
            }
            postCode = postCodeInput.getText().toString().trim();
            // Six or more characters pass; no digit check is made.
            if (postCode.length() < 6) {
                CommonUtils.showServerBusyDialog(mainWindowContainer, "请输入6位邮政编码");
                postCodeInput.requestFocus();
                return;
            }
            // The remark may be empty and is then sent as an empty value.
            remark = remarkInput.getText().toString().trim();
            // Each value goes through the one-argument URLEncoder.encode, which uses the platform
            // default charset, so an '&' or '=' typed by the user cannot split the query; a null
            // value throws and is caught below.
            device.buyLeshua2Str = "uin=" + URLEncoder.encode(device.userName) + "&name=" + URLEncoder.encode(name) + "&province=" + URLEncoder.encode(selectedProvince) + "&city=" + URLEncoder.encode(selectedCity)
                    + "&address=" + URLEncoder.encode(address) + "&mobile=" + URLEncoder.encode(mobile) + "&postcode=" + URLEncoder.encode(postCode) + "&remark=" + URLEncoder.encode(remark);
            mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.create_user_net_preordain_order_title),
                    mainWindowContainer.getString(R.string.create_user_net_preordain_order_content));
            // The loading dialog is shown before the command starts; the outcome arrives through
            // handleCommand as command 203.
            new CommandTask(device, mainWindowContainer.taskHandler, 203).start();
        } catch (Exception ex) {
            // Any exception only prints a stack trace, leaving the form open with no message.
            ex.printStackTrace();
        }
    }

    @Override
    public void handleCommand(int cmd, int resultCode) {
        // Other command ids, including 202, fall through without effect.
        switch (cmd) {
            case 203:
                handleOrderResult(resultCode);
                break;
        }
    }

    private void handleOrderResult(int resultCode) {
        // A result code of 0 moves on to the net preordain order window; any other code shows the
        // message left in device.error_msg.
        if (resultCode == 0) {
            mainWindowContainer.changeWindow(MainWindowContainer.WINDOWID_NET_PREORDAIN_ORDER, true);
            return;
        }

        CommonUtils.showServerBusyDialog(mainWindowContainer, device.error_msg);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_PROVINCE_CITY:
                // SelectProvinceActivity finishes with RESULT_OK_CODE, which is -1 like
                // Activity.RESULT_OK, so a picked city lands here; its back key gives
                // RESULT_CANCELED and keeps the previous selection.
                if (resultCode == Activity.RESULT_OK) {
                    // A missing extra yields null, which the null checks in submitForm reject.
                    selectedProvince = intent.getStringExtra("provinceName");
                    selectedCity = intent.getStringExtra("cityName");
                    provinceCityText.setText(selectedProvince + selectedCity);
                }
                break;
        }
    }

    @Override
    public void doClick(int locationId) {
        switch (locationId) {
            case R.id.buttonSelectProvinceCity:
                // Without any province-city data the button does nothing.
                if (device.provinces_citys == null || device.provinces_citys.size() == 0)
                    return;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("flagShowImage", false);
                // Province names are the keys of device.provinces_citys, listed in that map's
                // iteration order.
                String[] provinces = new String[device.provinces_citys.keySet().size()];
                provinces = device.provinces_citys.keySet().toArray(provinces);
                bundle.putStringArray("dataArray", provinces);
                bundle.putString("titleName", "选择省份");
                bundle.putIntArray("imageIdArray", null);
                // The picker uses this index to find the same Device in Device.devices.
                bundle.putInt("device_index", mainWindowContainer.deviceIndex);
                intent.putExtras(bundle);
                mainWindowContainer.launchActivityForResult(SelectProvinceActivity.class, intent, REQUEST_PROVINCE_CITY);
                break;
            case R.id.buttonNext:
                submitForm();
                break;
            case R.id.buttonClearInputBuyPosName:
                // Clearing fires the field's text watcher, which hides its clear button and icon
                // again.
                nameInput.setText("");
                break;
            case R.id.buttonClearInputBuyPosAddress:
                addressInput.setText("");
                break;
            case R.id.buttonClearInputBuyPosMobile:
                mobileInput.setText("");
                break;
            case R.id.buttonClearInputBuyPosPostCode:
                postCodeInput.setText("");
                break;
            case R.id.buttonClearInputBuyPosRemark:
                remarkInput.setText("");
                break;
        }
    }
}
