/*
 * Adapter that shows BankInfoItem rows with bank name, card id, card type name and a bank icon.
 * Icons come from the owning FindCardPassword's shared AsyncImageLoader: a cached bitmap is used
 * at once, and otherwise the callback paints the icon once it has loaded. loadImage restricts that
 * loader to the rows now visible and releases it, and setList swaps the backing list.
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
import java.util.List;

class NoBindBankAdapter  extends BaseAdapter {
    /**
     * Owner whose context, resources and image loader the adapter uses.
     */
    final FindCardPassword password;
    private LayoutInflater mInflater;         
    /**填充的数据列表**/  
    private List<BankInfoItem> mList;
    private ListView mListView;
    private AsyncImageLoader asyncImageLoader;
    
    public NoBindBankAdapter(FindCardPassword password, ArrayList data, ListView listView) {
        this.password = password;
        mList = data;
        mListView = listView;
        // getView and loadImage both use the owner's shared loader, not this one.
        asyncImageLoader = new AsyncImageLoader(password.mainWindowContainer);
        this.mInflater = LayoutInflater.from(password.mainWindowContainer);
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
     * Reuses a recycled row through its BankItemViewHolder tag and inflates and looks up views
     * only when convertView is null; the select sign is made visible once, at inflation.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final BankInfoItem item = mList.get(position);        
        final BankItemViewHolder holder;
        if (convertView == null) {
        	holder = new BankItemViewHolder(this);
            convertView = mInflater.inflate(R.layout.list_bank_item_my, null);
            holder.textViewBankName = (TextView) convertView
                    .findViewById(R.id.card_bank_name);
            holder.textViewCardId = (TextView) convertView
                    .findViewById(R.id.card_item_card_id);
            holder.textViewCardTypeName = (TextView) convertView
                    .findViewById(R.id.card_item_card_type_name);
            holder.imageBankico = (ImageView)convertView.findViewById(R.id.card_item_bank_ico);
            convertView.findViewById(R.id.card_item_select_sign).setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (BankItemViewHolder) convertView.getTag();
        }
        // Shows the item's already-loaded icon, or clears the background so that a recycled row
        // doesn't keep the previous card's icon.
        if(item.bank_income_ico_img != null) {
        	BitmapDrawable bd = new BitmapDrawable(password.mainWindowContainer.getResources(), 
        			item.bank_income_ico_img);
        	holder.imageBankico.setBackgroundDrawable(bd);
        } else {
        	holder.imageBankico.setBackgroundDrawable(null);
        }
        // Tagging the icon view with its item lets the async callback detect that the row has
        // since been recycled for another item, and in that case skip painting.
        holder.imageBankico.setTag(item);
        Bitmap cacheBitmap =  password.getAsyncImageLoader().loadDrawable(item.bank_income_ico_url, position, 
        		new AsyncImageLoader.ImageCallback() {
                    public void imageLoaded(Bitmap bitmap, String imageUrl) {
                    	item.bank_income_ico_img = bitmap;
                    	if(item.bank_income_ico_img != null
                    			&& holder.imageBankico.getTag() == item) {
                        	BitmapDrawable bd = new BitmapDrawable(password.mainWindowContainer.getResources(), 
                        			item.bank_income_ico_img);
                        	holder.imageBankico.setBackgroundDrawable(bd);
                        }
                    }
         });
        // A non-null return means the loader already had the bitmap cached, so it is stored on the
        // item and painted right away.
        if(cacheBitmap != null) {
        	item.bank_income_ico_img = cacheBitmap;
        	if(item.bank_income_ico_img != null) {
            	BitmapDrawable bd = new BitmapDrawable(password.mainWindowContainer.getResources(), 
            			item.bank_income_ico_img);
            	holder.imageBankico.setBackgroundDrawable(bd);
            }
        }
        holder.textViewBankName.setText(item.bank_name);
        holder.textViewCardId.setText(item.card_id);
        
        String strCardTypeName = item.getTypeName();
       
        holder.textViewCardTypeName.setText(strCardTypeName);
        return convertView;
    }
    
    
    /**
     * Limits loading to the visible rows, with the last visible index clamped to getCount() - 1;
     * for example, 10 items with last visible position 10 gives 9.
     */
    public void loadImage() {
        int start = mListView.getFirstVisiblePosition();
        int end = mListView.getLastVisiblePosition();
        if(end >= getCount()) {
        	end = getCount() -1;
        }
        password.getAsyncImageLoader().setLoadLimit(start, end);
        password.getAsyncImageLoader().unlock();
    }
    

	
	/**
	 * Does not call notifyDataSetChanged; initWindow sets the adapter on the list again after
	 * calling this.
	 */
	public void setList(ArrayList<BankInfoItem> list) {
		mList = list;
	}
}
