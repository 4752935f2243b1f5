/*
 * Drives a tab window where the user first confirms a real name and identity number, then picks or
 * changes a receiving account: an account ID (type 0), a bound card from the card list (type 1),
 * or a card number with a branch code (type 2). initWindow binds the views, starts loading the
 * bank list and calls initData, which reads static flags set before leaving for another window to
 * decide which pending choice to show. Each tap on the confirm button goes to confirmOpen, which
 * moves through identity entry, edit mode and finally a Base64-encoded JSON submission sent as
 * command 181; handleCommand passes that result to openOK and also handles the identity check,
 * command 165. The bank names and codes come from a local SQLite table, which is refreshed from
 * the server through commHandler when its version changes or when it is empty. Static temp fields
 * hold the pending choice across window changes, and the constructor resets them.
 */
package com.jalvotor.android.openpos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.data.AppFeeItem;
import com.jalvotor.android.data.QueryCardTransBankListBean;
import com.jalvotor.android.openpos.database.CardTransDbHelper;
import com.jalvotor.android.openpos.commonActivity.WebViewCommonActivity;
import com.jalvotor.android.openpos.transferCenter.SelectCardTransCardProvinceActivity;
import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.Base64;
import com.jalvotor.android.phone.CallContact;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.phone.SaveCardTransDataThread;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PerfectReceiveMoney extends TabContent{
	private static final String	TAG					= "PerfectReceiveMoney";
	/**
	 * Agreement page opened in the common web view when buttonPerfectReceiveRead is clicked; it is
	 * not final, so other code can replace it.
	 */
	public static String		PERFECT_RECEIVE_READ_URL   = AppConfig.SERVER_URL + "/wap/statement_readme.html";
	/**
	 * Command id that handleCommand routes to handleCheckTenpayIDAndNameCommand.
	 */
	public static final int		PERFECT_BANK_INFO	= 11;
	private Button				buttonCancel;
	/**
	 * Request codes passed to startActivityFromMainForResult and matched in handleActivityResult;
	 * the bank picker returns an INDEX extra and the branch picker returns province, city and
	 * branch extras.
	 */
	public static final int		REQUEST_CODE_BANK	= 10;
	public static final int		REQUEST_CODE_BANK_BRANCH	= 20;
	/**
	 * Branch selection filled from the branch picker; setbankView clears all four, so choosing
	 * another bank needs a new branch choice.
	 */
	private String				provinceCode		= "";
	private String				cityCode			= "";
	private String				bankBranchName		= "";
	private String				bankBranchCode		= "";
	private TopBar				topBar;
	private View				explainLayout;
	private View				selectLayout;
	private TextView			textTenpayAccount;
	private TextView			textBankAccount;

	private View				tenPayLayout;
	private View				bankLayout;

	EditText					editTextInputName;
	EditText					editTextInputIdNumber;
	ImageButton					buttonClearInputName;
	ImageButton					buttonClearInputIdNumber;
	private CheckBox			checkPerfectReceiveRead;
	private TextView			tv_account_name;
	Button						buttonConfirmOpen;
	/**
	 * The static state below is shared by all instances and survives trips to other windows; the
	 * constructor resets all of it. The two flags are set in doClick before a window change and
	 * read once by initData.
	 */
	private static boolean	 	isToSetTenPay 					= false;
	private static boolean 		isToSetBankCard 				= false;
	/**
	 * Selects the account kind: 0 sends an account ID, 1 a bound card by its card bag id, 2 a raw
	 * card number; -1 means no new choice. This class only ever resets it to -1.
	 */
	public static int 			receiveAccountType 				= -1;
	/**
	 * True once identity was verified through command 165; while it is true, initData does not
	 * switch to edit mode on its own.
	 */
	private static boolean  	isFirstInitPerson  				= false;
	/**
	 * Pending account details; openOK copies them to device.receiveAccount only after command 181
	 * succeeds.
	 */
	private static String 		tempBankBranchCode 				= "";
	private static String		tempCardBagId 	   				= "";
	private static String 		tempCardNo		   				= "";
	private static String 		tempTenPayId	   				= "";
	private CardTransDbHelper dbHelper;
	private TextView			textViewFeeTip;
	private AppFeeItem 			appFeeItem;
	/**
	 * Set when the fee tip is clicked; on return, initData restores the layout and whichever edit
	 * mode was active.
	 */
	private boolean 			isGotoBuyLePos;
	private CallContact  		mCallContact;
	@SuppressWarnings("unused")
	private static final int	REQUEST_CONTACT_API5	= 12;
	private int                 deviceIndex;
	private EditText 			editTextInputTransMessageMobile;
	private BankAdapter 		bankAdapter;
	ListView                    bankList;
	/**
	 * Changed only by changeReceiveAccountEditMode, changeToSetSuccessTab and the constructor;
	 * while it is false and an account exists, doClick ignores taps on the account rows.
	 */
	private boolean             isReceiveAccountEditMode 		= false; //收款账户是否编辑模式
    
	/**
	 * Clears the shared static state, so a new window starts with no pending account choice and
	 * identity not marked as just verified.
	 */
	public PerfectReceiveMoney(Context theContext,
			MainWindowContainer windowContainer) {
		super(theContext, windowContainer, R.layout.perfection_of_receive_money);
		Log.d(TAG,"PerfectReceiveMoney");
		isToSetTenPay = false;
		isToSetBankCard = false;
		receiveAccountType = -1;
		isFirstInitPerson = false;
	    tempBankBranchCode = "";
  	    tempCardBagId = "";
	    tempCardNo = "";
		tempTenPayId = "";
		isGotoBuyLePos = false;
		isReceiveAccountEditMode = false;
	}
      
      //进入或取消收款账户编辑模式
	  // editMode: true 编辑模式	false 取消编辑模式
	private void changeReceiveAccountEditMode(boolean editMode){
		  if(editMode){
			  isReceiveAccountEditMode = true;
			  tenPayLayout.setClickable(true);
			  bankLayout.setClickable(true);
			  buttonConfirmOpen.setText("确定修改");
			  buttonCancel.setVisibility(View.VISIBLE);
			  topBar.setTitle("修改收款账户信息");
		  }else{
			  isReceiveAccountEditMode = false;
			  tenPayLayout.setClickable(false);
			  bankLayout.setClickable(false);
			  buttonConfirmOpen.setText("修改");
			  buttonCancel.setVisibility(View.GONE);
			  topBar.setTitle("收款账户信息");
		  }
	  }
      
	/**
	 * Clears edit mode and then switches to window state 173; called after a successful submission
	 * and when a saved account is kept without a new choice.
	 */
	private void changeToSetSuccessTab(){
		isReceiveAccountEditMode = false;
		mainWindowContainer.changeToWindowState(173, true);
    }
	
	/**
	 * Spaces are removed before checking, so a field holding only spaces counts as empty; for
	 * example a name of two spaces gives false whatever the ID is. The text watchers and
	 * initPersonUserInfo use this to enable or disable the confirm button.
	 */
	final boolean checkIfAllowSubmitPersonUserInfo() {
		String nameString = editTextInputName.getText().toString().trim()
				.replace(" ", "");
		String IDNumberString = editTextInputIdNumber.getText().toString()
				.trim().replace(" ", "");
		if (nameString.length() < 1 || IDNumberString.length() < 1) {
			return false;
		} else {
			return true;
		}
	}
	
    //点击确定按钮
	private void confirmOpen(){
		if (!checkPerfectReceiveRead.isChecked()) {
			Util.alertInfo(mainWindowContainer,mainWindowContainer.getString(R.string.perfect_receive_read_alert));
			return;
		}
		if(!isInitPerson){//未初始化，点击下一步，进行身份信息录入
			inputSaveIDMessage();
	        return;
		}
		
		if(getSetReceiveAccountState() && !isReceiveAccountEditMode){//如果已经开户并且未修改，进入修改状态
			changeReceiveAccountEditMode(true);
	        return;
		}
		
		if(isReceiveAccountEditMode || !getSetReceiveAccountState()){//修改模式或尚未设置收款账户
			// In edit mode with no new choice (-1), nothing is sent and the success window is
			// shown.
			if(getSetReceiveAccountState() && receiveAccountType==-1)
		    {
		        changeToSetSuccessTab();
		        return;
		    }
			
			// For each account type the fields go under account_info, and the JSON is UTF-8
			// encoded and Base64-stored in device.strCollectionAccInfo before command 181 starts;
			// a JSON or encoding exception is only printed, and the request is still started.
			JSONObject JMachUserAcc = new JSONObject();
			// Type 0 needs a non-empty tempTenPayId; if a type is chosen but its required temp
			// values are empty, no branch below matches and the tap does nothing.
			if(receiveAccountType == 0 && tempTenPayId!=null && !tempTenPayId.equals("")){ //重新设置收款账户为财付通账户
				String strTenpayID = tempTenPayId;
				String userName = device.registerRealName;
				try{
					JMachUserAcc.put("account_type", "0");
					JMachUserAcc.put("tenpay_user_id", strTenpayID);
					JMachUserAcc.put("tenpay_user_name", userName);
					JSONObject jsonData = new JSONObject();
					jsonData.put("account_info", JMachUserAcc);
					byte[] utf8Bytes = jsonData.toString().getBytes("UTF-8");
					device.strCollectionAccInfo = Base64.encode(utf8Bytes,0,utf8Bytes.length);
				}catch(Exception e){
					e.printStackTrace();
				}
			
				// Only the type 0 path also stores the ID and name on device through the store
				// application setters.
				device.setStoreApplicationUserID(strTenpayID);
				device.setStoreApplicationUserName(userName);
				mainWindowContainer.showCancelableProgressDialog(
						mainWindowContainer.getString(R.string.alert_send_trans_info_send),
						mainWindowContainer.getString(R.string.alert_send_trans_info_send_tip));
				// The reply for command 181 reaches handleCommand, which calls openOK.
				new CommunicationThread(device, mainWindowContainer.handler,
						181).start();
			}else if(receiveAccountType == 1 && tempBankBranchCode!=null && !tempBankBranchCode.equals("") && tempCardBagId!=null && !tempCardBagId.equals("")){//重新设置收款银行卡
				String userName = device.registerRealName;
				bankBranchCode = tempBankBranchCode;
				String strIDCardNO = tempCardBagId;
				try{
					JMachUserAcc.put("account_type", "1");
					JMachUserAcc.put("cardbag_id", strIDCardNO);
					JMachUserAcc.put("branch_crc", bankBranchCode);
					JMachUserAcc.put("card_holder", userName);
					JSONObject jsonData = new JSONObject();
					jsonData.put("account_info", JMachUserAcc);
					byte[] utf8Bytes = jsonData.toString().getBytes("UTF-8");
					device.strCollectionAccInfo = Base64.encode(utf8Bytes,0,utf8Bytes.length);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				mainWindowContainer.showCancelableProgressDialog(
						mainWindowContainer.getString(R.string.alert_send_trans_info_send),
						mainWindowContainer.getString(R.string.alert_send_trans_info_send_tip));
				new CommunicationThread(device, mainWindowContainer.handler,
						181).start();
			}else if(receiveAccountType == 2 && tempBankBranchCode!=null && !tempBankBranchCode.equals("") && tempCardNo!=null && !tempCardNo.equals("")){
				String strAccount = tempCardNo;
				String userName = device.registerRealName;
				bankBranchCode = tempBankBranchCode;
				try{
					JMachUserAcc.put("account_type", "2");
					JMachUserAcc.put("branch_crc", bankBranchCode);
					JMachUserAcc.put("card_id", strAccount);
					JMachUserAcc.put("card_holder", userName);
					JSONObject jsonData = new JSONObject();
					jsonData.put("account_info", JMachUserAcc);
					byte[] utf8Bytes = jsonData.toString().getBytes("UTF-8");
					device.strCollectionAccInfo = Base64.encode(utf8Bytes,0,utf8Bytes.length);
				}catch(Exception e){
					e.printStackTrace();
				}
				
				mainWindowContainer.showCancelableProgressDialog(
						mainWindowContainer.getString(R.string.alert_send_trans_info_send),
						mainWindowContainer.getString(R.string.alert_send_trans_info_send_tip));
				new CommunicationThread(device, mainWindowContainer.handler,
						181).start();
			}else if(getSetReceiveAccountState() && receiveAccountType==-1)//如果已经开户并且未修改
	        {
	            changeToSetSuccessTab();
	            return;
	        }
		}
	}
	
	/**
	 * Created on first use and then reused, so every getView call shares one loader bound to
	 * mainWindowContainer.
	 */
	final AsyncImageLoader getAsyncImageLoader(){
		if(asyncImageLoader==null){
			asyncImageLoader = new AsyncImageLoader(mainWindowContainer);
		}
		
		return asyncImageLoader;
	}
	
    /**
     * Lists the cards from the device's bind list, one row per BankInfoItem; each icon is loaded
     * asynchronously and cached on the item itself.
     */
    class BankAdapter extends BaseAdapter{
	
		private LayoutInflater mInflater;
		private List<BankInfoItem> mList;
		private ListView mListView;
		private AsyncImageLoader asyncImageLoader;
		
	    public BankAdapter(ArrayList<BankInfoItem> list, ListView listView){
		   this.mList = list;
		   this.mListView = listView;
		   asyncImageLoader = new AsyncImageLoader(mainWindowContainer);
		   mInflater = LayoutInflater.from(mainWindowContainer);
	    }
	    	
	    /**
	     * Replaces only the list reference; initCardBankView sets the adapter on the ListView
	     * again afterwards.
	     */
	    public void setList(ArrayList<BankInfoItem> list){
	   	   this.mList = list;
	    }
	    
		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Holds the row's child views in the row tag, so recycled rows skip findViewById.
		 */
		final class BankItemViewHolder
		{
			TextView  textViewBankName;
			TextView  textViewCardId;
			TextView  textViewCardTypeName;
			ImageView imageBankico;
			private ImageView imageDelete;
			private ImageView iamgeBg;
			private ImageView imageViewNFC;
			private Button button;
		}

		/**
		 * A recycled convertView reuses its holder; the icon is first set from the item's cached
		 * bitmap, or cleared, so a recycled row does not keep the previous item's icon.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			BankItemViewHolder holder = null;
			final BankInfoItem bankInfoItem = mList.get(position);
			
			if(convertView == null){
				holder = new BankItemViewHolder();
				convertView = mInflater.inflate(R.layout.module_bank_item, null);
				holder.textViewBankName  = (TextView)convertView.findViewById(R.id.textViewTitle);
				holder.textViewCardId = (TextView)convertView.findViewById(R.id.textViewSummary);
				holder.textViewCardTypeName = (TextView)convertView.findViewById(R.id.textViewCardTypeName);
				holder.imageBankico = (ImageView)convertView.findViewById(R.id.imageViewBankIco);
				convertView.setTag(holder);
			} else {
				holder = (BankItemViewHolder)convertView.getTag();
			}
			if(bankInfoItem.bank_income_ico_img != null){
				BitmapDrawable bmpDraw = new BitmapDrawable(mainWindowContainer.getResources(),bankInfoItem.bank_income_ico_img);
				holder.imageBankico.setBackgroundDrawable(bmpDraw);
			} else {
				holder.imageBankico.setBackgroundDrawable(null);
			}
			
			final BankItemViewHolder finalHolder = holder;
			// The icon view is tagged with its item, and the callback below paints only if the tag
			// is still that item, because the row may be recycled for another position while
			// loading.
			holder.imageBankico.setTag(bankInfoItem);
			// A non-null return is applied at once; otherwise the callback fills the icon in later
			// and also caches it on the item.
			Bitmap bitmap = getAsyncImageLoader().loadDrawable(bankInfoItem.bank_income_ico_url, position, new AsyncImageLoader.ImageCallback() {

				public void imageLoaded(Bitmap bitmap, String imageUrl) {
				    bankInfoItem.bank_income_ico_img = bitmap;
				    if(bankInfoItem.bank_income_ico_img != null && finalHolder.imageBankico.getTag() == bankInfoItem){
					    BitmapDrawable bmpDraw = new BitmapDrawable(mainWindowContainer.getResources(),bankInfoItem.bank_income_ico_img);
					    finalHolder.imageBankico.setBackgroundDrawable(bmpDraw);
				    }
				}
			});
			
			if(bitmap != null){
				bankInfoItem.bank_income_ico_img = bitmap;
				if(bankInfoItem.bank_income_ico_img != null){
				    BitmapDrawable bmpDraw = new BitmapDrawable(mainWindowContainer.getResources(),bankInfoItem.bank_income_ico_img);
				    holder.imageBankico.setBackgroundDrawable(bmpDraw);
				}
			}
			
			holder.textViewBankName.setText(bankInfoItem.bank_name);
			holder.textViewCardId.setText(bankInfoItem.card_id);
			
			holder.textViewCardTypeName.setText(bankInfoItem.getTypeName());
			
			return convertView;
		}

		/**
		 * Limits loading to the visible rows and then unlocks the loader; end is clamped to the
		 * last index, so last visible 12 with 10 items gives end 9.
		 */
		public void loadImage(){
			int start = mListView.getFirstVisiblePosition();
			int end = mListView.getLastVisiblePosition();
			if(end >= getCount()){
				end = getCount() - 1;
			}
			getAsyncImageLoader().setLoadLimit(start, end);
			getAsyncImageLoader().unlock();
		}
	}
	
	private AsyncImageLoader asyncImageLoader;
	
	/**
	 * Receives replies from the CommunicationThread and SaveCardTransDataThread instances started
	 * with commHandler; both progress dialogs are closed first, whatever the result, and a null
	 * result is ignored.
	 */
	Handler commHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mainWindowContainer.closeProgressDialog();
			Util.closeProgressDialog();
			
			ResultModel resModel = (ResultModel) msg.obj;

			if (resModel == null) {
				return;
			}
			
			Log.d("method.", resModel.getMethod());
			Log.d("resModel.getResultStatus() .", resModel.getResultStatus()+"");

			if (resModel.isMethod("createUserNetPreordainOrder")) {
				if(resModel.getResultStatus() != 0)
				{
				    Util.alertInfo(mainWindowContainer, resModel);
				}
				else 
				{
					String self_mach_id =  resModel.getString("self_mach_id");
					String self_mach_order_id =  resModel.getString("self_mach_order_id");
					String transfer_amount =  resModel.getString("transfer_amount");
					String pay_amount =  resModel.getString("pay_amount");
					// Both amounts stay 0 unless both parse, because nTransferAmount is assigned
					// only after pay_amount parses. With "150" and "abc" both stay 0; with "150"
					// and "200" transfer is 150, deep amount 1500 and pay 200.
					int nTransferAmount = 0;
					int nPayAmount = 0;
					try{
						int parsedTransferAmount = Integer.parseInt(transfer_amount);
						nPayAmount = Integer.parseInt(pay_amount);
						nTransferAmount = parsedTransferAmount;
					}
					catch(Exception e){
					}
					
					device.setMachID(self_mach_id);
					device.setMachOrderID(self_mach_order_id);
					device.setTransferAmount(nTransferAmount);
					device.setTransferDeepAmount(nTransferAmount*10);

					device.setPayAmount(nPayAmount);
					String pay_amount_string = Util.amountToString(nPayAmount);
					device.setPayAmountString(pay_amount_string);
				}
			} else if (resModel.isMethod("queryCardTransBankList")) {
				if(resModel.getResultStatus() != 0)
				{
				    Util.alertInfo(mainWindowContainer, resModel);
				}
				else
				{
		        	handleQueryCardTransBankListCommand(resModel);
				}
			} else if (resModel.isMethod("saveCardTransBankListData")) {
				
				// After SaveCardTransDataThread reports back, the bank list is read again from the
				// local table.
				initBanksInfo();

			} else if (resModel.isMethod("saveCardTransBankSettleTimeData")) {
				
			}

		}
	};

	/**
	 * Looked up by bank code in setbankView.
	 */
	private Map<String,String> transBankSettleTimeMap = new HashMap<String,String>();
	/**
	 * Set by initBanksInfo before its single refetch and not reset in this class.
	 */
	private boolean isBankListRefetched = false;
	    
	/**
	 * The status is checked here as well as in commHandler; a failure shows the server message and
	 * stops.
	 */
	final void handleQueryCardTransBankListCommand(ResultModel resModel) {
		if(resModel.getResultStatus() != 0)
		{
		    Util.alertInfo(mainWindowContainer, resModel);
		    return;
	    }
	    
	    QueryCardTransBankListBean bean 
	      = (QueryCardTransBankListBean) resModel.getObject();
	    String theNextVer = bean.getVer();
	    String theCurrentVer 
	      = mainWindowContainer.settingsForNormal.getString("card_trans_info_version", "1");
		// The stored version defaults to "1". A different version from the server means the local
		// bank table is rewritten first; commHandler calls initBanksInfo when a
		// saveCardTransBankListData result arrives. A matching version reuses the table as it is,
		// unless the reply answers the request initBanksInfo made for an empty table.
		if (!theNextVer.equalsIgnoreCase(theCurrentVer) || isBankListRefetched) {// 如果版本不同

			Util.showCancelableProgressDialog(mainWindowContainer,
					mainWindowContainer.getString(R.string.self_receive_save),
					mainWindowContainer.getString(R.string.self_receive_save_tip));
			new SaveCardTransDataThread(mainWindowContainer, resModel,
					1, commHandler).start();
		}
		else
		{
			initBanksInfo();
		}
	}
	
	/**
	 * Reads bank names and codes from bank_list_info, grouped by the bv column, into
	 * device.bankNames and device.bankCodes; any exception in this path is only printed.
	 */
	final void initBanksInfo()
	{
		try 
		{
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String[] bankListColumn = { "b", "bv" };
			Cursor cursor = db.query(
					"bank_list_info",
					bankListColumn, null, null, "bv", null, null);
			// If the table is empty, the list is fetched with the stored version. The reply passes
			// through commHandler and handleQueryCardTransBankListCommand and ends in
			// initBanksInfo again. This request is made only once.
			if (cursor.getCount() <= 0 && !isBankListRefetched) {
				isBankListRefetched = true;

				mainWindowContainer.showCancelableProgressDialog(
						mainWindowContainer.getString(R.string.self_receive_save), 
						mainWindowContainer.getString(R.string.self_receive_save_tip));
				String theCurrentVer = mainWindowContainer.settingsForNormal.getString("card_trans_info_version", "1");
				new CommunicationThread(device, commHandler, "queryCardTransBankList",theCurrentVer).start();

				cursor.close();
				db.close();
		    } 
			else 
			{
				//创建银行列表

				device.bankNames = new ArrayList<String>();
				device.bankCodes  = new ArrayList<String>();

				int theNameColumn = cursor.getColumnIndex("b");
				int theValueColumn = cursor.getColumnIndex("bv");

				boolean movedToFirst = cursor.moveToFirst();

				if (movedToFirst) 
				{
					do {
						String theNameString = cursor.getString(theNameColumn);
						if (theNameString != null && !"".equals(theNameString)) 
						{
								device.bankNames.add(cursor.getString(theNameColumn));
								device.bankCodes.add(cursor.getString(theValueColumn));
						}
					} while (cursor.moveToNext());
				}
                cursor.close();
                
                // Selects the first bank and clears any branch choice.
                setbankView(0);
 			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * An account counts as set when device.receiveAccount is non-null and non-empty.
	 */
	private boolean getSetReceiveAccountState(){
		if(device.receiveAccount!=null && !"".equals(device.receiveAccount)){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Converts dp to pixels with rounding; 70 dp at density 1.5 gives 105.5, which the cast
	 * truncates to 105.
	 */
	public int Dp2Px(Context context, float dp) 
	{ 
	    final float scale = context.getResources().getDisplayMetrics().density; 
	    return (int) (dp * scale + 0.5f); 
	}
	
	/**
	 * On success the account submission starts as command 181; on failure the device's error
	 * message and tip are joined into one alert.
	 */
	private void handleCheckTenpayIDAndNameCommand(int status) {
		if (status != 0) {
			String failStr = device.error_msg + device.error_tip;
			Util.alertInfoWithTip(mainWindowContainer, "", failStr);
		} else {
				mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.alert_send_trans_info_send),mainWindowContainer.getString(R.string.alert_send_trans_info_send_tip));
			new CommunicationThread(device, mainWindowContainer.handler,
					181).start();
		}
	}
	
	/**
	 * initPersonUserInfo runs first so that isInitPerson is current for the alerts at the end.
	 */
	private void initData(){
        //初始化个人信息
		initPersonUserInfo();	
		tv_account_name.setText(device.userName);
		Log.d(TAG,"initData/isToSetTenPay="+isToSetTenPay+" strTenpayID="+device.strTenpayID+" isToSetBankCard="+isToSetBankCard);
		// Only one pending flag is handled per call, in the order account ID, card, fee tip; each
		// flag is cleared before use, so it applies only once.
		if(isToSetTenPay || isToSetBankCard || isGotoBuyLePos)
		{
			if(isToSetTenPay)
			{
				isToSetTenPay = false;
				if(receiveAccountType == 0
					&& device.strTenpayID!=null)
				{
					String accountNumber = device.strTenpayID;
					String fullAccountNumber = accountNumber;
				    if(device.registerRealName!=null && device.registerRealName.length()>0)
				    {
				    	fullAccountNumber = accountNumber+" "+device.registerRealName;
				    }
					textTenpayAccount.setText("("+fullAccountNumber+")");
					textBankAccount.setText("");
					
					tempTenPayId = device.strTenpayID;
					
					if(getSetReceiveAccountState() && !isFirstInitPerson)
				    {
						changeReceiveAccountEditMode(true);
				    }

				}else{
			          if(!isFirstInitPerson && getSetReceiveAccountState()){
			        	  setReceiveLayout();
			        	  changeReceiveAccountEditMode(true);
			          }else{
			        	  setReceiveLayout();
			          }
			    }
			    
			}
			else if(isToSetBankCard)
			{
				isToSetBankCard = false;
				
				Log.d(TAG,"initData/strBankCardId="+device.strBankCardId+" strBankBranchCode="+device.strBankBranchCode+" receiveAccountType="+receiveAccountType);
				
				if(receiveAccountType == 2)
				{
					textTenpayAccount.setText("");
					
					// Masks the number to its first 6 and last 4 characters, so "6222020000001234"
					// shows as "622202***1234"; the name is appended whenever registerRealName is
					// non-null.
					String accountNumber = device.strBankCardId.substring(0, 6) + "***" + device.strBankCardId.substring(device.strBankCardId.length() -4, device.strBankCardId.length());
			    	String fullAccountNumber = accountNumber;
				    if(device.registerRealName!=null)
				    {
				    	fullAccountNumber = accountNumber+" "+device.registerRealName;
				    }
				    
				    textBankAccount.setText("("+fullAccountNumber+")");
				    tempCardNo = device.strBankCardId;
				    tempBankBranchCode = device.strBankBranchCode;
				    
				    if(getSetReceiveAccountState() && !isFirstInitPerson)
				    {
				    	changeReceiveAccountEditMode(true);
				    }
				    
				}else if(receiveAccountType == 1){
					  textTenpayAccount.setText("");
					  // The bound card's number and id, together with the device's branch code,
					  // become the pending type 1 choice.
					  String accountNumber = device.bankInfoItem.card_id;
					  String accountNumberFormat=accountNumber.substring(0, 6) + "***" + accountNumber.substring(accountNumber.length() -4, accountNumber.length());
					  String accountNumberUserName = accountNumberFormat;
					  if(device.registerRealName!=null){
						  accountNumberUserName = accountNumberFormat+" "+device.registerRealName;
					  }
					  textBankAccount.setText("("+accountNumberUserName+")");
					  tempCardNo = device.bankInfoItem.card_id;
					  tempCardBagId = device.bankInfoItem.id;
					  tempBankBranchCode = device.strBankBranchCode;
					  
					  if(getSetReceiveAccountState() && !isFirstInitPerson){
						  changeReceiveAccountEditMode(true);
					  }
				}else{
			          if(!isFirstInitPerson && getSetReceiveAccountState()){
			        	  setReceiveLayout();
			        	  changeReceiveAccountEditMode(true);
			          }else{
			        	  setReceiveLayout();
			          }
			    }
			}else if(isGotoBuyLePos){
				isGotoBuyLePos = false;
				// Returning from the fee tip window redraws the account rows and puts back
				// whichever edit mode was active.
				if(!isFirstInitPerson && getSetReceiveAccountState())
			    {
					setReceiveLayout();
					if(isReceiveAccountEditMode){ //如果是从修改收款账户状态
						changeReceiveAccountEditMode(true);
					}else{
						changeReceiveAccountEditMode(false);
					}
				    	
			    }else{
			    	setReceiveLayout();
			    }
			}
		}else {
			  // With no pending flag, a saved account is shown read-only; without one, and only
			  // when drState is 1, an alert asks first for identity and then for an account.
			  if(getSetReceiveAccountState())
			  {
				  initReceiveAccountLayout();
	          }else{
	        	  if(MainWindowContainer.drState==1){
	        			  if(!isInitPerson){
	        				  Util.alertInfo(mainWindowContainer, "您的收款账户信息未完善，需完善后才能使用店铺支付。");
	        			  }else{
	    			  	      Util.alertInfo(mainWindowContainer, "您还未设置收款资金结算账户，现在开始设置吧。");
	        		      }
	        	  }
	          }
		}
	}
	
	/**
	 * receiveStyle "1", set by openOK for type 0, shows the full account; "0", set for types 1 and
	 * 2, shows it masked to its first 6 and last 4 characters.
	 */
	private void initReceiveAccountLayout()
	{
		if("1".equals(device.receiveStyle)){
	    	  String accountNumber = device.receiveAccount;
	    	  String fullAccountNumber = accountNumber;
	    	 if(device.registerRealName!=null && device.registerRealName.length()>0)
	    	 {
	    		 fullAccountNumber = accountNumber+" "+device.registerRealName;
	    	 }
	    	
				textTenpayAccount.setText("("+fullAccountNumber+")");
	    }else if("0".equals(device.receiveStyle)){
	    	  String accountStar = device.receiveAccount.substring(0, 6) + "***" + device.receiveAccount.substring(device.receiveAccount.length() -4, device.receiveAccount.length());
		      String accountStarFullName = accountStar;
		      if(device.registerRealName!=null && device.registerRealName.length()>0){
		    	  accountStarFullName = accountStar+" "+device.registerRealName;
		      }
			  textBankAccount.setText("("+accountStarFullName+")");
	    }
		
		buttonConfirmOpen.setText("修改");
	    tenPayLayout.setFocusable(false);
	    bankLayout.setFocusable(false);
	    topBar.setTitle("收款账户信息");
	}
	
	/**
	 * Prefers a pending choice whose required temp values are present, checked in the order type
	 * 0, 1, 2, and otherwise falls back to the saved account shown as in initReceiveAccountLayout.
	 */
	private void setReceiveLayout()
	{
		
		if(receiveAccountType == 0 && tempTenPayId!=null && tempTenPayId.length()>0) //临时设置了新的收款账户
		{
			String accountNumber = tempTenPayId;
			String fullAccountNumber = accountNumber;
			
			if(device.registerRealName!=null && device.registerRealName.length()>0)
			{
				fullAccountNumber = accountNumber+" "+device.registerRealName;
			}
			
			textTenpayAccount.setText("("+fullAccountNumber+")");
			textBankAccount.setText("");
			
		}else if(receiveAccountType == 1 && tempCardNo!=null && tempCardNo.length()>0 && tempCardBagId!=null && tempCardBagId.length()>0)
		{
			textTenpayAccount.setText("");
			String accountNumber = tempCardNo;
			String fullAccountNumber = accountNumber.substring(0, 6) + "***" + accountNumber.substring(accountNumber.length() -4, accountNumber.length());
			if(device.registerRealName!=null)
			{
				fullAccountNumber = accountNumber.substring(0, 6) + "***" + accountNumber.substring(accountNumber.length() -4, accountNumber.length())+" "+device.registerRealName;
			}
			
			textBankAccount.setText("("+fullAccountNumber+")");
		}else if(receiveAccountType == 2 && tempCardNo!=null && tempCardNo.length()>0 && tempBankBranchCode!=null && tempBankBranchCode.length()>0)
		{
			  textTenpayAccount.setText("");
			  String accountNumber = tempCardNo;
			  String fullAccountNumber = accountNumber.substring(0, 6) + "***" + accountNumber.substring(accountNumber.length() -4, accountNumber.length());
			  if(device.registerRealName!=null)
			  {
				 fullAccountNumber = accountNumber.substring(0, 6) + "***" + accountNumber.substring(accountNumber.length() -4, accountNumber.length())+" "+device.registerRealName;
			  }
					
			  textBankAccount.setText("("+fullAccountNumber+")");
		}else if(getSetReceiveAccountState()){
			if("1".equals(device.receiveStyle)){
		    	  String accountNumber = device.receiveAccount;
		    	  String fullAccountNumber = accountNumber;
		    	 if(device.registerRealName!=null && device.registerRealName.length()>0)
		    	 {
		    		 fullAccountNumber = accountNumber+" "+device.registerRealName;
		    	 }
		    	
					textTenpayAccount.setText("("+fullAccountNumber+")");
		    }else if("0".equals(device.receiveStyle)){
		    	  String accountStar = device.receiveAccount.substring(0, 6) + "***" + device.receiveAccount.substring(device.receiveAccount.length() -4, device.receiveAccount.length());
			      String accountStarFullName = accountStar;
			      if(device.registerRealName!=null && device.registerRealName.length()>0){
			    	  accountStarFullName = accountStar+" "+device.registerRealName;
			      }
				  textBankAccount.setText("("+accountStarFullName+")");
		    }
		}
		
	}
	
	/**
	 * Keeps only the first and last characters, with sixteen asterisks between them, so
	 * "123456789012345678" becomes "1****************8"; the asterisks also make
	 * inputSaveIDMessage refuse this text if it is submitted.
	 */
	private void initIDMessageSucces(String nameText,String idText){
		
		String idTextFull = idText.substring(0, 1) + "****************"
				+ idText.substring(idText.length()-1, idText.length());
		editTextInputName.setText(nameText);
		editTextInputIdNumber.setText(idTextFull);
	}
	
	/**
	 * Identity counts as done only when device.identity_verified is true and both name and number
	 * are non-empty; then the fields are locked and show the masked number, otherwise the
	 * explanation shows and the button is relabelled for the next step.
	 */
	private void initPersonUserInfo(){
		String idText = device.registerRealIndentityNum;
		String nameText = device.registerRealName;
		if (device.identity_verified && idText != null
				&& nameText != null && !idText.equals("") && !nameText.equals("")) {
			isInitPerson = true;
			selectLayout.setVisibility(View.VISIBLE);
			editTextInputName.setFocusable(false);
			editTextInputIdNumber.setFocusable(false);
			buttonClearInputName.setVisibility(View.GONE);
			buttonClearInputIdNumber.setVisibility(View.GONE);
			initIDMessageSucces(nameText,idText);
		}else{
			isInitPerson = false;
	
			explainLayout.setVisibility(View.VISIBLE);
			selectLayout.setVisibility(View.GONE);
			
			buttonConfirmOpen.setText("下一步");
			if (!checkIfAllowSubmitPersonUserInfo()) {// 不允许提交时按钮置灰
				buttonConfirmOpen.setEnabled(false);
			}
		}
	}
	
	/**
	 * Each row is taken as 70 dp and the list height is set for the whole list, so every card
	 * shows without inner scrolling; 3 cards give 210 dp.
	 */
	private void initCardBankView(){
	      //设置银行列表
        bankList = (ListView) mainWindowContainer.findViewById(R.id.open_account_scroll_bank_list);
		   
	    if(bankAdapter == null)
        {
    	    bankAdapter = new BankAdapter(device.cardBagCardBankData.getBindBankList(),bankList);
        }
        else
        {
    	   bankAdapter.setList(device.cardBagCardBankData.getBindBankList());
        }
	   
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,device.cardBagCardBankData.getBindBankList().size()*Dp2Px(mainWindowContainer, 70));
	    bankList.setLayoutParams(params);
		   
	    bankList.setAdapter(bankAdapter);
	    // The selection is capped at the list size, so a position left over from a longer list is
	    // not passed to setSelection.
	    selectBankPosition = selectBankPosition>device.cardBagCardBankData.getBindBankList().size()?device.cardBagCardBankData.getBindBankList().size():selectBankPosition;
	    bankList.setSelection(selectBankPosition);
		   
	    bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			   public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				   try
				   {
					   if(position < 0 || position > bankList.getAdapter().getCount()-1)
					   {

					   }
					   else
					   {
						   // The tapped card's fields are copied into device.bankInfoItem before
						   // the card_type check, so a card of type 2 is rejected with an alert
						   // but its fields still stay there.
						   device.bankInfoItem.bank_name = device.cardBagCardBankData.getBindBankList().get(position).bank_name;
						   device.bankInfoItem.bank_abby = device.cardBagCardBankData.getBindBankList().get(position).bank_abby;
						   device.bankInfoItem.card_id = device.cardBagCardBankData.getBindBankList().get(position).card_id;
						   device.bankInfoItem.id = device.cardBagCardBankData.getBindBankList().get(position).id;
					       if(Integer.parseInt(device.cardBagCardBankData.getBindBankList().get(position).card_type) == 2)
					       {//信用卡不能作为营销款和提现卡
					    	  Util.alertInfo(mainWindowContainer,mainWindowContainer.getString(R.string.card_not_support));
					    	  return;
					       }
							
					       // Any other card type leads to window state 174; a non-numeric
					       // card_type falls into the empty catch and nothing happens.
					       mainWindowContainer.changeToWindowState(174,true);
					   }
				   }catch(Exception e)
				   {
					   
				   }
			   }
		   });
	}
	
    //设置银行
	private void setbankView(int nSelectedBankIndex){
		
		this.nSelectedBankIndex = nSelectedBankIndex;
		
		String bankCoded = device.bankCodes.get(this.nSelectedBankIndex);
		String bankSettleHoure = transBankSettleTimeMap.get(bankCoded);
		if(bankSettleHoure==null){
		}
		provinceCode = "";
		cityCode = "";
		bankBranchName = "";
		bankBranchCode = "";
	}
	
	private int nSelectedBankIndex = 0;
	
	private Button					buttonPerfectReceiveRead;

	@Override
	public void handleActivityResult(int thePreviousIntent,int resultCode, Intent data) {
		switch (thePreviousIntent) {
		case REQUEST_CODE_BANK:
			// A missing INDEX extra is read as 0, which selects the first bank.
			if (data.getIntExtra("INDEX", 0) >= 0) {
				nSelectedBankIndex = data.getIntExtra("INDEX", 0);
				setbankView(
						nSelectedBankIndex);
			}
			break;
		// Overwrites all four branch fields with the picker's pv, cv, br and brv extras.
		case REQUEST_CODE_BANK_BRANCH:
			
				provinceCode = data.getStringExtra("pv");
				cityCode = data.getStringExtra("cv");
				bankBranchName = data.getStringExtra("br");
				bankBranchCode = data.getStringExtra("brv");
				break;
		case REQUEST_CONTACT_API5:
			if(resultCode==Activity.RESULT_OK){
				Uri contactData    = data.getData();
				 if(contactData!=null){
						 String phoneNo = "";
 			    	  // Without a CallContact the number stays empty and the mobile field is left
 			    	  // unchanged.
 			    	  if(mCallContact!=null){
 			    		 phoneNo = mCallContact.getContactPhone(contactData);
 			    	  }
 			    	  if(phoneNo!=null && !phoneNo.equals("")){
 			    		  // A leading "+" is stripped, then a leading "86", e.g. "+8613800000000"
 			    		  // becomes "13800000000".
 			    		  if(phoneNo.startsWith("+")){
 			    			 phoneNo =   phoneNo.substring(1, phoneNo.length());
 			    		  }          
                          String contactNumberMoble=phoneNo.startsWith("86")?phoneNo.substring(2, phoneNo.length()):phoneNo;
 			    		  editTextInputTransMessageMobile.setText(contactNumberMoble);
 			    	  }
					 
				 }
			}
			break;
		}
	}
	
	@Override
	public void doClick(int theViewID) {
		
		switch (theViewID) {
		    //收款账户-财付通
		    case R.id.layout_perfect_receive_money_set_tenpay:
		    	// With an account saved and edit mode off, taps on the account rows are ignored;
		    	// otherwise the flag is set so that initData shows the pending choice on return.
		    	if(!isReceiveAccountEditMode && getSetReceiveAccountState()){
		    		break;
		    	}
		    	isToSetTenPay = true;
		    	mainWindowContainer.changeToWindowState(196, true);
		        break;
		    //收款账户-银行卡
		    case R.id.layout_perfect_receive_money_set_bank:
		    	if(!isReceiveAccountEditMode && getSetReceiveAccountState()){
		    		break;
		    	}
		    	isToSetBankCard = true;
		    	mainWindowContainer.changeToWindowState(197, true);
		        break;
		    //选择发卡银行
		    case R.id.buttonInputCardManageCardBank:
			// The bank picker opens only once bank names are loaded; it receives them as a string
			// array, with images turned off.
			if(device.bankNames==null || device.bankNames.size()==0){
			}else{
				Intent theIntent = new Intent();
				Bundle theBundle = new Bundle();
				boolean isShowImage = false;
				theBundle.putBoolean("flagShowImage", isShowImage);
				String[] dataArray = new String[device.bankNames.size()];
				theBundle.putStringArray("dataArray", device.bankNames.toArray(dataArray));
				theBundle.putString("titleName", "选择发卡银行");
				theBundle.putIntArray("imageIdArray", null);
				theIntent.putExtras(theBundle);
				mainWindowContainer.startActivityFromMainForResult(SelectChooseItemActivity.class,
						theIntent, REQUEST_CODE_BANK);
			}
		    	  
			break;
		    //获取开户行省份
			case R.id.buttonInputCardManageBankBranch:
			// The branch picker needs a valid bank index; it is sent that bank's code and
			// deviceIndex.
			if(device.bankCodes!=null && nSelectedBankIndex < device.bankCodes.size()){
				Intent theIntent = new Intent();
				Bundle theBundle = new Bundle();
				theBundle.putString("bv",device.bankCodes.get(nSelectedBankIndex));
				theBundle.putString("titleName", "选择发卡银行省份");
				theBundle.putInt("device_index", deviceIndex);
					
				theIntent.putExtras(theBundle);
				mainWindowContainer.startActivityFromMainForResult(
						SelectCardTransCardProvinceActivity.class, theIntent, REQUEST_CODE_BANK_BRANCH);
			}
		    	
				break;
		    //点击确定按钮
		    case R.id.buttonPerfectReceiveSubmit:
		    	confirmOpen();
				break;
	        // The URL and title are set on device before the common web view opens, which is how
	        // the web view learns what to load.
	        case R.id.buttonPerfectReceiveRead:
			    mainWindowContainer.device.moreViewUrl = PERFECT_RECEIVE_READ_URL;
			    mainWindowContainer.device.moreViewTitle = "服务申请协议";

			    mainWindowContainer
				.startActivityFromMain(WebViewCommonActivity.class);
			    
				break;
			case R.id.buttonClearInputName:
				editTextInputName.setText("");
				break;
			case R.id.buttonClearInputIdNumber:
				editTextInputIdNumber.setText("");
				break;
			//取消修改
			case R.id.buttonCancel:
				changeReceiveAccountEditMode(false);
				break;
			// Sets the flag that initData reads, then leaves for window state 189.
			case R.id.textViewFeeTip:
				isGotoBuyLePos = true;
				mainWindowContainer.changeToWindowState(189,true);
				break;
		}
	}
	
	/**
	 * Hides the keyboard, validates the input, then asks for confirmation; only the confirm answer
	 * (what 1) stores name and number on device and starts command 165.
	 */
	private void inputSaveIDMessage()
	{

        if(mainWindowContainer.getCurrentFocus()!=null && mainWindowContainer.getCurrentFocus().getWindowToken() != null) {   
        	InputMethodManager imm = (InputMethodManager) mainWindowContainer.getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.hideSoftInputFromWindow(mainWindowContainer.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
		
		// Text containing '*' is the masked form written by initIDMessageSucces and is refused.
		if (editTextInputName.getText().toString().equals("")
				|| editTextInputIdNumber.getText().toString().equals("")
				|| editTextInputName.getText().toString().contains("*")
				|| editTextInputIdNumber.getText().toString().contains("*")) {
			Util.alertInfo(
					mainWindowContainer,
					mainWindowContainer
							.getString(R.string.input_message_alert_input_id));
			return;
		}

		String id = editTextInputIdNumber.getText().toString();

		// Accepts 15 or 18 characters, with X allowed only as the last one: "12345678901234567X"
		// passes and "1234X6789012345678" fails.
		if (id.length() != 15 && id.length() != 18) {
			Util.alertInfo(
					mainWindowContainer,
					mainWindowContainer
							.getString(R.string.input_message_alert_id_number));
			editTextInputIdNumber.requestFocus();
			return;
		}

		String shortIdCode = id.substring(0, id.length() - 1);

		if (shortIdCode.contains("x") || shortIdCode.contains("X")) {
			Util.alertInfo(
					mainWindowContainer,
					mainWindowContainer
							.getString(R.string.input_message_alert_id_char_a_to_z));
			editTextInputIdNumber.requestFocus();
			return;
		}
		
		
		
		Handler theHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					device.registerRealName = editTextInputName.getText()
							.toString();
					device.registerRealIndentityNum = editTextInputIdNumber
							.getText().toString();
					mainWindowContainer.showCancelableProgressDialog(mainWindowContainer.getString(R.string.self_receive_save),mainWindowContainer.getString(R.string.self_receive_save_tip));
					new CommunicationThread(device, mainWindowContainer.handler,
							165)
							.start();
					break;
				case 0:
					break;
				}
			}

		};
	    	//确认后提交身份信息校验
	        new CommonChooseDialog(mainWindowContainer, R.style.dialog,R.layout.dialog_common, theHandler, "提示", "请确认您填写的身份证信息正确无误，确定后将无法修改。", "确定", "取消").show();
	}

	@Override
	public void handleCommand(int theCommandID, int status) {
		switch(theCommandID){
		   case 181:
			  openOK(status);
		      break;
	       case PERFECT_BANK_INFO:
			  handleCheckTenpayIDAndNameCommand(status);
	          break;
           case 165:
        	  // On success identity is marked verified and the page is rebuilt in its locked form;
        	  // on failure the stored name and number are cleared, so unverified values do not
        	  // stay on device.
        	  if(status==0){
        		   isFirstInitPerson = true;
        		   device.identity_verified = true;
        		   initPersonUserInfo();
        		   return;
        	  }else{
        		  device.registerRealName = null;
      			  device.registerRealIndentityNum = null;
				  Util.alertInfo(mainWindowContainer,"身份信息验证失败，请重新填写，确保您填写的身份证信息正确无误。");
				  return;
        	  }
		}
	}

	/**
	 * Row selected in the card list; initCardBankView caps it at the list size.
	 */
	private int	selectBankPosition = 0;
	
	/**
	 * On success the pending choice becomes the saved account: type 0 stores the ID with style
	 * "1", types 1 and 2 store the card number with style "0", and with type -1 neither field
	 * changes.
	 */
	private void openOK(int status){
		if(status == 0){
			if(receiveAccountType==0){
				  device.receiveAccount =  tempTenPayId;
				  device.receiveStyle = "1";
			}else if(receiveAccountType == 1){
				  device.receiveStyle = "0";
				  device.receiveAccount = tempCardNo;
			}else if(receiveAccountType == 2){
				  device.receiveStyle = "0";
				  device.receiveAccount = tempCardNo;
			}
			Log.d(TAG,"openOK/receiveAccountType="+receiveAccountType);
			
			changeToSetSuccessTab();
		}else{
			String failStr = device.error_msg + device.error_tip;
			Util.alertInfoWithTip(mainWindowContainer, "", failStr);
		}
	}

	/**
	 * Set by initPersonUserInfo; decides whether confirmOpen asks for identity first and whether
	 * the clear buttons may show.
	 */
	boolean	 isInitPerson = false;
	
	@Override
	public void initWindow() {
		// dbHelper is created first because initBanksInfo reads through it; all views are bound
		// before initData, which relies on them.
		dbHelper = new CardTransDbHelper(mainWindowContainer);
		// 初始化顶部条
	    topBar = (TopBar) mainWindowContainer.findViewById(R.id.perfect_receive_money_topbar);
	    topBar.setTopBarClickListener(new TopBarClickListener(){
			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}

			@Override
			public void rightBtn1Click() {

			}

			@Override
			public void rightBtn2Click() {

			}
	    });

	    buttonConfirmOpen = (Button) mainWindowContainer.findViewById(R.id.buttonPerfectReceiveSubmit);
	    buttonConfirmOpen.setOnClickListener(mainWindowContainer);
	    
	    buttonCancel = (Button) mainWindowContainer.findViewById(R.id.buttonCancel);
	    buttonCancel.setOnClickListener(mainWindowContainer);
		
	    tenPayLayout = mainWindowContainer.findViewById(R.id.layout_perfect_receive_money_set_tenpay);
	    bankLayout = mainWindowContainer.findViewById(R.id.layout_perfect_receive_money_set_bank);
	    tenPayLayout.setOnClickListener(mainWindowContainer);
	    bankLayout.setOnClickListener(mainWindowContainer);
	
	    explainLayout = mainWindowContainer.findViewById(R.id.layoutApplyLePOSTips);
	    selectLayout = mainWindowContainer.findViewById(R.id.layoutApplyLePosSelectBank);
	    textTenpayAccount = (TextView) mainWindowContainer.findViewById(R.id.textViewTenpayAccount);
	    textBankAccount = (TextView) mainWindowContainer.findViewById(R.id.textViewBankAccount);
	    
	    editTextInputName = (EditText) mainWindowContainer.findViewById(R.id.editTextInputName);
	    editTextInputIdNumber = (EditText) mainWindowContainer.findViewById(R.id.editTextInputIdNumber);
	
	    buttonClearInputName = (ImageButton) mainWindowContainer.findViewById(R.id.buttonClearInputName);
	    buttonClearInputIdNumber = (ImageButton) mainWindowContainer.findViewById(R.id.buttonClearInputIdNumber);
	
	    buttonClearInputName.setOnClickListener(mainWindowContainer);
	    buttonClearInputIdNumber.setOnClickListener(mainWindowContainer);
		// Besides the clear button, each watcher enables the confirm button only while both fields
		// hold non-space text.
		editTextInputName.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
					if (editTextInputName.getText().toString().trim().length() > 0) {
						if (!isInitPerson) {
							buttonClearInputName.setVisibility(View.VISIBLE);
						} else {
							// The clear button shows only while there is text and
							// identity is not locked.
							buttonClearInputName.setVisibility(View.GONE);
						}
					} else {
						buttonClearInputName.setVisibility(View.GONE);
					}

					if (checkIfAllowSubmitPersonUserInfo()) {
						buttonConfirmOpen.setEnabled(true);
					} else {
						buttonConfirmOpen.setEnabled(false);
					}
				}
	
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
	
				}
	
				@Override
				public void afterTextChanged(Editable s) {
	
				}
		});
		editTextInputIdNumber.addTextChangedListener(new TextWatcher() {
	
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					if (editTextInputIdNumber.getText().toString().trim()
							.length() > 0) {
						if (!isInitPerson) {
							buttonClearInputIdNumber.setVisibility(View.VISIBLE);
						} else {
							buttonClearInputIdNumber.setVisibility(View.GONE);
						}
					} else {
						buttonClearInputIdNumber.setVisibility(View.GONE);
					}
					
					if (checkIfAllowSubmitPersonUserInfo()) {
						buttonConfirmOpen.setEnabled(true);
					} else {
						buttonConfirmOpen.setEnabled(false);
					}
				}
	
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
		});
		
		buttonPerfectReceiveRead = (Button) mainWindowContainer.findViewById(R.id.buttonPerfectReceiveRead);
		buttonPerfectReceiveRead.setOnClickListener(mainWindowContainer);
	
		// With no bank names loaded yet, the list is requested using the stored version, which
		// defaults to "1"; the reply comes back through commHandler.
		if (device.bankNames == null || device.bankNames.size() < 1) {// 如果还没有银行列表
			// 初始化银行
			String theCurrentVer = mainWindowContainer.settingsForNormal.getString("card_trans_info_version", "1");
			new CommunicationThread(device, commHandler,"queryCardTransBankList",theCurrentVer).start();
		} else {
			setbankView(0);
		}
		
		tv_account_name = (TextView) mainWindowContainer.findViewById(R.id.tv_account_name);
		// If no fee item matches these ids, a default item with a fixed fee message is used.
		appFeeItem = device.getQueryAppFeeResultBean().getFeeItemByApplicationId("43",String.valueOf(8));
		if (appFeeItem == null) {
			appFeeItem = new AppFeeItem();
			appFeeItem.setNotify_msg("使用OpenPOS帐号收款，手续费率为0.78%");
		}
		textViewFeeTip = (TextView) mainWindowContainer.findViewById(R.id.textViewFeeTip);
		String text =  "店铺支付说明：\n" + appFeeItem.getNotify_msg();
		textViewFeeTip.setText(text);
		
		// When buying is shown, the message is split on newlines and rebuilt as HTML with a link
		// after the second line, so "a\nb\nc" gives the title, a, b plus link, then c; a one-line
		// message gets no link, and the tip becomes clickable.
		if (device.b_show_buy) {// 若需求显示购买
				String[] notifyList = appFeeItem.getNotify_msg().split("\n");
				String notifyString = "店铺支付说明：<br/>" ;
				for (int i = 0; i < notifyList.length; i++) {
					notifyString += notifyList[i];
					if(i==1)
					notifyString += "<font color=\"#268ce1\"><u>购买OpenPOS2.5></u></font>";
					notifyString += "<br/>";
				}
				textViewFeeTip.setTextColor(0xff9c9c9c);
				textViewFeeTip.setText(Html.fromHtml(notifyString));// 显示手续费说明
				textViewFeeTip.setOnClickListener(mainWindowContainer);
		}
		
		checkPerfectReceiveRead = (CheckBox) mainWindowContainer.findViewById(R.id.checkPerfectReceiveRead);
		
		initData();  
	}
}
