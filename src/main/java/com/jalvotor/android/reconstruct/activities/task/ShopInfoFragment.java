/*
 * Collects a shop's name, street, contact person, phone and province/city/district, builds a
 * ShopInfoRequest and hands it to ShopInfoTaskActivity while moving on to ShopImageFragment. On
 * every field, a shared text watcher recomputes isInputComplete to enable or grey out the next
 * button. A click then runs the stricter validateInput before the request is built. The region
 * starts from defaults, is overwritten by any non-empty parts of the LeshuaLocationManager
 * location, and later by the WheelThreeDialog choice through AddressSelectListener, and
 * updateCityText shows it each time.
 */
package com.jalvotor.android.reconstruct.activities.task;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.LeshuaLocationManager;
import com.jalvotor.android.reconstruct.base.BaseFragment;
import com.jalvotor.android.reconstruct.entity.ShopInfoRequest;
import com.jalvotor.android.reconstruct.util.ActivityUtil;
import com.jalvotor.android.reconstruct.util.AnalyticsHelper;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.DialogUtil;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.reconstruct.widget.CustomEditText;
import com.jalvotor.android.reconstruct.widget.WheelThreeDialog;

/**
 * 提交商户地址信息
 */
public class ShopInfoFragment extends BaseFragment implements View.OnClickListener {
    CustomEditText shopNameEdit;
    CustomEditText streetEdit;
    CustomEditText contactEdit;
    CustomEditText mobileEdit;
    CustomEditText homePhoneEdit;
    TextView cityView;
    TextView nextButton;
    /**
     * Default region, kept until the location or the picker supplies non-empty values; these
     * fields are written into the request as they stand.
     */
    String province = "广东";
    String city = "深圳";
    String district = "南山";
    View cityLayout;
    /**
     * Created on the first picker open and reused after that.
     */
    WheelThreeDialog wheelDialog;
    /**
     * Read once in initView and not refreshed later.
     */
    private BDLocation location;

    /**
     * Keeps the background drawable and the enabled state in step, so a disabled button both looks
     * and acts disabled.
     */
    private void updateNextButton(boolean nextEnabled) {
        if (nextEnabled) {
            nextButton.setBackgroundResource(R.drawable.icon_next_button);
            nextButton.setEnabled(true);
        } else {
            nextButton.setBackgroundResource(R.drawable.icon_next_button_disable);
            nextButton.setEnabled(false);
        }

    }

    private String TAG7 = "ShopInfoFragment";
    /**
     * Guards initView so that a second call neither registers watchers and listeners again nor
     * overwrites typed text with location data.
     */
    private boolean initialized = false;

