/*
 * Shows the device's bound bank cards as a list. A header above it holds explanatory text with one
 * phrase coloured, and a footer below holds an add button. The container is the click listener for
 * the add button, and doClick turns that button into a switch to window 199. BankListAdapter binds
 * one card per row and starts each icon download, and BankImageCallback2 applies icons that arrive
 * later. Row taps go to ReceiveBankItemClickListener and the top bar to ReceiveBankTopBarListener.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.List;

public class ReceiveBankWindow extends BaseWindow {

    ListView bankList;
    private static final String TAG = "SetReceiveBank";

    private View headerView, footerView;
    private TextView titleText;
    private Button addButton;

    private BankListAdapter adapter;
	public ReceiveBankWindow(Context context, MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.set_receive_bank);
	}

	@Override
	public void initWindow() {
        bankList = (ListView) mainWindowContainer.findViewById(R.id.bankList);
        
        LayoutInflater inflater = (LayoutInflater)mainWindowContainer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Header and footer are inflated with no parent; the ListView attaches them below.
        headerView = inflater.inflate(R.layout.receive_bank_header,null);
        titleText = (TextView)headerView.findViewById(R.id.titleText);
        footerView = inflater.inflate(R.layout.receive_bank_footer, null);
        
        SpannableStringBuilder style = new SpannableStringBuilder("选择银行卡作为收款账户要求银行卡开户名与您上传的身份证一致，不支持信用卡，收款资金实时打款，体到账时间以当地银行为准。");
        try {
        	String phrase = "收款资金实时打款";
        	// indexOf gives -1 when the phrase is absent, and the span is then skipped. The phrase
        	// is 8 characters long, so a match starting at s colours s up to s+8.
        	int start = style.toString().indexOf(phrase);
        	int end = start + phrase.length();
        	if(style != null && start>=0)
        		style.setSpan(new ForegroundColorSpan(0xff1c86ee), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }catch(Exception ee) {
            ee.printStackTrace();
        }
        titleText.setText(style);
        
        addButton = (Button)footerView.findViewById(R.id.buttonAdd);
        addButton.setOnClickListener(mainWindowContainer);
        
        Log.d(TAG, "initWindow/size=" + device.cardBagCardBankData.getBindBankList().size());
        // When initWindow runs again, the existing adapter is kept and only its list reference is
        // replaced; setAdapter below makes the list read it again.
        if(adapter == null)
        	adapter = new BankListAdapter(device.cardBagCardBankData.getBindBankList(), bankList);
        else
        	adapter.setBanks(device.cardBagCardBankData.getBindBankList());
        // ListView counts the header as position 0, so the positions it passes to the item-click
        // listener are one higher than adapter indexes.
        bankList.addHeaderView(headerView);
        bankList.addFooterView(footerView);
        bankList.setAdapter(adapter);
        bankList.setOnItemClickListener(new ReceiveBankItemClickListener(this));

        TopBar topBar = (TopBar)mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new ReceiveBankTopBarListener(this));
	}

	@Override
	public void doClick(int buttonId) {
		switch (buttonId) {
			case R.id.buttonAdd:
                mainWindowContainer.changeWindow(199, true);
                break;
			default:
				break;
		}
	}

    /**
     * Backs the rows with whatever list reference it was given; it never copies or sorts the
     * cards.
     */
    class BankListAdapter extends BaseAdapter{

        // outer window, used by the image callback
        final ReceiveBankWindow owner = ReceiveBankWindow.this;
        private List<BankInfoItem> banks;
        private ListView listView;
        private LayoutInflater inflater;

        /**
         * Does not call notifyDataSetChanged itself; in initWindow, setAdapter follows straight
         * after, so the new list is read.
         */
        public void setBanks(ArrayList<BankInfoItem> banks)
        {
          this.banks = banks;
        }

        public BankListAdapter(ArrayList<BankInfoItem> banks, ListView listView){
            this.banks = banks;
            this.listView = listView;
            this.inflater = LayoutInflater.from(mainWindowContainer);
        }
        @Override
        public int getCount() {
            return banks.size();
        }

        @Override
        public Object getItem(int arg0) {
            return banks.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The row id is just the position.
            return arg0;
        }

        @Override
        public View getView(final int arg0, View arg1, ViewGroup arg2) {
            final BankInfoItem item = banks.get(arg0);
            BankViewHolder holder;
            // A new row inflates its layout and caches its views in a holder stored as the view's
            // tag. A recycled row reuses the holder.
            if (arg1 == null) {
                holder = new BankViewHolder();
                arg1 = inflater.inflate(R.layout.receive_bank_item, null);
                holder.bankNameText = (TextView)arg1.findViewById(R.id.textViewBankName);
                holder.cardIdText = (TextView)arg1.findViewById(R.id.textViewCardId);
                holder.cardTypeText = (TextView)arg1.findViewById(R.id.textViewCardTypeName);
                holder.bankIcon = (ImageView)arg1.findViewById(R.id.imageBankico);
                arg1.setTag(holder);
            } else {
                holder =(BankViewHolder)arg1.getTag();
            }
            
            // Resets to the default icon first, so a recycled row never shows the previous card's
            // icon while the new one loads.
            holder.bankIcon.setBackgroundResource(R.drawable.goods_default_ico);

            String iconPath = item.bank_income_ico_url;
            if(!TextUtils.isEmpty(iconPath)){
                holder.bankIcon.setTag(iconPath + arg0);
                // A non-null return is shown at once. Otherwise the default icon stays until
                // BankImageCallback2 runs with a matching tag.
                Bitmap cachedImage = mImageDownLoader.downloadImage(iconPath,
                		arg0, new BankImageCallback2(this, holder));
                if (cachedImage != null)
                {
                  Drawable localDrawable = new BitmapDrawable(mainWindowContainer.getResources(), cachedImage);
                  holder.bankIcon.setBackgroundDrawable(localDrawable);
                }
            }

            holder.bankNameText.setText(item.bank_name);
            holder.cardIdText.setText(item.card_id);
            holder.cardTypeText.setText(item.getTypeName());

            return arg1;
        }

        /**
         * bankIcon is not private because BankImageCallback2, a separate class, reads it.
         */
        final class BankViewHolder
        {
            ImageView bankIcon;
            private TextView bankNameText, cardIdText, cardTypeText;
        }
    }
}
