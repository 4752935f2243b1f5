/*
 * Shows the cards from device.cardBagCardBankData that are not bound as a list screen inside
 * mainWindowContainer, with a top bar whose left button goes back. Tapping the add button opens
 * window state 131 in edit mode. Tapping a row copies that card into device.bankInfoItem and into
 * the static show-mode fields of CardBagInutNewCardInfo, then opens the same state for viewing.
 * initWindow wires the views each time the window is shown, reuses one NoBindBankAdapter across
 * calls and scrolls back to the last tapped row. Row icons come from each item's cached bitmap
 * first, then from a lazily created AsyncImageLoader whose callback updates the row only if it
 * still shows that item.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;
import java.util.List;

public class CardBagBindCardInfo extends TabContent{
	private Button buttonAddNewCard;
	private TopBar topBar;
	ListView bankList;
	private NoBindBankAdapter bankAdapter;
	/**
	 * Index of the last tapped row. It survives across initWindow calls so the list scrolls back
	 * to it, and it is clamped to the current list size.
	 */
	int selectBankPosition = 0;
	
	/**
	 * Created on first use by getAsyncImageLoader and shared by every row's icon request and by
	 * loadImage, so the load limit set there applies to the same loader that getView uses.
	 */
	private AsyncImageLoader asyncImageLoader;
	public CardBagBindCardInfo(Context context,
			MainWindowContainer container) {
		super(context, container, R.layout.cardbag_card_bank_list);
	}
	
	/**
	 * Sets the static editMode flag before switching state, so the input window opens for entering
	 * a new card rather than for showing one.
	 */
	private void doButtonAddNewCard(){
		CardBagInutNewCardInfo.editMode =true;
		this.mainWindowContainer.changeToWindowState(131,true);
	}

	/**
	 * Lazily creates the loader on mainWindowContainer; later calls return the same instance.
	 */
	final AsyncImageLoader getAsyncImageLoader() {
		if(asyncImageLoader==null){
			asyncImageLoader = new AsyncImageLoader(mainWindowContainer);
		}
        return asyncImageLoader;
    }
	
	@Override
	public void doClick(int Id) {
		switch (Id) {
			case R.id.button_caedbag_delete_card:
				doButtonAddNewCard();
				break;
			default:
				break;
		}
	}

	@Override
	public void initWindow() {
    	topBar =(TopBar) mainWindowContainer.findViewById(R.id.topbar);
    	topBar.setTopBarClickListener(new TopBarClickListener(){
			@Override
			public void leftBtnClick() {
				mainWindowContainer.backFormWindowState();
			}

			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void rightBtn2Click() {
			}
    	});
    	buttonAddNewCard = (Button)mainWindowContainer.findViewById(R.id.button_caedbag_delete_card);
    	buttonAddNewCard.setOnClickListener(mainWindowContainer);
    	bankList = (ListView) mainWindowContainer.findViewById(R.id.listView_cardbag_bank_list);
    	// The adapter is built once, and later calls only swap its list; setAdapter below attaches
    	// it again so the ListView reads the current list.
    	if(bankAdapter==null){
    		bankAdapter = new NoBindBankAdapter(this,this.device.cardBagCardBankData.getNotBindBankList(),bankList);
    	}else{
    		bankAdapter.setList(this.device.cardBagCardBankData.getNotBindBankList());
    	}
    	bankList.setAdapter(bankAdapter);
    	
    	// If the list shrank since the last tap, the saved position is reduced to the list size:
    	// with 3 cards and a saved position of 5, it becomes 3.
    	selectBankPosition= selectBankPosition>this.device.cardBagCardBankData.getNotBindBankList().size()?this.device.cardBagCardBankData.getNotBindBankList().size():selectBankPosition;
    	bankList.setSelection(selectBankPosition);
    	bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The fields are set in order before the state change. If card_type is not a
				// number, parseInt throws after device.bankInfoItem, selectBankPosition and the
				// earlier show-mode fields are already set, and the catch leaves the window
				// unchanged.
				try {	
					if(position>=0||( position<=(bankList.getAdapter().getCount()-1))){
						device.bankInfoItem = (BankInfoItem)bankList.getAdapter().getItem(position);
						selectBankPosition = position;
						CardBagInutNewCardInfo.editMode = false;
						CardBagInutNewCardInfo.showModeBankCode = device.bankInfoItem.bank_abby;
						CardBagInutNewCardInfo.showModeCardNo  = device.bankInfoItem.card_id;
						CardBagInutNewCardInfo.showModeCardType = Integer.parseInt(device.bankInfoItem.card_type);
						mainWindowContainer.changeToWindowState(131,true);
					}
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Adapter over a list of BankInfoItem that it holds by reference, so changes made to that same
	 * list object show on the next redraw.
	 */
	class NoBindBankAdapter extends BaseAdapter{
		private ListView mListView;
		private List<BankInfoItem> mList;
		private LayoutInflater mInflater;
		private AsyncImageLoader asyncImageLoader;
		
		public NoBindBankAdapter(CardBagBindCardInfo owner,ArrayList aList, ListView listView){
    		asyncImageLoader = new AsyncImageLoader(owner.mainWindowContainer);
    		mList = aList;
    		mListView = listView;
    		mInflater = LayoutInflater.from(owner.mainWindowContainer);
    	}
    	@Override
    	public int getCount() {
    		return mList.size();
    	}
    	
    	/**
    	 * Only replaces the reference and does not notify the ListView, so callers reattach the
    	 * adapter afterwards, as initWindow does.
    	 */
    	public void setList(ArrayList<BankInfoItem> aList){
    		mList = aList;
    	}
    	@Override
    	public Object getItem(int position) {
    		return mList.get(position);
    	}

    	@Override
    	public long getItemId(int position) {
    		return position;
    	}
    	
    	@Override
    	public View getView(final int position, View convertView, ViewGroup parent) {
    		final BankItemViewHolder holder;
    		View view;
    		final BankInfoItem item = mList.get(position);
    		// A new row is inflated and its views are cached in a BankItemViewHolder tag. A
    		// recycled row reuses that holder, so every field set below must be reset for each
    		// item.
    		if (convertView == null) {
    			holder = new BankItemViewHolder();
    			view = mInflater.inflate(R.layout.cardbag_card_bank_list_cell, null);
    			holder.textViewBankName = (TextView) view.findViewById(R.id.textViewCardBankNotBind);
    			holder.textViewCardId = (TextView) view.findViewById(R.id.textViewCardNo);
    			holder.textViewCardTypeName = (TextView) view.findViewById(R.id.textViewCardType);
    			holder.imageBankico = (ImageView) view.findViewById(R.id.imageViewCCbankico);
    			
    			holder.imageViewNFC = (ImageView) view.findViewById(R.id.imageViewNFC);
    			holder.imageViewNFC.setVisibility(View.VISIBLE);
    			
    			view.setTag(holder);
    		} else {
    			view = convertView;
    			holder = (BankItemViewHolder) view.getTag();
    		}
    		
			// Shows the cached bitmap or clears the background, so a recycled row does not keep
			// the previous card's icon.
			if(item.bank_income_ico_img!=null){
				BitmapDrawable bitmapDrawable = new BitmapDrawable(mainWindowContainer.getResources(), item.bank_income_ico_img);
				holder.imageBankico.setBackgroundDrawable(bitmapDrawable);
			}else{
				holder.imageBankico.setBackgroundDrawable(null);
			}
			// Tagging the ImageView with the item lets the async callback check that the row still
			// shows this card before painting it.
			holder.imageBankico.setTag(item);
			 Bitmap bitmap = getAsyncImageLoader().loadDrawable(item.bank_income_ico_url, position, new AsyncImageLoader.ImageCallback() {
	                    @Override
	                    public void imageLoaded(Bitmap imageDrawable, String imageUrl) {
	                    	// The loaded bitmap is cached on the item even when the row has moved
	                    	// on, so the next getView for that item paints it at once.
	                    	item.bank_income_ico_img = imageDrawable;
	                    	if(item.bank_income_ico_img!=null && holder.imageBankico.getTag()==item){
	                    	 BitmapDrawable bitmapDrawable = new BitmapDrawable(mainWindowContainer.getResources(), item.bank_income_ico_img);
	                    	 holder.imageBankico.setBackgroundDrawable(bitmapDrawable);
	                    	}
	                    }
	        });
			// A non-null return is applied immediately and is also cached on the item.
			if(bitmap!=null){
				item.bank_income_ico_img = bitmap;
				if(item.bank_income_ico_img!=null){
					BitmapDrawable bitmapDrawable = new BitmapDrawable(mainWindowContainer.getResources(), item.bank_income_ico_img);
					holder.imageBankico.setBackgroundDrawable(bitmapDrawable);
				}
			}
    		
				holder.textViewBankName.setText(item.bank_name);
				holder.textViewCardId.setText(item.card_id);
				holder.textViewCardTypeName.setText(item.getTypeName());
    		return view;
    	}

    		/**
    		 * Limits the loader that getView loads through to the visible rows and lets it run. With last visible
    		 * 10 and 8 items, end becomes 7.
    		 */
    		public void loadImage(){
    			int start = mListView.getFirstVisiblePosition();
    			int end = mListView.getLastVisiblePosition();
    			if(end >= getCount()){
    				end = getCount()-1;
    			}
                getAsyncImageLoader().setLoadLimit(start,end);
                getAsyncImageLoader().unlock();
    		}
    		
    		final class BankItemViewHolder{			
    			TextView textViewBankName;
    			TextView textViewCardId;
    			TextView textViewCardTypeName;
    			ImageView imageBankico;
    			private ImageView iamgeBg;
    			private ImageView imageDelete;
    			private Button button;
    			
    			private ImageView imageViewNFC;
    		}
    	}
}
