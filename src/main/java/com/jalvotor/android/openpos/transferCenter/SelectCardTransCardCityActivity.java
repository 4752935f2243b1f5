/*
 * Lists cities for the bank "bv" and province "pv" extras from the local table bank_list_info,
 * then passes a branch choice back to its caller. onCreate runs loadCities, which fills the
 * parallel arrays cityNames and cityValues, then showCities, whose CityAdapter draws rows by
 * position; row clicks go to CityItemClickListener. A queryCardTransBankBranchInfo reply makes
 * handleResult rewrite bank_branch_info rows and open SelectCardTransCardBranchActivity.
 * onActivityResult then finishes with RESULT_CHOSEN and the city and branch values, or keeps this
 * screen open if nothing was picked.
 */
package com.jalvotor.android.openpos.transferCenter;

import android.app.Activity;
import android.content.ContentValues;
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

import com.jalvotor.android.data.CardTranBankBranchItem;
import com.jalvotor.android.data.QueryCardTransBankBranchInfoBean;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MyActivity;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.openpos.database.CardTransDbHelper;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.phone.StringUtil;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCardTransCardCityActivity extends MyActivity {
	Activity activity;
	private ListView listView;
	private String titleName;
	private boolean showBackButton;
	private ArrayList<HashMap<String, Object>> itemList;
	private TopBar topBar;
	String provinceValue = "";
	String cityValue="";
    String bankValue;
	private String branchName="";
	private String branchValue="";
	
	CardTransDbHelper dbHelper;
	
	Context appContext;

	/**
	 * Same length and order, filled by loadCities.
	 */
	String[] cityNames;
	String[] cityValues;

	String bankId ="";
	
	/**
	 * -1 is the same value as Activity.RESULT_OK.
	 */
	public static final int RESULT_CHOSEN = -1;
	public static final int RESULT_NONE = -2;


	int deviceIndex;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_choose_item_main_topbar);

		activity = this;
		appContext = this.getApplicationContext();		
		dbHelper = new CardTransDbHelper(activity.getApplicationContext());
		
		listView = (ListView) findViewById(R.id.listView);
		titleName = this.getIntent().getExtras().getString("titleName");
		// Not used for the city list; it is passed unchanged as "device_index" to the branch
		// screen.
		deviceIndex = this.getIntent().getExtras().getInt("device_index");
		provinceValue = this.getIntent().getExtras().getString("pv"); // 取省份
		bankValue = this.getIntent().getExtras().getString("bv"); // 取银行


		showBackButton = this.getIntent().getExtras()
				.getBoolean("flagShowButtonBackToIndex");	
	

		// Must precede showCities, which iterates cityNames.
		loadCities();
		
		topBar = (TopBar) findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new CityTopBarListener(this));
		topBar.setTitle(titleName);
		if (showBackButton) {
			topBar.setRightButton1Visable(true);
		} else {
			topBar.setRightButton1Visable(false);
		}

		showCities();
	}

	/**
	 * Any database exception is swallowed without logging.
	 */
	private void loadCities() {
        try {		
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // GROUP BY cv gives one row per distinct cv, and ORDER BY ca ASC sorts those rows by
            // ca, a column that is not selected. Arguments bind in order: bv first, then pv.
            Cursor cursor = db.rawQuery("SELECT c , cv FROM bank_list_info WHERE bv = ? AND pv = ? GROUP BY cv ORDER BY ca ASC;", new String[] {
            	bankValue,
            	provinceValue            
            });

	
            // 提取城市列表
            int count = cursor.getCount();
            if (count <= 0) {
            	cityNames = new String[0]; 
                cityValues = new String[0]; 
            	cursor.close();
                db.close();
                return;
            }
            // One entry is written per cursor row, so index stays below count.
            cityNames = new String[count];
            cityValues = new String[count];
            int colName = cursor.getColumnIndex("c");
            int colValue = cursor.getColumnIndex("cv");
            int index = 0;
            if (cursor.moveToFirst()) {
                do {
                	cityNames[index] = cursor.getString(colName);
                	cityValues[index] = cursor.getString(colValue);
                    index++;
                } while (cursor.moveToNext());
            }
            cursor.close();
	        db.close();
        }
        catch (Exception e) {
        	
        }
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void showCities() {
		listView.setOnItemClickListener(new CityItemClickListener(this));
		itemList = new ArrayList<HashMap<String, Object>> ();
		
		// itemList supplies the row count, while row text is read from cityNames in the same
		// order.
		for (int i=0; i<cityNames.length; i++) {
			String text = cityNames[i];
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemDataName", text);
			itemList.add(map);
		}

		CityAdapter adapter = new CityAdapter(this, itemList,
				R.layout.select_choose_item, new String[] { "ItemDataName"},
				new int[] { R.id.ItemDataName});
		listView.setAdapter(adapter);
	}
	
	public class CityAdapter extends SimpleAdapter {
		public class ViewHolder {
			public TextView nameView;
			public ImageView selectIcon;
			public ImageView dataImage;
			public RelativeLayout rootLayout;
		}
		
		public CityAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			// A fresh row is inflated on every call and the passed-in view is replaced.
			view = inflater.inflate(R.layout.select_choose_item, null);
			
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.nameView = (TextView) view.findViewById(R.id.ItemDataName);
			viewHolder.selectIcon = (ImageView) view.findViewById(R.id.ItemSelectIco);
			viewHolder.dataImage  = (ImageView) view.findViewById(R.id.ItemDataImage);
			viewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.layoutRoot);
			view.setTag(viewHolder);
			
			viewHolder.nameView.setText(cityNames[position]);
			viewHolder.dataImage.setVisibility(View.GONE); // 永远隐藏

			// Every case sets the same input_background drawable, so all rows look alike.
			if (position == 0) { // 首项
				viewHolder.rootLayout.setBackgroundResource(R.drawable.input_background);
			} else if (position == this.getCount() - 1) { // 末项
				viewHolder.rootLayout.setBackgroundResource(R.drawable.input_background);
			} else { // 中间
				viewHolder.rootLayout.setBackgroundResource(R.drawable.input_background);
			}
			
			if (cityNames.length == 1) { // 单项
				viewHolder.rootLayout.setBackgroundResource(R.drawable.input_background);
			}			
			
			return view;
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) { 
        // Acts only when both extras are present. The branch screen's back key returns an empty
        // bundle, so both are null and this screen stays open for another pick. requestCode and
        // resultCode are not checked.
        branchName = intent.getStringExtra("br");
        branchValue = intent.getStringExtra("brv");
        if (branchName != null && branchValue != null) {
            Intent data = new Intent();
    		Bundle bundle = new Bundle();
    		// The caller receives cityValue as "cv" together with the branch name and value under
    		// RESULT_CHOSEN.
    		bundle.putString("cv", cityValue);
    		bundle.putString("br", branchName);
    		bundle.putString("brv", branchValue);

    		data.putExtras(bundle);
    			
    		
    		setResult(RESULT_CHOSEN, data);

    		activity.finish();        	
        }        	
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtras(new Bundle());

			// Back returns Activity.RESULT_CANCELED with an empty bundle.
			setResult(Activity.RESULT_CANCELED, intent);
			activity.finish();
			finish();
		return true;
		} 
		
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void handleResult(ResultModel resultModel) {
        // Dismissed first, so the dialog closes even for a null or failed result.
        CommonUtils.dismissProgressDialog();
        if (resultModel == null) {
            return;
        }
       
        if (resultModel.isMethod("queryCardTransBankBranchInfo")) {
            if (resultModel.getResultStatus() == 0) {
            	// Delete-then-insert replaces the stored branches: rows whose bid equals bankId
            	// are removed before the new list is written, all through one writable handle that
            	// is closed after the loop.
            	SQLiteDatabase db = dbHelper.getWritableDatabase();
                
            	// 删除本地原有记录
                db.delete("bank_branch_info"   /* table */,  "bid=?", new String[] {
                	bankId
                });
                QueryCardTransBankBranchInfoBean queryCardTransBankBranchInfoBean = (QueryCardTransBankBranchInfoBean)resultModel.getObject();
        	
                // The payload and its branch list must be non-null on this path, as neither is
                // checked.
                List<CardTranBankBranchItem> branchs = queryCardTransBankBranchInfoBean.getBranchs();
               
                for (int i = 0; i < branchs.size(); i++) {
                	CardTranBankBranchItem bankBranchItem = branchs.get(i);
                	// ba stores StringUtil.getFirstLetter of the branch name in the same row.
                	String ba = StringUtil.getFirstLetter(bankBranchItem.getBr());
                	ContentValues initialValues = new ContentValues();
        			initialValues.put("bid", bankBranchItem.getBid());
        			initialValues.put("br", bankBranchItem.getBr());
        			initialValues.put("brv", bankBranchItem.getBrv());
        			// bv comes from this activity's bank value, while bid comes from each branch
        			// item.
        			initialValues.put("bv", bankValue);
        			initialValues.put("ba", ba);
        			db.insert("bank_branch_info", null, initialValues);
        		    
        		}
                
                db.close();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("titleName", "选择发卡银行支行");
                // The branch screen filters by this bid, so only inserted rows whose own bid
                // equals bankId are listed there.
                bundle.putString("bid", bankId); 
                bundle.putInt("device_index", deviceIndex);
                intent.putExtras(bundle);
                intent.setClass(this, SelectCardTransCardBranchActivity.class);                
                // onActivityResult does not check request code 10, so it reacts to any result
                // carrying both br and brv.
                startActivityForResult(intent, 10);
            } else {
            	CommonUtils.showResultModelError(activity, resultModel);
            }
        }
		
	}
}