    @Override
    public void initView(View view) {

        if (!initialized) {
            shopNameEdit = (CustomEditText) view.findViewById(R.id.et_shop_name);
            streetEdit = (CustomEditText) view.findViewById(R.id.et_street);
            contactEdit = (CustomEditText) view.findViewById(R.id.et_shop_contact_name);
            mobileEdit = (CustomEditText) view.findViewById(R.id.et_mobile);
            homePhoneEdit = (CustomEditText) view.findViewById(R.id.et_home_phone);
            cityView = (TextView) view.findViewById(R.id.tv_city);
            cityLayout = view.findViewById(R.id.layout_choose_city);


            // The same watcher serves all six views, so any edit, including the city label written
            // by updateCityText, re-evaluates the next button.
            shopNameEdit.addTextChangedListener(textWatcher);
            streetEdit.addTextChangedListener(textWatcher);
            contactEdit.addTextChangedListener(textWatcher);
            mobileEdit.addTextChangedListener(textWatcher);
            homePhoneEdit.addTextChangedListener(textWatcher);
            cityView.addTextChangedListener(textWatcher);
            nextButton = (TextView) view.findViewById(R.id.tv_next);
            nextButton.setOnClickListener(this);
            cityLayout.setOnClickListener(this);
            // Starts disabled because the fields are empty at this point; the watcher enables the
            // button once isInputComplete holds.
            nextButton.setBackgroundResource(R.drawable.icon_next_button_disable);
            nextButton.setEnabled(false);


            location = LeshuaLocationManager.getLocation();
            cityView.setOnClickListener(this);
            // Each location part replaces its default only when non-empty, so a fix that has only
            // a city keeps the default province and district.
            if (location != null) {
                AppLog.debug(TAG7, "location =" + location.toString() + "city_code=" + location.getCityCode());
                if (!TextUtils.isEmpty(location.getCity())) {
                    city = location.getCity();
                }
                if (!TextUtils.isEmpty(location.getProvince())) {
                    province = location.getProvince();
                }
                if (!TextUtils.isEmpty(location.getDistrict())) {
                    district = location.getDistrict();
                }
                // The street, the street number and the R.string.number suffix are joined. The field
                // is prefilled only when a street is known, and a missing street number is left out.
                if (!TextUtils.isEmpty(location.getStreet())) {
                    streetEdit.setText(location.getStreet() + (location.getStreetNumber() == null ? "" : location.getStreetNumber()) + getString(R.string.number));
                }
                // Setting the label also fires the text watcher, which updates the next button.
                updateCityText();
                AppLog.debug(TAG7, "current address " + location.getStreet() + "number=" + location.getStreetNumber());
            } else {
                cityView.setOnClickListener(this);
            }

            hideKeyboard(hostActivity.getCurrentFocus());
            AppLog.debug(TAG7, "current focus = " + hostActivity.getCurrentFocus());
            initialized = true;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_info;
    }

    @Override
    public void onClick(View v) {
        AppLog.debug(TAG7, "onClicking");
        // The analytics event is tracked on every next click, before validation and whatever its
        // outcome.
        if (v == nextButton) {
            AnalyticsHelper.trackEvent(getActivity(), "zjmdzl_mission");
            if (validateInput()) {
                ShopInfoRequest shopInfoRequest = new ShopInfoRequest();
                shopInfoRequest.userId = UserInfoPreferences.getUid( getActivity());
                shopInfoRequest.addressDetail = getText(streetEdit);
                shopInfoRequest.city = city;
                shopInfoRequest.province = province;
                shopInfoRequest.district = district;
                shopInfoRequest.shopName = getText(shopNameEdit);
                // Mobile takes priority, and the home phone goes into the same contactMobile field
                // only when mobile is empty; validateInput has already ensured that at least one
                // of them is filled.
                if (!TextUtils.isEmpty(getText(mobileEdit))) {
                    shopInfoRequest.contactMobile = getText(mobileEdit);
                } else if (!TextUtils.isEmpty(getText(homePhoneEdit))) {
                    shopInfoRequest.contactMobile = getText(homePhoneEdit);
                }
                shopInfoRequest.contactPeople = getText(contactEdit);
                // The image fragment is shown first and the request is handed over after it; a
                // host other than ShopInfoTaskActivity never receives the request.
                ActivityUtil.showFragment(hostActivity, new ShopImageFragment());
                if (hostActivity instanceof ShopInfoTaskActivity) {
                    ((ShopInfoTaskActivity)hostActivity).setShopInfoRequest( shopInfoRequest);
                }
            } else {
                // Disables the button after a failed check; the next text change enables it again
                // if isInputComplete holds.
                updateNextButton(false);

            }

        } else if (v == cityView || v == cityLayout) {
            // Both the label and the layout around it open the same picker.
            showCityPicker(cityView);
        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure, which shows one toast and, except
     * for the city check, focuses the field concerned. Presence checks come first, then the length
     * limits of 10 for the shop name, 4 for the contact and 20 for the street, and then the mobile
     * format.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(getText(shopNameEdit))) {
            CommonUtils.showToastRes(getActivity(), R.string.input_shop_name_hint);
            shopNameEdit.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(getText(streetEdit))) {
            CommonUtils.showToastRes(getActivity(), R.string.input_street_address_hint);
            streetEdit.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(getText(contactEdit))) {
            CommonUtils.showToastRes(getActivity(), R.string.input_shop_contact_hint);
            contactEdit.requestFocus();
            return false;
        } else if (TextUtils.equals(getText(cityView), getString(R.string.leshua_addr_city2))) {
            CommonUtils.showToastRes(getActivity(), R.string.leshua_addr_city2);
            return false;
        } else if (TextUtils.isEmpty(getText(mobileEdit)) && TextUtils.isEmpty(getText(homePhoneEdit))) {
            CommonUtils.showToastRes(getActivity(), R.string.input_shop_contact_home_phone);
            mobileEdit.requestFocus();
            return false;
        } else if (getText(shopNameEdit).length() > 10) {
            CommonUtils.showToastRes(getActivity(), R.string.shop_name_not_more);
            shopNameEdit.requestFocus();
            return false;
        } else if (getText(contactEdit).length() > 4) {
            CommonUtils.showToastRes(getActivity(), R.string.name_not_more);
            contactEdit.requestFocus();
            return false;
        } else if (getText(streetEdit).length() > 20) {
            CommonUtils.showToastRes(getActivity(), R.string.addr_name_not_more);
            streetEdit.requestFocus();
            return false;
        }
        // Only a non-empty mobile is format-checked, and a home phone has no format rule. The
        // pattern needs 11 digits starting with 13 to 18, so 13812345678 passes, while 12812345678
        // or a 10-digit number fails.
        String mobileValue = getText(mobileEdit);
        if (!TextUtils.isEmpty(mobileValue) && !mobileValue.matches("^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9])\\d{8}$")) {
            DialogUtil.showToastById(getActivity(), R.string.mobile_format_error);

            mobileEdit.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Only afterTextChanged acts; the other two callbacks only log.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            AppLog.debug(TAG7, "before change");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AppLog.debug(TAG7, "onTextChanged");
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean nextEnabled = isInputComplete();
            updateNextButton(nextEnabled);
        }
    };

     /**
      * Mirrors the presence checks of validateInput but not its length and mobile format checks,
      * so the button can be enabled while a click still fails validation.
      */
     final boolean isInputComplete() {
        return !(TextUtils.isEmpty(getText(shopNameEdit))
                ||TextUtils.isEmpty(getText(streetEdit))
                ||TextUtils.isEmpty(getText(contactEdit))
                ||TextUtils.equals(getText(cityView),getString(R.string.leshua_addr_city2))
                ||(TextUtils.isEmpty(getText(mobileEdit))&& TextUtils.isEmpty(getText(homePhoneEdit))))
         ;

    }
    /**
     * On every open, the listener is replaced with a new AddressSelectListener bound to this
     * fragment.
     */
    private void showCityPicker(TextView cityView) {
        if (wheelDialog == null) {
            wheelDialog = new WheelThreeDialog(getActivity(), cityView);
        }
        wheelDialog.show();
        wheelDialog.setListener(new AddressSelectListener(this));



    }

    /**
     * Joins the three parts with no separator, so the values X, Y and Z show as XYZ.
     */
    final void updateCityText() {
        StringBuilder builder = new StringBuilder(province).append(city).append(district);
        cityView.setText(builder.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the picker's listener so the dialog no longer holds this fragment after it is
        // destroyed.
        if (wheelDialog != null) {
            wheelDialog.setListener(null);
        }
    }
}
