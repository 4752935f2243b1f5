/*
 * Lists the user's bound bank cards and starts a card payment for the chosen one. initWindow binds
 * the device's bound-card list to BankCardAdapter and installs the row and top-bar listeners.
 * Background results arrive through handleCommand: code 42 reaches onCardInfoResult, which either
 * calls startTenpayPayment at once in local mode or runs a query whose code-146 result reaches
 * onTenpayQueryResult. The payment activity answers through handleActivityResult, which stores the
 * returned user info and phone on device before calling callPayForTenpayNetOrderThread.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.phone.LogUtil;
import com.jalvotor.android.phone.imageloader.ImageDownLoader;
import com.jalvotor.android.widget.CommonChooseDialog;
import com.jalvotor.android.widget.topBar.TopBar;

import java.util.ArrayList;
import java.util.List;

public class BankCardListWindow extends BaseWindow {
    /**
     * Static, so every instance shares it; while true, onCardInfoResult skips the code-146 query
     * and calls startTenpayPayment directly.
     */
    public static boolean isLocalMode = true;


    /**
     * Request code used by startTenpayPayment; handleActivityResult acts only on results carrying
     * it.
     */
    public static int TENPAY_BANK_REQUEST = 0;
    public static int SELECT_CARD_REQUEST = 10;
    public static int SELECT_BANK_REQUEST = 20;
    public static int ITEM_SELECT_REQUEST_CODE = 100;

    private TopBar topBar;

    private BankCardAdapter adapter;

    ListView bankListView;
    private ArrayList<BankInfoItem> bankCardList;
    /**
     * Row last tapped, set by BankCardItemClickListener and restored as the list selection on the
     * next initWindow.
     */
    int selectedPosition = 0;
    private boolean pendingQuery = true;
    private String cardBankCode;

    public BankCardListWindow(Context context, MainWindowContainer mainWindowContainer) {
        super(context, mainWindowContainer, R.layout.find_card_password2);
    }


    @Override
    public void initWindow() {
        bankCardList = device.cardBagCardBankData.getBindBankList().size() == 0 ? device.cardBagCardBankData.getBindBankList() : device.cardBagCardBankData.getBindBankList();
        topBar = (TopBar) mainWindowContainer.findViewById(R.id.topBar);
        topBar.setTopBarClickListener(new BankCardListTopBarListener(this));
        bankListView = (ListView) mainWindowContainer.findViewById(R.id.bankList);
        // The adapter is created once and reused; later initWindow calls only swap in the current
        // list before it is set on the ListView again.
        if (adapter == null) {
            adapter = new BankCardAdapter(bankCardList,bankListView);
        } else {
            adapter.setCards(bankCardList);
        }
        bankListView.setAdapter(adapter);
        // Caps the saved row at the list size, e.g. a saved 5 with 3 cards becomes 3.
        selectedPosition = selectedPosition>bankCardList.size()?bankCardList.size():selectedPosition;
        bankListView.setSelection(selectedPosition);
        bankListView.setOnItemClickListener(new BankCardItemClickListener(this));
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent or a result for ITEM_SELECT_REQUEST_CODE is dropped before any extra is
        // read.
        if (requestCode == ITEM_SELECT_REQUEST_CODE || data == null) return;
        data.getStringArrayExtra("dataArray");
        // A missing INDEX extra defaults to 0 and so passes the check; only a negative INDEX
        // blocks the handoff.
        if (data.getIntExtra("INDEX", 0) >= 0 && requestCode == TENPAY_BANK_REQUEST) {
            device.strTenpayNetOrderPayBankEnryptInfo  = data.getStringExtra("tenpay_user_info");
            device.setCardMobile( data.getStringExtra("tenpay_user_phone") );
            callPayForTenpayNetOrderThread();
        }
    }

    @Override
    public void handleCommand(int what, int nResult) {
        // Codes are posted back by background work; 146 is the code this window gives
        // DeviceCallThread in onCardInfoResult.
        switch (what) {
            case 42:
                onCardInfoResult(nResult);
                break;

            case 207:
                // Result -150 switches to window 8 and -133 relaunches the payment activity; any
                // other result goes to handlePayForTenpayNetOrderCommand.
                if (nResult == -150) {
                    mainWindowContainer.changeWindow(8, true);
                } else if (nResult == -133) {
                    startTenpayPayment(0);
                } else {
                    handlePayForTenpayNetOrderCommand(nResult);
                }
                break;
            case 146:
                onTenpayQueryResult(nResult);
                break;
        }
    }

    /**
     * Second step after a successful card info result in non-local mode: a non-zero result shows
     * the device error message and tip in a one-button dialog whose handler ignores its messages,
     * while zero starts the payment activity.
     */
    private void onTenpayQueryResult(int result) {
        if( result != 0 ){
            new CommonChooseDialog(mainWindowContainer, R.style.commonDialog, R.layout.choose_dialig_with_title_of_one_button,
                    new ChooseDialogHandler2(this), "提示", device.error_msg + device.error_tip,
                    mainWindowContainer.getResources().getString(R.string.ok_text), null).show();
        }else{
            startTenpayPayment(result);
        }
    }


    /**
     * Builds the pipe-separated field list put in the tenpay_request extra. The key joins bank
     * code and card type, e.g. "X" and 2 give "X_2". A five-character flag string maps positions 0
     * to 4 onto name, cre_id, phone, cvv and date, keeping each '1', so "10110" gives
     * "name|phone|cvv", and all-zero flags yield all five fields. A missing key or a flag string
     * of another length gives name|cre_id|phone for card type 4 and all five fields for any other
     * type.
     */
    private String buildTenpayRequestFields(int cardType, String cardBankCode ){
        String strShowTenpayInputValue = "";

        String key = cardBankCode + "_" + cardType;

        if(device.showTenpayInputItems!=null && device.showTenpayInputItems.get(key)!=null){
            char[] flags = device.showTenpayInputItems.get(key).toCharArray();
            if(flags.length!=5){
                strShowTenpayInputValue = "name|cre_id|phone";
                if( cardType != 4 )
                    strShowTenpayInputValue = "name|cvv|date|cre_id|phone";
            }else {


                for(int i = 0; i < flags.length ; i ++){
                    if( flags[i] == '1'){
                        switch (i){
                            case 0:
                                strShowTenpayInputValue += "name|";
                                break;
                            case 1:
                                strShowTenpayInputValue += "cre_id|";
                                break;
                            case 2:
                                strShowTenpayInputValue += "phone|";
                                break;
                            case 3:
                                strShowTenpayInputValue += "cvv|";
                                break;
                            case 4:
                                strShowTenpayInputValue += "date|";
                                break;
                        }
                    }
                }

                // Drops the trailing pipe added after the last field; an empty result means no
                // flag was '1'.
                final  int length = strShowTenpayInputValue.length();
                if (length == 0){
                    strShowTenpayInputValue = "name|cvv|date|cre_id|phone";
                }else {
                    strShowTenpayInputValue = strShowTenpayInputValue.substring(0,length  - 1);
                }

            }

        } else{
            strShowTenpayInputValue = "name|cre_id|phone";
            if( cardType != 4 )
                strShowTenpayInputValue = "name|cvv|date|cre_id|phone";
        }

        return strShowTenpayInputValue;

    }


    /**
     * Handles command 42. On success, local mode goes straight to startTenpayPayment; otherwise
     * the tapped card's id becomes device.cardBagId and a query thread runs under a progress
     * dialog, its result returning as command 146.
     */
    private void onCardInfoResult(int result) {
        if (result != 0) {
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
        } else {
            pendingQuery = false;
            if( isLocalMode){
                startTenpayPayment(0);
            }else {
                device.cardBagId = device.bankInfoItem.id;
                mainWindowContainer.showProgressDialog(
                        mainWindowContainer.getString(R.string.query_title),
                        mainWindowContainer
                                .getString(R.string.query_content));
                new DeviceCallThread(device, mainWindowContainer.handler, 146).start();
            }

        }
    }
    /**
     * A non-zero nResult shows the device error. Otherwise payType 4 sends tenpay_cardtype "0" and
     * payType 5 sends "2", both with the card id hash and the buildTenpayRequestFields output; any
     * other payType starts nothing. The answer returns through handleActivityResult under
     * TENPAY_BANK_REQUEST.
     */
    private void startTenpayPayment(int nResult) {
        Log.d("device.payType", "device.payType==" + device.payType);
        if (nResult != 0) {
            // 错误提示界面
            CommonUtils.showCommonDialog(mainWindowContainer, "", device.error_msg + device.error_tip);
        } else {
            if (device.payType == 4) {
                LogUtil.dLong("start tenpay DEBIT");

                Intent intent = new Intent();
                intent.putExtra("tenpay_cardno", device.getCardIDHash());
                String strShowTenpayInputValue = buildTenpayRequestFields(device.cardType, device.card_bank_code);
                intent.putExtra("tenpay_request", strShowTenpayInputValue);
                intent.putExtra("tenpay_cardtype", "0");
                mainWindowContainer.startActivityForResult(intent, TENPAY_BANK_REQUEST);

            } else if (device.payType == 5) {
                LogUtil.dLong("start tenpay CREDIT");

                Intent intent = new Intent();
                intent.putExtra("tenpay_cardno", device.getCardIDHash());
                String strShowTenpayInputValue = buildTenpayRequestFields(device.cardType, device.card_bank_code);
                intent.putExtra("tenpay_request", strShowTenpayInputValue);
                intent.putExtra("tenpay_cardtype", "2");

                Log.d("tenpay_cardno", device.getCardIDHash());
                Log.d("card_bank_code", String.valueOf(device.card_bank_code) );
                Log.d("strShowTenpayInputValue", strShowTenpayInputValue );

                mainWindowContainer.startActivityForResult(intent, TENPAY_BANK_REQUEST);
            }
        }
    }

    /**
     * Adapter over the bound-card list; it holds the ListView so the image callback can find a
     * row's icon by its tag.
     */
    class BankCardAdapter extends BaseAdapter {
        final BankCardListWindow outer = BankCardListWindow.this;

        private List<BankInfoItem> cards;
        private LayoutInflater inflater;
        private ListView listView;

        /**
         * Replaces the backing list without notifyDataSetChanged; initWindow calls setAdapter on
         * the ListView right after, which rebuilds the rows.
         */
        public void setCards(ArrayList<BankInfoItem> cards) {
            this.cards = cards;
        }

        public BankCardAdapter(ArrayList<BankInfoItem> cards,ListView listView) {
            this.cards = cards;
            this.listView = listView;
            inflater = LayoutInflater.from(mainWindowContainer);
        }

        @Override
        public int getCount() {
            return cards.size();
        }


        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches a row's views in the converted view's tag so recycled rows skip findViewById.
         */
        final class ViewHolder {
            private TextView bankNameText;
            private TextView cardIdText;
            private TextView cardTypeText;
            private ImageView arrowIcon;
            private ImageView checkIcon;

            ImageView bankIcon;
            private ImageView rightIcon;
            private Button actionButton;

            private ViewHolder() {
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final BankInfoItem item = cards.get(position);
            // New rows inflate bank_info_item_2 and look up their views once; recycled rows reuse
            // the holder stored in the tag.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.bank_info_item_2, null);
                holder.bankNameText = (TextView) convertView
                        .findViewById(R.id.textViewBankName);
                holder.cardIdText = (TextView) convertView
                        .findViewById(R.id.textViewCardId);
                holder.cardTypeText = (TextView) convertView
                        .findViewById(R.id.textViewCardTypeName);
                holder.bankIcon = (ImageView)convertView
                        .findViewById(R.id.imageBankico);
                convertView.findViewById(R.id.imageViewRight).setVisibility(View.VISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The default icon and a cleared tag are set first, so a recycled row drops the
            // previous row's icon and no longer matches that row's pending image callback.
            holder.bankIcon.setBackgroundResource(R.drawable.goods_default_ico);
            holder.bankIcon.setTag(null);

            String url = item.bank_income_ico_url;

            if (!TextUtils.isEmpty(url)) {
                // The tag is the URL plus position, e.g. "u" at row 3 becomes "u3"; the callback
                // looks the view up by this tag, so a row that has since been rebound is left
                // alone.
                holder.bankIcon.setTag(url + position);

                Bitmap bmp = null;
                bmp = mImageDownLoader.downloadImage(url, position, new ImageDownLoader.ImageCallBack() {
                    @Override
                    public void imageLoad(int position, Bitmap bitmap) {
                        View loadedView = listView.findViewWithTag(item.bank_income_ico_url + position);
                        if (loadedView != null) {
                            ImageView iv = (ImageView) loadedView;
                            BitmapDrawable drawable = new BitmapDrawable(mainWindowContainer.getResources(), bitmap);
                            iv.setBackgroundDrawable(drawable);
                        }
                    }
                });
                // A bitmap returned directly is applied at once; one delivered through the
                // callback is applied there.
                if (bmp != null) {
                    BitmapDrawable drawable = new BitmapDrawable(mainWindowContainer.getResources(), bmp);
                    holder.bankIcon.setBackgroundDrawable(drawable);
                }
            }
            holder.bankNameText.setText(item.bank_name);
            holder.cardIdText.setText(item.card_id);
            holder.cardTypeText
                    .setText(item.getTypeName());

            return convertView;
        }
    }


}
