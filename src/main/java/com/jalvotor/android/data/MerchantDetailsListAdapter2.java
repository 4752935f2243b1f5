/*
 * Builds the rows of a list view that mixes goods entries, a ratings header and single comments,
 * all from one layout in which getView shows only the block that matches each bean's type. A
 * ViewHolder caches a row's child views when the row is first inflated and is reused when the list
 * recycles that row. Goods icons come from an AsyncImageLoader, either at once from its return
 * value or later through a callback that finds the row by its view tag. Taps on a row's buy button
 * go to the Handler given to the constructor, so that Handler decides what happens next.
 */
package com.jalvotor.android.data;

import com.jalvotor.android.openpos.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.AsyncImageLoader.ImageCallback;

import java.util.ArrayList;

public class MerchantDetailsListAdapter2 extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Replaced by the constructor's list; getCount, getItem and getView all read this same list,
	 * so its order defines the row positions.
	 */
	private ArrayList<MerchantDetailsBean> mArrayList = new ArrayList<MerchantDetailsBean>();

	Context mContext;
	ListView mListView;
	private AsyncImageLoader asyncImageLoader;

	Handler mHandler;

	/**
	 * Holds every child view of merchant_details_item2 that getView touches; the views are found
	 * once per inflated row and stored as that row's tag.
	 */
	class ViewHolder {
		Button buyGoods;

		View goodsLayout;
		View headerGap;

		ImageView goodsIcon;

		TextView goodsQuantity;

		TextView goodsName;
		TextView goodsPrice;

		View commentsTitleLayout;
		TextView commentsTitle;
		ImageView star1Average;
		ImageView star2Average;
		ImageView star3Average;
		ImageView star4Average;
		ImageView star5Average;

		View contentGap;

		View commentsLayout;
		ImageView star1;
		ImageView star2;
		ImageView star3;
		ImageView star4;
		ImageView star5;

		TextView commentsUser;
		TextView commentsContent;
		TextView commentsDate;
	}

	public MerchantDetailsListAdapter2(Context context, ListView listView,
			ArrayList<MerchantDetailsBean> arrayList, Handler handler) {
		mContext = context;
		mListView = listView;
		mArrayList = arrayList;
		// One loader per adapter, shared by every goods row this adapter draws.
		asyncImageLoader = new AsyncImageLoader(context);
		mInflater = LayoutInflater.from(context);
		mHandler = handler;
	}

	public int getCount() {
		return mArrayList.size();
	}

	/**
	 * Swaps only the list reference; the ListView shows the new rows once notifyDataSetChanged is
	 * called, and the caller has to make that call.
	 */
	public void setList(ArrayList<MerchantDetailsBean> arrayList) {
		mArrayList = arrayList;
	}

	public Object getItem(int arg0) {
		return mArrayList.get(arg0);
	}

	/**
	 * The id is just the position, so ids shift whenever rows are inserted or removed.
	 */
	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		MerchantDetailsBean bean = mArrayList
				.get(position);
		ViewHolder viewHolder;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// views are looked up; otherwise the holder stored as the tag is reused, which is why each
		// branch below resets the visibilities it does not need.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.merchant_details_item2,
					null);
			viewHolder.goodsLayout = convertView.findViewById(R.id.GoodsLayout);
			try {
				viewHolder.goodsIcon = (ImageView) convertView
						.findViewById(R.id.GoodsIcon);
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewHolder.goodsName = (TextView) convertView
					.findViewById(R.id.GoodsName);
			viewHolder.goodsPrice = (TextView) convertView
					.findViewById(R.id.GoodsPrice);
			viewHolder.goodsQuantity = (TextView) convertView
					.findViewById(R.id.GoodsQuantity);
			viewHolder.buyGoods = (Button) convertView
					.findViewById(R.id.GoodsBuy);
			viewHolder.headerGap = convertView.findViewById(R.id.HeaderGap);
			viewHolder.commentsTitleLayout = convertView
					.findViewById(R.id.CommentsTitleLayout);
			viewHolder.star1Average = (ImageView) convertView
					.findViewById(R.id.Star1_Average);
			viewHolder.star2Average = (ImageView) convertView
					.findViewById(R.id.Star2_Average);
			viewHolder.star3Average = (ImageView) convertView
					.findViewById(R.id.Star3_Average);
			viewHolder.star4Average = (ImageView) convertView
					.findViewById(R.id.Star4_Average);
			viewHolder.star5Average = (ImageView) convertView
					.findViewById(R.id.Star5_Average);
			viewHolder.commentsTitle = (TextView) convertView
					.findViewById(R.id.CommentsTitle);
			viewHolder.contentGap = convertView
					.findViewById(R.id.MainContentGap);
			viewHolder.commentsLayout = convertView
					.findViewById(R.id.CommentsLayout);
			viewHolder.commentsUser = (TextView) convertView
					.findViewById(R.id.comments_user);
			viewHolder.star1 = (ImageView) convertView
					.findViewById(R.id.Star1);
			viewHolder.star2 = (ImageView) convertView
					.findViewById(R.id.Star2);
			viewHolder.star3 = (ImageView) convertView
					.findViewById(R.id.Star3);
			viewHolder.star4 = (ImageView) convertView
					.findViewById(R.id.Star4);
			viewHolder.star5 = (ImageView) convertView
					.findViewById(R.id.Star5);
			viewHolder.commentsDate = (TextView) convertView
					.findViewById(R.id.comments_date);
			viewHolder.commentsContent = (TextView) convertView
					.findViewById(R.id.comments_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Type 1 is a goods row, type 2 the comments header and type 3 a single comment; a bean of
		// any other type leaves the recycled row's views as they were.
		if (bean.type == 1) {
			// Only the first row gets the header gap, so a goods row recycled into position 0
			// gains it and one moved elsewhere loses it.
			if (position == 0) {
				viewHolder.headerGap.setVisibility(View.VISIBLE);
			} else {
				viewHolder.headerGap.setVisibility(View.GONE);
			}
			viewHolder.goodsLayout.setVisibility(View.VISIBLE);
			viewHolder.commentsTitleLayout.setVisibility(View.GONE);
			viewHolder.contentGap.setVisibility(View.GONE);
			viewHolder.commentsLayout.setVisibility(View.GONE);

			if (bean.goods != null) {
				final GoodsBean good = bean.goods;
				// Tag and background are cleared first, so a recycled row does not keep the
				// previous item's icon or tag when this bean has no logo or its image has not
				// arrived yet.
				viewHolder.goodsIcon.setTag(null);
				viewHolder.goodsIcon.setBackgroundDrawable(null);
				if (bean.getLogo() != null && !bean.getLogo().equals("")) {
					String url = bean.getLogo();
					// The tag joins the URL and the position; for example "a.png" at position 3
					// gives "a.png3".
					viewHolder.goodsIcon.setTag(url + position);
					// A non-null return is a ready bitmap, applied just below; the callback runs
					// later, looks up a view carrying the tag it is given, and sets the image only
					// if such a view is still in the list and a bitmap arrived.
					Bitmap cacheBitmap = asyncImageLoader.loadDrawable(url,
							position, new ImageCallback() {

								public void imageLoaded(Bitmap imageDrawable,
										String imageUrl) {
									ImageView iconView = (ImageView) mListView
											.findViewWithTag(imageUrl);
									if (iconView != null && imageDrawable != null) {
										iconView.setBackgroundDrawable(new BitmapDrawable(
												mContext.getResources(),
												imageDrawable));
									}
								}
							});
					if (cacheBitmap != null) {
						BitmapDrawable icon = new BitmapDrawable(mContext
								.getResources(), cacheBitmap);
						viewHolder.goodsIcon.setBackgroundDrawable(icon);
					}
				}
				viewHolder.goodsName.setText(good.name);

				// The price is held in hundredths: 1250 becomes 12.5 and shows as "￥12.5", while
				// 1200 shows as "￥12.0", because String.valueOf prints a double with at least one
				// decimal.
				String price = String.valueOf(good.price / 100.0);
				if (price != null) {
					viewHolder.goodsPrice.setText("￥" + price);
				}

				// A new listener replaces the one the recycled row carried, so the message always
				// holds this row's position.
				viewHolder.buyGoods.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						int[] location = new int[2];
						v.getLocationOnScreen(location);

						// The two-element array filled by getLocationOnScreen (x, then y) gives
						// the button's screen position, which travels with the message.
						Coordinate coord = new Coordinate(location);

						Message msgGotoPay = new Message();
						// Code 12, with arg1 as the row position.
						msgGotoPay.what = 12;
						msgGotoPay.arg1 = position;
						msgGotoPay.obj = coord;
						mHandler.sendMessage(msgGotoPay);
					}
				});

				int quantity = good.quantity;
				// A quantity of zero or below hides the counter instead of showing 0.
				if (quantity > 0) {
					viewHolder.goodsQuantity.setVisibility(View.VISIBLE);
					viewHolder.goodsQuantity.setText("" + quantity);
				} else {
					viewHolder.goodsQuantity.setVisibility(View.GONE);
				}
			}
		} else if (bean.type == 2) {
			viewHolder.headerGap.setVisibility(View.GONE);
			viewHolder.goodsLayout.setVisibility(View.GONE);
			viewHolder.commentsTitleLayout.setVisibility(View.VISIBLE);
			viewHolder.contentGap.setVisibility(View.VISIBLE);
			viewHolder.commentsLayout.setVisibility(View.GONE);

			int totalComments = bean.totalComments;
			double average = bean.credit_star;
			// Math.round rounds halves up: an average of 3.5 gives 4 filled stars and 3.4 gives 3.
			int averageInt = (int) Math.round(average);

			commentStars(viewHolder.star1Average, viewHolder.star2Average,
					viewHolder.star3Average, viewHolder.star4Average,
					viewHolder.star5Average, averageInt);
			// For example, 12 comments give the title "点评 ( 12 ) ".
			viewHolder.commentsTitle.setText("点评" + " ( " + totalComments + " ) ");
		} else if (bean.type == 3) {
			viewHolder.headerGap.setVisibility(View.GONE);
			viewHolder.goodsLayout.setVisibility(View.GONE);
			viewHolder.commentsTitleLayout.setVisibility(View.GONE);
			viewHolder.contentGap.setVisibility(View.GONE);
			viewHolder.commentsLayout.setVisibility(View.VISIBLE);

			if (bean.comments != null) {
				CommentsBean comment = bean.comments;

				viewHolder.commentsUser.setText(comment.user);

				int score = comment.score;
				// A score of 1 to 5 makes that many stars visible. Any other score shows none of
				// them.
				viewHolder.star1.setVisibility(View.INVISIBLE);
				viewHolder.star2.setVisibility(View.INVISIBLE);
				viewHolder.star3.setVisibility(View.INVISIBLE);
				viewHolder.star4.setVisibility(View.INVISIBLE);
				viewHolder.star5.setVisibility(View.INVISIBLE);
				// All five stars were set INVISIBLE first, which keeps their space, so a recycled
				// row that had a higher score does not leave extra stars showing.
				switch (score) {
				case 1:
					viewHolder.star1.setVisibility(View.VISIBLE);
					break;
				case 2:
					viewHolder.star1.setVisibility(View.VISIBLE);
					viewHolder.star2.setVisibility(View.VISIBLE);
					break;
				case 3:
					viewHolder.star1.setVisibility(View.VISIBLE);
					viewHolder.star2.setVisibility(View.VISIBLE);
					viewHolder.star3.setVisibility(View.VISIBLE);
					break;
				case 4:
					viewHolder.star1.setVisibility(View.VISIBLE);
					viewHolder.star2.setVisibility(View.VISIBLE);
					viewHolder.star3.setVisibility(View.VISIBLE);
					viewHolder.star4.setVisibility(View.VISIBLE);
					break;
				case 5:
					viewHolder.star1.setVisibility(View.VISIBLE);
					viewHolder.star2.setVisibility(View.VISIBLE);
					viewHolder.star3.setVisibility(View.VISIBLE);
					viewHolder.star4.setVisibility(View.VISIBLE);
					viewHolder.star5.setVisibility(View.VISIBLE);
					break;
				}

				viewHolder.commentsDate.setText(comment.date);
				viewHolder.commentsContent.setText(comment.content);
			}
		}
		return convertView;
	}

	/**
	 * Fills the first level stars and blanks the rest; a level outside 1 to 5, such as 0 from an
	 * average under 0.5, changes no image, so the row keeps the stars it last showed.
	 */
	private void commentStars(ImageView star1, ImageView star2,
			ImageView star3, ImageView star4, ImageView star5, int level) {
		if (level == 1) {
			setStarView(star1, true);
			setStarView(star2, false);
			setStarView(star3, false);
			setStarView(star4, false);
			setStarView(star5, false);
		} else if (level == 2) {
			setStarView(star1, true);
			setStarView(star2, true);
			setStarView(star3, false);
			setStarView(star4, false);
			setStarView(star5, false);
		} else if (level == 3) {
			setStarView(star1, true);
			setStarView(star2, true);
			setStarView(star3, true);
			setStarView(star4, false);
			setStarView(star5, false);
		} else if (level == 4) {
			setStarView(star1, true);
			setStarView(star2, true);
			setStarView(star3, true);
			setStarView(star4, true);
			setStarView(star5, false);
		} else if (level == 5) {
			setStarView(star1, true);
			setStarView(star2, true);
			setStarView(star3, true);
			setStarView(star4, true);
			setStarView(star5, true);
		}
	}

	/**
	 * true shows the full-star drawable and false shows the blank one.
	 */
	private void setStarView(ImageView star, boolean b) {
		if (b) {
			star.setImageResource(R.drawable.rating_star_full);
		} else {
			star.setImageResource(R.drawable.rating_star_blank);
		}
	}
}
