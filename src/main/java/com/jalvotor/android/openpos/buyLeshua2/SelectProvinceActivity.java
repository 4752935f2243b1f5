/*
 * Lets the user pick a province and passes the chosen province and city back to its caller.
 * onCreate reads the names, title and device index from the extras, looks the Device up in the
 * shared Device.devices under its lock and builds the list; taps go to
 * SelectProvinceItemClickListener. When an activity started from here returns a "cityName" extra,
 * onActivityResult finishes with RESULT_OK_CODE and both names, which
 * Leshua2StoreInfoWindow.handleActivityResult accepts. The back key finishes with RESULT_CANCELED.
 */
package com.jalvotor.android.openpos.buyLeshua2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectProvinceActivity extends Activity {
    private String title;
    private boolean showBackButton;
    private ListView provinceListView;
    Activity hostActivity;
    private ArrayList<HashMap<String, Object>> provinceItems;
    /**
     * Read into the result as provinceName; nothing in this class assigns it, so if it is still
     * null when a city returns, the store window's null check asks for a province and city again.
     */
    String selectedProvince;
    String[] provinceNames;
    private TopBar topBar;

    int deviceIndex;
    private String selectedCity;

    /**
     * -1 equals Activity.RESULT_OK, so callers testing for RESULT_OK accept this code.
     */
    public static final int RESULT_OK_CODE = -1;
    public static final int RESULT_ERROR_CODE = -2;

    Device device;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_choose_item_main_topbar);
        hostActivity = this;
        provinceListView = ((ListView) findViewById(R.id.listView));
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Extras are read without a null check; the launch in Leshua2StoreInfoWindow.doClick
        // supplies dataArray, titleName and device_index.
        provinceNames = bundle.getStringArray("dataArray");
        title = bundle.getString("titleName");
        // That launch sets no "flagShowButtonBackToIndex", so this reads false and right button 1
        // is hidden.
        showBackButton = bundle.getBoolean("flagShowButtonBackToIndex");

        try {
            // A missing index reads as 0; any exception in the lookup finishes the activity
            // without setting a result, which Android reports as RESULT_CANCELED.
            deviceIndex = getIntent().getExtras().getInt("device_index");
            // The shared device collection is locked only for the duration of the lookup.
            synchronized (Device.devices){
                device = Device.devices.get(deviceIndex);
            }
        } catch (Exception ex) {
            finish();
            return;
        }

        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new SelectProvinceTopBarListener(this));
        topBar.setTitle(title);
        if (showBackButton) {
            topBar.setRightButton1Visable(true);
        } else {
            topBar.setRightButton1Visable(false);
        }
        populateProvinceList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void populateProvinceList() {
        provinceListView.setOnItemClickListener(new SelectProvinceItemClickListener(this));


        // Same map shape as the city list: one "ItemDataName" entry per name, in array order.
        provinceItems = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < provinceNames.length; i++) {
            String p_cn = provinceNames[i];

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemDataName", p_cn);
            provinceItems.add(map);
        }

        ProvinceAdapter simpleAdapter = new ProvinceAdapter(this,
                provinceItems,
                R.layout.select_choose_item,
                new String[]{"ItemDataName"},
                new int[]{R.id.ItemDataName}
        );

        provinceListView.setAdapter(simpleAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked; only the presence of cityName decides. The
        // city list's back key returns an empty bundle, so cityName is null and this activity
        // stays open for another choice.
        selectedCity = data.getStringExtra("cityName");
        if (selectedCity != null) {
            Intent result = new Intent();
            Bundle b_result = new Bundle();
            b_result.putString("cityName", selectedCity);
            b_result.putString("provinceName", selectedProvince);
            result.putExtras(b_result);
            // Both names travel back as the extras provinceName and cityName, the keys the
            // store-info window reads.
            setResult(RESULT_OK_CODE, result);
            hostActivity.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent result = new Intent();
                Bundle bundle = new Bundle();
                result.putExtras(bundle);
                // Back returns RESULT_CANCELED, so the store-info window keeps its earlier
                // selection.
                setResult(RESULT_CANCELED, result);
                hostActivity.finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    public class ProvinceAdapter extends SimpleAdapter {

        public ProvinceAdapter(
                Context context,
                List<? extends Map<String, ?>> data,
                int resource,
                String[] from,
                int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and its text comes from provinceNames by
            // position, so that array and provinceItems must stay the same length.
            View rowView = LayoutInflater.from(hostActivity).inflate(R.layout.select_choose_item, null);
            ProvinceViewHolder viewHolder = new ProvinceViewHolder();
            viewHolder.titleView = ((TextView) rowView.findViewById(R.id.ItemDataName));
            viewHolder.selectIcon = ((ImageView) rowView.findViewById(R.id.ItemSelectIco));
            viewHolder.dataImage = ((ImageView) rowView.findViewById(R.id.ItemDataImage));
            viewHolder.rootLayout = ((RelativeLayout) rowView.findViewById(R.id.layoutRoot));
            //将viewHolder缓冲当前rowView中
            rowView.setTag(viewHolder);
            viewHolder.titleView.setText(provinceNames[position]);
            viewHolder.dataImage.setVisibility(View.GONE);
            // All branches set input_background, so every row looks the same regardless of
            // position.
            if (position == 0) {
                viewHolder.rootLayout.setBackgroundResource(R.drawable.input_background);
            } else if (position == getCount() - 1) {
                viewHolder.rootLayout.setBackgroundResource(R.drawable.input_background);
            } else {
                viewHolder.rootLayout.setBackgroundResource(R.drawable.input_background);
            }
            if (provinceNames.length == 1) {
                viewHolder.rootLayout.setBackgroundResource(R.drawable.input_background);
            }

            return rowView;
        }

        /**
         * Holds the row's views and is attached as the row tag.
         */
        public class ProvinceViewHolder {
            public TextView titleView;
            public ImageView selectIcon;
            public ImageView dataImage;
            public RelativeLayout rootLayout;
        }
    }
}
