/*
 * Shows a device's movie cities as a list in letter sections, with a side letter bar for jumping
 * between sections. onCreate adds a floating letter overlay window, wires the top bar, then looks
 * up the Device from the device_index extra; any failure there finishes the activity, as does an
 * empty city list. MovieCityListAdapter fills sectionIndex and sectionLabels from each city's sort
 * key through sectionOf. LetterTouchListener uses them to scroll the list and show the letter,
 * which HideOverlayTask hides after a delay; onDestroy removes the overlay window.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.widget.MyLetterListView;
import com.jalvotor.android.widget.topBar.TopBar;
import com.ixdevo.android.leshua.Device;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * @Description: Select movie city
 * 
 */
public class SelectMovieCityActivity extends MyActivity{
	
	//keys
	public static final String NAME_KEY = "name";
	/**
	 * Map key for the string whose first letter decides a city's section; sections form from runs
	 * of adjacent rows, so the order of the city list decides the grouping.
	 */
	public static final String SORT_KEY_KEY = "sort_key";
	
	// UI
	private ListView listView;
	private TextView overlayView;				//字母层界面
	private BaseAdapter adapter;
	private MyLetterListView letterListView;	//右方的字母条
	
	//Data
	Device indexedDevice;
	private int deviceIndex;
	Activity activity;
	
	
	//字母映射表
	private HashMap<String,Integer> sectionIndex;
	/**
	 * One entry per city: the section label where a section begins, null elsewhere; sectionIndex
	 * holds the reverse mapping from label to that row.
	 */
	private String[] sectionLabels;
	private Handler overlayHandler;
	private HideOverlayTask hideOverlayTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_movie_city_main);
		
		activity = this;
		listView =  (ListView)this.findViewById(R.id.list_view);
		
		letterListView =  (MyLetterListView)this.findViewById(R.id.MyLetterListView01);
		
		letterListView.setOnTouchingLetterChangedListener(
				new  LetterTouchListener());
		
		sectionIndex = new HashMap<String,Integer>();
		// Bound to the main thread's looper, since onCreate runs there, so the overlay hide runs
		// on the UI thread.
		overlayHandler = new Handler();
		
		hideOverlayTask = new HideOverlayTask();
		
		// Made before the device lookup, so the window exists whether or not onCreate returns
		// early, and onDestroy removes it either way.
		createOverlay();
		
		//绑定顶上的Bar
		TopBar topBar = (TopBar)this.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new SelectMovieCityTopBarListener(this));
		
		
		try{		
			
			// Missing extras, a null device list or an out-of-range index all throw here and are
			// caught below, which closes the activity.
			deviceIndex = getIntent().getExtras().getInt("device_index");
			synchronized(Device.devices){
				indexedDevice = Device.devices.get(deviceIndex);
			}
			
		}
		catch(Exception e){
			finish();
			return;
		}
		if(indexedDevice.movieCityList != null && indexedDevice.movieCityList.size() != 0){
			bindCities(indexedDevice.movieCityList);
		}
		else{
			finish();
		}
		
		listView.setOnItemClickListener(new SelectMovieCityItemClickListener(this));	
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		
		// Detaches the overlay added in createOverlay; a view added through WindowManager remains
		// until removed, even after the activity ends.
		WindowManager windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(overlayView);
		
		super.onDestroy();
	}

	private void bindCities(List<Map<String, String>> cities){
			
		adapter = new MovieCityListAdapter(this, cities);
		listView.setAdapter(adapter);
	}
	
	private void createOverlay(){
		overlayView = (TextView)LayoutInflater.from(this).inflate(R.layout.select_game_overlay, null);
		overlayView.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so the letter window sits above the list without taking
		// input meant for the letter bar.
		LayoutParams param = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.TYPE_APPLICATION, 
				LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE, 
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlayView, param);
	}
	
	private class LetterTouchListener implements MyLetterListView.OnTouchingLetterChangedListener{
		
		@Override
		public void onTouchingLetterChanged(String s) {
			// A letter with no matching section does nothing; otherwise the list jumps to the
			// section's first row and the overlay shows that row's label.
			if(sectionIndex.get(s) != null){
				int position = sectionIndex.get(s);
				listView.setSelection(position);
				overlayView.setText(sectionLabels[position]);
				overlayView.setVisibility(View.VISIBLE);
				// Cancelling before re-posting keeps one pending hide, 1500 ms after the most
				// recent letter.
				overlayHandler.removeCallbacks(hideOverlayTask);
				overlayHandler.postDelayed(hideOverlayTask, 1500);
			}
		}
		
	}
	
	private class HideOverlayTask implements Runnable{
		@Override
		public void run() {
			overlayView.setVisibility(View.GONE);
		}
	}
	
	private class MovieCityListAdapter extends BaseAdapter{
		
		private LayoutInflater inflater;
		private List<Map<String, String>> cities;
		
		public MovieCityListAdapter(Context context, List<Map<String, String>> games){
			this.inflater = LayoutInflater.from(context);
			this.cities = games;
			
			// Rebuilt from scratch for this list, replacing the empty map set up in onCreate.
			sectionIndex = new HashMap<String, Integer>();
			sectionLabels = new String[games.size()];
			// A section starts where a city's label differs from the one before it; row 0 is
			// compared with " ", which sectionOf never returns. Example: sort keys Beijing,
			// baoding, chengdu give B, B, C, so sectionIndex is {B:0, C:2} and sectionLabels is
			// {"B", null, "C"}.
			for(int i = 0; i < games.size(); i++) {
				String currentSection = sectionOf(games.get(i).get(SORT_KEY_KEY));
				String previousSection = (i - 1) >= 0 ? sectionOf(games.get(i - 1).get(
						SORT_KEY_KEY)) : " ";
				if (!previousSection.equals(currentSection)) {
					String sectionName = sectionOf(games.get(i).get(
							SORT_KEY_KEY));
					sectionIndex.put(sectionName, i);
					sectionLabels[i] = sectionName;
				}
			}
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int arg0) {
			return cities.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MovieCityViewHolder holder;
			// Inflates only when there is no recycled row; otherwise the holder stored in the tag
			// is reused.
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.select_game_list_item, null);
				holder = new MovieCityViewHolder();
				holder.alphaView = (TextView)convertView.findViewById(R.id.alpha);
				holder.nameView = (TextView)convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			}
			else
			{
				holder = (MovieCityViewHolder)convertView.getTag();
			}
			Map<String, String> game = cities.get(position);
			holder.nameView.setText(game.get(NAME_KEY));
			
			// Repeats the constructor's boundary test per row, so the header is shown only at a
			// section start and cleared on reused rows.
			String currentSection = sectionOf(cities.get(position).get(SORT_KEY_KEY));
			String previousSection = (position - 1) >= 0 ? sectionOf(cities.get(position - 1).get(
					SORT_KEY_KEY)) : " ";
			if (!previousSection.equals(currentSection)) {
				holder.alphaView.setVisibility(TextView.VISIBLE);
				holder.alphaView.setText(currentSection);
			}
			else
			{
				holder.alphaView.setVisibility(TextView.GONE);
			}

			return convertView;
		}

		private class MovieCityViewHolder
		{
			TextView alphaView;
			TextView nameView;
		}
	}
	
	/**
	 * Maps a sort string to its section: the upper-cased first non-blank character if it is an
	 * ASCII letter, else "#"; null or blank input gives "#". Example: " xi'an" gives "X", while a
	 * key starting with a digit or a non-ASCII character gives "#".
	 */
	private String sectionOf(String sortString)
	{
		if(sortString == null)
		{
			return "#";
		}
		if(sortString.trim().length() == 0)
		{
			return "#";
		}
		char first = sortString.trim().substring(0, 1).charAt(0);
		
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if(pattern.matcher(first + "").matches()) {
			return (first + "").toUpperCase();
		} else {
			return "#";
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void handleResult(ResultModel resultModel) {

	}
}
