/*
 * On back key down it dismisses the dialog, resets the user's pay_success_count preference to 0
 * and consumes the event; back key release and other keys are not consumed.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

class PayKeyDismissListener implements DialogInterface.OnKeyListener
{

	final BaseWindow baseWindow;

	PayKeyDismissListener(BaseWindow baseWindow)
	{
		this.baseWindow = baseWindow;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (dialog != null)
			{
				dialog.dismiss();
				// 清除 pay success count
				baseWindow.mainWindowContainer.userPrefs
						.edit()
						.putInt(baseWindow.device.userName + "pay_success_count", 0)
						.commit();
			}

			return true;
		}

		return false;
	}

}
