/*
 * Lists the cards from device.cardBagCardBankData.getNotBindBankList() and lets the user tap one
 * or add a new one. Both paths set CardBagAddCardWindow.cardInputEnabled and the
 * is_from_history_card preference, then switch to window 131. BankCardAdapter builds the rows and
 * loads each bank icon asynchronously through mImageDownLoader and BankIconCallback; taps go to
 * BankItemClickListener. A stored add_card_page_from value of 3 changes only the top bar title.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.List;

public class CardBagBindCardWindow extends BaseWindow {
	private Button addCardButton = null;
	ListView bankListView = null;
	private TopBar topBar = null;
	/**
	 * Row to scroll to when the window is shown again. It is set by BankItemClickListener and
	 * clamped to the list size in initWindow.
	 */
	int selectedIndex = 0;
	private String logTag = "CardBagBindCardInfo";
	/**
	 * Kept across visits; later visits only swap the list it shows.
	 */
	private BankCardAdapter bankAdapter = null;

	public CardBagBindCardWindow(Context context,
			MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.card_bag_bind_card_info);
	}

	@Override
	public void initWindow() {
		topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
		topBar.setTopBarClickListener(new CardBagTopBarListener(this));
		boolean isRealNameVerify = false;
		int flag = UserInfoPreferences.getInt("add_card_page_from",
				mainWindowContainer);
		if (flag == 3) {
			isRealNameVerify = true;
		} else {
			isRealNameVerify = false;
		}
		AppLog.debug(logTag, "isRealNameVerify=" + isRealNameVerify);
		AppLog.debug(
				logTag,
				"flag="
						+ UserInfoPreferences.getInt("add_card_page_from",
								mainWindowContainer));
		if (isRealNameVerify) {
			topBar.setTitle(mainWindowContainer
					.getString(R.string.realname_verified));
		}
		addCardButton = (Button) mainWindowContainer
				.findViewById(R.id.buttonAddNewCard);
		addCardButton.setOnClickListener(mainWindowContainer);

		bankListView = (ListView) mainWindowContainer
				.findViewById(R.id.bankList);
		// The adapter is reused, but setAdapter is still called below so the ListView reloads from
		// the newly set list.
		if (bankAdapter == null) {
			bankAdapter = new BankCardAdapter(
					device.cardBagCardBankData.getNotBindBankList(), bankListView);
		} else {
			bankAdapter.setCards(device.cardBagCardBankData.getNotBindBankList());
		}
		bankListView.setAdapter(bankAdapter);
		// Clamps the saved row to the list size. With 5 cards and selectedIndex 7 it becomes 5; a
		// value of 4 is kept.
		selectedIndex = selectedIndex > device.cardBagCardBankData.getNotBindBankList()
				.size() ? device.cardBagCardBankData.getNotBindBankList().size() : selectedIndex;
		bankListView.setSelection(selectedIndex);
		bankListView.setOnItemClickListener(new BankItemClickListener(this));
	}

	@Override
	public void doClick(int id) {
		switch (id) {

		case R.id.buttonAddNewCard:
			addNewCard();
			break;

		default:
			break;
		}
	}

	private void addNewCard() {
		// Unlike a history-card tap, this enables card input and stores false for the preference.
		// The preset fields that a tap fills in are not cleared here.
		CardBagAddCardWindow.cardInputEnabled = true;
		UserInfoPreferences.putBoolean2("is_from_history_card", false,
				mainWindowContainer);
		mainWindowContainer.changeWindow(131, true);
	}

	/**
	 * Adapter over the card list it is given. It stores the list reference itself, so it shows
	 * later changes to that list until setCards replaces it.
	 */
	class BankCardAdapter extends BaseAdapter {
		// outer window, reached by the image callback
		final CardBagBindCardWindow window = CardBagBindCardWindow.this;
		private List<BankInfoItem> cards = null;
		private LayoutInflater inflater = null;
		private ListView listView;

		public void setCards(ArrayList<BankInfoItem> list) {
			this.cards = list;
		}

		public BankCardAdapter(ArrayList<BankInfoItem> list, ListView listView) {
			this.cards = list;
			this.listView = listView;
			inflater = LayoutInflater.from(mainWindowContainer);
		}

		@Override
		public int getCount() {
			return this.cards.size();
		}

		@Override
		public Object getItem(int position) {
			return this.cards.get(position);
		}

		/**
		 * Uses the row position as the item id.
		 */
		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BankInfoItem card = cards.get(position);
			BankItemViewHolder viewHolder = null;
			// Inflates and caches the child views only for a new row; a recycled row gets them
			// back from its tag.
			if (convertView == null) {
				viewHolder = new BankItemViewHolder();
				convertView = inflater.inflate(R.layout.bank_info_item_2, null);
				viewHolder.bankNameText = (TextView) convertView
						.findViewById(R.id.textViewBankName);
				viewHolder.bankCardIdText = (TextView) convertView
						.findViewById(R.id.textViewCardId);
				viewHolder.cardTypeText = (TextView) convertView
						.findViewById(R.id.textViewCardTypeName);
				viewHolder.bankIconView = (ImageView) convertView
						.findViewById(R.id.imageBankico);
				View arrowView = convertView
						.findViewById(R.id.imageViewRight);
				arrowView.setVisibility(View.VISIBLE);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (BankItemViewHolder) convertView.getTag();
			}
			Bitmap bitmap = null;
			// Resets to the default icon first, so a recycled row does not keep the previous
			// card's icon while this card's icon loads.
			viewHolder.bankIconView.setBackgroundResource(R.drawable.icon_bank_default);
			String imageURL = card.bank_income_ico_url;
			if (!TextUtils.isEmpty(imageURL)) {
				// For URL u at position 3 the tag is u + "3". BankIconCallback compares against
				// the same string before painting.
				viewHolder.bankIconView.setTag(imageURL + position);
				bitmap = mImageDownLoader.downloadImage(imageURL, position,
						new BankIconCallback(this, viewHolder));
				// A non-null return is painted at once; the icon can also arrive later through the
				// BankIconCallback passed above.
				if (bitmap != null) {
					BitmapDrawable bmpDraw = new BitmapDrawable(
							mainWindowContainer.getResources(), bitmap);
					viewHolder.bankIconView.setBackgroundDrawable(bmpDraw);
				}
			}
			viewHolder.bankNameText.setText(card.bank_name);
			viewHolder.bankCardIdText.setText(card.card_id);
			viewHolder.cardTypeText.setText(card.getTypeName());
			return convertView;
		}

		/**
		 * Only bankIconView is package-visible, because BankIconCallback reads it.
		 */
		final class BankItemViewHolder {
			private TextView bankNameText;
			private TextView bankCardIdText;
			private TextView cardTypeText;
			ImageView bankIconView;
			private ImageView rightArrowView;
			private ImageView deleteIconView;
			private Button actionButton;
			private ImageView extraIconView;

			private BankItemViewHolder() {
			}
		}

	}
}
