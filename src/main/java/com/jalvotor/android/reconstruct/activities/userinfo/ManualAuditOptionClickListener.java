/*
 * Handles the choice made in the photo-source dialog of the manual audit screen, switching on the
 * action id. Id 0 starts picking an existing image and id 1 starts taking a photo, both through
 * the shared ImageCropper. Any other id is only logged.
 */
package com.jalvotor.android.reconstruct.activities.userinfo;

import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ImageCropper;
import com.jalvotor.android.reconstruct.widget.dialog.MultiOptionDialog;

class ManualAuditOptionClickListener implements MultiOptionDialog.ItemClickListener {

    ManualAuditOptionClickListener(ManualAuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(MultiOptionDialog.Action action) {
        switch (action.actionId) {
            case 0:
                ImageCropper.getInstance().pickImage(activity.activity);
                break;
            case 1:
                ImageCropper.getInstance().takePhoto(activity.activity,true);
                break;
            default:
                AppLog.debug(activity.tag, "i know nothing");
                break;
        }
    }

    private final ManualAuditActivity activity;

}
