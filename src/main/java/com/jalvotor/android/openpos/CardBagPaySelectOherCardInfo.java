/*
 * Lists the user's bound bank cards so another card can be chosen for payment, with a footer row
 * holding an add-card button. initWindow builds or refreshes a BindBankAdapter over
 * device.cardBagCardBankData's bound list, marks one row selected and binds the list. A row click
 * copies that card's bank, number and type into device, sets payType and the label fields on
 * CardBagLoginForCardBagPay, then returns to saved window 170. The static nSelcetCardIndex keeps
 * the chosen position across rebuilds of this window, with -1 meaning nothing chosen yet.
 */
package com.jalvotor.android.openpos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotor.android.phone.AsyncImageLoader;
import com.jalvotor.android.widget.topBar.TopBar;
import com.jalvotor.android.widget.topBar.TopBarClickListener;

import java.util.ArrayList;

public class CardBagPaySelectOherCardInfo extends TabContent {

	/**
	 * Sentinel for no choice yet; initWindow then falls back to the first card whose default_card
	 * is "1".
	 */
	public static int DEFUALT_SELECT_CARD_INDEX = -1;
	/**
	 * Static, so the chosen position outlives this instance and is reapplied when the window is
	 * built again.
	 */
	public static int nSelcetCardIndex  = DEFUALT_SELECT_CARD_INDEX;
	
	
	private TopBar topBar;
	private Button buttonAddBank;
	private View bankHeadView;
	ListView bankList;
	 BindBankAdapter bankAdapter;
	private AsyncImageLoader asyncImageLoader;
	
	//选择的卡的位置
	int selectBankPosition = 0;

	public CardBagPaySelectOherCardInfo(Context context,MainWindowContainer mainWindowContainer) {
		super(context, mainWindowContainer, R.layout.card_bag_pay_select_other_card_info);
	}

	@Override
	public void doClick(int iId) {
		switch(iId){
		case R.id.button_add_new_bankcard:
			doButtonAddNewCard();
			break;
		}
	}
	
	/**
	 * Sets the static flags read elsewhere, queuing a bank-list reload and edit mode for card
	 * input, before switching to window state 161.
	 */
	private void doButtonAddNewCard(){
		
		CardBagWindow.needsQuery = true;
		CardBagWindow.hasPendingChange = true;
		CardBagWindow.pendingAction = CardBagWindow.ACTION_LOAD_BANK_LIST;
		CardBagWindow.pendingLocate = false;
		MainWindowContainer.cardBagUsage = 1;
		MainWindowContainer.bNeedSetCardBagPassword = false;
		CardBagInutNewCardInfo.editMode = true;
		CardPayState.cardBagSelected = false;
		mainWindowContainer.changeToWindowState(161,true);
	}
	
	
	
	/**
	 * Created on first call; every getView icon load goes through this one loader.
	 */
	final AsyncImageLoader getAsyncImageLoader() {
		if(asyncImageLoader == null){
			asyncImageLoader = new AsyncImageLoader(mainWindowContainer);
		}
		return asyncImageLoader;
	}	

