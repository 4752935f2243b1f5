/*
 * Binds a list of CouponBean entries to rows that show the coupon description, a usage count and a
 * list icon. Rows are reused through a ViewHolder kept in the view tag, and each bind resets the
 * text and icon. Icons come from the shared ImageDownLoader instance, either as a returned bitmap
 * or later through a callback that draws only if the row's tag still names the same image and
 * position. setList swaps the data reference and leaves redrawing to the caller.
 */
package com.jalvotor.android.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.CountUtil;
import com.jalvotor.android.phone.imageloader.ImageDownLoader;

import java.util.ArrayList;

/**
 * Coupon list adapter
 */
public class CouponAdapter extends BaseAdapter {
	/** List Data */
	private ArrayList<CouponBean> mArrayList = new ArrayList<CouponBean>();
	private LayoutInflater mInflater;
	private ImageDownLoader mImageDownLoader;
	Context mContext;
	private ListView mListView;

	/**
	 * The constructor of CouponAdapter
	 * 
	 * @param listView
	 *            The container view of coupon items
	 * @param arraylist
	 *            Coupon data list arraylist
	 */
	public CouponAdapter(Context context, ListView listView,
			ArrayList<CouponBean> arraylist) {
		this.mContext = context;
		this.mListView = listView;
		this.mArrayList = arraylist;
		// The downloader instance is obtained once and reused for every row.
		mImageDownLoader = ImageDownLoader.getInstance(context);
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Set data list
	 * 
	 * @param mlist
	 *            Coupon data list
	 */
	public void setList(ArrayList<CouponBean> mlist) {
		// Only the reference changes; notifyDataSetChanged must follow for the list to show the
		// new data.
		this.mArrayList = mlist;
	}

	/**
	 * Get the list count
	 */
	@Override
	public int getCount() {
		return mArrayList.size();

	}

	/**
	 * 
	 * Get the item at position
	 */
	@Override
	public Object getItem(int position) {

		return mArrayList.get(position);
	}

	/** Get ID */
	@Override
	public long getItemId(int position) {

		// Ids are positions, so they change whenever the list contents shift.
		return position;
	}

	/**
	 * Set to View
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CouponBean coupon = mArrayList.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater
					.inflate(R.layout.coupon_list_item, null);
			holder.iconImageView = (ImageView) convertView
					.findViewById(R.id.iconImageView);
			holder.name = (TextView) convertView
					.findViewById(R.id.couponNameTextView);
			holder.count = (TextView) convertView
					.findViewById(R.id.couponCountTextView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(coupon.getCoupon_desc());
		// Stays 0 when the use count cannot be parsed.
		int temp_count = 0;

		// Integer.valueOf throws on null or non-numeric text; the empty catch keeps 0, so "1234"
		// shows 1234 while "abc" or null shows 0.
		try {
			temp_count = Integer.valueOf(coupon.getUse_count());
		} catch (Exception e) {
		}

		holder.count.setText("已有" + CountUtil.getCountStr(temp_count) + "人使用");

		// The default icon is set before loading so a reused row never shows the previous coupon's
		// image.
		holder.iconImageView.setBackgroundResource(R.drawable.goods_default_ico);
		// Clearing the tag makes a pending callback from the row's earlier use fail the match when
		// this coupon has no icon URL.
		holder.iconImageView.setTag(null);
		String image_url = coupon.getList_icon();
		if (!TextUtils.isEmpty(image_url)) {
			// Tag is the URL followed by the position, e.g. "icon.png" at position 5 gives
			// "icon.png5".
			holder.iconImageView.setTag(image_url + position);

			Bitmap bitmap = mImageDownLoader.downloadImage(image_url, position,
					new ImageDownLoader.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageBitmap, String imageURL,
												int position) {
							if (imageBitmap != null) {
								// The callback rebuilds the key from its own URL and position; a
								// mismatch means the row was reused, so the bitmap is dropped.
								if (holder.iconImageView.getTag() != null
										&& holder.iconImageView.getTag().equals(
										imageURL + position)) {
									BitmapDrawable bd = new BitmapDrawable(
											mContext.getResources(), imageBitmap);
									holder.iconImageView
											.setBackgroundDrawable(bd);
								}
							}
						}
					});

			// A non-null result means the image was available immediately and is shown at once.
			if (bitmap != null) {
				BitmapDrawable bd = new BitmapDrawable(mContext.getResources(),
						bitmap);
				holder.iconImageView.setBackgroundDrawable(bd);
			}
		}

		return convertView;
	}

	/**
	 * The relate view of coupon list row
	 */
	class ViewHolder {
		ImageView iconImageView;
		private TextView name;
		private TextView count;
	}
}
