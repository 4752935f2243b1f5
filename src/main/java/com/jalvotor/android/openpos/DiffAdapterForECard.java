/*
 * Feeds a paging view a single page holding a code image drawn from a code string, and gives
 * titles through TitleProvider. The constructor draws the first image with BitmapUtil at 700x700.
 * setCodeString frees the old image, draws a new one with QrBitmapFactory at 400x400, and
 * refreshes the view. arryList is shared by both paths and by getView, which shows its first entry
 * or nothing.
 */
package com.jalvotor.android.openpos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalvotor.android.phone.BitmapUtil;
import com.jalvotor.android.widget.TitleProvider;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class DiffAdapterForECard extends BaseAdapter implements TitleProvider{
	@SuppressWarnings("unused")
	private static final int VIEW1 = 0;
	@SuppressWarnings("unused")
	private static final int VIEW2 = 1;
	/**
	 * Both getCount and getViewTypeCount return this value, so with 1 only position 0 (VIEW1) and
	 * the title "View1" are ever asked for.
	 */
	private int VIEW_COUNT = 1;
	private final String[] names = new String[] { "View1", "View2" };
    private ArrayList<Bitmap> arryList = new ArrayList<Bitmap>();
    private Bitmap oneCode, twoCode;
    private String mSCode;

	private MainWindowContainer mainWindowContainer;

	private LayoutInflater mInflater;

	public DiffAdapterForECard(Context context, String sCode) {
		mainWindowContainer = (MainWindowContainer) context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		try {
			arryList.clear();
            mSCode = sCode;
            
            twoCode = BitmapUtil.create2Code(mainWindowContainer, mSCode, 700,
                    700, 2);
            arryList.add(twoCode);
            
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes bitmaps from the list by index and recycles any that are not already recycled,
	 * freeing old pixels before a new image is added.
	 */
	private void recycleBitmapArrayList() {
        for (int i = 0; i < arryList.size(); i++) {
            Bitmap bitmap = arryList.remove(i);
            if (bitmap != null) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

	public int getCount() {
		return VIEW_COUNT;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The type equals the position, so page 0 matches the VIEW1 case in getView.
	 */
	public int getItemViewType(int position) {
		return position;
	}

	public String getTitle(int position) {
		return names[position];
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DiffAdapterForECardViewHolder holder;
		if (convertView == null) {
			holder = new DiffAdapterForECardViewHolder(this);
			switch (position) {
			case VIEW1:
				convertView = mInflater.inflate(R.layout.item_ecard_view, null);
				holder.iamgeView = (ImageView) convertView
						.findViewById(R.id.iamgeView);
				break;
			default:
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (DiffAdapterForECardViewHolder) convertView.getTag();
		}

		switch (position) {
		case VIEW1:
			// Reads arryList at every bind, so an image replaced through setCodeString appears
			// after the refresh.
			holder.iamgeView.setImageBitmap(arryList.isEmpty() ? null : arryList.get(0));
			break;
		default:
			break;
		}
		return convertView;
	}

	public int getViewTypeCount() {
		return VIEW_COUNT;
	}

	public void setCodeString(String code) {
		try {
		    recycleBitmapArrayList();
            mSCode = code;
            
            twoCode = QrBitmapFactory.createQrBitmap(mSCode, 400, 400);
            arryList.add(twoCode);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// Runs even after a failed draw, so the page refreshes to whatever the list now holds.
		notifyDataSetChanged();
	}
}
