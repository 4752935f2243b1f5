/*
 * Binds coupon records to list rows and caches each row's child views in a CardViewHolder kept as
 * the view's tag. getView picks one of two looks by the coupon's type. Type "0" gets fixed texts
 * and a default icon. Any other type shows its title, description and validity date, plus a list
 * icon fetched through this adapter's own AsyncImageLoader. The delete button copies the chosen
 * coupon into bag.device and asks for confirmation before it messages the bag's handler. loadImage
 * narrows that loader to the visible rows and unlocks it.
 */
package com.jalvotor.android.openpos;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.data.CouponBean;
import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.widget.AutoFillView;
import com.jalvotor.android.widget.CommonChooseDialog;

import java.util.ArrayList;
import java.util.List;

class CardAdapter extends BaseAdapter {

	/**
	 * Owning screen; the delete click writes its device fields and arrayCardInfoIndex and uses its
	 * handler, and its bEdit flag controls whether the delete button shows.
	 */
	final MyCardBag bag;
	private List<CouponBean> mList;
	/**
	 * Loads the coupon icons; loadImage limits and unlocks this same instance.
	 */
	private AsyncImageLoader asyncImageLoader;
	private Object object = new Object();
	private LayoutInflater mInflater;
	private ListView mListView;

	public CardAdapter(MyCardBag bag, ArrayList<CouponBean> list,
			ListView mListView) {
		this.bag = bag;
		this.mList = list;
		this.mListView = mListView;
		asyncImageLoader = new AsyncImageLoader(bag.mainWindowContainer);
		mInflater = LayoutInflater.from(bag.mainWindowContainer);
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

	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CouponBean bean = mList.get(position);
		CardViewHolder holder = null;
		// A first use inflates the layout and caches the child views. Recycled rows reuse the
		// holder, so each field below must be set again on every bind.
		if (convertView == null) {
			holder = new CardViewHolder(this);
			convertView = mInflater.inflate(R.layout.list_card_item, null);
			holder.image1 = (ImageView) convertView
					.findViewById(R.id.imageview1);
			holder.image2 = (ImageView) convertView
					.findViewById(R.id.imageview2);
			holder.autoFillView = (AutoFillView) convertView
					.findViewById(R.id.imageviewcontainer);

			holder.iconImageView = (ImageView) convertView
					.findViewById(R.id.imageview_card_icon);
			holder.iconImageViewBack = (ImageView) convertView
					.findViewById(R.id.imageview_card_back);
			holder.name = (TextView) convertView
					.findViewById(R.id.textview_card_name);
			holder.detail = (TextView) convertView
					.findViewById(R.id.textview_card_details);
			holder.valiteDate = (TextView) convertView
					.findViewById(R.id.textview_valite_date);

			holder.imageDelete = (ImageView) convertView
					.findViewById(R.id.card_right_delete);
			holder.button = (Button) convertView
					.findViewById(R.id.bank_right_delete_button);
			convertView.setTag(holder);
		} else {
			holder = (CardViewHolder) convertView.getTag();
		}
		final CardViewHolder finalHolder = holder;

		holder.button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click reports code 115, and the confirmation later sends the same code to
				// the bag's handler.
				bag.doCollectUserClickReoprt(115);
				// 删除
				bag.device.couponBean = bean;
				// getId and getType must be numeric strings, or Integer.valueOf throws. The
				// coupon, its id, its type, status 4 and the row index are all stored before the
				// dialog opens, so they are in place when the confirmation fires.
				bag.device.nCouponID = Integer.valueOf(bag.device.couponBean
						.getId());
				bag.device.nCouponType = Integer
						.valueOf(bag.device.couponBean.getType());
				bag.device.nCouponStatus = 4;
				bag.arrayCardInfoIndex = position;
				LogUtil.dLong("delete positon " + position);
				// The dialog reports its result through this Handler.
				new CommonChooseDialog(bag.mainWindowContainer,
						R.style.mycard_dialog,
						R.layout.common_user_yes_no_dialog, new Handler() {
							@Override
							public void handleMessage(Message msg) {
								// Only what 0 is forwarded to the bag's handler; any other result
								// is ignored.
								switch (msg.what) {
								case 0:
									bag.mHandler
											.sendEmptyMessage(115);
									break;
								}
							}
						}, "提示", "您确认要将此优惠券从卡包中删除？", "取消", "确认", true).show();
			}

		});

		// getType must not be null here; "0" selects the fixed texts in white.
		if (bean.getType().equals("0")) {
			// 显示电子会员卡,需要手动设置。
			holder.detail.setVisibility(View.VISIBLE);
			holder.name.setText("悦付电子会员卡");
			holder.name.setTextColor(Color.WHITE);
			holder.detail.setText("出示悦付电子会员卡即可享受独有优惠");
			holder.detail.setTextColor(Color.WHITE);
			holder.detail.setTextSize(14);
		} else {
			// Other types reset the colors, because a recycled row may still carry the white texts
			// from a type "0" bind.
			holder.detail.setVisibility(View.VISIBLE);
			holder.name.setText(bean.getTitle());
			holder.name.setTextColor(Color.BLACK);
			holder.detail.setText(bean.getDesc());
			holder.detail.setTextColor(Color.GRAY);
			holder.valiteDate.setText("有效期至 " + bean.getValidate());
			holder.valiteDate.setTextColor(Color.GRAY);
		}

		// Type "0" hides the validity date and the back icon, so any date text left over from an
		// earlier bind is never seen.
		if (bean.getType().equals("0")) {
			holder.image2.setVisibility(View.GONE);
			holder.image1.setVisibility(View.VISIBLE);
			holder.iconImageViewBack.setVisibility(View.GONE);
			holder.valiteDate.setVisibility(View.GONE);
		} else {
			holder.image1.setVisibility(View.GONE);
			holder.image2.setVisibility(View.VISIBLE);
			holder.iconImageViewBack.setVisibility(View.VISIBLE);
			holder.valiteDate.setVisibility(View.VISIBLE);
		}

		// 编辑
		if (bag.bEdit && position != 0) {
			// Row 0 never offers delete, even in edit mode.
			holder.button.setVisibility(View.VISIBLE);
			holder.imageDelete.setVisibility(View.VISIBLE);
		} else {
			holder.button.setVisibility(View.GONE);
			holder.imageDelete.setVisibility(View.GONE);
		}

		// Rows without a remote icon get a Long tag from the clock plus position. The callback
		// compares the tag with a String, which a Long never equals, so a late load started for
		// this view's previous coupon cannot replace the default icon.
		if (bean.getType().equals("0")) {
			holder.iconImageView.setTag(System.currentTimeMillis() + position);
			holder.iconImageView
					.setBackgroundResource(R.drawable.my_card_moren_icon);
		} else {
			if (bean.getList_icon() != null
					&& !bean.getList_icon().equals("")) {
				// The tag is the icon URL plus the position, e.g. "i.png" at row 2 gives "i.png2".
				// It is set before the request so the callback can tell whether the view still
				// shows this coupon.
				holder.iconImageView.setTag(new StringBuilder(bean
						.getList_icon()).append(position).toString());
				holder.iconImageView
						.setBackgroundResource(R.drawable.my_card_default);
				Bitmap mBitmap = asyncImageLoader.loadDrawable(
						bean.getList_icon(), position,
						new AsyncImageLoader.ImageCallback() {

							@Override
							public void imageLoaded(Bitmap bitmap, String tag) {
								// A null bitmap leaves the current background in place.
								if (bitmap == null)
									return;
								// Draws only while the view's tag still equals the string the
								// loader hands back.
								if (finalHolder.iconImageView.getTag().equals(tag)) {
									BitmapDrawable bd = new BitmapDrawable(
											bag.mainWindowContainer
													.getResources(), bitmap);
									finalHolder.iconImageView
											.setBackgroundDrawable(bd);
								}
							}
						});
				// A non-null return is drawn at once; null keeps the default background for the
				// callback to replace.
				if (mBitmap != null) {
					BitmapDrawable bd = new BitmapDrawable(
							bag.mainWindowContainer.getResources(), mBitmap);
					holder.iconImageView.setBackgroundDrawable(bd);
				} else {
					holder.iconImageView
							.setBackgroundResource(R.drawable.my_card_default);
				}
			} else {
				holder.iconImageView.setTag(System.currentTimeMillis()
						+ position);
				holder.iconImageView
						.setBackgroundResource(R.drawable.my_card_default);
			}
		}

		return convertView;
	}

	OnScrollListener onScrollListener = new OnScrollListener() {

		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_IDLE:
				break;
			case SCROLL_STATE_TOUCH_SCROLL:
				break;
			case SCROLL_STATE_FLING:
				break;
			}
		}
	};

	/**
	 * Replaces the list by reference without notifying the view, so the caller must call
	 * notifyDataSetChanged.
	 */
	public void setArrayList(ArrayList<CouponBean> list) {
		this.mList = list;
	}

	public void loadImage() {
		int start = mListView.getFirstVisiblePosition();
		int end = mListView.getLastVisiblePosition();
		// Clamps to the last index; with an empty list, end becomes -1.
		if (end >= getCount()) {
			end = getCount() - 1;
		}
		asyncImageLoader.setLoadLimit(start, end);
		asyncImageLoader.unlock();
	}

}
