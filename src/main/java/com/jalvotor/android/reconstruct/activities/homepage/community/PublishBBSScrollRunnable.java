/*
 * Adds two blank lines to the post editor, moves the cursor to the end and scrolls the page to the
 * bottom.
 */
package com.jalvotor.android.reconstruct.activities.homepage.community;

import android.widget.ScrollView;

class PublishBBSScrollRunnable implements Runnable {
    final PublishBBSActivity activity;
    PublishBBSScrollRunnable(PublishBBSActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public void run() {
        activity.contentEditor.append("\n\n");
        // Moves the cursor to the new end, after the two appended newlines.
        activity.contentEditor.setSelection(activity.contentEditor.getText().length());
        activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
