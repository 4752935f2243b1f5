/*
 * Shows a second variant of the history accounts list. Each row displays two underscore-separated
 * parts of product_arg, and the list is queried and deleted with the argument "4". initWindow sets
 * up the top bar, inflates a header into the list and starts queryAccounts. handleCommand receives
 * the asynchronous results: a query refills the shared accounts list and toggles between the list
 * and empty layouts, and a delete leads to a fresh query. Selecting a row stores its product_arg
 * as the container's pending string and goes back. The editMode flag swaps row selection for
 * per-row delete buttons behind a confirmation dialog.
 */
package com.jalvotor.android.openpos.history;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;

public class TenpayHistoryWindow extends BaseWindow {

	public TenpayHistoryWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.history_accounts_tenpay);

	}
	
	@Override
	public void initWindow() {
		   topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
	        // The left button leaves through the container's back handling. Right button 1
	        // switches edit mode. Right button 2 is left empty.
	        topBar.setTopBarClickListener(new TopBarClickListener() {

	            /**
	             * 左边按钮的点击事件
	             */
	            @Override
	            public void leftBtnClick() {
	            	mainWindowContainer.handleBackKey();
	            }
	            /**
	             * 右边按钮点击事件
	             */
	            @Override
	            public void rightBtn1Click() {

	            	toggleEditMode();
	            }

	            @Override
	            public void rightBtn2Click() {
	            }
	        });
	        topBar.setRightButton1BackGround(R.drawable.account_edit_icon);
	        topBar.setRight1ButtonMargin(0, 0, 30, 0);
	        topBar.findViewById(R.id.topBar_right_bt1).setVisibility(View.INVISIBLE);
	        
		// Keeping a single list instance matters: the adapter holds this reference, and
		// onQueryResult only clears and refills it.
		if (accounts == null) {
			accounts = new ArrayList<HistoryAccountItemBean>();
		}
		
		// Views must exist before queryAccounts, since its result handling writes to the layouts
		// and the adapter.
		initViews();
		queryAccounts();
	}

	private TopBar topBar;
    private View listLayout;
    private View noListLayout;
    private ListView accountListView;
	private TenpayHistoryAdapter adapter;
	
	private void initViews() {
		listLayout = mainWindowContainer.findViewById(R.id.listLayout);
		noListLayout = mainWindowContainer.findViewById(R.id.noListLayout);
		accountListView = (ListView)mainWindowContainer.findViewById(R.id.listAccounts);
		View header = LayoutInflater.from(mainWindowContainer).inflate(R.layout.history_accounts_tenpay_header, null);
		// Because of the header at position 0, each account row's list position is its list index
		// plus one.
		accountListView.addHeaderView(header);
		adapter = new TenpayHistoryAdapter(accounts);
		accountListView.setAdapter(adapter);
		accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int index,
					long arg3) {
				// Position 0 is the list header
				if (!editMode && index > 0 && index <= accounts.size()) {
					// For example, tapping position 1 selects accounts.get(0). Taps on the header,
					// taps past the last account and taps in edit mode do nothing.
					HistoryAccountItemBean item = accounts.get(index - 1);
					mainWindowContainer.setPendingFlag(true);
					// The unsplit product_arg is handed over as the pending string, with the
					// pending flag set, before returning through the back handling.
					mainWindowContainer.setPendingString(item.getproduct_arg());
					mainWindowContainer.handleBackKey();
				}
				
			}
			
		});
	}
	
	
	/**
	 * Runs only for a logged-in user, otherwise nothing happens and the list is unchanged. It
	 * shows a cancelable loading dialog and starts a CommandTask for queryHistoryAccounts with the
	 * user name and "4". The reply is delivered via mainHandler to handleCommand.
	 */
	private void queryAccounts() {
        if (device.userLogined) {
            String operator = device.userName;
        	
            mainWindowContainer.showCancelableLoading(
                    mainWindowContainer.getString(R.string.query_title),
                    mainWindowContainer.getString(R.string.query_content));
                
            new CommandTask(device, mainWindowContainer.mainHandler, "queryHistoryAccounts", operator, 
    				"4").start();
        }
		
	}
	
	/**
	 * Mirrors queryAccounts but sends deleteHistoryAccount with "4" and the entry's full
	 * product_arg. The list is refreshed only when handleCommand sees success.
	 */
	void deleteAccount(String account) {
        if (device.userLogined) {
            String operator = device.userName;
            
        	mainWindowContainer.showCancelableLoading(
                    mainWindowContainer.getString(R.string.query_title),
                    mainWindowContainer.getString(R.string.query_content));
                
            new CommandTask(device, mainWindowContainer.mainHandler, "deleteHistoryAccount", operator, 
    				"4", account).start();
        }
	}
		
	/**
	 * Only the two method names handled here have an effect. A status other than 0 shows an error
	 * through CommonUtils. A successful delete re-runs queryAccounts so the rows match the re-read
	 * list.
	 */
	@Override
	public void handleCommand(ResultModel resultModel) {
       if (resultModel.isMethod("queryHistoryAccounts")) {
			if(resultModel.getResultStatus()==0){
				onQueryResult(resultModel);
			}else{
				CommonUtils.showResultModelError(mainWindowContainer,resultModel);
			}
        } else if (resultModel.isMethod("deleteHistoryAccount")) {
        	if(resultModel.getResultStatus()==0){
        		queryAccounts();
        	}else{
				CommonUtils.showResultModelError(mainWindowContainer,resultModel);
			}
        }
	}

	ArrayList<HistoryAccountItemBean> accounts;

	/**
	 * Clears before filling, so a missing or empty result gives zero rows and shows noListLayout.
	 * With 3 returned entries, listLayout is shown and the adapter draws 3 rows.
	 */
	private void onQueryResult(ResultModel resultModel) {
		accounts.clear();
		if (resultModel.getResultStatus()==0) {
			HistoryAccountsBean result=(HistoryAccountsBean) resultModel.getObject();
			if (result != null && result.getproduct_args() != null && result.getproduct_args().size() > 0) {
				accounts.addAll(result.getproduct_args());
			}
			
			if (accounts != null && accounts.size() > 0) {
				listLayout.setVisibility(View.VISIBLE);
				noListLayout.setVisibility(View.GONE);
			} else {
				listLayout.setVisibility(View.GONE);
				noListLayout.setVisibility(View.VISIBLE);
			}
			
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Initialized from the container's pending string when the window object is built. getView
	 * checks it against each row's first part to place the check mark.
	 */
	private String currentAccount=mainWindowContainer.takePendingString();	
	/**
	 * Reads the list passed in, the window's own accounts list, so refills become visible after
	 * notifyDataSetChanged. Its positions exclude the header row.
	 */
	public class TenpayHistoryAdapter extends BaseAdapter {
		
		final TenpayHistoryWindow window = TenpayHistoryWindow.this;
		private LayoutInflater inflater;
		private ArrayList<HistoryAccountItemBean> accounts;
		
		public TenpayHistoryAdapter(ArrayList<HistoryAccountItemBean> accounts) {
			this.accounts = accounts;
			inflater = LayoutInflater.from(mainWindowContainer);
		}
		
		public void setAccounts(ArrayList<HistoryAccountItemBean> accounts) {
			this.accounts = accounts;
		}

		@Override
		public int getCount() {
			return accounts.size();
		}

		@Override
		public Object getItem(int positon) {
			return accounts.get(positon);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled rows are reused through the holder in their tag. All four views are rebound
		 * every time so no stale account, name, button or icon remains.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			TenpayHistoryViewHolder holder = null;
			final HistoryAccountItemBean item = accounts.get(position);
			
			if (convertView == null) {
				holder = new TenpayHistoryViewHolder();
				convertView = inflater.inflate(R.layout.history_accounts_tenpay_item, null);
				holder.nameView = (TextView)convertView.findViewById(R.id.textName);
                holder.accountView = (TextView)convertView.findViewById(R.id.textAccount);
                holder.deleteButton = (Button) convertView.findViewById(R.id.btnDel);
                holder.checkIcon = (ImageView)convertView.findViewById(R.id.imgCheckOn);                

				convertView.setTag(holder);
			} else { 
				holder = (TenpayHistoryViewHolder)convertView.getTag();
			}
			
			// The first underscore part goes in the account field and the second in the name
			// field; for example "a_b" shows account "a" and name "b".
			final String[]infoArr = item.getproduct_arg().split("_");			
			holder.accountView.setText(infoArr[0]);
			holder.nameView.setText(infoArr[1]);
			
			if(editMode){
				holder.deleteButton.setVisibility(View.VISIBLE);
			}else{
				holder.deleteButton.setVisibility(View.GONE);
			}

			// The check mark shows only outside edit mode when currentAccount is non-empty and
			// equals the row's first part.
			if(!(TextUtils.isEmpty(currentAccount)) && currentAccount.equals(infoArr[0]) && !editMode){
				holder.checkIcon.setVisibility(View.VISIBLE);
			}else{
				holder.checkIcon.setVisibility(View.GONE);
			}
               
			
			// The listener is rebound on every call so a reused button confirms the deletion of
			// the item currently shown.
			holder.deleteButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
					confirmDelete(item);
				}
			});
			
			return convertView;
		}

		private class TenpayHistoryViewHolder{
			private Button deleteButton;
			private TextView nameView;
        	private TextView accountView;
        	private ImageView checkIcon;
		}
		
	}
	
    /**
     * Shared by the row click handler, getView and toggleEditMode. While true, rows show delete
     * buttons and taps do not select.
     */
    boolean editMode = false;
	
	/**
	 * Switches editMode and restyles right button 1: blue text at size 16 with no background in
	 * edit mode, or the edit icon with empty text otherwise. The adapter refresh makes every
	 * visible row pick up the new mode.
	 */
	final void toggleEditMode() {
		
		topBar.findViewById(R.id.topBar_right_bt1).setVisibility(View.GONE);
		editMode = !editMode;
		 if(editMode){
			 topBar.setRightButton1BackGroundColor(0);
			 topBar.setRightButton1Text("完成");
			 topBar.setRight1ButtonTextColor(0xFF0000FF);
			 topBar.setRightButton1TextSize(16);
		 } else {
			 topBar.setRightButton1Text("");
	         topBar.setRightButton1BackGround(R.drawable.account_edit_icon);
		 }
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Shows a choice dialog. Its handler deletes only when the message's what is 1, passing the
	 * bean's full product_arg, and ignores every other value.
	 */
	void confirmDelete(final HistoryAccountItemBean bean) {
		CommonChooseDialog dialog = new CommonChooseDialog(mainWindowContainer,R.style.commonDialog,R.layout.common_choose_dialig,new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					deleteAccount(bean.getproduct_arg());
					break;
				default:
					break;
				}
			}
			
		}, "提示", "确定删除该账号？", "确定", "取消");
		
		dialog.show();
	}
}
