/*
 * Finishes ChooseBBSSectionActivity with RESULT_OK and the chosen section's id and name. The
 * choice is read from the activity's section adapter after the short delay set by
 * SectionSelectListener.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.app.Activity;
import android.content.Intent;

import com.jalvotor.android.reconstruct.entity.BBSSectionInfo;

class ReturnSelectionRunnable implements Runnable {
    final SectionSelectListener selectionListener;

    ReturnSelectionRunnable(SectionSelectListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void run() {
        BBSSectionInfo selectSectionInfo = selectionListener.activity.sectionAdapter.getSelectedSection();
        // If no selected row has been bound yet, the section is null and the activity stays open
        // with no result set.
        if (selectSectionInfo != null) {
            Intent intent = new Intent();
            intent.putExtra("section_id", selectSectionInfo.sectionId);
            intent.putExtra("section_name", selectSectionInfo.sectionName);
            selectionListener.activity.setResult(Activity.RESULT_OK, intent);
            selectionListener.activity.finish();
        }
    }
}
