/*
 * Handles the photo options dialog through the ImageCropper singleton. Id 0 starts picking an
 * image and id 1 starts a camera capture, and both first clear the fragment's uploading flag. Any
 * other id is only logged.
 */
package com.jalvotor.android.reconstruct.base;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageCropper;
import com.jalvotor.android.reconstruct.widget.dialog.MultiOptionDialog;

class OptionClickListener implements MultiOptionDialog.ItemClickListener {
    final BaseUploadPhotoFragment owner;

    OptionClickListener(BaseUploadPhotoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(MultiOptionDialog.Action action) {

        // These literals must equal the ACTION_CHOOSE and ACTION_TAKE values the fragment puts on
        // the dialog entries.
        switch (action.actionId) {
            case 0:
                owner.uploading = false;
                ImageCropper.getInstance().pickImage(owner.getActivity());

                break;
            case 1:
                owner.uploading = false;
                ImageCropper.getInstance().takePhoto(owner.getActivity(),true);

                break;

            default:
                AppLog.debug(owner.tag, "i know nothing");
                break;
        }
    }
}
