/*
 * Binds bank card records to list rows and reuses each row's child views through a
 * BankItemViewHolder kept as the row's tag. getView fills in the texts and visibility, and wires a
 * delete button that posts the row index to the bag's handler. It then builds the card art from
 * three bitmaps (left, center, right), which it loads one by one and stores back on the
 * BankInfoItem. The art is drawn only once all three bitmaps are on the item, either during
 * getView or from a loader callback. loadImage narrows the bag's shared loader to the rows now
 * visible and then unlocks it.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.widget.AutoFillView;

import java.util.ArrayList;
import java.util.List;

class BankAdapter extends BaseAdapter {
	/**
	 * Owning screen; supplies the context, the handler that receives delete requests, the bBank
	 * flag and the image loader that getView actually uses.
	 */
	final MyCardBag bag;
	/**
	 * Rows in display order; getView indexes it by position, and the loader callbacks write
	 * fetched bitmaps back into its items.
	 */
	private List<BankInfoItem> mList;
	/**
	 * Read only by loadImage, to find the visible range.
	 */
	private ListView mListView;
	private AsyncImageLoader asyncImageLoader;
	private LayoutInflater mInflater;

	public BankAdapter(MyCardBag bag, ArrayList<BankInfoItem> list,
			ListView listView) {
		this.bag = bag;
		this.mList = list;
		this.mListView = listView;
		asyncImageLoader = new AsyncImageLoader(bag.mainWindowContainer);
		mInflater = LayoutInflater.from(this.bag.mainWindowContainer);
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
		// The id is the row index, so it changes for every row below an insertion or removal.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final BankInfoItem item = mList.get(position);
		BankItemViewHolder holder = null;
		// A new row inflates the layout once and caches every child view in a holder set as the
		// view's tag. A recycled row only takes that holder back, so every field below must be
		// reset for the current item or it keeps the previous item's state.
		if (convertView == null) {
			holder = new BankItemViewHolder(this);
			convertView = mInflater.inflate(R.layout.mycard_list_bank_item,
					null);
			holder.left = (ImageView) convertView
					.findViewById(R.id.imgview_bank_right_background_part_1);
			holder.right = (ImageView) convertView
					.findViewById(R.id.imgview_bank_right_background_part_3);
			holder.center = (AutoFillView) convertView
					.findViewById(R.id.imgview_bank_right_background_part_2);
			holder.textViewBankName = (TextView) convertView
					.findViewById(R.id.textview_bank_name);
			holder.textViewCardId = (TextView) convertView
					.findViewById(R.id.textview_bank_name_account);
			holder.textViewCardTypeName = (TextView) convertView
					.findViewById(R.id.textview_bank_name_type);
			holder.textViewDefaultCard = (TextView) convertView
					.findViewById(R.id.bodyLine1);
			holder.iamgeBg = (ImageView) convertView
					.findViewById(R.id.imgview_background);
			holder.imageDelete = (ImageView) convertView
					.findViewById(R.id.bank_right_delete);
			holder.button = (Button) convertView
					.findViewById(R.id.bank_right_delete_button);
			holder.imageViewNFC = (ImageView) convertView
					.findViewById(R.id.imgview_bank_support_nfc);
			convertView.setTag(holder);
		} else {
			holder = (BankItemViewHolder) convertView.getTag();
		}
		// Needs an effectively-final copy because holder is assigned twice, and the anonymous
		// callbacks must reach this row's views after getView has returned.
		final BankItemViewHolder finalHolder = holder;

		// The listener is replaced on each bind, so a recycled row sends its current position
		// rather than that of the item it showed before.
		holder.button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bag.doCollectUserClickReoprt(MyCardBag.MSG_DO_UNBIND_BANK);
				// 删除
				Message msg = new Message();
				// Only the row index travels in the message, not the BankInfoItem itself.
				msg.what = MyCardBag.MSG_DO_UNBIND_BANK;
				Bundle b = new Bundle();
				b.putInt(MyCardBag.BUNDLE_KEY_INFO_ARRAYLIST_INDEX, position);
				msg.setData(b);
				bag.mHandler.sendMessage(msg);
			}

		});
		// 设置背景
		if (position == 0) {
			// Row 0 gets the gray tile and every later row the blue one.
			holder.iamgeBg
					.setBackgroundResource(R.drawable.my_card_detail_tile_gray);
		} else {
			holder.iamgeBg
					.setBackgroundResource(R.drawable.my_card_detail_tile_blue);
		}

		// 默认卡显示
		if ("1".equals(item.default_card)) {
			// Only the exact string "1" marks the default card; null or any other value hides the
			// label.
			holder.textViewDefaultCard.setVisibility(View.VISIBLE);
		} else {
			holder.textViewDefaultCard.setVisibility(View.GONE);
		}

		// 银行名称
		holder.textViewBankName.setText(item.bank_name);

		// 卡号
		String name = "尾号 "
				+ item.card_id.substring(item.card_id.length() - 4,
						item.card_id.length());
		// The label keeps the last four characters of card_id, so card_id must hold at least four;
		// e.g. "1234567890" becomes "尾号 7890".
		holder.textViewCardId.setText(name);

		// 类型
		holder.textViewCardTypeName.setText(item.getTypeName());

		// Reads the screen width on each bind to size the card number: up to 480 px gives 16, 481
		// to 720 gives 18, and wider screens keep whatever size the view already has.
		DisplayMetrics dm = new DisplayMetrics();
		bag.mainWindowContainer.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		if (dm.widthPixels <= 480) {
			holder.textViewCardId.setTextSize(16);
		} else if (dm.widthPixels <= 720) {
			holder.textViewCardId.setTextSize(18);
		}

		// The delete button and its icon appear only while the bag's bBank flag is set.
		if (bag.bBank) {
			holder.button.setVisibility(View.VISIBLE);
			holder.imageDelete.setVisibility(View.VISIBLE);
		} else {
			holder.button.setVisibility(View.GONE);
			holder.imageDelete.setVisibility(View.GONE);
		}

		holder.imageViewNFC.setVisibility(View.GONE);

		// 图片加载
		holder.left
				.setTag(new StringBuilder(String.valueOf(item.bank_bind_left_url)).append(
						position).toString());
		// Each part's tag is its URL followed by the position, e.g. "a.png" at row 3 gives
		// "a.png3". Each part's callback compares its tag before drawing.
		holder.center.setTag(new StringBuilder(String.valueOf(item.bank_bind_center_url))
				.append(position).toString());
		holder.right.setTag(new StringBuilder(String.valueOf(item.bank_bind_right_url)).append(
				position).toString());

		// Placeholders go on first, so a recycled row never shows the previous card's art while
		// this item's parts are missing.
		holder.left.setBackgroundResource(R.drawable.my_card_add_left);
		holder.center.setBackgroundResource(R.drawable.my_card_add_center);
		holder.right.setBackgroundResource(R.drawable.my_card_add_right);
		// When all three parts are already stored on the item, they are drawn directly and no load
		// is started.
		if (item.bank_bind_left_img != null
				&& item.bank_bind_center_img != null
				&& item.bank_bind_right_img != null) {
			BitmapDrawable bd = new BitmapDrawable(
					bag.mainWindowContainer.getResources(),
					item.bank_bind_left_img);
			holder.left.setBackgroundDrawable(bd);
			holder.center.setBitmapToView(item.bank_bind_center_img);
			bd = new BitmapDrawable(bag.mainWindowContainer.getResources(),
					item.bank_bind_right_img);
			holder.right.setBackgroundDrawable(bd);
		} else {

			// Otherwise each part is requested in turn. A non-null return is stored on the item at
			// once, and if that completes the set the art is drawn and getView returns early,
			// skipping the later requests. E.g. with center and right already stored, a non-null
			// left return draws all three and starts no further load.
			Bitmap new_img = bag.getAsyncImageLoader().loadDrawable(
					item.bank_bind_left_url, position,
					new AsyncImageLoader.ImageCallback() {

						@Override
						public void imageLoaded(Bitmap imageDrawable,
								String imageUrl) {
							// The bitmap is stored on the item even if this row has since been
							// rebound, so a later bind of the same item finds it there.
							item.bank_bind_left_img = imageDrawable;
							// Nothing is drawn until all three parts are on the item; whichever
							// callback supplies the last missing part paints the whole set.
							if (item.bank_bind_left_img != null
									&& item.bank_bind_center_img != null
									&& item.bank_bind_right_img != null
									&& new StringBuilder(String.valueOf(item.bank_bind_left_url))
											.append(position).toString()
											.equals(finalHolder.left.getTag())) {
								BitmapDrawable bd = new BitmapDrawable(
										bag.mainWindowContainer.getResources(),
										item.bank_bind_left_img);
								finalHolder.left.setBackgroundDrawable(bd);
								finalHolder.center
										.setBitmapToView(item.bank_bind_center_img);
								bd = new BitmapDrawable(
										bag.mainWindowContainer.getResources(),
										item.bank_bind_right_img);
								finalHolder.right.setBackgroundDrawable(bd);
							}
						}
					});
			if (new_img != null) {
				item.bank_bind_left_img = new_img;
				if (item.bank_bind_left_img != null
						&& item.bank_bind_center_img != null
						&& item.bank_bind_right_img != null) {
					BitmapDrawable bd = new BitmapDrawable(
							bag.mainWindowContainer.getResources(),
							item.bank_bind_left_img);
					holder.left.setBackgroundDrawable(bd);
					holder.center
							.setBitmapToView(item.bank_bind_center_img);
					bd = new BitmapDrawable(
							bag.mainWindowContainer.getResources(),
							item.bank_bind_right_img);
					holder.right.setBackgroundDrawable(bd);
					return convertView;
				}
			}
			// Reached only while the set is still incomplete after the left request.
			new_img = bag.getAsyncImageLoader()
					.loadDrawable(item.bank_bind_center_url, position,
							new AsyncImageLoader.ImageCallback() {

								@Override
								public void imageLoaded(Bitmap imageDrawable,
										String imageUrl) {
									// Each part's callback repaints all three views, so the order
									// in which the loads finish does not change the result.
									item.bank_bind_center_img = imageDrawable;
									if (item.bank_bind_left_img != null
											&& item.bank_bind_center_img != null
											&& item.bank_bind_right_img != null
											&& new StringBuilder(String.valueOf(item.bank_bind_center_url))
													.append(position).toString()
													.equals(finalHolder.center.getTag())) {
										BitmapDrawable bd = new BitmapDrawable(
												bag.mainWindowContainer
														.getResources(),
												item.bank_bind_left_img);
										finalHolder.left.setBackgroundDrawable(bd);
										finalHolder.center
												.setBitmapToView(item.bank_bind_center_img);
										bd = new BitmapDrawable(
												bag.mainWindowContainer
														.getResources(),
												item.bank_bind_right_img);
										finalHolder.right.setBackgroundDrawable(bd);
									}
								}
							});
			if (new_img != null) {
				item.bank_bind_center_img = new_img;
				if (item.bank_bind_left_img != null
						&& item.bank_bind_center_img != null
						&& item.bank_bind_right_img != null) {
					BitmapDrawable bd = new BitmapDrawable(
							bag.mainWindowContainer.getResources(),
							item.bank_bind_left_img);
					holder.left.setBackgroundDrawable(bd);
					holder.center
							.setBitmapToView(item.bank_bind_center_img);
					bd = new BitmapDrawable(
							bag.mainWindowContainer.getResources(),
							item.bank_bind_right_img);
					holder.right.setBackgroundDrawable(bd);
					return convertView;
				}
			}
			// Last part; a complete set here falls through to the common return instead of
			// returning early.
			new_img = bag.getAsyncImageLoader()
					.loadDrawable(item.bank_bind_right_url, position,
							new AsyncImageLoader.ImageCallback() {

								@Override
								public void imageLoaded(Bitmap imageDrawable,
										String imageUrl) {
									item.bank_bind_right_img = imageDrawable;
									// Like the other two callbacks, this one also requires the
									// holder's right tag to equal the string passed back. A row
									// rebound to another item is then not painted.
									if (item.bank_bind_left_img != null
											&& item.bank_bind_center_img != null
											&& item.bank_bind_right_img != null
											&& finalHolder.right.getTag() != null
											&& finalHolder.right.getTag().equals(
													imageUrl)) {
										BitmapDrawable bd = new BitmapDrawable(
												bag.mainWindowContainer
														.getResources(),
												item.bank_bind_left_img);
										finalHolder.left.setBackgroundDrawable(bd);
										finalHolder.center
												.setBitmapToView(item.bank_bind_center_img);
										bd = new BitmapDrawable(
												bag.mainWindowContainer
														.getResources(),
												item.bank_bind_right_img);
										finalHolder.right.setBackgroundDrawable(bd);
									}
								}
							});
			if (new_img != null) {
				item.bank_bind_right_img = new_img;
				if (item.bank_bind_left_img != null
						&& item.bank_bind_center_img != null
						&& item.bank_bind_right_img != null) {
					BitmapDrawable bd = new BitmapDrawable(
							bag.mainWindowContainer.getResources(),
							item.bank_bind_left_img);
					holder.left.setBackgroundDrawable(bd);
					holder.center
							.setBitmapToView(item.bank_bind_center_img);
					bd = new BitmapDrawable(
							bag.mainWindowContainer.getResources(),
							item.bank_bind_right_img);
					holder.right.setBackgroundDrawable(bd);
				}
			}
		}
		return convertView;
	}

	/**
	 * Limits loading to the visible rows and then resumes the loader. This acts on
	 * bag.getAsyncImageLoader(), the loader that getView loads through.
	 */
	public void loadImage() {
		int start = mListView.getFirstVisiblePosition();
		int end = mListView.getLastVisiblePosition();
		// Clamps the end to the last valid index; e.g. with 5 items and a last visible position of
		// 6, end becomes 4. With an empty list, end becomes -1.
		if (end >= getCount()) {
			end = getCount() - 1;
		}
		bag.getAsyncImageLoader().setLoadLimit(start, end);
		bag.getAsyncImageLoader().unlock();
	}

	/**
	 * Swaps in the new list by reference without notifying the view, so the caller must call
	 * notifyDataSetChanged for the rows to redraw.
	 */
	public void setList(ArrayList<BankInfoItem> list) {
		this.mList = list;
	}

}
