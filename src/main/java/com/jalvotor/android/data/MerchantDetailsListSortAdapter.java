/*
 * Binds a goods list split into sections, in which each bean's type picks a section title (0), a
 * goods entry (1) or a title followed by a footer hint (2). All three are inflated from one
 * layout, and the blocks a row does not use are hidden. Type 0 rows are the ones a
 * PinnedSectionListView keeps pinned at the top. Goods icons load through Volley's
 * NetworkImageView, with one request queue and one ImageLoader per adapter. Add, remove and icon
 * taps are not handled here; each is sent as a message carrying the row position to the Handler
 * from the constructor.
 */
package com.jalvotor.android.data;

import com.jalvotor.android.openpos.R;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.jalvotor.android.reconstruct.entity.GoodsInfo;
import com.jalvotor.android.widget.PinnedSectionListView.PinnedSectionListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class MerchantDetailsListSortAdapter extends BaseAdapter implements
		PinnedSectionListAdapter {

	private static final String TAG = "MerchantDetailsListSortAdapter";

	private LayoutInflater mInflater;
	private ArrayList<MerchantGoodsSortBean> mArrayList = new ArrayList<MerchantGoodsSortBean>();
	
	/**
	 * Pairs of FId and sortName, read only by findSortTypeName.
	 */
	private ArrayList<MerchantGoodsSortStringBean> arraySortName = new ArrayList<MerchantGoodsSortStringBean>();

	private Context mContext;
	private ListView mListView;
	private RequestQueue queue;
	private ImageLoader imageLoader;

	Handler mHandler;

	/**
	 * Set at construction; it decides, for every row, whether the three left-column views are
	 * shown.
	 */
	private boolean isShowLeftView;

	private boolean mBusy = false;

	class ViewHolder {

		View sortTitleLayout;
		View leftViewTitle;
		TextView sortTitle;

		View goodsItemLayout;
		
		View goodsLayout;
		NetworkImageView goodsIcon;
		ImageView soldOut;
		TextView goodsName;
		TextView goodsSales;
		TextView goodsPrice;
		TextView goodsQuantity;
		ImageButton goodsReduce;
		Button goodsAdd;

		View leftView;
		
		View rooterLayout;
		View leftViewRooter;
		TextView textRooter;
	}

	public MerchantDetailsListSortAdapter(Context context, ListView listView,
			ArrayList<MerchantGoodsSortBean> arrayList, Handler handler,
			boolean leftViewVisible, ArrayList<MerchantGoodsSortStringBean> arrayName) {
		mContext = context;
		mListView = listView;
		mArrayList = arrayList;

		// Each adapter creates its own Volley queue, and imageLoader keeps decoded bitmaps in one
		// BitmapCacheNoFile shared by all rows.
		queue = Volley.newRequestQueue(context);
		imageLoader = new ImageLoader(queue,new BitmapCacheNoFile());
		mInflater = LayoutInflater.from(context);
		mHandler = handler;
		isShowLeftView = leftViewVisible;
		arraySortName = arrayName;
		mBusy = false;
	}

	public void setBusyState(boolean busy){
        this.mBusy = busy;
	}
	
	/**
	 * Replaces only the list reference; call notifyDataSetChanged afterwards so the ListView
	 * rebinds its rows.
	 */
	public void setList(ArrayList<MerchantGoodsSortBean> arrayList) {
		mArrayList = arrayList;
	}

	public int getCount() {
		return mArrayList.size();
	}

	public Object getItem(int arg0) {
		return mArrayList.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * ListView expects view types from 0 to getViewTypeCount() - 1, so bean types have to stay
	 * within 0, 1 and 2.
	 */
	@Override
	public int getItemViewType(int position) {
		return mArrayList.get(position).type;
	}

	@Override
	public int getViewTypeCount() {
		// Three, one for each of the bean types 0, 1 and 2 handled in getView.
		return 3;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {

		final MerchantGoodsSortBean bean = mArrayList.get(position);

		ViewHolder viewHolder;
		// Every type uses the same layout, so a recycled row may carry any block; each type branch
		// below therefore sets the visibility of all three blocks.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.merchant_details_item_sort ,null);
			viewHolder.sortTitleLayout = convertView.findViewById(R.id.sortTitleLayout);
			viewHolder.leftViewTitle = convertView.findViewById(R.id.leftViewTitle);
			viewHolder.sortTitle = (TextView)convertView.findViewById(R.id.sortTitle);
			viewHolder.goodsItemLayout = convertView.findViewById(R.id.goodsItemLayout);
			viewHolder.goodsLayout = convertView.findViewById(R.id.GoodsLayout);
			try {
				viewHolder.goodsIcon = (NetworkImageView) convertView.findViewById(R.id.GoodsIcon);
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewHolder.soldOut = (ImageView)convertView.findViewById(R.id.soldOut);
			viewHolder.goodsName = (TextView) convertView.findViewById(R.id.GoodsName);
			viewHolder.goodsSales = (TextView) convertView.findViewById(R.id.GoodsSales);
			viewHolder.goodsPrice = (TextView) convertView.findViewById(R.id.GoodsPrice);
			viewHolder.goodsQuantity = (TextView) convertView.findViewById(R.id.GoodsQuantity);
			viewHolder.goodsReduce = (ImageButton) convertView.findViewById(R.id.GoodsReduce);
			viewHolder.goodsAdd = (Button) convertView.findViewById(R.id.GoodsAdd);
			viewHolder.leftView = convertView.findViewById(R.id.leftView);
			viewHolder.rooterLayout = convertView.findViewById(R.id.rooterLayout);
			viewHolder.leftViewRooter = convertView.findViewById(R.id.leftViewRooter);
			viewHolder.textRooter = (TextView) convertView.findViewById(R.id.textRooter);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (isShowLeftView) {
			viewHolder.leftView.setVisibility(View.VISIBLE);
			viewHolder.leftViewTitle.setVisibility(View.VISIBLE);
			viewHolder.leftViewRooter.setVisibility(View.VISIBLE);
		} else {
			viewHolder.leftView.setVisibility(View.GONE);
			viewHolder.leftViewTitle.setVisibility(View.GONE);
			viewHolder.leftViewRooter.setVisibility(View.GONE);
		}

		if (bean.type == 1) {
			viewHolder.sortTitleLayout.setVisibility(View.GONE);
			viewHolder.goodsItemLayout.setVisibility(View.VISIBLE);
			viewHolder.rooterLayout.setVisibility(View.GONE);

			if (bean.goods != null) {
				final GoodsInfo good = bean.goods;
				// The default and error images are set before the URL; a blank logo passes null,
				// so a recycled NetworkImageView drops the previous goods' image.
				if (bean.getLogo() != null && !bean.getLogo().equals("")) {
					viewHolder.goodsIcon.setDefaultImageResId(R.drawable.list_icon_default);
					viewHolder.goodsIcon.setErrorImageResId(R.drawable.list_icon_default);
					
					viewHolder.goodsIcon.setImageUrl(bean.getLogo(), imageLoader);
				} else {
					viewHolder.goodsIcon.setImageUrl(null, imageLoader);
				}
				viewHolder.goodsName.setText(good.comm_name);
				
				String sales = String.valueOf(good.sales);
				if (sales != null&& !sales.equals("")) {
					// For sales of 25 this gives "已售 25单"; indexOf finds the digits at index 3,
					// and the span colors characters 3 to 5, which is just the number, in
					// farColor.
					String salesStr = "已售" + " " + sales + "单";
					SpannableStringBuilder style = new SpannableStringBuilder(salesStr);  
					try {
						int textStart = salesStr.indexOf(sales);
						int farColor = 0xff1c86ee;
						if (salesStr != null && textStart>=0){
							// SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end would
							// take the color too; this string is not edited afterwards.
							style.setSpan(new ForegroundColorSpan(farColor),  
								textStart, textStart + sales.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						}
					
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					viewHolder.goodsSales.setText(style);
				}
				// Hundredths again: a comm_price of 990 shows as "￥9.9".
				String price = String.valueOf(good.comm_price / 100.0);
				if (price != null) {
					viewHolder.goodsPrice.setText("￥" + price);
				}

				// Code 10 (add) and, below, code 11 (remove) each carry the row position in arg1
				// and the tapped button's screen x and y in a Coordinate.
				viewHolder.goodsAdd.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int[] location = new int[2];
						v.getLocationOnScreen(location);

						Coordinate coord = new Coordinate(location);

						Message msgAdd = new Message();
						msgAdd.what = 10;
						msgAdd.arg1 = position;
						msgAdd.obj = coord;
						mHandler.sendMessage(msgAdd);
					}
				});

				viewHolder.goodsReduce.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								int[] location = new int[2];
								v.getLocationOnScreen(location);

								Coordinate coord = new Coordinate(location);

								Message msgRemove = new Message();
								msgRemove.what = 11;
								msgRemove.arg1 = position;
								msgRemove.obj = coord;
								mHandler.sendMessage(msgRemove);
							}
						});

				// Code 13 carries only the position, with no coordinate.
				viewHolder.goodsIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msgDetail = new Message();
						msgDetail.what = 13;
						msgDetail.arg1 = position;
						mHandler.sendMessage(msgDetail);
					}
					
				});

				int quantity = good.quantity;
				// A positive quantity shows the counter and the remove button and switches the add
				// button to its background for rows already in the cart; otherwise both are
				// hidden.
				if (quantity > 0) {
					viewHolder.goodsQuantity.setVisibility(View.VISIBLE);
					viewHolder.goodsReduce.setVisibility(View.VISIBLE);
					viewHolder.goodsQuantity.setText("" + quantity);
					viewHolder.goodsAdd.setBackgroundResource(R.drawable.merchant_item_add_btn_bg);
				} else {
					viewHolder.goodsQuantity.setVisibility(View.GONE);
					viewHolder.goodsReduce.setVisibility(View.GONE);
					viewHolder.goodsAdd.setBackgroundResource(R.drawable.merchant_item_add_btn_no_bg);
				}
				
				// This runs after the quantity block, so a sold-out row's disabled background
				// overrides the one chosen above; the else branch re-enables add, because a
				// recycled row may have been disabled, and keeps the background set above.
				if (good.comm_pro_num < 1) {
					viewHolder.soldOut.setVisibility(View.VISIBLE);
					try {
						viewHolder.goodsLayout.setAlpha(0.5f);
					} catch (Exception e) {
						e.printStackTrace();
					}
					viewHolder.goodsAdd.setEnabled(false);
					viewHolder.goodsAdd.setBackgroundResource(R.drawable.merchant_item_disabled_btn_bg);
				} else {
					viewHolder.soldOut.setVisibility(View.GONE);
					try {
						viewHolder.goodsLayout.setAlpha(1.0f);
					} catch (Exception e) {
						e.printStackTrace();
					}
					viewHolder.goodsAdd.setEnabled(true);
				}

			}
		} else if (bean.type == 0) {
			// Type 0 shows only the section title.
			viewHolder.sortTitleLayout.setVisibility(View.VISIBLE);
			viewHolder.goodsItemLayout.setVisibility(View.GONE);
			viewHolder.rooterLayout.setVisibility(View.GONE);
			
			viewHolder.sortTitle.setText(bean.sortTitle);
			
		} else if (bean.type == 2) {
			// Type 2 shows the same title block plus the footer text from bean.hint, but it is not
			// pinned.
			viewHolder.sortTitleLayout.setVisibility(View.VISIBLE);
			viewHolder.goodsItemLayout.setVisibility(View.GONE);
			viewHolder.rooterLayout.setVisibility(View.VISIBLE);
			
			viewHolder.sortTitle.setText(bean.sortTitle);
			viewHolder.textRooter.setText(bean.hint);
		}

		return convertView;

	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 0;
	}
	
	/**
	 * A linear search that returns the first sortName whose FId equals tag_fid; it returns null
	 * when the list is null or empty or when nothing matches.
	 */
	private String findSortTypeName(String tag_fid) {
		String sort_name = null;
		if (arraySortName != null && arraySortName.size() >= 1) {
			Iterator<MerchantGoodsSortStringBean> it = arraySortName.iterator();
			while(it.hasNext()){
				MerchantGoodsSortStringBean names = it.next();
				if (names.FId.equals(tag_fid)) {
					return names.sortName;
				}
			}
		}
		
		return sort_name;
	}
	
	/**
	 * Returns quietly when the list is null, when firstVisible is negative or when lastVisible is
	 * past the end; otherwise it only logs the range.
	 */
	public void updateVisibleItem(int firstVisible, int lastVisible) {
		if (mArrayList == null) {
			return ;
		}
		if (firstVisible < 0) {
			return ;
		}
		if (lastVisible >= mArrayList.size()) {
			return ;
		}
		Log.d(TAG, "updateVisibleItem/scroll/first="+firstVisible+" last="+lastVisible +" size="+mArrayList.size());
	}

}
