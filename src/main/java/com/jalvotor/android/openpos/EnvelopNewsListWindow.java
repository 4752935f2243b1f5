/*
 * Lists a person's envelope news messages: initWindow wires up the top bar and views, setupList
 * attaches a new adapter and item-click listener, and loadNews starts command 244 behind a loading
 * dialog. handleCommand passes the 244 result to handleQueryResult, which copies
 * device.personEnvelopNewsList into newsItems, sorts it and switches between the list layout and
 * the no-data layout. A successful 249 result sets EnvelopDetailWindow.pendingUseRequest and
 * switches to window 222. The adapter holds the same newsItems object as the window, so edits to
 * it appear after notifyDataSetChanged.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvotor.android.data.PersonEnvelopNewsItem;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EnvelopNewsListWindow extends BaseWindow {

	/**
	 * The same ArrayList instance the adapter holds, so clearing or refilling it changes what the
	 * adapter serves.
	 */
	ArrayList<PersonEnvelopNewsItem> newsItems = new ArrayList<>();
	private NewsAdapter adapter;
	private final String tag = "EnvelopNewsList";

	private ListView listView;
	private RelativeLayout dataLayout;
	private RelativeLayout noDataLayout;

	public EnvelopNewsListWindow(Context context,
								 MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.envelop_news_list);
		Log.d(tag, "EnvelopNewsList");
	}

	@Override
	public void initWindow() {
		Log.d(tag, "initWindow");

		TopBar topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new NewsListTopBarListener(this));

		dataLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.layoutData);
		noDataLayout = (RelativeLayout) mainWindowContainer.findViewById(R.id.layoutNoData);
		listView = (ListView) mainWindowContainer.findViewById(R.id.listView);
		setupList();
	}

	private void setupList() {
		// A new list and adapter are made on each initWindow, so items from an earlier visit are
		// dropped before the query runs.
		newsItems = new ArrayList<>();
		adapter = new NewsAdapter(newsItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NewsItemClickListener(this));
		loadNews();
	}

	private void loadNews() {
		Log.d(tag, "loadData");
		mainWindowContainer.showCancelableLoading(
				mainWindowContainer.getString(R.string.query_title),
				mainWindowContainer.getString(R.string.query_content));
		new CommandTask(device, mainWindowContainer.taskHandler,
				244)
				.start();
	}

	@Override
	public void doClick(int viewId) {

	}

	@Override
	public void handleCommand(int type, int resultCode) {
        // Codes other than 244 and 249 are ignored.
        switch (type) {
            case 244:
                handleQueryResult(resultCode);
                break;
            case 249:
                if (resultCode == 0) {
                    EnvelopDetailWindow.pendingUseRequest = true;
                    mainWindowContainer.changeWindow(222, true);
                } else {
                    CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device
                            .error_tip);
                }
                break;
        }
	}

	private void handleQueryResult(int resultCode) {
        Log.d(tag, "handleQueryPersonEnvelopNewsListCommand");
        if (resultCode != 0) {
            CommonUtils.showCommonDialog(mainWindowContainer, "",
					device.error_msg + device.error_tip);
        } else {
            // Cleared before the empty check; on a null or empty result the list layout is hidden
            // and the no-data layout is shown instead.
            newsItems.clear();
            if (device.personEnvelopNewsList == null || device.personEnvelopNewsList.size() == 0){
                noDataLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.GONE);
                return;
            }
            noDataLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
            newsItems.addAll(device.personEnvelopNewsList);
            NewsComparator newsComparator = new NewsComparator();
			// Sorts the copy in place; the device's own list keeps its order.
			Collections.sort(newsItems,newsComparator);
            // setItems passes the list the adapter already holds; notifyDataSetChanged is what
            // makes the list view redraw.
            adapter.setItems(newsItems);
            adapter.notifyDataSetChanged();
        }
        Log.d(tag, "handleQueryPersonEnvelopNewsListCommand-END");
	}

	/**
	 * A raw Comparator that casts both arguments, so it works only on lists of
	 * PersonEnvelopNewsItem.
	 */
	public class NewsComparator implements Comparator{
		@Override
		public int compare(Object o1, Object o2) {
			PersonEnvelopNewsItem n1 = (PersonEnvelopNewsItem) o1;
			PersonEnvelopNewsItem n2 = (PersonEnvelopNewsItem) o2;

			return compareItems(n1,n2);
		}

		public int compareItems(PersonEnvelopNewsItem n1,PersonEnvelopNewsItem n2){

			int result ;
			String readStatus1 = n1.getPushReadStatus();
			String readStatus2 = n2.getPushReadStatus();
			// When read statuses differ, an item with status "0" sorts first: "0" against "1"
			// gives -1. Equal statuses fall back to comparing push times as strings in reverse, so
			// the larger time string comes first.
			if (!readStatus1.equals(readStatus2)){
				result = readStatus1.equals("0")?-1:1;
			}else {
				String time1 = n1.getPushTime();
				String time2 = n2.getPushTime();
				result = time2.compareTo(time1);
			}
			return result;
		}
	}

	class NewsAdapter extends BaseAdapter {
		final EnvelopNewsListWindow window = EnvelopNewsListWindow.this;
		private Object lock;
		private LayoutInflater inflater;
		private List<PersonEnvelopNewsItem> items;
		public NewsAdapter(ArrayList<PersonEnvelopNewsItem> mItems) {
			lock = new Object();
			items = mItems;
			inflater = LayoutInflater
					.from(mainWindowContainer);
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public void setItems(ArrayList<PersonEnvelopNewsItem> items) {
			this.items = items;
		}

		public View getView(final int position, View view, ViewGroup viewgroup) {

			final PersonEnvelopNewsItem item = items.get(position);
			ViewHolder viewHolder;
			// A row is inflated and its child views cached in a ViewHolder tag only when no
			// recycled view is passed in; otherwise the cached lookups are reused.
			if (view == null) {
				viewHolder = new ViewHolder();

				view = inflater.inflate(R.layout.envelop_news_item, null);
				viewHolder.icon = (ImageView) view
						.findViewById(R.id.imageViewIco);
				viewHolder.newFlag = (ImageView) view
						.findViewById(R.id.imageViewNew);
				viewHolder.nameView = (TextView) view
						.findViewById(R.id.textViewName);
				viewHolder.dateView = (TextView) view
						.findViewById(R.id.textViewDate);
				viewHolder.contentView = (TextView) view
						.findViewById(R.id.textViewContent);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}

			// A missing description shows an empty name instead of being dereferenced.
			if (item.getDescr() == null) {
				viewHolder.nameView.setText("");
			} else {
				viewHolder.nameView.setText(item.getDescr().getName());
			}
			viewHolder.contentView.setText(item.getPushContent());
			viewHolder.dateView.setText(item.getPushTime());
			// Reset to the default logo on every bind, so a recycled row does not keep the
			// previous item's image while the new one loads.
			viewHolder.icon.setBackgroundResource(R.drawable.merchant_default_logo);
			String imageUrl = item.getShopImg();
			if (imageUrl != null && !imageUrl.equals("")) {
				// Tags the icon with the URL plus the position, so "a.png" at position 3 gives
				// "a.png3", and hands the position and holder to BitmapLoadCallback.
				viewHolder.icon.setTag(imageUrl + position);
				Bitmap bitmap = mImageDownLoader.downloadImage(imageUrl, position, new BitmapLoadCallback(this,viewHolder));
				// A non-null return is shown at once, without the circle crop the detail window
				// applies.
				if (bitmap != null) {
					Drawable drawable = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);
					viewHolder.icon.setBackgroundDrawable(drawable);
				}
			}
			// Read status "0" shows the new marker; any other value hides it, which also clears a
			// marker left on a recycled row.
			if (item.getPushReadStatus().equals("0")) {
				viewHolder.newFlag.setVisibility(View.VISIBLE);
			} else {
				viewHolder.newFlag.setVisibility(View.GONE);
			}

			return view;
		}

		final class ViewHolder {

			ImageView icon;
			TextView nameView;
			TextView dateView;
			TextView contentView;
			private ImageView newFlag;
		}
	}
}
