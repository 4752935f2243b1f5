/*
 * Shows a dialog listing nearby shops supplied by its creator; it does not act on a tap itself but
 * sends message 11 with the tapped position to the creator's Handler. The two close views and the
 * back key all go through closeDialog, which clears ApplicationCenter.isShopDialogOpen before
 * dismissing. The scroll position is kept in static fields, so a new dialog opens where the last
 * one was left.
 */
package com.jalvotor.android.openpos;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.data.NearbyShopBean;
import com.jalvotor.android.data.NearbyShopDialogAdapter;

import java.util.ArrayList;

/**
 * 附近商家
 */

public class NearbyShopDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "NearbyShopDialog";
	private Context mContext;
	private ArrayList<NearbyShopBean> dialogShopArray = new ArrayList<NearbyShopBean>();
	private NearbyShopDialogAdapter adapter;
	Handler mHandler;
	ListView shopListView;

	/**
	 * Static, so every instance shares one saved position.
	 */
	static int scrollTop = 0;
	static int pos = 0;



	public NearbyShopDialog(Context context,
			ArrayList<NearbyShopBean> dialogShopArray, Handler mHandler) {
		super(context, R.style.DialogTransparent);

		this.mContext = context;
		// The caller's list object is kept as is; after changing it, the caller calls
		// updateListView to refresh the rows.
		this.dialogShopArray = dialogShopArray;
		this.mHandler = mHandler;
	}

	private void setListViewAdapter() {
		if (adapter == null) {
			adapter = new NearbyShopDialogAdapter(mContext, shopListView,
					dialogShopArray, mHandler);
		}

		shopListView.setAdapter(adapter);

		// 设置列表项单击事件
		shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Message msg = new Message();
				msg.what = 11;
				// arg1 carries the raw position the list reports, with no offset applied.
				msg.arg1 = arg2;
				mHandler.sendMessage(msg);

			}
		});

		// 记录滚动位置
		shopListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

				// pos changes only when scrolling stops; scrollTop is read on every state change.
				if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {// 停止滚动
					pos = shopListView.getFirstVisiblePosition();

				}

				if (shopListView != null) {
					View view = shopListView.getChildAt(0);
					scrollTop = (view == null) ? 0 : view.getTop();
				}
			}
		});

		// A saved position past the end of a shorter list resets to the top, e.g. pos 9 with 4
		// shops becomes 0.
		if (pos > dialogShopArray.size() - 1) {
			pos = 0;
		}
		shopListView.setSelectionFromTop(pos, scrollTop);
	}

	public void closeDialog() {
		// The flag is cleared first so that other code sees the dialog as closed.
		ApplicationCenter.isShopDialogOpen = false;
		this.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nearby_shop_pic:
			closeDialog();
			break;
		case R.id.image_back:
			closeDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nearbyshop_dialog);
		TextView dialogTitle = (TextView) findViewById(R.id.dialog_title);
		// The title counts the shops in the list passed in.
		dialogTitle.setText("帮您找到附近" + dialogShopArray.size() + "家优惠商店");

		findViewById(R.id.nearby_shop_pic).setOnClickListener(this);
		ImageButton imagebackButton = (ImageButton) findViewById(R.id.image_back);
		imagebackButton.setOnClickListener(this);
		shopListView = (ListView) findViewById(R.id.shop_name_list);
		setListViewAdapter();

		this.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Every key is reported as handled, so the default back handling never runs; only
				// the back key's press, not its release, closes the dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					closeDialog();

				}
				return true;
			}
		});

	}

	/**
	 * The adapter is created in onCreate, so this must not be called before the dialog has been
	 * shown.
	 */
	public void updateListView() {
		adapter.setList(dialogShopArray);
		adapter.notifyDataSetChanged();
	}

}
