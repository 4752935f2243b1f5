/*
 * Lists the envelopes held in the static envelopList. It shows either a data layout or a no-data
 * layout. initWindow wires the top bar and views, then refreshList either shows the no-data layout
 * or builds a fresh adapter and reuses onQueryResult(0) to show the rows. queryEnvelop shows a
 * loading dialog and starts command 242, and handleCommand sends that result back to
 * onQueryResult. Ticking a row's checkbox picks that envelope through EnvelopCheckedListener. The
 * top bar's left button clears the pick.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.PersonEnvelopItem;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.List;

public class SelectEnvelopWindow extends BaseWindow{
	/**
	 * Static, so it is shared by every instance and by EnvelopCheckedListener, which indexes it by
	 * row position. refreshList calls size() on it, so it must be non-null before initWindow.
	 */
	public static ArrayList<PersonEnvelopItem> envelopList;
	private EnvelopAdapter adapter;
	private RelativeLayout dataLayout, noDataLayout;
	private ListView listView;

	public SelectEnvelopWindow(Context ctx,
			MainWindowContainer containter) {
		super(ctx, containter, R.layout.select_enevelop);
	}

	@Override
	public void initWindow() {
		TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new EnvelopTopBarListener(this));
		dataLayout = (RelativeLayout)mainWindowContainer.findViewById(R.id.layoutData);
		noDataLayout = (RelativeLayout)mainWindowContainer.findViewById(R.id.layoutNoData);
		listView = (ListView)mainWindowContainer.findViewById(R.id.listView);
		
		refreshList();
	}
	
	private void refreshList(){
		// On an empty list only visibility changes; no adapter is built.
		if (envelopList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        } else {
        	adapter = new EnvelopAdapter(envelopList);
        	listView.setAdapter(adapter);
        	// Passing 0 runs the success branch, which shows the data layout and tells the adapter
        	// to redraw.
        	onQueryResult(0);
        }
	}
	
	/**
	 * 查询红包
	 */
	private void queryEnvelop(){
		mainWindowContainer.showCancelableLoading(mainWindowContainer.getString(R.string.query_title),
	            mainWindowContainer.getString(R.string.query_content));
	    new CommandTask(device, mainWindowContainer.taskHandler, 242).start();	
	}

	@Override
	public void doClick(int buttonId) {
		switch (buttonId) {}
	}

	@Override
	public void handleCommand(int command, int commandResult) {
		switch (command) {
	        case 242:
	            onQueryResult(commandResult);
	            break;
	        default:
	            break;
		}
	}
	
	/**
	 * 红包查询结果
	 */
	private void onQueryResult(int result){
		// A non-zero result shows error_msg followed by error_tip in a dialog with an empty title
		// and leaves both layouts as they were.
		if(result != 0){
	    	String title = "";
	        String info = device.error_msg + device.error_tip;
	        CommonUtils.showCommonDialog(mainWindowContainer, title, info);
	    }else{
	    	if (envelopList.size() == 0) {
	            noDataLayout.setVisibility(View.VISIBLE);
	            dataLayout.setVisibility(View.GONE);
	        } else {
	        	noDataLayout.setVisibility(View.GONE);
	            dataLayout.setVisibility(View.VISIBLE);
	        	// setList does not notify, so notifyDataSetChanged must follow it.
	        	adapter.setList(envelopList);
	        	adapter.notifyDataSetChanged();
	        }
	    }
	}
	
    /**
     * Binds one envelope per row, using the list reference it was last given.
     */
    class EnvelopAdapter extends BaseAdapter{
    	// outer window, used by the row listeners
    	final SelectEnvelopWindow owner = SelectEnvelopWindow.this;
    	private LayoutInflater inflater;
    	private List<PersonEnvelopItem> list;
    	
    	public EnvelopAdapter(ArrayList<PersonEnvelopItem> list){
    		this.list = list;
    		inflater = LayoutInflater.from(mainWindowContainer);
    	}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		
		public void setList(ArrayList<PersonEnvelopItem> list){
			this.list = list;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			PersonEnvelopItem item = list.get(position);
			EnvelopViewHolder holder;
			
			if(convertView == null){
				holder = new EnvelopViewHolder(); 
				convertView = inflater.inflate(R.layout.select_envelop_item, null);
				holder.nameText = (TextView) convertView.findViewById(R.id.textViewName);
				holder.validDateText = (TextView) convertView.findViewById(R.id.textViewValiteDate);
				holder.amountText = (TextView) convertView.findViewById(R.id.textViewAmount);
				holder.custLimitText = (TextView) convertView.findViewById(R.id.textViewCustLimit);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
				convertView.setTag(holder);
			}else{
				holder = (EnvelopViewHolder) convertView.getTag();
			}
			
			// An envelope with no description shows blank name, validity and limit. The amount is
			// still shown.
			if(item.getDescr() == null){
				holder.nameText.setText("");
				holder.validDateText.setText("");
				holder.custLimitText.setText("");
			}else{
				holder.nameText.setText(item.getDescr().getName());
				holder.validDateText.setText("有效期:" + item.getValidtimeBegin() + "至" + item.getValidtimeEnd());
				// Amounts are held in fen and formatted as yuan, then wrapped as "满…可用" for the
				// minimum spend.
				holder.custLimitText.setText("满" + CommonUtils.formatFenAsYuanShort(item.getCustLimitInt()) + "可用");
			}
			holder.amountText.setText("¥" + CommonUtils.formatFenAsYuanShort(item.getAmountInt()));
			
			// A new listener is set on every bind, so a recycled checkbox reports the position it
			// now shows.
			holder.checkBox.setOnCheckedChangeListener(new EnvelopCheckedListener(this, position));
			
			return convertView;
		}
	
		   private final class EnvelopViewHolder{
		    	private TextView nameText, validDateText, amountText, custLimitText;
		    	private CheckBox checkBox;
		    }
    }
}
