/*
 * Form for completing a bank card's bank and branch details. The card id, bank name and the
 * parallel bankNames and bankCodes arrays come from intent extras. The first bank whose name
 * contains the given bankName is preselected. Picker results return through onActivityResult, and
 * each bank change clears any branch already chosen.
 */
package com.jalvotor.android.openpos;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.widget.topBar.TopBar;

public class PerfectBankInfoActivity extends MyActivity {
	private String titleName;
	private String cardId;
	private String bankName;
	private TextView bankNameView;
	private TextView branchNameView;
	private TextView bankNumberView;
	String []bankNames = null;
	String []bankCodes = null;
	int selectedIndex = 0;
	
	
	public final static int NO_INDEX = -1;
	public final int REQUEST_SELECT_BANK = 1;
	private final int REQUEST_SELECT_BRANCH = 2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.perfect_bank_info);
		currentActivity = this;
		// Reads every value through getExtras(), so the intent must carry extras.
		titleName = getIntent().getExtras().getString("titleName");
		cardId = getIntent().getExtras().getString("card_id");
		bankName = getIntent().getExtras().getString("bankName");
		Log.e("bankName", bankName);
		bankNames = getIntent().getExtras().getStringArray("bankNames");
		Log.e("bankNames", bankNames == null ? "null" : bankNames.length+"");
		bankCodes = getIntent().getExtras().getStringArray("bankCodes");
		((Button)findViewById(R.id.buttonSelectBank)).setOnClickListener(new SelectBankClickListener(this));
		((Button)findViewById(R.id.buttonSelectBankBranch)).setOnClickListener(new SelectBranchClickListener(this));
		bankNameView = (TextView)findViewById(R.id.textViewShowBankName);
		branchNameView = (TextView)findViewById(R.id.textViewShowBankBranchName);
		bankNumberView = (TextView)findViewById(R.id.tv_bank_number);
		bankNumberView.setText(cardId);
		// Example: with bankNames {"A Bank","B Bank"} and bankName "B", index 1 is chosen; with no
		// match, the index stays 0.
		for (int i=0; bankNames != null && i<bankNames.length; i++) {
			if (bankNames[i].contains(bankName)) {
				selectedIndex = i;
				break;
			}
		}
		// selectBank indexes both arrays, so bankNames and bankCodes must be non-null and hold the
		// selected index.
		selectBank(selectedIndex);
		((TopBar)findViewById(R.id.topBar)).setTopBarClickListener(new PerfectBankInfoActivityTopBarListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void handleResult(final ResultModel resultModel) {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			case REQUEST_SELECT_BANK:{
				// A missing result or a negative INDEX (such as NO_INDEX) leaves the current bank
				// as it is.
				if (data == null || data.getIntExtra("INDEX", 0) < 0)
					break;
				selectedIndex = data.getIntExtra("INDEX", 0);
				selectBank(selectedIndex);
				break;
			}
			case REQUEST_SELECT_BRANCH: {
				if (data == null)
					break;
				// All four branch values are stored, but only the branch name is shown.
				provinceCode = data.getStringExtra("pv");
				cityCode = data.getStringExtra("cv");
				branchName = data.getStringExtra("br");
				branchValue = data.getStringExtra("brv");
				branchNameView.setText(branchName);
				break;
			}
		}
	}
	
	
	private void selectBank(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		bankNameView.setText(bankNames[this.selectedIndex]);
		String bankCode = bankCodes[this.selectedIndex];
		// The branch data belongs to the previous bank, so it is cleared when the bank changes.
		provinceCode = "";
		cityCode = "";
		branchName = "";
		branchValue = "";
		branchNameView.setText("");
	}

	/**
	 * Filled from the branch picker result and reset by selectBank.
	 */
	private String provinceCode = "";
	private String cityCode = "";
	private String branchName = "";
	private String branchValue = "";
}
