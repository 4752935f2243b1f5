/*
 * Shows a one-level list of names passed in the "dataArray" extra, under an optional "titleName"
 * title, and finishes at once when the list is missing or empty. populateCityList wraps each name
 * in a one-entry map for CityAdapter and sends item taps to SelectCityItemClickListener. The back
 * key finishes with RESULT_CANCELED and an empty extras bundle.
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

import com.jalvotor.android.openpos.MyActivity;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCityActivity extends MyActivity {
    private String title;
    private boolean showBackButton;
    private ListView cityListView;
    Activity hostActivity;
    private ArrayList<HashMap<String, Object>> cityItems;
    String selectedName;
    String[] cityNames;
    private TopBar topBar;
    /**
     * Result codes: -1 matches Activity.RESULT_OK, the same value SelectProvinceActivity uses for
     * success.
     */
    public static final int RESULT_ERROR = -2;
    public static final int RESULT_OK_CODE = -1;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.select_choose_item_main_topbar);
        hostActivity = this;
        // Assigns the context field inherited from MyActivity.
        context = getApplicationContext();
        cityListView = ((ListView) findViewById(R.id.listView));
        // With no extras, cityNames stays null and the check below finishes the activity.
        if (getIntent() != null && getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("titleName");
            // A missing flag reads as false, which hides right button 1.
            showBackButton = getIntent().getExtras().getBoolean("flagShowButtonBackToIndex");
            cityNames = getIntent().getExtras().getStringArray("dataArray");
        }
        // Finishing before the top bar is set up means an empty list is never shown.
        if (cityNames == null || cityNames.length <= 0) {
            finish();
            return;
        }

        topBar = (TopBar) findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new SelectCityTopBarListener(this));
        // A null title leaves the layout's own title in place.
        if (title != null) topBar.setTitle(title);
        if (showBackButton) {
            topBar.setRightButton1Visable(true);
        } else {
            topBar.setRightButton1Visable(false);
        }
        populateCityList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void populateCityList() {
        cityListView.setOnItemClickListener(new SelectCityItemClickListener(this));


        // Each row map holds the name under "ItemDataName", the key bound to R.id.ItemDataName in
        // the adapter's from and to arrays.
        cityItems = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < cityNames.length; i++) {
            String i_cn = cityNames[i];

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemDataName", i_cn);
            cityItems.add(map);
        }

        // The adapter's count comes from cityItems while getView reads cityNames by position, so
        // both must stay the same length.
        CityAdapter simpleAdapter = new CityAdapter(this,
                cityItems,
                R.layout.select_choose_item,
                new String[]{"ItemDataName"},
                new int[]{R.id.ItemDataName}
        );

        cityListView.setAdapter(simpleAdapter);
    }

    @Override
    public void handleResult(ResultModel result) {

    }


    public class CityAdapter extends SimpleAdapter {

        public CityAdapter(
                Context context,
                List<? extends Map<String, ?>> data,
                int resource,
                String[] from,
                int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Each call inflates a fresh row without a parent and without reusing convertView,
            // then fills the views held by the new holder.
            View rowView = LayoutInflater.from(hostActivity).inflate(R.layout.select_choose_item, null);
            CityViewHolder viewHolder = new CityViewHolder();
            viewHolder.titleView = ((TextView) rowView.findViewById(R.id.ItemDataName));
            viewHolder.selectIcon = ((ImageView) rowView.findViewById(R.id.ItemSelectIco));
            viewHolder.dataImage = ((ImageView) rowView.findViewById(R.id.ItemDataImage));
            viewHolder.rootLayout = ((RelativeLayout) rowView.findViewById(R.id.layoutRoot));
            //将viewHolder缓冲当前rowView中
            rowView.setTag(viewHolder);
            // The row text is read straight from cityNames at this position.
            viewHolder.titleView.setText(cityNames[position]);
            viewHolder.dataImage.setVisibility(View.GONE);
            // Every branch, including the single-row case below, applies input_background, so all
            // rows look the same whatever their position.
            if (position == 0) {
                viewHolder.rootLayout.setBackgroundResource(R.drawable.input_background);
            } else if (position == getCount() - 1) {
                viewHolder.rootLayout.setBackgroundResource(R.drawable.input_background);
            } else {
                viewHolder.rootLayout.setBackgroundResource(R.drawable.input_background);
            }
            if (cityNames.length == 1) {
                viewHolder.rootLayout.setBackgroundResource(R.drawable.input_background);
            }


            return rowView;
        }

        /**
         * Holds the row's views; getView stores it as the row tag.
         */
        public class CityViewHolder {
            public TextView titleView;
            public ImageView selectIcon;
            public ImageView dataImage;
            public RelativeLayout rootLayout;
        }
    }

    @Override
    public void onClick(View view) {

    }

   

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back sets RESULT_CANCELED with an empty bundle, so if SelectProvinceActivity
                // receives it, it finds no cityName and stays open; returning true consumes the
                // key.
                Intent result = new Intent();
                Bundle bundle = new Bundle();
                result.putExtras(bundle);
                setResult(RESULT_CANCELED, result);
                hostActivity.finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
