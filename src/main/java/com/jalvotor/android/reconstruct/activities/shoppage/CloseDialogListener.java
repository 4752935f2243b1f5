/*
 * Closes a ProductDetailDialog when the adapter's close button is tapped, by dismissing the dialog
 * it was built with.
 */
package com.jalvotor.android.reconstruct.activities.shoppage;

class CloseDialogListener implements ProductDetailAdapter.OnCloseListener {
    final ProductDetailDialog dialog;

    CloseDialogListener(ProductDetailDialog productDetailDialog) {
        dialog = productDetailDialog;
    }

    @Override
    public void onClose() {
        dialog.dismiss();
    }
}
