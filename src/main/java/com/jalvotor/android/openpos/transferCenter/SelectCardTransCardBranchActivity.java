/*
 * Lists bank branches for the "bid" extra, read from the local SQLite table bank_branch_info.
 * onCreate loads rows into the parallel arrays branchNames and branchValues, then showBranches
 * builds the list. BranchAdapter draws each row from branchNames by position. Row clicks go to
 * SelectBranchItemClickListener, and the back key finishes with Activity.RESULT_CANCELED.
 * loadBranches must run before showBranches, since the adapter reads the arrays it fills.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import com.jalvotor.android.openpos.database.CardTransDbHelper;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCardTransCardBranchActivity extends Activity {
	Activity activity;
	private ListView listView;
	private String titleName;
	private boolean showBackButton;
	private ArrayList<HashMap<String, Object>> itemList;
	private TopBar topBar;
	private String selectedName;
	private CardTransDbHelper dbHelper;

	/**
	 * Filled by loadBranches with the same length and order. After it returns they are non-null,
	 * and empty when there are no rows or an error occurs.
	 */
	String[] branchNames;
	String[] branchValues;
	
	private String emptyText = "";
	private String emptyValue = "";
	String contentText = "";
	String contentValue = "";
	private String bankId ="";
	/**
	 * -1 is the same value as Activity.RESULT_OK.
	 */
	public static final int RESULT_CHOSEN = -1;
	public static final int RESULT_NONE = -2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_choose_item_main_topbar);
		activity = this;

		dbHelper = new CardTransDbHelper(activity.getApplicationContext());
		listView = (ListView) findViewById(R.id.listView);
		titleName = this.getIntent().getExtras().getString("titleName");
		bankId = this.getIntent().getExtras().getString("bid"); // 取银行

		// The launching intent must carry extras, as getExtras() is used directly. A missing flag
		// reads as false and hides the right button.
		showBackButton = this.getIntent().getExtras()
				.getBoolean("flagShowButtonBackToIndex");	
	
		// Must come before showBranches, which iterates branchNames.
		loadBranches();
		
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new BranchBarListener(this));
		topBar.setTitle(titleName);
		if (showBackButton) {
			topBar.setRightButton1Visable(true);
		} else {
			topBar.setRightButton1Visable(false);
		}

		showBranches();
	}

	private void loadBranches() {
        try {		
            String[] columns = new String[] {"br", "brv"};
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Arguments follow SQLiteDatabase.query order: selection, args, groupBy "brv", having
            // null, orderBy "brv". Each distinct brv appears once, sorted by brv, for rows whose
            // bid equals bankId.
            Cursor cursor = db.query("bank_branch_info" /* table */,
                    columns, "bid=?", new String[] {
                        		bankId
                            },
                			"brv", null, "brv"
                    );
	
            // 提取支行列表
            int count = cursor.getCount();
           
            if (count <= 0) {
            	branchNames = new String[0]; 
            	branchValues = new String[0]; 
            	cursor.close();
                db.close();
                return;
            }
            // Arrays are sized from getCount and the loop writes one entry per cursor row, so
            // index never reaches past count.
            branchNames = new String[count];
            branchValues = new String[count];
            int colName = cursor.getColumnIndex("br");
            int colValue = cursor.getColumnIndex("brv");
            int index = 0;
            if (cursor.moveToFirst()) {
                do {
                	
                	branchNames[index] = cursor.getString(colName);
                	branchValues[index] = cursor.getString(colValue);
                    index++;
                } while (cursor.moveToNext());
            }
            cursor.close();
	        db.close();
        }
        catch (Exception e) {
        	// Any database error leaves the list empty instead of failing onCreate; the exception
        	// is not reported.
        	branchNames = new String[0];
        	branchValues = new String[0];
        	
        }
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void showBranches() {
		listView.setOnItemClickListener(new SelectBranchItemClickListener(this));
		// itemList supplies SimpleAdapter's data and row count, while the row text comes from
		// branchNames, which has the same order.
		itemList = new ArrayList<HashMap<String, Object>> ();
		
		for (int i=0; i<branchNames.length; i++) {
			String text = branchNames[i];
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemDataName", text);
			itemList.add(map);
		}

		BranchAdapter adapter = new BranchAdapter(this, itemList,
				R.layout.select_choose_item, new String[] { "ItemDataName"},
				new int[] { R.id.ItemDataName});
		listView.setAdapter(adapter);
	}
	
	public class BranchAdapter extends SimpleAdapter {
		public class ViewHolder {
			public TextView nameView;
			public ImageView selectIcon;
			public ImageView dataImage;
			public RelativeLayout rootLayout;
		}
		
		public BranchAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			// A fresh row is inflated on every call and the passed-in view is replaced, so the tag
			// set below is not read back here.
			view = inflater.inflate(R.layout.select_choose_item, null);
			
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) view.findViewById(R.id.ItemDataName);
			viewHolder.selectIcon = (ImageView) view.findViewById(R.id.ItemSelectIco);
			viewHolder.dataImage  = (ImageView) view.findViewById(R.id.ItemDataImage);
			viewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.layoutRoot);
			view.setTag(viewHolder);
			
			viewHolder.nameView.setText(branchNames[position]);
			viewHolder.dataImage.setVisibility(View.GONE); // 永远隐藏
			// Left padding is forced to 5 pixels while the other three sides keep the layout's
			// values.
			viewHolder.nameView.setPadding(5, viewHolder.nameView.getPaddingTop(), viewHolder.nameView.getPaddingRight(), viewHolder.nameView.getPaddingBottom());

			// Every case sets the same input_background drawable, so first, last, middle and
			// single rows look alike.
			if (position == 0) { // 首项
				viewHolder.rootLayout.setBackgroundResource(R.drawable.input_background);
			} else if (position == this.getCount() - 1) { // 末项
				viewHolder.rootLayout.setBackgroundResource(R.drawable.input_background);
			} else { // 中间
				viewHolder.rootLayout.setBackgroundResource(R.drawable.input_background);
			}
			
			if (branchNames.length == 1) { // 单项
				viewHolder.rootLayout.setBackgroundResource(R.drawable.input_background);
			}			
			
			return view;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns Activity.RESULT_CANCELED with an empty bundle. This differs from
		// RESULT_CHOSEN and RESULT_NONE.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtras(new Bundle());

			setResult(Activity.RESULT_CANCELED, intent);
			activity.finish();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
}
