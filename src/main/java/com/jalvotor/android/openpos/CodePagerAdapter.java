/*
 * Supplies ViewFlow pages for a code image. The constructor and setCode render the code string to
 * a bitmap kept in bitmaps, and getView shows the first one on page 0. pageCount is 1, so page 0
 * is the only page requested. If building the bitmap fails, the exception or OutOfMemoryError is
 * logged, bitmaps stays empty and the page shows no image.
 */
package com.jalvotor.android.openpos;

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

public class CodePagerAdapter extends BaseAdapter implements TitleProvider {
	private static final int TYPE_CODE = 0;
	private static final int TYPE_TEXT = 1;

	private LayoutInflater inflater;
	private int pageCount = 1;
	private final String[] pageTitles = { "View1", "View2" };
	private MainWindowContainer container;
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private String codeText;
	private Bitmap codeBitmap;
	private Bitmap pendingBitmap;

	public CodePagerAdapter(Context context, String codeText) {
		// The context must be a MainWindowContainer, or this cast throws ClassCastException.
		this.container = (MainWindowContainer) context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			bitmaps.clear();
			this.codeText = codeText;
			// Built at 700 by 700 pixels through BitmapUtil, while setCode uses QrBitmapFactory at
			// 400 by 400.
			codeBitmap = BitmapUtil.create2Code(container,
								this.codeText, 700,
								700, 2);
			bitmaps.add(codeBitmap);
			
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	private void recycleBitmaps() {
		for (int i = 0; i < bitmaps.size(); i++) {
			Bitmap tmpBmp = bitmaps.remove(i);
			if (tmpBmp != null && (!tmpBmp.isRecycled())) {
				tmpBmp.recycle();
			}
		}
	}

	public void setCode(String codeText) {
		try {
			// bitmaps never holds more than one entry, so the old bitmap is gone before the new
			// one is made, and a failed rebuild leaves no image rather than a stale one.
			recycleBitmaps();
			this.codeText = codeText;
			codeBitmap = QrBitmapFactory.createQrBitmap(this.codeText, 400, 400);
			bitmaps.add(codeBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Position doubles as view type, which works because pageCount 1 limits positions to 0,
		// below getViewTypeCount.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return pageCount;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			switch (position) {
			case TYPE_CODE:
				view = inflater.inflate(R.layout.e_card_info_item1, null);
				holder.imageView = (ImageView) view
						.findViewById(R.id.imageViewCode);
				break;
			case TYPE_TEXT:
				break;

			default:
				break;
			}
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		switch (position) {
		case TYPE_CODE:
			// An empty list, after a failed build, shows no image instead of throwing.
			holder.imageView.setImageBitmap(bitmaps.isEmpty() ? null : bitmaps.get(0));
			break;

		default:
			break;
		}
		return view;
	}

	class ViewHolder {
		ImageView imageView;
	}

	@Override
	public String getTitle(int position) {
		// pageTitles has two entries, so only positions 0 and 1 have titles.
		return pageTitles[position];
	}
}
