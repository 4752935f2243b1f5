/*
 * Shows a titled list of string choices passed in through intent extras, optionally with an image
 * per row and with the first entry hidden. onCreate reads the extras into fields and finishes at
 * once if the extras or the name array are missing, then wires the top bar and calls setupList,
 * which builds the row data and installs ChooseItemAdapter. The adapter reads itemNames, imageIds,
 * showImages and hideFirstRow straight from the activity, so those fields must be set before
 * setupList runs.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectChooseItemActivity extends MyActivity{
	
	public static final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
	
	// UI
	private ListView listView;
	private TextView titleView;
	
	private String titleName;
	private boolean showImages;
	private boolean showBackToIndexButton = false;
	
	
	// Data
	String[] itemNames;
	/**
	 * Resource ids parallel to itemNames, read only when showImages is set; a 0 entry means that
	 * row has no image.
	 */
	private int[] imageIds;
	Activity activity;
	
	ArrayList<HashMap<String, Object>> itemMaps;
	
	/**
	 * When true, entry 0 of itemNames gets no row, so row p shows itemNames[p+1]; for example
	 * {"All","A","B"} gives two rows, "A" and "B".
	 */
	boolean hideFirstRow = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because the window rejects feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//setup ui
		setContentView(R.layout.select_choose_item_main);
		activity = this;
		
		AppLog.debug("taskId3", getTaskId() + "");
		
		listView = (ListView)this.findViewById(R.id.listView);
		titleView = (TextView)this.findViewById(R.id.topBar_tv);
		
		
		//setup data
		if(getIntent() != null && getIntent().getExtras() != null) {
			// Bundle.getBoolean yields false for an absent key, so each flag read here defaults to
			// off.
			showImages = getIntent().getExtras().getBoolean("flagShowImage");
			itemNames = getIntent().getExtras().getStringArray("dataArray");
			// The name array is the only extra the list cannot do without, so the activity closes
			// before any list setup.
			if(itemNames == null) {
				finish();
				return;
			}
			titleName = getIntent().getExtras().getString("titleName");
			titleView.setText(titleName);
			//重置imagesID
			if(showImages){
				// With flagShowImage set, this array must be present and at least as long as
				// dataArray, because getView indexes it with the same, possibly shifted, index as
				// the names.
				imageIds = getIntent().getExtras().getIntArray("imageIdArray");
			}
			
			showBackToIndexButton = getIntent().getExtras().getBoolean("flagShowButtonBackToIndex");
			
			hideFirstRow = getIntent().getExtras().getBoolean("flagHideFirstRow");
		}
		else {
			finish();
			return;
		}
		
		//绑定顶上的Bar
		TopBar topBar = (TopBar)this.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new SelectChooseTopBarListener(this));
		
		setupList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setupList(){
		listView.setOnItemClickListener(new SelectChooseItemClickListener(this));
        
        itemMaps = new ArrayList<HashMap<String,Object>>();
        
        // Every name gets a map, but with hideFirstRow the one at index 0 is not added, so the row
        // count is itemNames.length - 1.
        for (int i = 0; i < itemNames.length; i++) {
        	String otherItem = itemNames[i];
        	HashMap<String,Object> item = new HashMap<String, Object>();
        	item.put("ItemDataName", otherItem);//项目的名字
        	
        	if(!(hideFirstRow && i==0)){
        		itemMaps.add(item);
        	}
		}
        
        //setting the adapter
        ChooseItemAdapter adapter = new ChooseItemAdapter(this, itemMaps, R.layout.select_choose_item, 
        		new String[] { "ItemDataName" }, new int[] { R.id.ItemDataName });
        // The from/to mapping goes to SimpleAdapter, but the overridden getView fills each row
        // itself, so itemMaps only decides how many rows there are.
        listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void handleResult(ResultModel resultModel) {

	}

	public class ChooseItemAdapter extends SimpleAdapter{

		public ChooseItemAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// convertView is ignored, so every call inflates a fresh row and attaches a new holder
			// to it.
			View root = LayoutInflater.from(activity).inflate(R.layout.select_choose_item, null);
			ChooseItemViewHolder viewHolder = new ChooseItemViewHolder();

			viewHolder.nameText = (TextView)root.findViewById(R.id.ItemDataName);
			viewHolder.selectIcon = (ImageView)root.findViewById(R.id.ItemSelectIco);
			viewHolder.imageView = (ImageView)root.findViewById(R.id.ItemDataImage);
			viewHolder.layoutRoot = (RelativeLayout)root.findViewById(R.id.layoutRoot);
			
			root.setTag(viewHolder);
			
			//默认字样
			if(hideFirstRow){
				// Shifts past the hidden entry; row positions reported on click are likewise one
				// less than the matching itemNames index.
				viewHolder.nameText.setText(itemNames[position+1]);
			}
			else{
				viewHolder.nameText.setText(itemNames[position]);
			}
			
			if(showImages) 
			{
				viewHolder.imageView.setVisibility(View.VISIBLE);
				int imageId = imageIds[position];
				int resolvedImageId;
				if(hideFirstRow){
					resolvedImageId = imageIds[position+1];
				}
				else{
					resolvedImageId = imageIds[position];
				}
				// INVISIBLE keeps the image slot so this row's text lines up with rows that have
				// an image, while GONE below drops the slot when no images are shown at all.
				if(resolvedImageId != 0)
				{
					viewHolder.imageView.setVisibility(View.VISIBLE);
					viewHolder.imageView.setImageResource(resolvedImageId);
					
				}
				else //未传，就是隐藏
				{
					viewHolder.imageView.setVisibility(View.INVISIBLE);
				}
			}
			else
			{
				viewHolder.imageView.setVisibility(View.GONE);
			}

			if(position == 0)
			{
				viewHolder.layoutRoot.setBackgroundResource(R.drawable.input_background);
			}
			else if(position == getCount()-1)
			{
				viewHolder.layoutRoot.setBackgroundResource(R.drawable.input_background);
			}
			else
			{
				viewHolder.layoutRoot.setBackgroundResource(R.drawable.input_background);
			}

			return root;
		}

		/**
		 * Holds one row's views; it is set as the row tag but never read back, since rows are not
		 * recycled.
		 */
		public class ChooseItemViewHolder{
			public TextView nameText;
			public ImageView selectIcon;
			public ImageView imageView;
			public RelativeLayout layoutRoot;
		}  	
	}
}
