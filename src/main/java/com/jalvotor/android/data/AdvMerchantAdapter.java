/*
 * Binds a list of NearbyShopBean items to adapter rows, each showing a fixed-ratio logo, the shop
 * type and name, a distance, an optional badge and a favourite icon. The constructor sizes the
 * logo box once from the screen width. getView reuses row views through ViewHolder and loads the
 * logo through ImageDownLoader, using the view tag to drop images that arrive after the row was
 * rebound. Taps on the favourite icon go to the supplied Handler as message code 10 with the row
 * position in arg1, and the handler's owner does the rest.
 */
package com.jalvotor.android.data;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.MapUtil;
import com.jalvotor.android.phone.imageloader.ImageDownLoader;
import com.jalvotor.android.reconstruct.util.DensityUtil;

import java.util.ArrayList;

public class AdvMerchantAdapter extends BaseAdapter {
	private static final String TAG = "AdvMerchantAdapter";
	private ArrayList<NearbyShopBean> mArrayList = new ArrayList<NearbyShopBean>();
	private LayoutInflater mInflater;
	MainWindowContainer mMainWindowContainer;
	Handler mHandler;

	/**
	 * Logo box size in pixels, computed once in the constructor and applied only when a row is
	 * first inflated.
	 */
	private int logoImgW, logoImgH;// 下图的显示大小

	/**
	 * Replaces the backing list; getCount and getView read the new list at once, but rows on
	 * screen change only after notifyDataSetChanged.
	 */
	public void setList(ArrayList<NearbyShopBean> mArrayList) {
		this.mArrayList = mArrayList;

	}

	public AdvMerchantAdapter(MainWindowContainer mainWindowContainer, ArrayList<NearbyShopBean> merchantBeanList, Handler handler) {
		mMainWindowContainer = mainWindowContainer;
		mArrayList = merchantBeanList;
		mInflater = LayoutInflater.from(mMainWindowContainer);
		mHandler = handler;
		DisplayMetrics dm = new DisplayMetrics();
		mainWindowContainer.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// With a 1080-pixel-wide screen where 10dp is 30px, logoImgW = 1080 - 60 = 1020 and
		// logoImgH = 1020 * 291 / 610 = 486 after integer division; multiplying before dividing
		// keeps the ratio from truncating to 0.
		logoImgW = dm.widthPixels - DensityUtil.dip2px(mainWindowContainer, 10) * 2;// 屏幕宽度减去两侧边距
		logoImgH = logoImgW * RATIO_H / RATIO_W;
	}

	/**
	 * Logo aspect ratio as width to height; being static, these are set before the constructor
	 * uses them even though they are declared below it.
	 */
	private static final int RATIO_W = 610, RATIO_H = 291;// 下图的比例

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so an item's ID changes when the list is reordered or
		// replaced.
		return position;
	}

	/**
	 * Caches a row's child views in the row's tag so a reused row skips findViewById.
	 */
	class ViewHolder {
		private RelativeLayout logoLayout;
		ImageView logoImage;
		private TextView nameText;
		private TextView distanceText;
		private ImageView merchantType;
		private ImageView collectIcon;

	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {

		final ViewHolder holder;
		NearbyShopBean merchantBean = mArrayList.get(i);
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.adv_merchant_item, null);
			holder.logoLayout = (RelativeLayout) view.findViewById(R.id.logoLayout);
			holder.logoImage = (ImageView) view.findViewById(R.id.logoImage);
			holder.nameText = (TextView) view.findViewById(R.id.nameText);
			holder.merchantType = (ImageView) view.findViewById(R.id.merchantType);
			holder.distanceText = (TextView) view.findViewById(R.id.distanceText);
			holder.collectIcon = (ImageView) view.findViewById(R.id.collectIcon);
			// The logo box size is applied only on inflation; reused rows keep the size they
			// already have.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.logoLayout.getLayoutParams();
			lp.width = logoImgW;
			lp.height = logoImgH;
			holder.logoLayout.setLayoutParams(lp);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (merchantBean.isHuiBaoProviders) {
			holder.collectIcon.setVisibility(View.GONE);
		} else {
			// 收藏的显示
			if (merchantBean.isCollect) {
				holder.collectIcon.setVisibility(View.VISIBLE);
				holder.collectIcon.setImageResource(R.drawable.collect_button_select);
			} else {
				holder.collectIcon.setVisibility(View.VISIBLE);
				holder.collectIcon.setImageResource(R.drawable.collect_button_unselect);
			}
		}

		// A new listener is set on every bind so the click reports this call's position i, not the
		// position the reused row had before.
		holder.collectIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = 10;
				msg.arg1 = i;
				mHandler.sendMessage(msg);
			}
		});

		holder.nameText.setText("【" + merchantBean.shop_type + "】" + merchantBean.shop_name);
		// The distance is shown with a leading "<" and formatted by MapUtil.getDistanceStr.
		holder.distanceText.setText("<" + MapUtil.getDistanceStr(merchantBean.shop_distance));
		// 角标：优惠商户显示优惠图标，shop_level为2显示推荐图标；
		// 两者都有时显示优惠，都没有时不显示角标
		if (merchantBean.isAdvMerchant) {
			holder.merchantType.setVisibility(View.VISIBLE);
			holder.merchantType.setImageResource(R.drawable.preferential_icon);
		} else if (merchantBean.shop_level == 2) {
			holder.merchantType.setVisibility(View.VISIBLE);
			holder.merchantType.setImageResource(R.drawable.featured_icon);
		} else {
			holder.merchantType.setVisibility(View.GONE);
		}

		// The default picture is restored and the tag cleared first, so a reused row never keeps
		// the previous shop's logo.
		holder.logoImage.setBackgroundResource(R.drawable.shop_ico_default);
		holder.logoImage.setTag(null);
		final String imgURL = merchantBean.shop_img;
		if (!TextUtils.isEmpty(imgURL)) {
			// The tag is the url followed by the position, for example url u at row 3 becomes u +
			// "3"; the callback rebuilds the same string to check it.
			holder.logoImage.setTag(imgURL + i);
			
			Bitmap bitmap = ImageDownLoader.getInstance(mMainWindowContainer).downloadImage(imgURL, i,
					new ImageDownLoader.ImageCallback() {
						@Override
						public void imageLoaded(Bitmap imageBitmap, String imageUrl,
                                                int position) {
							// Applies the image only if the row still carries the tag for this url
							// and position; a row rebound to another item, or cleared because its
							// new item has no image, has a different or null tag and is left as
							// is.
							if (imageBitmap != null && holder.logoImage.getTag() != null && holder.logoImage.getTag().equals(imageUrl + position)) {
								BitmapDrawable b = new BitmapDrawable(mMainWindowContainer.getResources(), imageBitmap);
								holder.logoImage.setBackgroundDrawable(b);
							}
						}
					});
			// A non-null return is shown at once without waiting for the callback.
			if (bitmap != null) {
				BitmapDrawable b = new BitmapDrawable(mMainWindowContainer.getResources(), bitmap);
				holder.logoImage.setBackgroundDrawable(b);
			}

		}
		return view;
	}
}
