/*
 * Shows the logged-in user's saved Alipay accounts and lets the user pick one or delete some.
 * initWindow builds the list, then queryAccounts starts an asynchronous command. handleCommand
 * matches the reply by method name and refills the shared accounts list through showAccounts. The
 * accounts list, editMode and currentAccount are also read by the adapter and by the listener
 * classes of this package, so the list must be refilled in place rather than replaced. Deleting
 * runs through confirmDelete, the dialog, AlipayDeleteHandler and deleteAccount, and a successful
 * delete triggers a fresh query.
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

import com.jalvotor.android.data.HistoryAccountsIanBean;
import com.jalvotor.android.openpos.BaseWindow;
import com.jalvotor.android.openpos.CommandTask;
import com.jalvotor.android.openpos.CommonUtils;
import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.ResultModel;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;

public class HistoryAlipayWindow extends BaseWindow {
	private TopBar topBar;
	private View listLayout,noListLayout;
	private ListView accountList;
	/**
	 * This is the same list object that the adapter and AlipayItemClickListener index into.
	 * showAccounts clears and refills it, so reassigning it would leave the adapter showing a
	 * stale list.
	 */
	ArrayList<String> accounts;
		
	private AlipayAccountAdapter adapter;
	
	/**
	 * When true, rows show delete buttons and hide the check mark, and AlipayItemClickListener
	 * ignores row taps.
	 */
	boolean editMode=false;
	
	/**
	 * Account handed over through the container's pending string at construction. The row equal to
	 * it gets a check mark.
	 */
	private String currentAccount=null;
	
	public HistoryAlipayWindow(Context c, MainWindowContainer container) {
		super(c, container, R.layout.history_accounts_alipay);
		currentAccount=mainWindowContainer.takePendingString();
	}
	
	@Override
	public void initWindow(){
		topBar=(TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new AlipayTopBarListener(this));
		topBar.setRightButton1BackGround(R.drawable.account_edit_icon);
		topBar.setRight1ButtonMargin(0, 0, 30, 0);
		
		// Created only when absent, so it stays the one list object shared with the adapter built
		// in initViews.
		if(accounts==null){
			accounts=new ArrayList<String>();		
		}
		// initViews must run first, because the query reply later reaches showAccounts, which
		// needs the layouts and the adapter.
		initViews();		
		queryAccounts();
		
		topBar.findViewById(R.id.topBar_right_bt1).setVisibility(View.INVISIBLE);
	}
	
	private void initViews(){
		listLayout=mainWindowContainer.findViewById(R.id.listLayout);
		noListLayout=mainWindowContainer.findViewById(R.id.noListLayout);		
		accountList=(ListView)mainWindowContainer.findViewById(R.id.listAccounts);
		
		// The header takes list position 0, which is why the item click listener subtracts one
		// from the tapped position.
		View headView=LayoutInflater.from(mainWindowContainer).inflate(R.layout.history_accounts_alipay_header, null);
		accountList.addHeaderView(headView);
		
		adapter=new AlipayAccountAdapter(accounts);
		accountList.setAdapter(adapter);
		
		accountList.setOnItemClickListener(new AlipayItemClickListener(this));
	}
	
	final void toggleEditMode(){
		editMode=!editMode;
		topBar.findViewById(R.id.topBar_right_bt1).setVisibility(View.GONE);
		
		// In edit mode the right button becomes a blue text label; leaving edit mode restores the
		// edit icon.
		if(editMode){
			topBar.setRightButton1BackGroundColor(Color.TRANSPARENT);
			topBar.setRightButton1Text("完成");
			topBar.setRight1ButtonTextColor(Color.BLUE);
			topBar.setRightButton1TextSize(16);
		}else{
			topBar.setRightButton1Text("");
			topBar.setRightButton1BackGround(R.drawable.account_edit_icon);
		}
		
		// Redraws every visible row so the delete buttons and the check mark follow the new mode.
		adapter.notifyDataSetChanged();
	}
	
	private void queryAccounts(){
		// When no user is logged in this does nothing: no loading dialog, no command, and the list
		// keeps its current content.
		if(device.userLogined){
			String userID=device.userName;
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title),mainWindowContainer.getString(R.string.query_content));
			// handleCommand recognises the reply by this same method name. The user name and the
			// fixed "12" are passed as command arguments.
			CommandTask task=new CommandTask(device, mainWindowContainer.mainHandler,"queryHistoryAccountsIan",userID, "12");
			task.start();
		}
	}
	
	@Override
	public void handleCommand(ResultModel result) {
		if(result.isMethod("queryHistoryAccountsIan")){
			// Status 0 counts as success. Any other status only shows the error and leaves the
			// list unchanged.
			if(result.getResultStatus()==0){
				showAccounts(result);
			}else{
				CommonUtils.showResultModelError(mainWindowContainer, result);
			}
		} else if(result.isMethod("deleteHistoryAccountIan")){
			// After a successful delete, the list is rebuilt from a fresh query.
			if(result.getResultStatus()==0){
				queryAccounts();
			}else{
				CommonUtils.showResultModelError(mainWindowContainer, result);
			}
		}
	}
	
	private void showAccounts(ResultModel result){
		// Cleared first, so a null bean or an empty query_result ends with an empty list and the
		// no-list layout.
		accounts.clear();
		if(result.getResultStatus()==0){
			HistoryAccountsIanBean bean=(HistoryAccountsIanBean)result.getObject();
			
			if(bean!=null){
				if(!TextUtils.isEmpty(bean.getquery_result())){
					// accounts are separated by '|'
					String accountStr=bean.getquery_result();
					// split takes a regex, so the bar must be escaped. "a|b|c" gives three
					// accounts, while the trailing bar in "a|b|" adds no empty entry.
					String[] eles=accountStr.split("\\|");
					for(String aItem:eles){
						accounts.add(aItem);
					}
				}
			}
			
			if(accounts!=null&&accounts.size()>0){
				listLayout.setVisibility(View.VISIBLE);
				noListLayout.setVisibility(View.GONE);
			}else{
				listLayout.setVisibility(View.GONE);
				noListLayout.setVisibility(View.VISIBLE);
			}
			
			// The adapter holds this same list, so this notification is enough to show the new
			// content.
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Called from AlipayDeleteHandler after confirmation. Like queryAccounts, it needs a logged-in
	 * user, and its reply is handled in handleCommand.
	 */
	void deleteAccount(String acc){
		if(device.userLogined){
			String userID=device.userName;
			mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title),mainWindowContainer.getString(R.string.query_content));
			CommandTask task=new CommandTask(device, mainWindowContainer.mainHandler, "deleteHistoryAccountIan", userID,"12",acc);
			task.start();
		}
	}
	
	final void confirmDelete(String acc){
		// The handler captures acc now, so the delete targets the account of the row whose button
		// was pressed.
		CommonChooseDialog chooseDialog=new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.common_choose_dialig, new AlipayDeleteHandler(this,acc),"提示","确定删除该账号？","确定","取消");
		chooseDialog.show();
	}
	
	/**
	 * Adapter over the window's accounts list. Its window field gives the delete-button listeners
	 * access to confirmDelete.
	 */
	public class AlipayAccountAdapter extends BaseAdapter{
		private ArrayList<String> items;
		private LayoutInflater inflater;

		HistoryAlipayWindow window;
		
		public AlipayAccountAdapter(ArrayList<String> _items){
			items=_items;
			inflater=LayoutInflater.from(mainWindowContainer);
			window=HistoryAlipayWindow.this;
		}
		
		/**
		 * Only swaps the reference; callers must call notifyDataSetChanged afterwards.
		 */
		public void setItems(ArrayList<String> _items){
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
			// The id is just the position, so ids do not stay with an account across refreshes.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AlipayViewHolder holder;
			
			String aAccount=items.get(position);
			// A recycled row keeps the holder in its tag, so the view lookups run once per
			// inflated view.
			if(convertView==null){
				holder=new AlipayViewHolder();
				
				convertView=inflater.inflate(R.layout.history_accounts_alipay_item, null);
				
				holder.accountText=(TextView)convertView.findViewById(R.id.textAccount);
				holder.deleteButton=(Button)convertView.findViewById(R.id.btnDel);
				holder.checkIcon=(ImageView)convertView.findViewById(R.id.imgCheckOn);
				
				convertView.setTag(holder);
			}else{
				holder=(AlipayViewHolder)convertView.getTag();
			}
			
			// Every property below is set on each call because a recycled view still shows the
			// previous row's state.
			holder.accountText.setText(aAccount);
			
			if(editMode){
				holder.deleteButton.setVisibility(View.VISIBLE);
			}else{
				holder.deleteButton.setVisibility(View.GONE);
			}
			
			// The check mark appears only outside edit mode. An empty currentAccount marks no row.
			if(!TextUtils.isEmpty(currentAccount)&&currentAccount.equals(aAccount)&&!editMode){
				holder.checkIcon.setVisibility(View.VISIBLE);
			}else{
				holder.checkIcon.setVisibility(View.GONE);
			}
			
			// A new listener on each bind ties the button to this position's account, not to the
			// row the view first showed.
			holder.deleteButton.setOnClickListener(new AlipayDeleteButtonListener(this,aAccount));
						
			return convertView;
		}
		
		private class AlipayViewHolder{
			private TextView accountText;
			private Button deleteButton;
			private ImageView checkIcon;
		}
	}
}
