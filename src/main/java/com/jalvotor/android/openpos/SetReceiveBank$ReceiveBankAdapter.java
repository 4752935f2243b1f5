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

/**
 * Adapter over bound bank cards. Each card's icon is loaded asynchronously and kept on the item.
 */
class ReceiveBankAdapter extends BaseAdapter {
	private List<BankInfoItem> mList;
	private LayoutInflater mInflater;
	private AsyncImageLoader asyncImageLoader;
	private ListView mListView;
	final private SetReceiveBank setReceiveBank;
	
	
	public ReceiveBankAdapter(SetReceiveBank setReceiveBank, ArrayList<BankInfoItem> arrayList,ListView listview) {
		this.setReceiveBank = setReceiveBank;
		mList = arrayList;
		mListView = listview;
		asyncImageLoader = new AsyncImageLoader(setReceiveBank.mainWindowContainer);
		this.mInflater = LayoutInflater.from(setReceiveBank.mainWindowContainer);	
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list by reference. Callers must call notifyDataSetChanged to redraw.
	 */
	public void setList(ArrayList<BankInfoItem> data) {
		mList = data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		BankItemViewHolder holder = null;
		final BankInfoItem item = mList.get(position);
		if (convertView == null) {
			holder = new BankItemViewHolder();
			convertView = mInflater.inflate(R.layout.receive_bank, null);
			holder.textViewBankName = (TextView) convertView
					.findViewById(R.id.textViewBankName);
			holder.textViewCardId = (TextView) convertView
					.findViewById(R.id.textViewCardId);
			holder.textViewCardTypeName = (TextView) convertView
					.findViewById(R.id.textViewCardTypeName);
			holder.imageBankico = (ImageView) convertView
					.findViewById(R.id.imageBankico);
			
			convertView.setTag(holder);
		} else {
			holder = (BankItemViewHolder) convertView.getTag();
		}

			// 显示图片
		if(item.bank_income_ico_img != null){
			   BitmapDrawable bd = new BitmapDrawable( setReceiveBank.mainWindowContainer.getResources(),item.bank_income_ico_img); 
			   holder.imageBankico.setBackgroundDrawable(bd);
		} else {
			   holder.imageBankico.setBackgroundDrawable(null);
		}

		// The callback needs a final reference to this row's holder.
		final BankItemViewHolder finalHolder = holder;
		holder.imageBankico.setTag(item);
		 Bitmap cachedImage = asyncImageLoader.loadDrawable(
				 item.bank_income_ico_url,
				position, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Bitmap image, String object) {
					// The loaded bitmap is saved on the item so later binds can show it without
					// loading again.
					item.bank_income_ico_img= image;
					if(item.bank_income_ico_img != null && finalHolder.imageBankico.getTag() == item){
						BitmapDrawable bd = new BitmapDrawable( setReceiveBank.mainWindowContainer.getResources(),item.bank_income_ico_img); 
						 finalHolder.imageBankico.setBackgroundDrawable(bd);
					}
				}
			});		
		 // A non-null return is stored on the item and applied right away.
		 if(cachedImage!=null){
			 item.bank_income_ico_img = cachedImage;
			 if(item.bank_income_ico_img != null){
				   BitmapDrawable bd = new BitmapDrawable(setReceiveBank.mainWindowContainer.getResources(),item.bank_income_ico_img); 
				   holder.imageBankico.setBackgroundDrawable(bd);
			 }
		 }
		
		
		
		// Text is set on every bind so recycled rows show the current card.
		holder.textViewBankName.setText(item.bank_name);
		holder.textViewCardId.setText(item.card_id);
		holder.textViewCardTypeName.setText(item.getTypeName());
	    
		return convertView;

	}

}
