/*
 * Shows a bottom-anchored three-wheel picker for province, city and district, fed by the asset
 * address.json. The constructor parses the asset into mJsonObj; onCreate builds the wheels, fills
 * the province wheel from the "p" array and calls updateCities, which rebuilds the city wheel and
 * then calls updateAreas for the district wheel. onChanged repeats that cascade when a wheel
 * moves: a province change reloads cities and districts, a city change reloads districts, and a
 * district change only records the name. Confirming reports the three current names to an
 * AddressListener and to the given TextView.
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
import com.jalvotor.android.reconstruct.widget.wheelview.OnWheelChangedListener;
import com.jalvotor.android.reconstruct.widget.wheelview.WheelView;
import com.jalvotor.android.reconstruct.widget.wheelview.adapters.ArrayWheelAdapter;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WheelThreeDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
    ArrayWheelAdapter<String> provinceAdpater;
    ArrayWheelAdapter<String> cityAdapter;
    ArrayWheelAdapter<String> districtAdapter;
    TextView confirm, cancel;
    WheelView wheelView1, wheelView2, wheelView3;
    private String[] mProvinceDatas;// 存所有省份名
    private String[] mCitiesDatas;// 存当前地区所有的市县区的集合
    private String[] mAreasDatas;// 存当前城市所有的县级市区

    //定义存各种地区数据的集合
    private Map<String, String[]> mCitisDatasMap = new HashMap<>();// 存各省份对应的所有城市
    /**
     * Caches keyed by province name and by "province-city" key, so each JSON array becomes a String[] only
     * once per dialog instance.
     */
    private Map<String, String[]> mAreaDatasMap = new HashMap<>();// 存各城市对应的所有县级市区
    /**
     * These three names hold the current selection; they start as "" and are first filled when
     * onCreate calls updateCities, then onChanged keeps them current for onClick and the getters.
     */
    private String mCurrentProviceName = "";//当前地区名字
    private String mCurrentCityName = "";
    private String mCurrentAreaName = "";
    //展示字符串
    String selectedArea = "";
    /**
     * Root of address.json: "p" holds the province array, "c" maps each province to its cities,
     * and "a" maps "province-city" keys to districts; it stays null when reading or parsing fails.
     */
    private JSONObject mJsonObj;
    private String TAG = WheelThreeDialog.class.getSimpleName();
    private TextView areaEditText;
    public Map<String, List<String>> provinces_citys;

    /**
     * areaEdit is cast to TextView, so another View type throws ClassCastException here, while
     * null is accepted and skipped on confirm; the JSON is loaded now so it is ready by onCreate.
     */
    public WheelThreeDialog(Context context, View areaEdit) {

        super(context, R.style.commonDialog);
        mContext = context;
        areaEditText = (TextView) areaEdit;
        try {
            initJsonData();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wheel2, null);
        // Requested before setContentView because Android rejects window features once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        // Full width and content height, combined with bottom gravity below, pins the picker to
        // the bottom of the screen.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.wheel_dialog2);

        wheelView1 = (WheelView) view.findViewById(R.id.id_province);
        wheelView2 = (WheelView) view.findViewById(R.id.id_city);
        wheelView3 = (WheelView) view.findViewById(R.id.id_district);
        confirm = (TextView) view.findViewById(R.id.confirm);
        cancel = (TextView) view.findViewById(R.id.cancel);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        wheelView1.addChangingListener(this);
        wheelView2.addChangingListener(this);
        wheelView3.addChangingListener(this);

        // Must run before the province adapter is built, since that adapter is created from
        // mProvinceDatas.
        initData();
        provinceAdpater = new ArrayWheelAdapter<String>(mContext, mProvinceDatas);
        provinceAdpater.setSelectedTextColor(getContext().getResources().getColor(R.color.black));
        provinceAdpater.setTextSize(16);
        provinceAdpater.setTextColor(getContext().getResources().getColor(R.color.light_text_grey2));
        wheelView1.setViewAdapter(provinceAdpater);
        // Starts on index 1, the second province; updateCities below reads this position to fill
        // the city and district wheels.
        wheelView1.setCurrentItem(1);
        wheelView1.setVisibleItems(8);
        wheelView2.setVisibleItems(8);
        wheelView3.setVisibleItems(5);
        //显示第一个板块(市)
        updateCities();
    }

    /**
     * Copies each "p" entry into mProvinceDatas in order, so wheel position i is province i; on
     * any failure, such as a null mJsonObj, the exception is printed and mProvinceDatas keeps what
     * it held at that point.
     */
    private void initData() {
        JSONArray provinceJarry = null;
        try {
            //给省份名数组赋值
            provinceJarry = mJsonObj.getJSONArray("p");
            mProvinceDatas = new String[provinceJarry.length()];
            for (int i = 0; i < provinceJarry.length(); i++) {
                String provinceName = provinceJarry.getString(i);
                AppLog.debug(TAG, "provinceName=" + provinceName);
                //给省份名数组赋值
                mProvinceDatas[i] = provinceName;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset into memory through a UTF-8 reader in 1024-char chunks.
     */
    private void initJsonData() {
        try {
            StringBuilder sb = new StringBuilder();
            InputStream is = mContext.getAssets().open("address.json");
            InputStreamReader reader = new InputStreamReader(is, "utf-8");
            int len = -1;
            char[] buf = new char[1024];
            while ((len = reader.read(buf)) != -1) {
                sb.append(buf, 0, len);
                AppLog.debug(TAG, "reading line=" + sb.toString());
            }
            is.close();
            // If reading or parsing throws, the catch prints it and mJsonObj stays null for the
            // later lookups.
            mJsonObj = new JSONObject(sb.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wheelView1) {
            AppLog.debug(TAG, "wheelView1");
            if (provinceAdpater != null)
                provinceAdpater.setSelection(newValue);
            updateCities();
        } else if (wheel == wheelView2) {
            AppLog.debug(TAG, "wheelView2");
            if (cityAdapter != null)
                cityAdapter.setSelection(newValue);
            updateAreas();
        } else if (wheel == wheelView3) {
            AppLog.debug(TAG, "wheelView3");
            if (mAreasDatas != null)
                mCurrentAreaName = mAreasDatas[newValue];
            if (districtAdapter != null)
                districtAdapter.setSelection(newValue);
        }
    }


    /**
     * Reads the province at the wheel's position, takes its cities from mCitisDatasMap or else
     * from "c" and caches them, then installs a fresh city adapter at position 0 and calls
     * updateAreas so the district wheel follows.
     */
    private void updateCities() {
        int pCurrent = wheelView1.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        AppLog.debug(TAG, "provinceName=" + mCurrentProviceName);
        mCitiesDatas = mCitisDatasMap.get(mCurrentProviceName);
        //给当前省份所有的城市集合数组赋值
        try {
            if (mCitiesDatas == null) {
                JSONObject cJsonObj = mJsonObj.getJSONObject("c");
                JSONArray cJsonArr = cJsonObj.getJSONArray(mCurrentProviceName);
                mCitiesDatas = new String[cJsonArr.length()];
                for (int j = 0; j < cJsonArr.length(); j++) {
                    String cname = cJsonArr.getString(j);
                    AppLog.debug(TAG, "cityName=" + cname);
                    mCitiesDatas[j] = cname;
                }
                mCitisDatasMap.put(mCurrentProviceName, mCitiesDatas);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // One blank city, not cached, keeps the city wheel non-empty so updateAreas can read
            // position 0; its key then becomes the province name followed by "-".
            mCitiesDatas = new String[]{""};
        }
        AppLog.debug(TAG, "cities=" + Arrays.toString(mCitiesDatas));
        cityAdapter = new ArrayWheelAdapter<>(mContext, mCitiesDatas);
        cityAdapter.setSelectedTextColor(getContext().getResources().getColor(R.color.black));
        cityAdapter.setTextSize(16);
        cityAdapter.setTextColor(getContext().getResources().getColor(R.color.light_text_grey2));
        wheelView2.setViewAdapter(cityAdapter);
        // Reset to 0 because the previous province's city index may lie past the end of the new
        // list.
        wheelView2.setCurrentItem(0);
        cityAdapter.setSelection(0);
        updateAreas();
    }

    /**
     * Looks up districts under "a" with the key "province-city"; for example, province "A" and
     * city "B" give "A-B". The result is cached under the same key.
     */
    private void updateAreas() {
        //获取当前城市名称
        int pCurrent = wheelView2.getCurrentItem();
        mCurrentCityName = mCitiesDatas[pCurrent];
        //获取当前城市地区的所有的县级市区
        AppLog.debug(TAG, "cityName=" + mCurrentCityName);
        String cityKey = mCurrentProviceName + "-" + mCurrentCityName;
        mAreasDatas = mAreaDatasMap.get(cityKey);
        //给当前市区所有的县级市区的集合数组赋值
        try {
            // If the lookup fails, the catch leaves the district wheel and mCurrentAreaName as
            // they were; for an empty district array the wheel is emptied but reading index 0
            // throws, so mCurrentAreaName keeps its old value.
            if (mAreasDatas == null) {
                JSONObject aJsonObj = mJsonObj.getJSONObject("a");
                JSONArray aJsonArr = aJsonObj.getJSONArray(cityKey);
                AppLog.debug(TAG, "cityKey=" + cityKey);
                mAreasDatas = new String[aJsonArr.length()];
                for (int k = 0; k < aJsonArr.length(); k++) {
                    String area = aJsonArr.getString(k);
                    AppLog.debug(TAG, "areaName=" + area);
                    mAreasDatas[k] = area;
                }
                mAreaDatasMap.put(cityKey, mAreasDatas);
            }
            AppLog.debug(TAG, "areas=" + Arrays.toString(mAreasDatas));
            districtAdapter = new ArrayWheelAdapter<>(mContext, mAreasDatas);
            districtAdapter.setSelectedTextColor(getContext().getResources().getColor(R.color.black));
            districtAdapter.setTextSize(16);
            districtAdapter.setTextColor(getContext().getResources().getColor(R.color.light_text_grey2));
            wheelView3.setViewAdapter(districtAdapter);
            wheelView3.setCurrentItem(0);
            districtAdapter.setSelection(0);
            mCurrentAreaName = mAreasDatas[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取城市
     */

    public String getCityName() {
        // Holds the city last set by updateAreas or by confirming, or "" before onCreate runs.
        return mCurrentCityName;
    }

    /**
     * 获取省份
     */
    public String getProvinceName() {
        // Holds the province last set by updateCities, or "" before onCreate runs.
        return mCurrentProviceName;
    }

    /**
     * 确定时回传并显示所选地区, 取消时关闭对话框
     */

    @Override
    public void onClick(View v) {
        // Confirm joins the names with no separator, so "A", "B" and "C" show as "ABC", while the
        // listener still receives the three names separately; cancel only dismisses.
        if (v == confirm) {
            // Takes the city from the current city list at the wheel's current position instead of relying on
            // mCurrentCityName.
            mCurrentCityName = mCitiesDatas[wheelView2.getCurrentItem()];
            selectedArea = mCurrentProviceName + mCurrentCityName + mCurrentAreaName;
            if (mAddressListener != null) {
                mAddressListener.onSelected(mCurrentProviceName, mCurrentCityName, mCurrentAreaName);
            }
            if (areaEditText != null)
                areaEditText.setText(selectedArea);
            AppLog.debug("selectedArea", selectedArea);
            dismiss();
        } else if (v == cancel) {
            dismiss();
        }

    }

    /**
     * Single optional listener; setListener replaces any earlier one and null turns the callback
     * off.
     */
    private AddressListener mAddressListener;

    public void setListener(AddressListener listener) {
        mAddressListener = listener;
    }


}
