/*
 * Feeds a merchant details list that mixes three kinds of rows, chosen by each bean's type: 1 is a
 * goods row, 2 is a comments header with the average rating, and 3 is a single comment. All kinds
 * share one inflated layout, and getView shows the section for the row's type and hides the rest,
 * reusing views through a holder stored in the view's tag. Goods icons come from an
 * AsyncImageLoader and, when they arrive later, are matched to a row by view tag through the
 * ListView. Taps on add, reduce and the icon become Messages to the Handler passed in, with the
 * row index in arg1.
 */
package com.jalvotor.android.data;

import com.jalvotor.android.openpos.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.AsyncImageLoader.ImageCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MerchantDetailsListAdapter extends BaseAdapter {
	
	Context mContext;
	
	/**
	 * 外部数据
	 */
	private ArrayList<MerchantDetailsBean> mArrayList = new ArrayList<MerchantDetailsBean>();
	
	private AsyncImageLoader asyncImageLoader;
	Handler mHandler;
	/**
	 * Kept so the image callback can search the list's rows for the view tagged with a loaded
	 * image's key.
	 */
	ListView mListView;


	// 构造函数
	public MerchantDetailsListAdapter(Context context, ListView listView, ArrayList<MerchantDetailsBean> arrayList, Handler handler) {
		mContext = context;
		mListView = listView;
		// Keeps the caller's list itself rather than a copy, so the caller and the adapter share
		// it.
		this.mArrayList = arrayList;
		asyncImageLoader = new AsyncImageLoader(context);
		mInflater = LayoutInflater.from(context);	
		mHandler = handler;
	}

	/**
	 * Fills stars from the left for a rating of 1 to 5; for example, 3 sets the first three filled
	 * and the last two unfilled, and any other value changes none of the five images.
	 */
	private void commentStars(ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5, int starAverage) {
		
		if (starAverage == 1) {
			setStarView(star1, true);
			setStarView(star2, false);
			setStarView(star3, false);
			setStarView(star4, false);
			setStarView(star5, false);
		} else if (starAverage == 2) {
			setStarView(star1, true);
			setStarView(star2, true);
			setStarView(star3, false);
			setStarView(star4, false);
			setStarView(star5, false);
		} else if (starAverage == 3) {
			setStarView(star1, true);
			setStarView(star2, true);
			setStarView(star3, true);
			setStarView(star4, false);
			setStarView(star5, false);
		} else if (starAverage == 4) {
			setStarView(star1, true);
			setStarView(star2, true);
			setStarView(star3, true);
			setStarView(star4, true);
			setStarView(star5, false);
		} else if (starAverage == 5) {
			setStarView(star1, true);
			setStarView(star2, true);
			setStarView(star3, true);
			setStarView(star4, true);
			setStarView(star5, true);
		} 
	}
	/**
	 * Picks the filled or unfilled drawable for one star.
	 */
	private void setStarView(ImageView star, boolean isFilled) {
		
		if (isFilled == true) {
			star.setImageResource(R.drawable.lingxinggou_pic_star1_n);
		} else {
			star.setImageResource(R.drawable.lingxinggou_pic_star1_s);
		}
	}

	public int getCount() {
		return mArrayList.size();
	}

	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private LayoutInflater mInflater;

	
	public View getView(final int index, View convertView, ViewGroup parent) {
		
		MerchantDetailsViewHolder holder;
		
		MerchantDetailsBean merchant = mArrayList.get(index);
		
		// A new row looks up every child view once; a recycled row reuses the holder from its tag,
		// so all per-row state below must be set on every call.
		if (convertView == null) {
			holder = new MerchantDetailsViewHolder(this);
			convertView = mInflater.inflate(R.layout.goods_details_item, null);
	
			holder.goodsLayout = convertView.findViewById(R.id.goods_details_goods_layout);
			try {
				holder.goodsIcon = (ImageView) convertView.findViewById(R.id.goods_details_goods_image);
			} catch (Exception e) {
				e.printStackTrace();
			}
			holder.goodsName = (TextView) convertView.findViewById(R.id.goods_details_goods_name);
			holder.goodsSales = (TextView) convertView.findViewById(R.id.goods_details_goods_sales);
			holder.goodsPrice = (TextView) convertView.findViewById(R.id.goods_details_goods_price);
			holder.goodsQuantity = (TextView) convertView.findViewById(R.id.goods_details_goods_quantity);
			holder.goodsReduce = (ImageButton) convertView.findViewById(R.id.goods_details_goods_reduce);
			holder.headerGap = convertView.findViewById(R.id.goods_details_header_gap);
			holder.goodsAdd = (Button) convertView.findViewById(R.id.goods_details_goods_add);
			
			holder.commentsTitleLayout = convertView.findViewById(R.id.goods_details_comments_title_layout);
			holder.star1Average = (ImageView) convertView.findViewById(R.id.star1_average);
			holder.star2Average = (ImageView) convertView.findViewById(R.id.star2_average);
			holder.star3Average = (ImageView) convertView.findViewById(R.id.star3_average);
			holder.star4Average = (ImageView) convertView.findViewById(R.id.star4_average);
			holder.star5Average = (ImageView) convertView.findViewById(R.id.star5_average);
			holder.commentsTitle = (TextView) convertView.findViewById(R.id.goods_details_comments_title);
			holder.contentGap = convertView.findViewById(R.id.goods_details_content_gap);
			
			holder.commentsLayout = convertView.findViewById(R.id.goods_details_comments_layout);
			holder.commentsUser = (TextView) convertView.findViewById(R.id.goods_details_comments_user);
			holder.star1 = (ImageView) convertView.findViewById(R.id.star1);
			holder.star2 = (ImageView) convertView.findViewById(R.id.star2);
			holder.star3 = (ImageView) convertView.findViewById(R.id.star3);
			holder.star4 = (ImageView) convertView.findViewById(R.id.star4);
			holder.star5 = (ImageView) convertView.findViewById(R.id.star5);
			holder.commentsDate = (TextView) convertView.findViewById(R.id.goods_details_comments_date);
			holder.commentsContent = (TextView) convertView.findViewById(R.id.goods_details_comments_content);

			convertView.setTag(holder);
		} else {
			// 取出holder
			holder = (MerchantDetailsViewHolder) convertView.getTag();
		}
		
		// type 1: goods item
		if (merchant.type == 1) {
			// Only a goods row at list index 0 shows the top gap, so the gap appears once, above
			// the first goods row.
			if (index == 0) {
				holder.headerGap.setVisibility(View.VISIBLE);
			} else {
				holder.headerGap.setVisibility(View.GONE);
			}
			// Each type sets the visibility of every section, since a recycled view may still be
			// showing the sections of another type.
			holder.goodsLayout.setVisibility(View.VISIBLE);
			holder.commentsTitleLayout.setVisibility(View.GONE);
			holder.contentGap.setVisibility(View.GONE);
			holder.commentsLayout.setVisibility(View.GONE);
			
			if (merchant.goods != null) {
				GoodsBean goods = merchant.goods;
				
				// The tag is the logo with the row index appended, so logo "x" at index 4 gives
				// "x4"; the callback only paints a view whose tag equals the key it receives, so
				// an icon reused for another row does not get this image.
				if (merchant.getLogo() != null && !"".equals(merchant.getLogo())) {
					holder.goodsIcon.setTag(merchant.getLogo() + index);
					// The default background is set first so a recycled icon does not keep the
					// previous row's picture while this one loads.
					holder.goodsIcon.setBackgroundResource(R.drawable.goods_icon_bg);
					Bitmap bitmap = asyncImageLoader.loadDrawable(merchant.getLogo(),
							index, new ImageCallback() {
						public void imageLoaded(Bitmap bitmap, String imageUrl) {
							// findViewWithTag searches the ListView's current child rows; a null
							// result means no row still carries this key, and nothing is drawn.
							ImageView imageViewByTag = (ImageView) mListView.findViewWithTag(imageUrl);
							if (imageViewByTag != null && bitmap != null) {
								imageViewByTag.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
							}
						}
					});
					
					// A non-null return is drawn at once; otherwise only the callback can set the
					// picture.
					if (bitmap != null) {
						Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
						holder.goodsIcon.setBackgroundDrawable(drawable);
					}
				} else {
					// Clearing the tag stops a pending load for an earlier row from matching this
					// reused icon.
					holder.goodsIcon.setTag(null);
					holder.goodsIcon.setBackgroundResource(R.drawable.goods_icon_bg);
				}
				
				holder.goodsName.setText(goods.name);
				String sales = String.valueOf(goods.sales);
				if (sales != null && !sales.equals("")) {
					// For 12 sales the text is "已售 12单"; indexOf finds "12" at 3, so characters 3
					// to 5 are coloured.
					String salesText = "已售 " + sales + "单";
					SpannableStringBuilder style = new SpannableStringBuilder(salesText);
					try {
						int begin = salesText.indexOf(sales);
						int end = begin + sales.length();
						if (salesText != null && begin >= 0) {
							style.setSpan(new ForegroundColorSpan(0xFF1C86EE), begin, end,
									Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					holder.goodsSales.setText(style);
				}
				
				// The stored price is divided by 100.0 for display; for example, 1250 becomes
				// "12.5" and is shown as "￥12.5".
				String price = String.valueOf(goods.price/100.0);
				if (price != null) {
					holder.goodsPrice.setText("￥" + price);
				}
				
				holder.goodsAdd.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						// 商品添加处理
						// 获取控件位置信息
						int[] position = new int[2];
						// The button's on-screen x and y go with the message so the receiver knows
						// where the tap happened.
						v.getLocationOnScreen(position);
						Coordinate coordinate = new Coordinate(position);
						
						Message msg = new Message();
						// OPERATE_ADD
						msg.what = 10;
						msg.arg1 = index;
						msg.obj = coordinate;
						mHandler.sendMessage(msg);
					}
				});
				holder.goodsReduce.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						// 商品减少处理
						// 获取控件位置信息
						int[] position = new int[2];
						v.getLocationOnScreen(position);
						Coordinate coordinate = new Coordinate(position);
						
						Message msg = new Message();
						// OPERATE_REDUCE
						msg.what = 11;
						msg.arg1 = index;
						msg.obj = coordinate;
						mHandler.sendMessage(msg);
					}
				});
				// A tap on the icon sends only the row index, with no coordinates.
				holder.goodsIcon.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						// 商品图片处理
						Message msg = new Message();
						// OPERATE_OPEN_GOODSINFO
						msg.what = 13;
						msg.arg1 = index;
						mHandler.sendMessage(msg);
					}
				});

				// Above zero, the count and the reduce button show and the add button takes its
				// alternate background; at zero both are hidden, so reduce cannot be tapped.
				int quantity = goods.quantity;
				if (quantity > 0) {
					holder.goodsQuantity.setVisibility(View.VISIBLE);
					holder.goodsReduce.setVisibility(View.VISIBLE);
					holder.goodsQuantity.setText("" + quantity);
					holder.goodsAdd.setBackgroundResource(R.drawable.lingxinggou_btn_add_s);
				} else {
					holder.goodsQuantity.setVisibility(View.GONE);
					holder.goodsReduce.setVisibility(View.GONE);
					holder.goodsAdd.setBackgroundResource(R.drawable.lingxinggou_btn_add_n);
				}
			}
		// type 2: comments title
		} else if (merchant.type == 2) {
			holder.headerGap.setVisibility(View.GONE);
			holder.goodsLayout.setVisibility(View.GONE);
			holder.commentsTitleLayout.setVisibility(View.VISIBLE);
			holder.contentGap.setVisibility(View.VISIBLE);
			holder.commentsLayout.setVisibility(View.GONE);
			
			int totalComments = merchant.totalComments;
			
			double credit_star = merchant.credit_star;
			// The average is rounded to the nearest whole star before filling the five header
			// stars; for example, 3.5 gives 4 and 2.4 gives 2.
			int credit_star_int = (int) Math.round(credit_star);
			commentStars(holder.star1Average, holder.star2Average, holder.star3Average, holder.star4Average, holder.star5Average, credit_star_int);
			
			holder.commentsTitle.setText("点评 ( " + totalComments + " ) ");
		// type 3: comments item
		} else if (merchant.type == 3) {
			holder.headerGap.setVisibility(View.GONE);
			holder.goodsLayout.setVisibility(View.GONE);
			holder.commentsTitleLayout.setVisibility(View.GONE);
			holder.contentGap.setVisibility(View.GONE);
			holder.commentsLayout.setVisibility(View.VISIBLE);
			
			if (merchant.comments != null) {
				CommentsBean comments = merchant.comments;
				holder.commentsUser.setText(comments.user);
				
				// reset stars left over from a recycled row
				holder.star1.setVisibility(View.GONE);
				holder.star2.setVisibility(View.GONE);
				holder.star3.setVisibility(View.GONE);
				holder.star4.setVisibility(View.GONE);
				holder.star5.setVisibility(View.GONE);
				// Scores 1 to 5 reveal that many stars from the left; any other score leaves all
				// five hidden.
				switch (comments.score) {
				case 1: 
					holder.star1.setVisibility(View.VISIBLE);
					break;
				case 2: 
					holder.star1.setVisibility(View.VISIBLE);
					holder.star2.setVisibility(View.VISIBLE);
					break;
				case 3: 
					holder.star1.setVisibility(View.VISIBLE);
					holder.star2.setVisibility(View.VISIBLE);
					holder.star3.setVisibility(View.VISIBLE);
					break;
				case 4: 
					holder.star1.setVisibility(View.VISIBLE);
					holder.star2.setVisibility(View.VISIBLE);
					holder.star3.setVisibility(View.VISIBLE);
					holder.star4.setVisibility(View.VISIBLE);
					break;
				case 5: 
					holder.star1.setVisibility(View.VISIBLE);
					holder.star2.setVisibility(View.VISIBLE);
					holder.star3.setVisibility(View.VISIBLE);
					holder.star4.setVisibility(View.VISIBLE);
					holder.star5.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				
				// Keeps only the date part of a "yyyy-MM-dd HH:mm:ss" value; if parsing fails, the
				// row shows an empty date.
				String commentsDate = "";
				DateFormat originalDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				DateFormat formatedDate = new SimpleDateFormat("yyyy-MM-dd");
				try {
					commentsDate = formatedDate.format(originalDate.parse(comments.date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				holder.commentsDate.setText(commentsDate);
				holder.commentsContent.setText(comments.content);
			}
		}

		return convertView;
	}

	/**
	 * This only swaps the reference; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setList(ArrayList<MerchantDetailsBean> arrayList) {
		this.mArrayList = arrayList;
	}
}
