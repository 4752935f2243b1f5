/*
 * Shows the city list of the Device whose index arrives as device_index, grouped under
 * initial-letter headers. A letter bar at the side jumps to a section and flashes the letter in a
 * floating overlay. The overlay is a TextView added through the window manager in onCreate and
 * removed in onDestroy, and a Handler hides it 1.5 seconds after the last letter touch. The
 * adapter's constructor fills letterPositions and sectionLabels, which the letter listener then
 * reads. The activity finishes when the index or device can't be read or the device has no cities.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.data.CityBean;
import com.jalvotor.android.widget.MyLetterListView;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CityListActivity extends Activity {
	/** 姓名 */
	public static final String KEY_NAME = "name";
	/** 排序关键 */
	public static final String KEY_SORT_KEY = "sort_key";
	/** 城市ID */
	public static final String KEY_CITY_ID= "cityID";
	private BaseAdapter adapter;

	private ListView listView;

	private TextView overlayView;

	private MyLetterListView letterListView;

	/**
	 * Maps a section letter to the row where that section starts; each new CityAdapter rebuilds
	 * it.
	 */
	private HashMap<String, Integer> letterPositions;

	/**
	 * Same length as the city list; only the index where a section starts holds its letter, and
	 * the rest stay null.
	 */
	private String[] sectionLabels;

	private Handler handler;

	private HideOverlayTask hideOverlayTask;

	private int deviceIndex;

	Device device;
	
	Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏

		setContentView(R.layout.city_list);
		activity = this;
		listView = (ListView) findViewById(R.id.list_view);
		letterListView = (MyLetterListView) findViewById(R.id.MyLetterListView01);
		letterListView
				.setOnTouchingLetterChangedListener(new LetterChangedListener());

		TopBar topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new CityListCancelListener(this));

		letterPositions = new HashMap<String, Integer>();
		handler = new Handler();
		hideOverlayTask = new HideOverlayTask();

		// Added before the device lookup, so onDestroy has a view to remove even when onCreate
		// finishes early.
		addOverlayView();

		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// getInt returns 0 when device_index is absent. A missing bundle or an index outside
			// the list throws and lands in the catch.
			deviceIndex = bundle.getInt("device_index");
			synchronized (Device.devices) {
				device = Device.devices.get(deviceIndex);
			}
		} catch (Exception ex) {
			finish();
			return;
		}

		if (null == device.cityList || 0 == device.cityList.size()) {
			finish();
		} else {
			showCities(device.cityList);
		}
		
		// Registered in both branches, including after finish has been called for an empty list.
		listView.setOnItemClickListener(new CityListItemClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.removeView(overlayView);
		super.onDestroy();
	}

	private void showCities(List<CityBean> cities) {
		adapter = new CityAdapter(this, cities);
		listView.setAdapter(adapter);
	}

	private void addOverlayView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		overlayView = (TextView) inflater
				.inflate(R.layout.select_game_overlay, null);
		overlayView.setVisibility(View.INVISIBLE);
		// TYPE_APPLICATION with the not-focusable and not-touchable flags lets the overlay float
		// over the list while touches pass through to the views below.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(overlayView, lp);
	}

	private class HideOverlayTask implements Runnable {
		@Override
		public void run() {
			overlayView.setVisibility(View.GONE);
		}
	}

	private class CityAdapter extends BaseAdapter {
		private List<CityBean> cities;
		private LayoutInflater inflater;

		public CityAdapter(Context context, List<CityBean> cities) {
			inflater = LayoutInflater.from(context);
			this.cities = cities;
			letterPositions = new HashMap<String, Integer>();
			sectionLabels = new String[this.cities.size()];
			for (int i = 0; i < cities.size(); i++) {
				// 当前汉语拼音首字母
				String currentStr = getSectionLetter(this.cities.get(i)
						.getAbbr());
				// 上一个汉语拼音首字母，如果不存在为“ ”
				String previewStr = (i - 1) >= 0 ? getSectionLetter(this.cities
						.get(i - 1).getAbbr()) : " ";
				// Row 0 compares with " ", which getSectionLetter never returns, so it always
				// starts a section. For example, abbreviations "bj", "bd", "sh" give B, B, S, so
				// letterPositions becomes B→0 and S→2, and sectionLabels becomes B, null, S. If a
				// letter's run appears again later, the later start replaces the earlier one.
				if (!previewStr.equals(currentStr)) {
					String name = getSectionLetter(this.cities.get(i).getAbbr());
					letterPositions.put(name, i);
					sectionLabels[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return this.cities.size();
		}

		@Override
		public Object getItem(int position) {
			return this.cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.select_game_list_item,
						null);
				holder = new ViewHolder();
				holder.alphaView = (TextView) convertView
						.findViewById(R.id.alpha);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CityBean city = this.cities.get(position);
			holder.nameView.setText(city.getName());

			String currentStr = getSectionLetter(this.cities.get(position)
					.getAbbr());
			String previewStr = (position - 1) >= 0 ? getSectionLetter(this.cities
					.get(position - 1).getAbbr()) : " ";
			// A header shows only on a row whose letter differs from the row above. Setting GONE
			// on the other rows also clears a header left on a recycled view.
			if (!previewStr.equals(currentStr)) {
				holder.alphaView.setVisibility(View.VISIBLE);
				holder.alphaView.setText(currentStr);
			} else {
				holder.alphaView.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView alphaView;
			TextView nameView;
		}

	}

	private class LetterChangedListener implements
			MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no city are ignored, so touching them neither scrolls the list nor
			// shows the overlay.
			if (letterPositions.get(s) != null) {
				int position = letterPositions.get(s);
				listView.setSelection(position);
				overlayView.setText(sectionLabels[position]);
				overlayView.setVisibility(View.VISIBLE);
				// Removing the pending hide first restarts the 1500 ms delay on each change, so
				// the overlay stays while the finger moves.
				handler.removeCallbacks(hideOverlayTask);
				handler.postDelayed(hideOverlayTask, 1500);
			}
		}
	}

	/**
	 * Returns the first character of the trimmed abbreviation, uppercased, when it is an ASCII
	 * letter; otherwise it returns "#", which also covers null and blank input. For example " hz"
	 * gives "H" and "9a" gives "#".
	 */
	private String getSectionLetter(String abbr) {
		String section;

		if (null == abbr) {
			section = "#";
		} else if (abbr.trim().length() == 0) {
			section = "#";
		} else {
			// 当前汉语拼音首字母
			char firstLetter = abbr.trim().substring(0, 1).charAt(0);
			// 正则表达式，判断首字母是否是英文字母
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			// Only a single character is tested, so the + in the pattern has no effect; the
			// pattern is compiled on every call.
			if (pattern.matcher(firstLetter + "").matches()) {
				section = (firstLetter + "").toUpperCase();
			} else {
				section = "#";
			}
		}

		return section;
	}
	

}
