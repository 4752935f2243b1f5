/*
 * Supplies one ImageView per page of the application-center slider. The page count comes from the
 * av_count entry of an XML config string. Each page's image is built on first request, from a JPEG
 * on external storage when a config was given and that file exists, otherwise from the index_ad
 * drawable, then cached in imageViews.
 */
package com.jalvotor.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalvotor.android.openpos.MainWindowContainer;
import com.jalvotor.android.openpos.R;
import com.jalvotor.android.phone.XmlUtil;

import java.io.File;
import java.util.Map;

/**
 * Title : 应用中心左右滑动的适配器
 */
public class DiffAdapterForApplicationCenter extends BaseAdapter implements TitleProvider{
	private MainWindowContainer mainWindowContainer;
	/**
	 * Static, so it is shared by all instances: with an empty, null or unparsable config the count
	 * left by an earlier instance is used, starting at 1.
	 */
	private static int VIEW_COUNT = 1;
	private String lastAvConfig = null;
	private int appType;
	private ImageView[] imageViews = null;
	private Bitmap bitmap = null;

	public DiffAdapterForApplicationCenter(Context context, String tempLastAvConfig, int appType) {
		this.mainWindowContainer = (MainWindowContainer) context;
		this.lastAvConfig = tempLastAvConfig;
		if (lastAvConfig != null && !("").equals(lastAvConfig)) {
			try {
				Map siteMap = XmlUtil.xmlbytes2Map(lastAvConfig.getBytes("UTF-8"));
				VIEW_COUNT = Integer.parseInt((String) siteMap.get("av_count"));
			} catch (Exception e) {
			}
		}

		this.imageViews = new ImageView[VIEW_COUNT];
		this.appType = appType;
	}

	public int getItemViewType(int position) {
		return position;
	}

	public int getViewTypeCount() {
		// Each position reports its own view type, so the type count must equal the page count.
		return this.imageViews.length;
	}

	public int getCount() {
		return this.imageViews.length;
	}

	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return (long) position;
	}

	public View getView(int position, View convertView, ViewGroup group) {
		// convertView is ignored and the cached view for the position is returned, so each page's
		// image is decoded at most once per adapter.
		if (this.imageViews[position] == null) {
			this.imageViews[position] = new ImageView(this.mainWindowContainer);
			String imgPath;
			if (this.lastAvConfig != null && !("").equals(this.lastAvConfig)) {
				if (position == 0) {
					imgPath = "";
				} else {
					// Position 0 maps to index_ad.jpg and position n to index_ad(n+1).jpg; e.g.
					// with appType 2, position 1 gives .../posvendor/indexad_new2/index_ad2.jpg.
					imgPath = position + 1 + "";
				}

				imgPath = Environment.getExternalStorageDirectory() + "/posvendor/indexad_new" + this.appType + "/index_ad" +
						imgPath + ".jpg";
				if ((new File(imgPath)).exists()) {
					try {
						this.bitmap = BitmapFactory.decodeFile(imgPath);
					} catch (OutOfMemoryError e) {
						this.bitmap = null;
					}

					this.imageViews[position].setImageBitmap(this.bitmap);
				} else {
					this.imageViews[position].setImageResource(R.drawable.index_ad);
				}
			} else if (position == 0) {
				this.imageViews[position].setImageResource(R.drawable.index_ad);
			} else {
				this.imageViews[position].setImageResource(R.drawable.index_ad);
			}
		}

		return this.imageViews[position];
	}

	public String getTitle(int position) {
		return "View" + (position + 1);
	}
}
