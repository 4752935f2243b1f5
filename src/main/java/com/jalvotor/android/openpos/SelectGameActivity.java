/*
 * Lists a device's games in sections keyed by letter, with a letter bar that jumps to a section
 * and briefly shows its letter in a floating overlay. onCreate creates the overlay window first,
 * then looks up the Device at the device_index extra and finishes if that fails or the game list
 * is missing or empty. GameListAdapter's constructor fills the shared sectionIndex and
 * sectionLabels from each game's sort key via sectionOf. LetterTouchListener reads them to scroll
 * the list, and HideOverlayTask, posted on overlayHandler, hides the overlay again; onDestroy
 * cancels that task and removes the window.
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
 * @Description: Select Game
 * 
 */
public class SelectGameActivity extends MyActivity{
	
	//keys
	public static final String NAME_KEY = "name";
	/**
	 * Map key for the string whose first letter decides a row's section; sections come only from
	 * runs of adjacent rows, so the list's order decides the grouping.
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
	 * Parallel to the game list: holds the section label at each row where a new section starts
	 * and null elsewhere; sectionIndex maps each label back to that row.
	 */
	private String[] sectionLabels;
	private Handler overlayHandler;
	private HideOverlayTask hideOverlayTask;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_game_main);
		
		activity = this;
		listView =  (ListView)this.findViewById(R.id.list_view);
		
		letterListView =  (MyLetterListView)this.findViewById(R.id.MyLetterListView01);
		
		//绑定顶上的Bar
		TopBar topBar = (TopBar)this.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new SelectGameTopBarListener(this));
		
		letterListView.setOnTouchingLetterChangedListener(
				new  LetterTouchListener());
		
		sectionIndex = new HashMap<String,Integer>();
		// Created on the main thread in onCreate, so the delayed hide runs on the UI thread.
		overlayHandler = new Handler();
		
		hideOverlayTask = new HideOverlayTask();
		
		// Runs before the device checks, so the overlay window exists even when onCreate finishes
		// early, and onDestroy can remove it without a check.
		createOverlay();
		
		try{
			
			// A missing index, a bad index or any other lookup failure ends in finish();
			// Device.devices is static and shared, so it is locked while read.
			if(getIntent() != null && getIntent().getExtras() != null) {
				deviceIndex = getIntent().getExtras().getInt("device_index");
				synchronized(Device.devices){
					if(Device.devices != null){
						indexedDevice = Device.devices.get(deviceIndex);
					}
				}
			}
		}
		catch(Exception e){
			finish();
			return;
		}
		if(indexedDevice != null && indexedDevice.gamesList != null && indexedDevice.gamesList.size() != 0){
			
		}
		else{
			finish();
			return;
		}
		
		bindGames(indexedDevice.gamesList);
		
		listView.setOnItemClickListener(new SelectGameItemClickListener(this));	
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Drops a pending hide before the view is detached; a view added through WindowManager
		// stays attached until removed.
		overlayHandler.removeCallbacks(hideOverlayTask);
		WindowManager windowManager = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(overlayView);
		super.onDestroy();
	}
	
	private void bindGames(List<Map<String, String>> games){
		adapter = new GameListAdapter(this, games);
		listView.setAdapter(adapter);
	}
	
	private void createOverlay(){
		overlayView = (TextView)LayoutInflater.from(this).inflate(R.layout.select_game_overlay, null);
		overlayView.setVisibility(View.INVISIBLE);
		// A separate application window that takes neither focus nor touches, so it floats over
		// the list without taking input from the letter bar.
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
			// Letters with no section in this list are ignored. Otherwise the list jumps to that
			// section's first row, whose label is never null because both structures were filled
			// at the same index.
			if(sectionIndex.get(s) != null){
				int position = sectionIndex.get(s);
				listView.setSelection(position);
				overlayView.setText(sectionLabels[position]);
				overlayView.setVisibility(View.VISIBLE);
				// Removing and then re-posting restarts the timer, so the overlay hides 1500 ms
				// after the last letter change rather than the first.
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
	
	private class GameListAdapter extends BaseAdapter{
		
		private LayoutInflater inflater;
		private List<Map<String, String>> games;
		
		public GameListAdapter(Context context, List<Map<String, String>> games){
			this.inflater = LayoutInflater.from(context);
			this.games = games;
			
			// Replaces the empty map made in onCreate; that one only lets letter touches before
			// binding find nothing.
			sectionIndex = new HashMap<String, Integer>();
			sectionLabels = new String[games.size()];
			// Row i starts a section when its label differs from row i-1's; row 0 is compared with
			// " ", which sectionOf never returns, so it always starts one. Example: sort keys
			// apple, Avocado, banana, 3d give A, A, B, # and sectionIndex {A:0, B:2, #:3}. A label
			// that reappears later keeps its later start.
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
			return games.size();
		}

		@Override
		public Object getItem(int arg0) {
			return games.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GameViewHolder holder;
			// Each inflated row gets its holder once; recycled rows read it back from the tag.
			if(convertView == null)
			{
				convertView = inflater.inflate(R.layout.select_game_list_item, null);
				holder = new GameViewHolder();
				holder.alphaView = (TextView)convertView.findViewById(R.id.alpha);
				holder.nameView = (TextView)convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			}
			else
			{
				holder = (GameViewHolder)convertView.getTag();
			}
			Map<String, String> game = games.get(position);
			holder.nameView.setText(game.get(NAME_KEY));
			
			// Same boundary test as the constructor, so the letter header shows only on a
			// section's first row and is hidden again on recycled rows.
			String currentSection = sectionOf(games.get(position).get(SORT_KEY_KEY));
			String previousSection = (position - 1) >= 0 ? sectionOf(games.get(position - 1).get(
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

		private class GameViewHolder
		{
			TextView alphaView;
			TextView nameView;
		}
	}
	
	/**
	 * Returns the upper-cased first non-blank character when it is an ASCII letter, otherwise "#";
	 * null and blank input also give "#". Example: "  beijing" gives "B" and "3d" gives "#".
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
