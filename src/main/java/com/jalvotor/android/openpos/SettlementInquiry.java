/*
 * Shows settlement records in pages, with a month header row before each run of records from the
 * same month. `startQueryPreData` resets the query window to run from the fixed start time through
 * the end of today, sets the page size to `COUNT`, and sends command 210 on a
 * `CommunicationThread`. `handleCommand` routes the reply to a parser that reads
 * `device.settleBillInfo` as a JSON array, appends header and item rows, and moves
 * `device.orderEndTime` to the last added record for the next page. Touch-scrolling to the bottom
 * calls `loadMoreData`, which sets `getMorePreDate` so the reply is appended. The static
 * `flushData` decides whether `initWindow` rebuilds the list or reuses the existing one.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotor.android.data.SettlementAdapter;
import com.jalvotor.android.openpos.SettlementInquiryWindow.SettlementItem;
import com.jalvotor.android.phone.JsonUtil;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SettlementInquiry extends TabContent {
	/**
	 * Static, so it is shared by all instances. It is set true by the constructor and by
	 * `startQueryPreData`, and false after the initial load. While it is false, `initWindow` keeps
	 * the existing list, header view and `isNoMoreData`.
	 */
	public static boolean flushData;
	/**
	 * Holds the latest scroll state; loading is triggered only during a touch scroll.
	 */
	int mCurrentScrollState;
	/**
	 * True while a load-more request is pending; it tells the reply handler to append instead of
	 * replacing the list.
	 */
	boolean getMorePreDate;
	/**
	 * Set once a reply returns fewer rows than `orderEveryTimesCount`.
	 */
	boolean isNoMoreData;
	private static final String TAG = "SettlementInquiry";
	public ArrayList<SettlementItem> arrayPreOrderItems;
	private View headerView;
	private ListView listViewOne;
	private SettlementAdapter mSettlementAdapter;
	private TextView textViewNoPreOrderTitle;
	private TextView textTips;
	/**
	 * Holds the month label of the last item added, and persists across pages. The initial " "
	 * differs from any label built below.
	 */
	private String preMonthStr = " ";
	/**
	 * One more row is requested than is shown. The handler skips index 10, so at most 10 rows are
	 * added per page, and a reply of 11 rows means more data exists.
	 */
	private final static int COUNT=11;

	public SettlementInquiry(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.settlementinquiry);
		flushData = true;
	}

	@Override
	public void doClick(int nButton) {
		switch (nButton) {
		default:
			break;
		}
	}

	@Override
	public void initWindow() {
		if (flushData)
			isNoMoreData = false;
		this.getMorePreDate = false;
		device.bCanUseCardReader150 = true;

		doCollectUserClickReoprt(32);
		TopBar topBar = (TopBar) mainWindowContainer
				.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtn2Click() {
			}

			@Override
			public void rightBtn1Click() {
			}

			@Override
			public void leftBtnClick() {
				mainWindowContainer.backButton();
			}
		});

		textViewNoPreOrderTitle = (TextView) mainWindowContainer
				.findViewById(R.id.settleInquiryNoPreOrder);
		listViewOne = (ListView) mainWindowContainer
				.findViewById(R.id.listViewOne);
		if (flushData) {
			LayoutInflater inflater = (LayoutInflater) mainWindowContainer
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			headerView = inflater.inflate(R.layout.settlementinquirytip, null);
			textTips = ((TextView) headerView
					.findViewById(R.id.textTipSettleInquiry));
			String s = "温馨提示：使用财付通账户收款，资金实时到账；使用银行卡收款，资金实时打款，具体到账时间以当地银行为准，推荐用中农工建交招六大银行卡作为结算银行账户。";
			SpannableStringBuilder style = new SpannableStringBuilder(s);
			try {
				String foresText = "资金实时到账";
				int foresSatrt = s.indexOf(foresText);
				int foresEnd = foresSatrt + foresText.length();
				if (s != null && foresSatrt >= 0) {
					style.setSpan(new ForegroundColorSpan(-14907666),
							foresSatrt, foresEnd, 0x22);
				}

				foresText = "资金实时打款";
				foresSatrt = s.indexOf(foresText);
				foresEnd = foresSatrt + foresText.length();
				if (s != null && foresSatrt >= 0) {
					style.setSpan(new ForegroundColorSpan(-14907666),
							foresSatrt, foresEnd, 0x22);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			textTips.setText(style);

		}
		// The header is inflated only on a flushing init; otherwise the view inflated earlier is
		// added again.
		listViewOne.addHeaderView(headerView);

		if (flushData)
			arrayPreOrderItems = new ArrayList<SettlementItem>();

		mSettlementAdapter = new SettlementAdapter(contextContainer,
				listViewOne, arrayPreOrderItems);

		mSettlementAdapter.setList(arrayPreOrderItems);
		listViewOne.setAdapter(mSettlementAdapter);

		listViewOne.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.d(TAG, "onScrollStateChanged/scrollState=" + scrollState);
				mCurrentScrollState = scrollState;

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				Log.d(TAG, "onScroll/firstVisibleItem=" + firstVisibleItem
						+ " visibleItemCount=" + visibleItemCount
						+ " totalItemCount=" + totalItemCount
						+ " getMorePreDate=" + getMorePreDate
						+ " mCurrentScrollState=" + mCurrentScrollState
						+ " isNoMoreData=" + isNoMoreData);

				if (getMorePreDate || mCurrentScrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					return; // only while touch-scrolling and not already loading
				}
				// The bottom has been reached when the first visible position plus the visible
				// count equals the total, which includes the header row; for example, 5 + 6 = 11
				// triggers a load.
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& !isNoMoreData) {
					loadMoreData();
				} else if (firstVisibleItem + visibleItemCount == totalItemCount
						&& isNoMoreData) {
					Toast.makeText(contextContainer, "没有更多数据了", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		if (flushData) {
			initLoadData();
			flushData = false;
		}
		// On a reused list, the empty-state title is hidden when items already exist.
		if (arrayPreOrderItems.size() > 0)
			textViewNoPreOrderTitle.setVisibility(View.GONE);
	}

	public void initLoadData() {
		startQueryPreData();
	}

	public void startQueryPreData() {
		flushData = true;
		device.orderStartTime = "1970-01-01 00:00:00";
		// In this pattern only `yyyy-MM-dd` are date fields and "23:59:59" is literal, so the end
		// time is the current date at the last second of the day.
		SimpleDateFormat formatterS = new SimpleDateFormat("yyyy-MM-dd 23:59:59");
		Date cur = Calendar.getInstance().getTime();
		device.orderEndTime = formatterS.format(cur);

		device.orderEveryTimesCount = COUNT;
		device.queryUserNetPreordainOrderFlag = 0;

		// The list is emptied at once so a refresh starts blank while the request runs.
		arrayPreOrderItems.clear();
		mSettlementAdapter.setList(arrayPreOrderItems);
		mSettlementAdapter.notifyDataSetChanged();
		doQueryPreData();
	}

	@Override
	public void handleCommand(int commandID, int nResult) {
		switch (commandID) {
		case 210:
			handleUserQueryNetPreordainOrderCommand(nResult);
			break;
		default:
			break;
		}
	}

	/**
	 * Captured when the instance is created, so "this month" means the month at that moment, not
	 * when a reply arrives.
	 */
	Calendar c = Calendar.getInstance();

	private void handleUserQueryNetPreordainOrderCommand(int nResult) {
		try {
			// Both null and the literal text "null" are treated as an empty array.
			if (device.settleBillInfo == null
					|| "null".equals(device.settleBillInfo))
				device.settleBillInfo = "[]";

			// A fresh query replaces the list; a load-more reply is appended to it.
			if (!getMorePreDate) {
				arrayPreOrderItems.clear();
				mSettlementAdapter.setList(arrayPreOrderItems);
				mSettlementAdapter.notifyDataSetChanged();
			}
			getMorePreDate = false;
			mainWindowContainer.getString(R.string.settle_unbind_bank);

			List<Map<String, String>> listResult = new ArrayList<Map<String, String>>();

			try {
				if (!device.settleBillInfo.equals(""))
					listResult = JsonUtil.jsonArray_to_listmap(new JSONArray(
							device.settleBillInfo));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			SettlementItem item = null;
			for (int i = 0; i < listResult.size(); i++) {
				// the record at index orderEveryTimesCount - 1 is skipped
				if (i != device.orderEveryTimesCount - 1) {
					Map<String, String> tmp = listResult.get(i);
					item = new SettlementItem();
					item.amount = tmp.get("amount");
					item.count = tmp.get("count");
					item.createTime = tmp.get("create_time");
					item.settleAmount = tmp.get("settle_amount");
					item.state = tmp.get("state");
					// `createTime` is read as characters 0–4 for the year and 5–7 for the month.
					// If the current month is 3, it becomes "03" and a record with "03" in that
					// year is labelled as this month. Any other record gets "MM月", with no year,
					// so the same month in different years shares a label.
					int month = c.get(Calendar.MONTH) + 1;
					int year = c.get(Calendar.YEAR);
					if (Integer.toString(year).equals(
							item.createTime.substring(0, 4))
							&& (month < 10 ? "0" + month : month + "")
									.equals(item.createTime.substring(5, 7) + "")) {
						item.monthLabel = "本月";
					} else {
						item.monthLabel = item.createTime.substring(5, 7) + "月";
					}
					// The first item of an empty list always gets a header. After that, a header
					// is added only when the label differs from the previous item's label,
					// including across pages.
					if (i == 0 && arrayPreOrderItems.size() == 0) {
						SettlementItem itemTitle = new SettlementItem();
						itemTitle.monthLabel = item.monthLabel;
						itemTitle.isHeader = true;
						arrayPreOrderItems.add(itemTitle);
					} else if (!item.monthLabel.equals(preMonthStr)) {
						SettlementItem itemTitle = new SettlementItem();
						itemTitle.monthLabel = item.monthLabel;
						itemTitle.isHeader = true;
						arrayPreOrderItems.add(itemTitle);
					}
					preMonthStr = item.monthLabel;
					item.isHeader = false;
					arrayPreOrderItems.add(item);
				}
			}

			Log.d("arrayPreOrderItems_size", arrayPreOrderItems.size() + "");

			if (arrayPreOrderItems.size() == 0)
				textViewNoPreOrderTitle.setVisibility(View.VISIBLE);
			else
				textViewNoPreOrderTitle.setVisibility(View.GONE);

			// The else branch runs only for a full page, so `item` is set there. That last added
			// record's `createTime` becomes the end time for the next request.
			if (listResult.size() < device.orderEveryTimesCount) {
				isNoMoreData = true;
			} else {
				device.orderEndTime = item.createTime;
				device.orderEveryTimesCount = COUNT;
				device.queryUserNetPreordainOrderFlag = 0;
			}
			mSettlementAdapter.setList(arrayPreOrderItems);
			mSettlementAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			// Any failure, such as a `createTime` shorter than 7 characters, shows the empty-state
			// title. The progress dialog is closed after the try in every case.
			Log.e("handleUserQueryNetPreordainOrderCommand", String.valueOf(e.getMessage()));
			textViewNoPreOrderTitle.setVisibility(View.VISIBLE);
			e.printStackTrace();
		}

		mainWindowContainer.closeProgressDialog();
	}

	final void loadMoreData() {
		// With nothing loaded, load-more does nothing, so an empty first page never pages further.
		if (arrayPreOrderItems == null || arrayPreOrderItems.size() == 0)
			return;

		Log.d(TAG, "loadMoreData");
		this.getMorePreDate = true;
		doQueryPreData();
	}

	public void doQueryPreData() {

		// The dialog shown here is closed at the end of the reply handler.
		mainWindowContainer.showCancelableProgressDialog(
				mainWindowContainer.getString(R.string.checkout_count),
				mainWindowContainer.getString(R.string.checkout_count_tips));
		CommunicationThread commThread = new CommunicationThread(
				this.device,
				mainWindowContainer.handler,
				210);
		commThread.start();
	}
}
