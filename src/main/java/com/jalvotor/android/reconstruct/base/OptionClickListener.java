package com.jalvotor.android.reconstruct.base;

import com.jalvotor.android.reconstruct.widget.dialog.MultiOptionDialog;

class OptionClickListener implements MultiOptionDialog.ItemClickListener {

    final BaseUploadPhotoFragment fragment;
    OptionClickListener(BaseUploadPhotoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Closes the fragment's option dialog, whichever action was picked.
     */
    @Override
    public void onItemClick(MultiOptionDialog optionDialog, MultiOptionDialog.Action action) {
        fragment.optionDialog.dismiss();
    }

}
