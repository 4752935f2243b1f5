/*
 * Handles the choice made in the image source dialog on the publish screen.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.content.Intent;

import com.jalvotor.android.reconstruct.gallery.ImagePickerActivity;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageCropper;
import com.jalvotor.android.reconstruct.widget.dialog.MultiOptionDialog;

class PublishBBSItemClickListener implements MultiOptionDialog.ItemClickListener {
    final PublishBBSActivity activity;

    PublishBBSItemClickListener(PublishBBSActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public void onItemClick(final MultiOptionDialog.Action action) {
        switch (action.actionId) {
            case 0:
                final Intent intent = new Intent(activity, ImagePickerActivity.class);
                // Starts the picker for a result; the chosen images come back to the activity's
                // onActivityResult with request code 101.
                activity.startActivityForResult(intent, 101);
                break;
            case 1:
                // Starts a camera capture through the shared ImageCropper, passing false.
                ImageCropper.getInstance().takePhoto(activity, false);
                break;
            default:
                // Other action ids are only logged.
                AppLog.debug("PublishBBSActivity", "i know nothing");
                break;
        }
    }
}
