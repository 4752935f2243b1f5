/*
 * Lists the bank cards from device.cardBagCardBankData as candidate receiving accounts, inside a
 * ListView with an inflated header and footer. The header shows a notice with one phrase colored,
 * and the footer's add-bank button reaches doClick through mainWindowContainer, which switches to
 * window state 199. Tapping a card row stores it in device.bankInfoItem, then either alerts
 * (credit card, or holder name differing from device.registerRealName) or switches to window state
 * 198. ReceiveBankAdapter binds each card row and fills its icon asynchronously, tagging the
 * ImageView with its item so a late load does not paint a recycled row.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;
import java.util.List;

public class SetReceiveBank extends TabContent{
	
	private static final String TAG = "SetReceiveBank";
	
	ListView bankList;
	
	/**
	 * Kept across initWindow calls: it is created on the first call and later only handed the
	 * current bind list.
	 */
	private ReceiveBankAdapter bankAdapter;
	private Button buttonAddBank;
	private View bankFooterView;
	private View bankHeadView;
	private TextView titleText;

	public SetReceiveBank(Context context,
			MainWindowContainer mainWindowContainer) {

		super(context, mainWindowContainer, R.layout.set_receive_bank);
		
	}

	@Override
	public void doClick(int resId) {
		switch (resId) {
			case R.id.buttonAddBank:
				// The add-bank footer button arrives here because its click listener is
				// mainWindowContainer.
				mainWindowContainer.changeToWindowState(199 , true);
				break;
			default:
				break;
		}
	}

	@Override
	public void initWindow() {
		bankList = (ListView)mainWindowContainer.findViewById(R.id.BankList);
		
		LayoutInflater inflater = (LayoutInflater) mainWindowContainer
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		//背景-头部
		bankHeadView = inflater.inflate(R.layout.receive_bank_title, null);
		titleText = (TextView)bankHeadView.findViewById(R.id.titleText);
		//背景-尾部
		bankFooterView = inflater.inflate(R.layout.receive_bank_footer, null);
		// The notice text is given as escaped characters, and the phrase searched for below is
		// colored within it.
		SpannableStringBuilder s = new SpannableStringBuilder("\u9009\u62e9\u94f6\u884c\u5361\u4f5c\u4e3a\u6536\u6b3e\u8d26\u6237\u8981\u6c42\u94f6\u884c\u5361\u5f00\u6237\u540d\u4e0e\u60a8\u4e0a\u4f20\u7684\u8eab\u4efd\u8bc1\u4e00\u81f4\uff0c\u4e0d\u652f\u6301\u4fe1\u7528\u5361\uff0c\u6536\u6b3e\u8d44\u91d1\u5b9e\u65f6\u6253\u6b3e\uff0c\u4f53\u5230\u8d26\u65f6\u95f4\u4ee5\u5f53\u5730\u94f6\u884c\u4e3a\u51c6\u3002");
		try {
			// indexOf gives -1 when the phrase is missing, and the start >= 0 check then leaves
			// the text plain. The end is start plus the phrase length: a start of 20 gives an end
			// of 28 for this eight-character phrase.
			int start = s.toString().indexOf("收款资金实时打款");
			int end = start + "收款资金实时打款".length();
			if (s.toString() != null && start >= 0) {
				// With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after the phrase takes the
				// color and text inserted right before it does not.
				s.setSpan(new ForegroundColorSpan(0xff1c86ee), start, end,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		titleText.setText(s);
		//按钮-添加银行卡
		buttonAddBank = (Button)bankFooterView.findViewById(R.id.buttonAddBank);
		buttonAddBank.setOnClickListener(mainWindowContainer);
		Log.d(TAG, "initWindow/size=" + device.cardBagCardBankData.getBindBankList().size());
		// The first call builds the adapter with the list view. Later calls only swap the list,
		// and setAdapter below then rebinds it.
		if(bankAdapter == null){
			bankAdapter = new ReceiveBankAdapter(this, device.cardBagCardBankData.getBindBankList(),
					bankList);
		} else {
			bankAdapter.setList(device.cardBagCardBankData.getBindBankList());
		}
		// Header and footer are added before setAdapter, so the list wraps the adapter and click
		// positions count the header row.
		bankList.addHeaderView(bankHeadView);
		bankList.addFooterView(bankFooterView);
		
		bankList.setAdapter(bankAdapter);
		
		bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Only positions between the header count and the wrapped count minus the
					// footers are card rows. With one header, three cards and one footer the
					// wrapped count is 5, so positions 1 to 3 qualify and getItem on the wrapped
					// adapter maps them to the cards.
					if(position >= bankList.getHeaderViewsCount()
							&& position < bankList.getAdapter().getCount() - bankList.getFooterViewsCount()){
						// The card is stored on device before the checks below, whatever their
						// outcome.
						device.bankInfoItem = (BankInfoItem)bankList.getAdapter().getItem(position);
						// Credit cards are rejected first. A null or empty card_holder passes the
						// name check, and only a non-empty holder name that differs from
						// device.registerRealName raises the second alert.
						if (BankInfoItem.CARD_TYPE_CREDIT_CARD.equals(device.bankInfoItem.card_type)) {
							Util.alertInfo(mainWindowContainer, "收款账户不支持信用卡。");
						} else if (device.bankInfoItem.card_holder != null
								&& !device.bankInfoItem.card_holder.equals("")
								&& !device.bankInfoItem.card_holder.equals(device.registerRealName)){
							Util.alertInfo(mainWindowContainer, "银行卡信息与您设置的身份信息不一致，请使用您本人的银行卡作为收款账户。");
						} 
						else {
							mainWindowContainer.changeToWindowState(198, true);
						}
					} 
				} catch (Exception e) {
					// Any exception during selection is only printed, and the click is otherwise
					// ignored.
					e.printStackTrace();
				}
			}
		});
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
				// The back button only leaves the page and clears nothing on device.
				mainWindowContainer.backButton();
			}
		});
	}

	/**
	 * Binds card rows and keeps one AsyncImageLoader for all icons of this list.
	 */
	static class ReceiveBankAdapter extends BaseAdapter {
		private List<BankInfoItem> mList;
		private LayoutInflater mInflater;
		private AsyncImageLoader asyncImageLoader;
		private ListView mListView;
		final private SetReceiveBank setReceiveBank;


		public ReceiveBankAdapter(SetReceiveBank setReceiveBank, ArrayList<BankInfoItem> arrayList,ListView listview) {
			this.setReceiveBank = setReceiveBank;
			mList = arrayList;
			mListView = listview;
			asyncImageLoader = new AsyncImageLoader(setReceiveBank.mainWindowContainer);
			this.mInflater = LayoutInflater.from(setReceiveBank.mainWindowContainer);	
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Replaces the list reference without notifying. initWindow calls setAdapter right after,
		 * and that refreshes the rows.
		 */
		public void setList(ArrayList<BankInfoItem> data) {
			mList = data;
		}

		/**
		 * A recycled convertView brings its BankItemViewHolder in the tag. Otherwise a
		 * receive_bank row is inflated and its views are cached.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			BankItemViewHolder holder = null;
			final BankInfoItem item = mList.get(position);
			if (convertView == null) {
				holder = new BankItemViewHolder();
				convertView = mInflater.inflate(R.layout.receive_bank, null);
				holder.textViewBankName = (TextView) convertView
						.findViewById(R.id.textViewBankName);
				holder.textViewCardId = (TextView) convertView
						.findViewById(R.id.textViewCardId);
				holder.textViewCardTypeName = (TextView) convertView
						.findViewById(R.id.textViewCardTypeName);
				holder.imageBankico = (ImageView) convertView
						.findViewById(R.id.imageBankico);

				convertView.setTag(holder);
			} else {
				holder = (BankItemViewHolder) convertView.getTag();
			}

				// 显示图片
			if(item.bank_income_ico_img != null){
				   // A bitmap already kept on the item is shown at once. The else branch clears
				   // the background so a recycled row drops the previous card's icon.
				   BitmapDrawable bd = new BitmapDrawable( setReceiveBank.mainWindowContainer.getResources(),item.bank_income_ico_img); 
				   holder.imageBankico.setBackgroundDrawable(bd);
			} else {
				   holder.imageBankico.setBackgroundDrawable(null);
			}

			final BankItemViewHolder finalHolder = holder;
			// Tagging the ImageView with this item lets the load callback check that the view
			// still shows the same item before painting, because a recycled row gets a new tag.
			holder.imageBankico.setTag(item);
			 // The callback stores the loaded bitmap on the item in every case, but paints only
			 // when the image is non-null and the tag still matches this item.
			 Bitmap cachedImage = asyncImageLoader.loadDrawable(
					 item.bank_income_ico_url,
					position, new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Bitmap image, String object) {
						item.bank_income_ico_img= image;
						if(item.bank_income_ico_img != null && finalHolder.imageBankico.getTag() == item){
							BitmapDrawable bd = new BitmapDrawable( setReceiveBank.mainWindowContainer.getResources(),item.bank_income_ico_img); 
							 finalHolder.imageBankico.setBackgroundDrawable(bd);
						}
					}
				});		
			 // A non-null return is stored on the item and painted at once without waiting for the
			 // callback.
			 if(cachedImage!=null){
				 item.bank_income_ico_img = cachedImage;
				 if(item.bank_income_ico_img != null){
					   BitmapDrawable bd = new BitmapDrawable(setReceiveBank.mainWindowContainer.getResources(),item.bank_income_ico_img); 
					   holder.imageBankico.setBackgroundDrawable(bd);
				 }
			 }



			holder.textViewBankName.setText(item.bank_name);
			holder.textViewCardId.setText(item.card_id);
			// The type label comes from getTypeName on the item rather than from a stored field.
			holder.textViewCardTypeName.setText(item.getTypeName());

			return convertView;

		}

		static final class BankItemViewHolder {
			TextView textViewBankName;
			TextView textViewCardId;
			TextView textViewCardTypeName;
			ImageView imageBankico;
		}

	}
}
