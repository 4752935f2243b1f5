/*
 * Lists the provinces that have branches for one bank and passes the final selection back to the
 * caller. onCreate reads the title, bank value and flags from the intent and loads province names
 * and codes from the local card transfer database. It then sets up the top bar and fills the list,
 * whose taps go to ProvinceItemClickListener. When the next screen returns a card value, branch
 * name and branch value, onActivityResult adds provinceValue and finishes with RESULT_OK_CODE. The
 * back key finishes with RESULT_CANCELED instead.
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

public class SelectCardTransCardProvinceActivity extends Activity {
	public static final int INVALID_INDEX = -2;
	/**
	 * This has the same value as Activity.RESULT_OK, so a caller checking for RESULT_OK treats the
	 * returned selection as a success.
	 */
	public static final int RESULT_OK_CODE = -1;
	Activity activity;
	private ListView listView;
	private String titleName;
	private TopBar topBar;
	private boolean showBackButton;
	
	String bankValue;
	/**
	 * These are parallel arrays filled by loadProvinces: index i of the names matches index i of
	 * the codes, and the list rows show the names in that order.
	 */
	String[] provinceNames;
	String[] provinceCodes;
	
	int deviceIndex;

	/**
	 * Returned to the caller as "pv" along with the branch selection; it stays empty unless it is
	 * assigned before the result arrives.
	 */
	String provinceValue = ""; // 省份编号
	private String cardValue = "";
	private String branchName = ""; // 开户支行名称
	private String branchValue = ""; // 开户支行值

	private ArrayList<HashMap<String, Object>> listItems;
	private CardTransDbHelper dbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.select_choose_item_main_topbar);

		this.activity = this;

		dbHelper = new CardTransDbHelper(activity.getApplicationContext());

		listView = (ListView) findViewById(R.id.listView);

		Bundle extras = this.getIntent().getExtras();
		// The launching intent must carry extras, because getExtras is used without a null check.
		// Bv is the bank value that filters the provinces, and flagShowButtonBackToIndex controls
		// the first right button.
		titleName = extras.getString("titleName");
		bankValue = extras.getString("bv");
		deviceIndex = (Integer) extras.getInt("device_index");
		showBackButton = (Boolean) extras.getBoolean("flagShowButtonBackToIndex");

		// This must run before setupListView, because the rows and the adapter are built from
		// provinceNames.
		loadProvinces();
		
		// 初始化TopBar
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new ProvinceTopBarListener(this));

		topBar.setTitle(titleName);
		// The first right button is visible only when the caller sets the flag.
		if (showBackButton) {
			topBar.setRightButton1Visable(true);
		} else {
			topBar.setRightButton1Visable(false);
		}

		setupListView();
	}
	
	private void loadProvinces() {
		int i = 0;
		
		try{
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// The query returns one row per province value pv for the given bank, ordered by pa
			// ascending. With GROUP BY, the name p comes from one of the grouped rows.
			Cursor cursor = db.rawQuery("SELECT p , pv FROM bank_list_info WHERE bv = ? GROUP BY pv ORDER BY pa ASC;", new String[]{bankValue});
			int rowCount = cursor.getCount();
			
			// With no matching rows, both arrays are empty rather than null, so the list shows no
			// rows.
			if(rowCount <= 0){
				provinceNames = new String[0];
				provinceCodes = new String[0];
				
				cursor.close();
				db.close();
			}else{
				provinceNames = new String[rowCount];
				provinceCodes = new String[rowCount];
				
				int nameIndex = cursor.getColumnIndex("p");
				int codeIndex = cursor.getColumnIndex("pv");
				
				// Each cursor row fills the names and codes at the same index, so the third row
				// goes to index 2 in both arrays.
				if(cursor.moveToFirst()){
					do{
						provinceNames[i] = cursor.getString(nameIndex);
						provinceCodes[i] = cursor.getString(codeIndex);
						
						i++;
					}while(cursor.moveToNext());
				}
				
				cursor.close();
				db.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setupListView() {
		// 增加点击事件
		listView.setOnItemClickListener(new ProvinceItemClickListener(this));

		// Each row map holds only the name under ItemDataName; the matching code stays in
		// provinceCodes at the same position.
		listItems = new ArrayList<HashMap<String, Object>>();

		try {
			for (int i = 0; i < provinceNames.length; i++) {
				String value = provinceNames[i];
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("ItemDataName", value);
				listItems.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		BankItemAdapter listItemAdapter = new BankItemAdapter(this, listItems, R.layout.select_choose_item, new String[] { "ItemDataName" },
				new int[] { R.id.ItemDataName });
		listView.setAdapter(listItemAdapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the result has no data, or lacks any of cv, br or brv, this activity stays open and
		// returns nothing.
		if (data == null) {
			return;
		}

		this.cardValue = data.getStringExtra("cv");
		this.branchName = data.getStringExtra("br");
		this.branchValue = data.getStringExtra("brv");

		if ((this.cardValue == null) || (this.branchName == null) || (this.branchValue == null)) {
			return;
		}

		// A complete branch choice is passed on with provinceValue as pv before finishing, so the
		// caller gets the province, card and branch in one result.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putString("pv", this.provinceValue);
		bundle.putString("cv", this.cardValue);
		bundle.putString("br", this.branchName);
		bundle.putString("brv", this.branchValue);

		intent.putExtras(bundle);

		this.setResult(SelectCardTransCardProvinceActivity.RESULT_OK_CODE, intent);

		this.activity.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back go to the default handling, and its return value is passed on.
		boolean ret = true;

		// Back returns RESULT_CANCELED with an empty bundle, so the caller sees no
		// selection.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			intent.putExtras(bundle);

			this.setResult(Activity.RESULT_CANCELED, intent);

			this.activity.finish();
			this.finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	/**
	 * Builds each row from provinceNames by position rather than from the maps given to
	 * SimpleAdapter. It inflates a fresh row view on every call, ignoring convertView, and always
	 * hides the item image.
	 */
	public class BankItemAdapter extends SimpleAdapter {
		/**
		 * Holds one row's views and is stored as that row's tag; getView creates a new one for
		 * each row.
		 */
		public class ViewHolder {
			public TextView nameText;
			public ImageView selectIcon;
			public ImageView itemImage;
			public RelativeLayout rootLayout;
		}

		public BankItemAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(activity).inflate(R.layout.select_choose_item, null);

			ViewHolder holder = new ViewHolder();
			holder.nameText = (TextView) view.findViewById(R.id.ItemDataName);
			holder.selectIcon = (ImageView) view.findViewById(R.id.ItemSelectIco);
			holder.itemImage = (ImageView) view.findViewById(R.id.ItemDataImage);
			holder.rootLayout = (RelativeLayout) view.findViewById(R.id.layoutRoot);

			view.setTag(holder);

			holder.nameText.setText(provinceNames[position]);
			holder.itemImage.setVisibility(View.GONE);

			if (position == 0) {
				holder.rootLayout.setBackgroundResource(R.drawable.input_background);
			} else if (position == getCount() - 1) {
				holder.rootLayout.setBackgroundResource(R.drawable.input_background);
			} else {
				holder.rootLayout.setBackgroundResource(R.drawable.input_background);
			}
			
			// 只有一行
			if ( provinceNames.length == 1 ){
				holder.rootLayout.setBackgroundResource(R.drawable.input_background);
			}

			return view;
		}
	}
}
