/*
 * Shows the logged-in user's saved credit cards and lets the user pick one or delete some. It
 * follows the same path as the Alipay window: query, handleCommand, showAccounts, then
 * confirm-then-delete. Each item here is a bean whose product_arg holds underscore-separated
 * fields. A bank list, copied from the device into four parallel arrays or requested through
 * command 199, supplies bank names for rows whose product_arg lacks one. accountItems, editMode
 * and currentAccount are shared with the adapter and with this package's listener classes.
 */
package com.jalvotor.android.openpos.history;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.data.HistoryAccountItemBean;
import com.jalvotor.android.data.HistoryAccountsBean;
import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.reconstruct.PosApplication;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryCreditWindow extends BaseWindow {
	private TopBar topBar;
	private View listLayout,noListLayout;
	private ListView accountList;
	/**
	 * Shared by reference with the adapter and CreditItemClickListener, and refilled in place by
	 * showAccounts.
	 */
	ArrayList<HistoryAccountItemBean> accountItems;
		
	private CreditCardAdapter adapter;
	
	boolean editMode=false;
	
	/**
	 * Parallel arrays: index i of each array describes the same entry of the device's bank list.
	 */
	private String[] bankCodes = null; 
	private String[] bankNames = null;
	private String[] cardBins = null;
	private String[] appDays = null;

	/**
	 * Handed over through the pending string. It is compared with the first product_arg field, the
	 * card number, to place the check mark.
	 */
	private String currentAccount=null;
	
	public HistoryCreditWindow(Context c, MainWindowContainer container) {
		super(c, container, R.layout.history_accounts_credit);
		currentAccount=mainWindowContainer.takePendingString();
	}
	
	@Override
	public void initWindow(){
		topBar=(TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new CreditTopBarListener(this));
		topBar.setRightButton1BackGround(R.drawable.account_edit_icon);
		topBar.setRight1ButtonMargin(0, 0, 30, 0);
		topBar.findViewById(R.id.topBar_right_bt1).setVisibility(View.INVISIBLE);
		
		if(accountItems==null){
			accountItems=new ArrayList<HistoryAccountItemBean>();		
		}
		
		// Order matters. The adapter must exist before query replies arrive, and the bank list is
		// loaded first so rows can look up bank names when drawn.
		initViews();
		loadBankList(0);
		
		queryAccounts();
	}
	
	private void initViews(){
		listLayout=mainWindowContainer.findViewById(R.id.listLayout);
		noListLayout=mainWindowContainer.findViewById(R.id.noListLayout);		
		accountList=(ListView)mainWindowContainer.findViewById(R.id.listAccounts);
		
		View headView=LayoutInflater.from(mainWindowContainer).inflate(R.layout.history_accounts_credit_header, null);
		accountList.addHeaderView(headView);
		
		adapter=new CreditCardAdapter(accountItems);
		accountList.setAdapter(adapter);
		
		accountList.setOnItemClickListener(new CreditItemClickListener(this));
	}
	
	private void loadBankList(int resultStatus){
		// Runs only while any array is missing, so once filled the arrays are never rebuilt.
		if(bankNames==null || bankCodes==null || appDays == null || cardBins == null){
			if(device.strqueryCreditCardRepaymentBankList != null
					&& !device.strqueryCreditCardRepaymentBankList.equals("")){
				// Each map must hold a bank_code, since it is uppercased without a null check. The
				// other three keys may be absent and are then stored as null.
				List<Map<String, String>> list = device.strqueryCreditCardRepaymentBankList;
				int bankListCount= list.size();
				bankCodes=new String[bankListCount];
				bankNames=new String[bankListCount];
				cardBins = new String[bankListCount];
				appDays = new String[bankListCount];
				for(int i=0;i<bankListCount;i++){
					String bankCode = list.get(i).get("bank_code");
					String bankName = list.get(i).get("bank_name");
					String days = list.get(i).get("app_days");
					String card_bin = list.get(i).get("card_bin");
					// getView compares bank codes with a case-sensitive equals. A stored "abc"
					// becomes "ABC" and matches only an uppercase code in product_arg.
					bankCodes[i] = bankCode.toUpperCase(); // 都要改成大写
					bankNames[i] = bankName;
					appDays[i] = days;
					cardBins[i] = card_bin;
				}
			}else{
			// 重新获取
				PosApplication posApplication = PosApplication.getInstance();
				// handleCommand(int, int) handles id 199 and, on status 0, calls this method again
				// to copy the freshly loaded list.
				CommandTask task = new CommandTask(posApplication.getDevice(), mainWindowContainer.taskHandler,
						199);
				task.start();
			}
		}
	}
	
	private void queryAccounts(){
		// Skipped entirely when no user is logged in.
		if(device.userLogined){
			String userID=device.userName;
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title),mainWindowContainer.getString(R.string.query_content));
			// handleCommand matches the reply by this method name. The user name and "6" are
			// passed as command arguments.
			CommandTask task=new CommandTask(device, mainWindowContainer.mainHandler,"queryHistoryAccounts",userID, "6");
			task.start();
		}
	}
	
	void deleteAccount(String acc){
		if(device.userLogined){
			String userID=device.userName;
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title),mainWindowContainer.getString(R.string.query_content));
			// acc is the whole product_arg string supplied by CreditDeleteHandler.
			CommandTask task=new CommandTask(device, mainWindowContainer.mainHandler, "deleteHistoryAccount", userID,"6",acc);
			task.start();
		}
	}
	
	@Override
	public void handleCommand(ResultModel result) {
		if(result.isMethod("queryHistoryAccounts")){
			if(result.getResultStatus()==0){
				showAccounts(result);
			}else{
				CommonUtils.showResultModelError(mainWindowContainer, result);
			}
		} else if(result.isMethod("deleteHistoryAccount")){
			// After a successful delete, the list is rebuilt from a new query.
			if(result.getResultStatus()==0){
				queryAccounts();
			}else{
				CommonUtils.showResultModelError(mainWindowContainer, result);
			}
		}
	}
	

	@Override
	public void handleCommand(int commandId, int resultStatus) {
		switch (commandId) {
		case 199:
			// A failure is ignored: the arrays stay null, and rows without a bank name in
			// product_arg show none. Rows drawn before the list loads get names only when the
			// adapter next redraws them.
			if(resultStatus==0){
				loadBankList(resultStatus);
			}
			break;
		default:
			break;
		}
	}
	private void showAccounts(ResultModel result){
		// Cleared first, so a null bean or empty product_args leaves the empty-list layout
		// showing.
		accountItems.clear();
		if(result.getResultStatus()==0){
			HistoryAccountsBean bean=(HistoryAccountsBean)result.getObject();
			if(bean!=null&&bean.getproduct_args()!=null&&bean.getproduct_args().size()>0){
				// The beans themselves are added, so item taps and deletes pass these same objects
				// on.
				accountItems.addAll(bean.getproduct_args());
			}
			
			if(accountItems!=null&&accountItems.size()>0){
				listLayout.setVisibility(View.VISIBLE);
				noListLayout.setVisibility(View.GONE);
			}else{
				listLayout.setVisibility(View.GONE);
				noListLayout.setVisibility(View.VISIBLE);
			}
			
			adapter.notifyDataSetChanged();
		}
	}
	
	final void toggleEditMode(){
		editMode=!editMode;
		topBar.findViewById(R.id.topBar_right_bt1).setVisibility(View.GONE);
		
		// Edit mode swaps the icon for a blue text label and hides check marks.
		// notifyDataSetChanged applies this to every visible row.
		if(editMode){
			topBar.setRightButton1BackGroundColor(Color.TRANSPARENT);
			topBar.setRightButton1Text("完成");
			topBar.setRight1ButtonTextColor(Color.BLUE);
			topBar.setRightButton1TextSize(16);
		}else{
			topBar.setRightButton1Text("");
			topBar.setRightButton1BackGround(R.drawable.account_edit_icon);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	void confirmDelete(HistoryAccountItemBean bean){
		// The handler keeps the bean, so the delete uses that row's product_arg.
		CommonChooseDialog chooseDialog=new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialig,new CreditDeleteHandler(this,bean) ,"提示","确定删除该卡号？","确定","取消");
		chooseDialog.show();
	}
	

	/**
	 * Adapter over accountItems. Its window field lets CreditAdapterDeleteListener reach
	 * confirmDelete.
	 */
	public class CreditCardAdapter extends BaseAdapter{
		private ArrayList<HistoryAccountItemBean> items;
		private LayoutInflater inflater;
		
		HistoryCreditWindow window;
		
		public CreditCardAdapter(ArrayList<HistoryAccountItemBean> _items){
			items=_items;
			inflater=LayoutInflater.from(mainWindowContainer);
			
			window=HistoryCreditWindow.this;
		}
		
		/**
		 * Swaps the reference only; callers must notify the adapter themselves.
		 */
		public void setItems(ArrayList<HistoryAccountItemBean> _items){
			items=_items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The position doubles as the id.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CreditViewHolder holder;
			
			HistoryAccountItemBean item=items.get(position);
			// Lookups run once per inflated view; recycled views reuse the holder stored in their
			// tag.
			if(convertView==null){
				holder=new CreditViewHolder();
				
				convertView=inflater.inflate(R.layout.history_accounts_credit_item, null);
				holder.nameText=(TextView)convertView.findViewById(R.id.textName);
				holder.accountText=(TextView)convertView.findViewById(R.id.textAccount);
				holder.deleteButton=(Button)convertView.findViewById(R.id.btnDel);
				holder.checkIcon=(ImageView)convertView.findViewById(R.id.imgCheckOn);
				
				holder.logoImage=(ImageView)convertView.findViewById(R.id.imgLogo);
				holder.bankNameText=(TextView)convertView.findViewById(R.id.textBankName);
				
				convertView.setTag(holder);
			}else{
				holder=(CreditViewHolder)convertView.getTag();
			}
			
			// product_arg: 卡号_银行名称_银行代码_姓名
			String arg=item.getproduct_arg();
			// eles[0] to eles[3] are read without a length check. split keeps trailing empty
			// parts, so an empty name field still yields four elements.
			String[] eles=arg.split("_", -1);
			// Inserts a space before every fourth digit after the first group, so "1234567890"
			// becomes "1234 5678 90".
			String cardNumberForShow=""; 
			for( int i=0;i<eles[0].length();i++){
				if(i % 4==0 && i!=0){
					cardNumberForShow+=" ";
				}
				cardNumberForShow+=eles[0].substring(i,i+1);
			}
			holder.accountText.setText(cardNumberForShow);
			// 没有银行名称时按银行代码查找
			if (TextUtils.isEmpty(eles[1])){
				// If the bank list isn't loaded or the code isn't found, bankNameText is left
				// empty.
				holder.bankNameText.setText("");
				if(bankCodes!=null){
					// 需要循环判断bankcode
					String bankcode = eles[2];
					for(int iBank=0;iBank < bankCodes.length;iBank++){
						// Exact, case-sensitive match. For example, "1234__ABC_N" has an empty
						// bank name, so "ABC" is looked up and the bankNames entry at the same
						// index is shown.
						if(bankcode.equals(bankCodes[iBank])){
							holder.bankNameText.setText(bankNames[iBank]);
							break;
						}
					}
				}
			}else{
				holder.bankNameText.setText(eles[1]);
			}
			
			int bankIcon=CommonUtils.getBankIconResId(eles[2]);
			// The logo is set only for a positive resource id. Otherwise the background is
			// cleared.
			if(bankIcon>0){
				holder.logoImage.setBackgroundResource(bankIcon);
			}else{
				holder.logoImage.setBackgroundResource(0);
			}
			holder.nameText.setText(eles[3]);
			
			// Delete buttons appear only in edit mode.
			if(editMode){
				holder.deleteButton.setVisibility(View.VISIBLE);
			}else{
				holder.deleteButton.setVisibility(View.GONE);
			}
			
			// Only the card-number field is compared with currentAccount, and only outside edit
			// mode.
			if(!TextUtils.isEmpty(currentAccount)&&currentAccount.equals(eles[0])&&!editMode){
				holder.checkIcon.setVisibility(View.VISIBLE);
			}else{
				holder.checkIcon.setVisibility(View.GONE);
			}
			
			// Rebound on every call, so a recycled view deletes the bean of its current position.
			holder.deleteButton.setOnClickListener(new CreditAdapterDeleteListener(this,item));
			return convertView;
		}
		
		private class CreditViewHolder{
			private TextView nameText;
			private TextView accountText;
			private Button deleteButton;
			private ImageView checkIcon;
			
			private TextView bankNameText;
			private ImageView logoImage;
		}
	}
}
