package com.jalvotor.android.openpos;

import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.reconstruct.util.UserInfoPreferences;

class ReceiveBankItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ReceiveBankWindow window;

  ReceiveBankItemClickListener(ReceiveBankWindow receiveBankWindow)
  {
    this.window = receiveBankWindow;
  }

  /**
   * The whole selection is in a try block, so any exception is only logged and the window stays as
   * it is.
   */
  public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long arg3)
  {
    try {
      if (arg2 >= 0 || arg2 <= this.window.bankList.getAdapter().getCount() - 1) {
         // The item is fetched through the ListView's own adapter, because the position counts the
         // header row and that adapter allows for it.
         this.window.device.bankInfoItem = (BankInfoItem)this.window.bankList.getAdapter().getItem(arg2);

         // Credit cards are refused as a receiving account.
         if (BankInfoItem.CARD_TYPE_CREDIT_CARD.equals(this.window.device.bankInfoItem.card_type))
         {
           CommonUtils.showServerBusyDialogQuiet(this.window.mainWindowContainer, "收款账户不支持信用卡。");
         } else {
        	 String str = UserInfoPreferences.getString("real_name", this.window.mainWindowContainer);

           // A card is refused only if its holder name is non-empty and differs from the saved
           // real_name. A null or empty holder name passes.
           if ((this.window.device.bankInfoItem.card_holder != null) && (!this.window.device.bankInfoItem.card_holder.equals("")) && (!this.window.device.bankInfoItem.card_holder.equals(str)))
           {
             CommonUtils.showServerBusyDialogQuiet(this.window.mainWindowContainer, "银行卡信息与您设置的身份信息不一致，请使用您本人的银行卡作为收款账户。");
           } else {
            this.window.mainWindowContainer.changeWindow(198, true);
           }
         }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
