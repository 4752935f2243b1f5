/*
 * Binds a list of NearbyShopBean merchants to the rows of a ListView. getView inflates
 * search_main_list_item only when it gets no recycled view, keeps the row's views in a ViewHolder
 * tag, then fills the name, distance, badge, collect icon and logo from the bean at that position.
 * Tapping the collect icon changes nothing here: it posts message code 9 with the row position to
 * the Handler given at construction. The logo is fetched through ImageDownLoader, and the row's
 * tag keeps late results off rows that have since been reused.
 */
package com.jalvotor.android.data;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.MapUtil;
import com.jalvotor.android.phone.imageloader.ImageDownLoader;

import java.util.ArrayList;

/**
 * 首页搜索商户列表适配器
 *
 */
public class SearchMainAdapter extends BaseAdapter {

	private ListView mListView;
	private LayoutInflater mInflater;
	private static final String TAG = "NearbyShopsAdapter";
	MainWindowContainer mMainWindowContainer;

	private ArrayList<NearbyShopBean> mArrayList = new ArrayList<NearbyShopBean>();

	/**
	 * Receives the collect-icon clicks, so it must be non-null before any row can be tapped.
	 */
	Handler mHandler;

	public SearchMainAdapter(MainWindowContainer containerActivity,
			ListView listView, ArrayList<NearbyShopBean> arrayList,
			Handler handler) {
		mMainWindowContainer = containerActivity;
		mListView = listView;
		mArrayList = arrayList;
		mInflater = LayoutInflater.from(mMainWindowContainer);
		mHandler = handler;
	}
	/**
	 * Only the reference is swapped; the adapter does not notify, so callers must call
	 * notifyDataSetChanged afterwards for the ListView to redraw.
	 */
	public void setList(ArrayList<NearbyShopBean> arrayList){
		mArrayList=arrayList;
	}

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
		// Ids are plain positions, so they shift whenever the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NearbyShopBean shopsBean = mArrayList.get(position);
		final ViewHolder holder;
		// A null convertView means no row can be reused, so the layout is inflated and its views
		// looked up once; a reused row gets them back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.search_main_list_item, null);
			holder.logoImage = (ImageView) convertView.findViewById(R.id.logoImage);
			holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
			holder.merchantType = (ImageView) convertView
					.findViewById(R.id.merchantType);
			holder.distanceText = (TextView) convertView
					.findViewById(R.id.distanceText);
			holder.collectIcon = (ImageView) convertView
					.findViewById(R.id.collectIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/** 门店收藏按钮状态显示 **/
		if (shopsBean.isCollect) {
			holder.collectIcon
					.setImageResource(R.drawable.collect_button_select);
		} else {
			holder.collectIcon
					.setImageResource(R.drawable.collect_button_unselect);
		}
        // The listener is replaced on every bind, so a reused row reports its current position and
        // not the one it was first built for.
        holder.collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 9;
                msg.arg1 = position;
                mHandler.sendMessage(msg);
            }
		});
		/** 设置门店名称 **/
		holder.nameText.setText("【" + shopsBean.shop_type + "】"
				+ shopsBean.shop_name);
		// The distance text is "<" followed by whatever MapUtil.getDistanceStr returns for
		// shop_distance.
		holder.distanceText.setText("<"
				+ MapUtil.getDistanceStr(shopsBean.shop_distance));
		holder.collectIcon.setVisibility(View.VISIBLE);

		/** 门店类型（优惠、优秀） **/
		if (shopsBean.isAdvMerchant) {
			// isAdvMerchant is checked first, so such a merchant shows the preferential icon even
			// when its shop_level is 2.
			holder.merchantType.setVisibility(View.VISIBLE);
			holder.merchantType.setImageResource(R.drawable.preferential_icon);
		} else {
			if (shopsBean.shop_level == 2) { // 优秀商家
				holder.merchantType.setVisibility(View.VISIBLE);
				holder.merchantType.setImageResource(R.drawable.featured_icon);
			} else {
				// Each branch sets visibility explicitly, because a reused row may still show the
				// badge of its previous merchant.
				holder.merchantType.setVisibility(View.GONE);
			}
		}
		// The default logo and a cleared tag are set before any download, so a reused row does not
		// keep the previous merchant's picture or accept its pending result. An empty shop_img
		// leaves the row in this state.
		holder.logoImage.setBackgroundResource(R.drawable.shop_ico_default);
		holder.logoImage.setTag(null);
		String imgUrl = shopsBean.shop_img;
		if (!TextUtils.isEmpty(imgUrl)) {
			// The tag is the URL joined with the position, e.g. "a.png" at position 3 gives
			// "a.png3", the same form the callback below builds from imageName and id.
			holder.logoImage.setTag(imgUrl + position);
			Bitmap bitmap = ImageDownLoader.getInstance(mMainWindowContainer)
					.downloadImage(imgUrl, position,
							new ImageDownLoader.ImageCallback() {

								@Override
								public void imageLoaded(Bitmap imageBitmap,
										String imageName, int id) {
									// The downloaded bitmap is applied only when the downloader
									// reports the same name and id as the row's current tag. A row
									// that was reused for another position, or whose tag was
									// cleared, is left untouched.
									if (imageBitmap != null
											&& holder.logoImage.getTag() != null
											&& holder.logoImage.getTag()
													.equals(imageName + id)) {
										BitmapDrawable drawable = new BitmapDrawable(
												mMainWindowContainer
														.getResources(),
												imageBitmap);
										holder.logoImage
												.setBackgroundDrawable(drawable);
									}
								}
							});
			// A non-null return is shown at once; when it is null, the logo can appear only
			// through the callback.
			if (bitmap != null) {
				BitmapDrawable drawable = new BitmapDrawable(mMainWindowContainer
						.getResources(), bitmap);
				holder.logoImage.setBackgroundDrawable(drawable);
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView logoImage;
		private TextView nameText;

		private ImageView merchantType;
		private TextView distanceText;

		private ImageView collectIcon;
	}


}
