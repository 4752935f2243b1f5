/*
 * Feeds a ListView with bound bank card rows, each showing bank name, card number, type name, an
 * icon and a radio-button image. Selection lives in a position-to-Boolean map: initDate resets it
 * to all false, CardBagPaySelectOherCardInfo marks one position true, and getView reads it to pick
 * the radio drawable. Icons come from the bitmap cached on the item or, failing that, from the
 * owner's AsyncImageLoader, whose result is stored back on the item. Row views are cached in a
 * BankItemViewHolder kept as the row's tag.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.phone.AsyncImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class BindBankAdapter extends BaseAdapter{
	
	/**
	 * Owning window; it supplies the Context for inflating and resources and the image loader that
	 * getView uses.
	 */
	CardBagPaySelectOherCardInfo cardInfo;
	
    private List<BankInfoItem> mList;
    private LayoutInflater mInflater;
    private ListView mListView;
	/**
	 * Keyed by list position. getView unboxes the value for each shown row, so every position from
	 * 0 to getCount()-1 needs an entry.
	 */
	private HashMap<Integer,Boolean> isSelected;
    /**
     * Used only by loadImage; getView loads icons through cardInfo's loader instead.
     */
    private AsyncImageLoader asyncImageLoader;
    
    public BindBankAdapter(CardBagPaySelectOherCardInfo cardPayInfo, ArrayList cardBankList,ListView listView){
    	super();
    	
    	cardInfo = cardPayInfo;
    	mList = cardBankList;
    	mListView = listView;
    	asyncImageLoader = new AsyncImageLoader(cardPayInfo.mainWindowContainer);
    	mInflater = LayoutInflater.from(cardPayInfo.mainWindowContainer);
    	isSelected = new HashMap<Integer,Boolean>();
    	this.initDate();
    }
    
    /**
     * Writes false for keys 0..size-1 and leaves any larger keys as they are. Callers run it
     * before marking a single position true.
     */
    final void initDate(){
    	for(int i=0; i<mList.size(); i++) {
    		getIsSelected().put(i,false);    	
    	}
    }

	@Override
	public int getCount() {
		return mList.size();
	}
	
	public  HashMap<Integer,Boolean> getIsSelected() {
		return isSelected;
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
		
		BankItemViewHolder holder = null;
		final BankInfoItem item = mList.get(position);
		
		// Views are inflated and looked up only for a new row; a recycled row brings its holder
		// back through getTag.
		if(convertView == null){
			 holder = new BankItemViewHolder(this);     
		     convertView = mInflater.inflate(R.layout.bind_bank_card_list_item, null);   
		     holder.textViewBankName = (TextView)convertView.findViewById(R.id.text_view_bank_name);
		     holder.textViewCardId = (TextView)convertView.findViewById(R.id.text_view_card_id);
		     holder.textViewCardTypeName = (TextView)convertView.findViewById(R.id.text_view_card_type);
		     holder.imageBankico = (ImageView)convertView.findViewById(R.id.image_bank_ico);
		     holder.imageViewRight = (ImageView)convertView.findViewById(R.id.image_right);
		     convertView.setTag(holder);
		}else{
			holder = (BankItemViewHolder) convertView.getTag();
		}
		
		if ( getIsSelected().get(position) ){ 
			
			holder.imageViewRight.setBackgroundResource(R.drawable.ic_radiobutton_selected);
		}else{
			holder.imageViewRight.setBackgroundResource(R.drawable.ic_radiobutton);
		}
		
		// The tag is the icon URL plus the position, e.g. "u" at position 3 gives "u3". The load
		// callback sets the bitmap only while this tag equals the imageUrl the loader passes back,
		// so a recycled row now showing another item is not overwritten.
		holder.imageBankico.setTag("" + item.bank_income_ico_url + position);
		if (item.bank_income_ico_img != null) {
			BitmapDrawable db = new BitmapDrawable(cardInfo.mainWindowContainer.getResources(),
					item.bank_income_ico_img);
			holder.imageBankico.setBackgroundDrawable(db);
		} else {
			// Clears the recycled row's previous icon so it shows none until this item's bitmap
			// arrives.
			holder.imageBankico.setBackgroundDrawable(null);
			final BankItemViewHolder finalHolder = holder;

			Bitmap cachedImage = cardInfo.getAsyncImageLoader()
					.loadDrawable(item.bank_income_ico_url,
							position,
							new AsyncImageLoader.ImageCallback() {

						public void imageLoaded(Bitmap imgBitmap,
								String imageUrl) {
							// The bitmap is kept on the item even if the row has moved on, so the
							// next getView for this item takes the cached branch.
							item.bank_income_ico_img = imgBitmap;
							if (item.bank_income_ico_img != null
									&& finalHolder.imageBankico.getTag() != null
									&& finalHolder.imageBankico.getTag().equals(
											imageUrl)) {

								BitmapDrawable db = new BitmapDrawable(cardInfo.mainWindowContainer.getResources(),
										item.bank_income_ico_img);
								finalHolder.imageBankico.setBackgroundDrawable(db);
							}
						}
					});
			// A non-null return means the loader already had the bitmap, so it is shown at once
			// and kept on the item.
			if (cachedImage != null) {
				item.bank_income_ico_img = cachedImage;
				if (item.bank_income_ico_img != null) {
					BitmapDrawable db = new BitmapDrawable(cardInfo.mainWindowContainer.getResources(),
							item.bank_income_ico_img);
					holder.imageBankico.setBackgroundDrawable(db);
				}
			}
		}
		holder.textViewBankName.setText(item.bank_name);
		holder.textViewCardId.setText(item.card_id);
		holder.textViewCardTypeName.setText(item.getTypeName());
		
		return convertView;
	}
	
	public void setIsSelected(HashMap<Integer,Boolean> isSelected) {
		this.isSelected = isSelected;
	}
	
	/**
	 * Replaces the data without touching the selection map; the caller reruns initDate before
	 * marking a selection.
	 */
	public void setList(ArrayList<BankInfoItem> mList) {
		this.mList = mList;
	}	
	
	/**
	 * getLastVisiblePosition can reach getCount() when the footer row is on screen, e.g. 5 cards
	 * plus the footer gives 5, clamped to 4, before the range is handed to this adapter's loader
	 * and the loader is unlocked.
	 */
	public void loadImage() {
		
		int start = mListView.getFirstVisiblePosition();
		int end = mListView.getLastVisiblePosition();

		if (end >= getCount()) {
			end = getCount() - 1;
		}
		asyncImageLoader.setLoadLimit(start, end);
		asyncImageLoader.unlock();
	}
	
}
