/*
 * Reacts to each edit of the card number field. It toggles the clear controls, shows the
 * confirmation row for numbers typed in full, keeps the digits in groups of four, and, once six
 * digits exist, tries to pick the issuing bank from the card prefix. It writes bankDetected,
 * confirmRequired and selectedIndex on the owner window, and submitRepayment later reads them.
 */
package com.jalvotor.android.openpos;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class CardNoWatcher implements TextWatcher {
    final CreditCardRepaymentWindow owner;
    
    CardNoWatcher(CreditCardRepaymentWindow window) {
        this.owner = window;
    }
    
    @Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        int i = 0;
		String curCardNo=owner.cardNoInput.getText().toString().trim();
        if(curCardNo.length()<=0){
            owner.clearCardNoButton.setVisibility(View.GONE);
            owner.bankDetected=false;
            owner.clearCardNoImage.setVisibility(View.GONE);
        }else{
            owner.clearCardNoButton.setVisibility(View.VISIBLE);
            owner.clearCardNoImage.setVisibility(View.VISIBLE);
            // A number that starts with * stops here, so it gets no confirmation row, no
            // regrouping and no bank lookup. A number with * elsewhere skips only the confirmation
            // row.
            if(curCardNo.startsWith("*")){
				return;
			}else if(curCardNo.contains("*")){
            }else{
                // This branch is reached only by numbers with no *. From here on, submitRepayment
                // demands a matching second entry.
                owner.confirmCardNoLayout.setVisibility(View.VISIBLE);
                owner.confirmRequired=true;
            }
            
            if(!CommonUtils.isGroupedBy4(curCardNo, ' ')){//加空格
                owner.showEditText(owner.cardNoInput, before, count, BaseWindow.EDIT_TEXT_TYPE_BANK_BLANK);
            }
            String pureCardNo=curCardNo.replace("-", "").replace(" ", "");//去掉空格，判断属于哪家银行
            // Dashes and spaces are stripped first, so "6222 12" counts as six digits.
            if(pureCardNo.length()<6){//不满6位不识别是哪家银行
            	owner.bankDetected=false;
            	return;
            }
            // Once a bank has been detected, it is not looked up again until the field empties or
            // drops below six digits, since both cases clear bankDetected.
            if(owner.bankDetected||owner.bankCodes!=null&&owner.bankCodes[owner.selectedIndex].equals(CreditCardRepaymentWindow.BANK_CODE_OTHER)){//当前选中银行，或者选中的是其他银行
            	return;
            }
            //根据卡BIN识别银行
            String[] info=CardBinParser.parseCardBin(pureCardNo);
            if(info==null||owner.bankCodes==null){
            	return;
            }
            // The third element of the parsed prefix info is compared with the bank codes, which
            // loadBankList has upper-cased. If nothing matches, the current selection is left as
            // it is.
            String curBankCode=info[2];
            for(i=0;i<owner.bankCodes.length;i++){
            	String bankCode=owner.bankCodes[i];
            	if(curBankCode.equals(bankCode)){//查找跟识别出来的银行卡CODE一致的银行卡
                    owner.bankDetected=true;
                    owner.selectedIndex=i;
                    owner.selectBank(owner.selectedIndex);
                    return;
                }
            }
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

    
}
