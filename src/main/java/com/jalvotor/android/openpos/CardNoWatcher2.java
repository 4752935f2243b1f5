/*
 * Reacts to card-number edits only while the window's static input mode is on. Each edit toggles
 * the clear controls and has the window regroup text that is not already in blocks of four. From
 * six digits on, it runs one card-bin lookup, which selects the bank and card type through the
 * window. bankLookupDone blocks repeat lookups until the digits fall below six or the field
 * empties.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CardNoWatcher2 implements TextWatcher
{
	final PayCenterWindow window;
	
	
	CardNoWatcher2(PayCenterWindow window)
	{
		this.window = window;
	}
	
	
	@Override
	public void afterTextChanged(Editable s) { }
	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (PayCenterWindow.cardNoInputMode)
		{
			String text = window.cardNoEdit.getText().toString().trim();
			if (text.length() <= 0)
			{
				window.clearCardNoButton.setVisibility(View.GONE);
				window.bankLookupDone = false;
				window.clearCardNoImage.setVisibility(View.GONE);
			}
			else
			{
				window.clearCardNoButton.setVisibility(View.VISIBLE);
				window.clearCardNoImage.setVisibility(View.VISIBLE);
				if (!CommonUtils.isGroupedBy4(text, '-'))
					window.showEditText(window.cardNoEdit, before, count, BaseWindow.EDIT_TEXT_TYPE_BANK);
				
				// 根据卡号自动分析出卡类型和银行类型
				String digits = text.replace("-", "");
				if (digits.length() < 6)
					window.bankLookupDone = false;
				else if (!window.bankLookupDone)
				{
					String[] aryCardBin = CardBinParser.parseCardBin(digits);
					// A null bin result leaves bankLookupDone false, so the lookup runs again on
					// the next edit.
					if ((aryCardBin != null) && (window.device.seqBankCodes != null))
					{
						window.bankLookupDone = true;
						// Bin type code 2 becomes 1 and 0 becomes 4 before matching; other codes
						// pass unchanged. For example, 2 selects the card-type entry whose code is
						// 1.
						int cardIdType = Integer.parseInt(aryCardBin[0]);
						if (cardIdType == 2) cardIdType = 1;
						else if (cardIdType == 0) cardIdType = 4;
						String bankCode = aryCardBin[2];
						window.selectBankAndCardType(bankCode, cardIdType);
					}
				}
			}
		}
	}
	
	
}
