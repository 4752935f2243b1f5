/*
 * Shows the user's bound bank cards from device.cardBagCardBankData in a ListView, with an
 * add-card row as footer, and marks one row as selected. The selection lives in the static
 * selectedIndex, so it survives re-creating the window. The adapter mirrors it in a
 * position-to-Boolean map that getView reads to pick the selected or unselected icon. Row taps go
 * to OtherCardItemClickListener, which updates both and opens the next window. The footer button
 * and the top bar's first right button both call openAddCard, which sets static flags on other
 * classes before switching to window 161.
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

import com.jalvotor.android.reconstruct.util.UserInfoPreferences;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardBagOtherCardWindow extends BaseWindow {
    private Button addCardButton;
    private TopBar topBar;
    ListView bankListView;
    BankListAdapter bankAdapter;
    /**
     * Row to scroll to; set by the item click listener and clamped to the list size in initWindow.
     */
    int initialSelection = 0;
    public static int NO_SELECTION = -1;
    /**
     * Static, so shared by every instance and kept across window changes; NO_SELECTION (-1) means
     * the default card should be looked up.
     */
    public static int selectedIndex = NO_SELECTION;
    private View addCardHeaderView;

    public CardBagOtherCardWindow(Context context, MainWindowContainer window) {
        super(context, window, R.layout.card_bag_pay_select_other_card_info);
    }

    @Override
    public void initWindow() {
        topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new OtherCardTopBarListener(this));
        LayoutInflater inflater = (LayoutInflater) mainWindowContainer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addCardHeaderView = inflater.inflate(R.layout.add_card_info_item, null);
        TextView addCardTextView = (TextView) addCardHeaderView.findViewById(R.id.textViewShowMsg);
        addCardTextView.setText("添加银行卡");
        addCardButton = (Button) addCardHeaderView.findViewById(R.id.buttonAdd);
        // The click goes through mainWindowContainer and arrives in doClick as R.id.buttonAdd.
        addCardButton.setOnClickListener(mainWindowContainer);
        bankListView = (ListView) mainWindowContainer.findViewById(R.id.bankList);
        // The adapter is reused across initWindow calls, with its list reference replaced and its checks reset.
        if(bankAdapter==null){
            bankAdapter = new BankListAdapter(device.cardBagCardBankData.getBindBankList(), bankListView);
        }else{
            bankAdapter.setBankList(device.cardBagCardBankData.getBindBankList());
            bankAdapter.resetChecked();
        }
        // Preselect the default card when nothing is selected yet
        if (selectedIndex == NO_SELECTION) {
            ArrayList<BankInfoItem> tmpBankInfoList = device.cardBagCardBankData.getBindBankList();
            // Takes the first card whose default_card is "1", so default_card must be non-null. If
            // none matches, every row stays unchecked and selectedIndex stays NO_SELECTION.
            for (int i = 0; i < tmpBankInfoList.size(); i++) {
                if (tmpBankInfoList.get(i).default_card.equals("1")) {
                    bankAdapter.resetChecked();
                    selectedIndex = i;
                    bankAdapter.getCheckedMap().put(selectedIndex, true);
                    break;
                }
            }
        } else {
            // A saved selection is re-marked as is after clearing the others.
            bankAdapter.resetChecked();
            bankAdapter.getCheckedMap().put(selectedIndex, true);
        }
        // Added before setAdapter, which ListView required for footers before API 19.
        bankListView.addFooterView(addCardHeaderView);
        bankListView.setAdapter(bankAdapter);
        // Clamped to the card count, which is also the footer's position: with 3 cards, 5 becomes
        // 3.
        initialSelection = (initialSelection > device.cardBagCardBankData.getBindBankList().size()) ? device.cardBagCardBankData.getBindBankList()
                .size() : initialSelection;
        bankListView.setSelection(initialSelection);
        bankListView.setOnItemClickListener(new OtherCardItemClickListener(this));
    }

    @Override
    public void doClick(int id) {
        if (id == R.id.buttonAdd) {
            openAddCard();
        }
    }

    /**
     * Sets static state on CardBagWindow, MainWindowContainer, CardBagAddCardWindow and
     * CardPayState, and stores 2 under "add_card_page_from", all before the switch to window 161.
     */
    final void openAddCard() {
        CardBagWindow.needsQuery = true;
        CardBagWindow.hasPendingChange = true;
        CardBagWindow.pendingAction = CardBagWindow.ACTION_LOAD_BANK_LIST;
        CardBagWindow.pendingLocate = false;

        MainWindowContainer.payResultState = 1;
        MainWindowContainer.addCardFromCardBag = false;
        CardBagAddCardWindow.cardInputEnabled = true;
        CardPayState.cardBagSelected = false;

        UserInfoPreferences.putInt2("add_card_page_from", 2, mainWindowContainer);
        mainWindowContainer.changeWindow(161, true);
    }

    /**
     * Wraps the card list and the checked map. setBankList only swaps the list reference, so
     * resetChecked must follow to fill the map for the new list, as initWindow does.
     */
    class BankListAdapter extends BaseAdapter {
        // Enclosing window, used by the image callback
        final CardBagOtherCardWindow window = CardBagOtherCardWindow.this;
        private LayoutInflater inflater;
        private List<BankInfoItem> bankList;

        private ListView listView;
        private HashMap<Integer, Boolean> checkedMap;

        public void setBankList(ArrayList<BankInfoItem> bankList)
        {
            this.bankList = bankList;
        }
        
        public BankListAdapter(ArrayList<BankInfoItem> pbankList, ListView listView) {
            bankList = pbankList;
            this.listView = listView;
            inflater = LayoutInflater.from(mainWindowContainer);
            checkedMap = new HashMap<Integer, Boolean>();
            resetChecked();
        }

        /**
         * Puts false for each index from 0 to size-1. Keys beyond the size, left from an older,
         * longer list, stay in the map.
         */
        final void resetChecked() {

            for (int i = 0; i < bankList.size(); i++) {
                getCheckedMap().put(i, false);
            }
        }


        public HashMap<Integer, Boolean> getCheckedMap() {
            return checkedMap;
        }

        public void setCheckedMap(HashMap<Integer, Boolean> checkedMap) {
            this.checkedMap = checkedMap;
        }

        @Override
        public int getCount() {
            return bankList.size();
        }

        @Override
        public Object getItem(int position) {
            return bankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int index = position;
            final BankInfoItem item = bankList.get(index);
            BankItemViewHolder holder = null;
            if (convertView == null) {
                holder = new BankItemViewHolder();
                convertView = inflater.inflate(R.layout.card_bag_pay_select_other_bank_info_item, null);
                holder.bankNameView = (TextView) convertView.findViewById(R.id.textViewBankName);
                holder.cardIdView = (TextView) convertView.findViewById(R.id.textViewCardId);
                holder.cardTypeView = (TextView) convertView.findViewById(R.id.textViewCardTypeName);
                holder.bankIcon = (ImageView) convertView.findViewById(R.id.imageBankico);
                holder.rightArrowView = (ImageView) convertView.findViewById(R.id.imageViewRight);
                convertView.setTag(holder);
            } else {
                holder = (BankItemViewHolder) convertView.getTag();
            }
            // The Boolean is unboxed directly, so every visible index needs an entry in the
            // checked map.
            if (getCheckedMap().get(index)) {
                holder.rightArrowView.setBackgroundResource(R.drawable.common_big_select_ico);
            } else {
                holder.rightArrowView.setBackgroundResource(R.drawable.common_big_disselect_ico);
            }

            // The tag names the logo this row expects; BankLogoImageCallback compares against it,
            // so it must be set before any download starts.
            holder.bankIcon.setTag(item.bank_income_ico_url + index);
            // A bitmap cached on the item is used directly; otherwise the default icon shows until
            // a logo is applied.
            if (item.bank_income_ico_img != null) {
                BitmapDrawable bd = new BitmapDrawable(
                        mainWindowContainer.getResources(), item.bank_income_ico_img);
                holder.bankIcon.setBackgroundDrawable(bd);
            } else {
                holder.bankIcon.setBackgroundResource(R.drawable.goods_default_ico);
                String logoUrl = item.bank_income_ico_url;

                if (!TextUtils.isEmpty(logoUrl)) {
                    holder.bankIcon.setTag(logoUrl + index);
                    // A non-null return is shown at once; otherwise the callback passed in applies
                    // the logo when imageLoaded is called and the tag still matches.
                    Bitmap icon = mImageDownLoader.downloadImage(logoUrl, index,
                            new BankLogoImageCallback(this, holder));
                    if (icon != null) {
                        BitmapDrawable bd = new BitmapDrawable(
                                mainWindowContainer.getResources(), icon);
                        holder.bankIcon.setBackgroundDrawable(bd);
                    }
                }
            }
            holder.bankNameView.setText(item.bank_name);
            holder.cardIdView.setText(item.card_id);
            holder.cardTypeView.setText(item.getTypeName());

            return convertView;
        }

        /**
         * bankIcon is package-private, unlike the other fields, because BankLogoImageCallback, a
         * separate top-level class, reads it.
         */
        final class BankItemViewHolder {
            ImageView bankIcon;
            private TextView bankNameView;
            private TextView cardIdView;
            private TextView cardTypeView;
            private ImageView rightArrowView;

            private BankItemViewHolder() {}
        }
    }
}
