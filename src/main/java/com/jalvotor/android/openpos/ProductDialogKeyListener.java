/*
 * Key listener for ProductDetailPageDialog that dismisses the dialog when the back key is pressed.
 */
package com.jalvotor.android.openpos;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProductDialogKeyListener implements DialogInterface.OnKeyListener{
        final ProductDetailPageDialog dialog;
        ProductDialogKeyListener(ProductDetailPageDialog dlg){
            this.dialog=dlg;
        }
		@Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {   
            // Only the down event of back is handled and consumed; every other key and action
            // returns false, so the dialog's default handling applies.
            if (keyCode == KeyEvent.KEYCODE_BACK   
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                this.dialog.dismiss();
                return true;
            }
            return false;   
        }   
    }