	@Override
	public void initWindow() {
		
		topBar = (TopBar)mainWindowContainer.findViewById(R.id.top_bar);
		topBar.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtn2Click() {
								
			}
			
			@Override
			public void rightBtn1Click() {
							
			}
			
			@Override
			public void leftBtnClick() {
				mainWindowContainer.backFormWindowState();
			}
		});
		
		LayoutInflater inflater = (LayoutInflater) mainWindowContainer.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// The head layout is attached below the rows with addFooterView, not as a header.
		bankHeadView =inflater.inflate(R.layout.bind_bank_list_head, null); 
		
		TextView textiewTitle = (TextView) bankHeadView.findViewById(R.id.text_view_add_bank_card_id_tip);
		textiewTitle.setText("添加银行卡");
		
		buttonAddBank = (Button)bankHeadView.findViewById(R.id.button_add_new_bankcard);
		buttonAddBank.setOnClickListener(mainWindowContainer);
		
		
		bankList = (ListView) mainWindowContainer.findViewById(R.id.list_view_bank);
		
		// The adapter outlives repeated initWindow calls; later calls only swap in the current
		// bound list.
		if(bankAdapter == null){
			bankAdapter = new BindBankAdapter(this,device.cardBagCardBankData.getBindBankList(),bankList);
		}else{
			bankAdapter.setList(device.cardBagCardBankData.getBindBankList());
		}
		
		bankList.addFooterView(bankHeadView);
		
		
		// With no stored choice, the first card with default_card "1" is marked and its position
		// stored; if none matches, no row is marked and the index stays -1.
		if (nSelcetCardIndex == DEFUALT_SELECT_CARD_INDEX) {
			//使用默认处理
			ArrayList<BankInfoItem> bindBankList = device.cardBagCardBankData.getBindBankList();
			int nListCounts = bindBankList.size();
			for (int i =0 ;i<nListCounts;i++) {

				BankInfoItem item = bindBankList.get(i);
				if (item.default_card.equals("1")) {
					bankAdapter.initDate();
					nSelcetCardIndex = i;
					bankAdapter.getIsSelected().put(i, true);
					break;
				}
			}
		}else{
			// A stored choice is reapplied after all marks are cleared.
			bankAdapter.initDate();
			bankAdapter.getIsSelected().put(nSelcetCardIndex, true);
		}

		bankList.setAdapter(bankAdapter);
		
		// Caps the scroll position at the size of the bound list. With size 3 and position 5,
		// the list scrolls to 3.
		selectBankPosition = selectBankPosition > device.cardBagCardBankData.getBindBankList().size() ? device.cardBagCardBankData.getBindBankList().size():selectBankPosition;
		bankList.setSelection(selectBankPosition);
		
		bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {	
				
				
				try {
					
					if (position < 0
							|| position > (bankList.getAdapter().getCount() - 1)) {
						return;
					}
					// Clears every mark and then marks only the clicked row, storing it as the
					// window's choice.
					bankAdapter.initDate();
					nSelcetCardIndex = position; 
					bankAdapter.getIsSelected().put(nSelcetCardIndex,true);
			
					// Blanks the card fields before the bank fields are filled from the stored
					// card.
					device.setCardName("");
					device.setCardIdentity("");
					device.setCardMobile("");
					device.setCardCVV("");
					device.setCardValidDate("");
					device.setCardBank("");
					device.setCardBankName("");
					
					BankInfoItem item = (BankInfoItem) bankList.getAdapter().getItem(position);
					selectBankPosition = position;
					
					device.cardBagId = item.id;
					// A non-numeric card_type throws here, and the empty catch ends the click with
					// only the earlier steps applied.
					device.cardType = Integer.parseInt(item.card_type);
					device.setCardType(device.cardType);
					// payType 3 is left as is; otherwise card type 2 sets payType 5, type 0 sets
					// 4, and any other type keeps the current payType.
					if (device.payType != 3) {	
						if (device.cardType == 2) {
							device.payType = 5;
						} else if (device.cardType == 0) {
							device.payType = 4;
						}
					}
					device.card_type_name = device.cardTypeNames.get(device.cardType);
					CardPayState.cardBagSelected = true;	
					
					device.setCardBank(item.bank_abby);
					device.card_bank_code = item.bank_abby;
					device.card_bank_name = item.bank_name;
					device.setCardBankName(device.card_bank_name);
					
					String card_id = item.card_id;
					device.addCardStrCardNO = card_id;
					// Last four characters of the card number; a number shorter than four throws,
					// and the catch stops the handler before navigation.
					String card_last = card_id.substring(card_id.length() - 4, card_id.length());						

					String strUseCredit = "使用";
					String strCardBankName = item.bank_name;
					String strUseOhterCard = strUseCredit + strCardBankName ;
					String strCardTypeName = "";
					if (device.cardType == 2) {
						strCardTypeName = "信用卡";
					}else if(device.cardType == 0){
						strCardTypeName = "储蓄卡";
					}					
					String strUserCard = strUseOhterCard + strCardTypeName;
					
					// For bank name B, card type 2 and a number ending 1234 this gives
					// "使用B信用卡（尾号1234）付款"; for types other than 2 and 0 the type label is empty.
					CardBagLoginForCardBagPay.selectOtherCardText = strUserCard+"（尾号"+card_last+"）付款";
					CardBagLoginForCardBagPay.bSelectOtherCard = true;	
				
					// Navigation happens only after all the device and label fields above have
					// been set.
					mainWindowContainer.backToGivenSaveWidow(170);
					
				} catch (Exception e) {
					
				}

			}

		});

		
		
	}

}
