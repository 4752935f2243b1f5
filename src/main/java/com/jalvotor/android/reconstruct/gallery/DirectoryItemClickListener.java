/*
 * Handles a tap on a row of the directory picker list. It reads the directory id and name from the
 * tapped row's view holder and marks that row as selected in the adapter. It then sends both
 * values as a RESULT_OK intent to the dialog's target fragment and closes the dialog.
 */
package com.jalvotor.android.reconstruct.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvotor.android.reconstruct.util.AppLog;

class DirectoryItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Supplies the adapter, the log tag and the target fragment and request code, and is dismissed
     * once a row has been handled.
     */
    final DirectoryPickerDialog dialog;

    DirectoryItemClickListener(DirectoryPickerDialog fragment) {
        this.dialog = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Bundle args = new Bundle();
            // These defaults (-1 and an empty name) are sent when the tapped view's tag is not a
            // DirectoryAdapter.ViewHolder with a directory.
            long directory_id = -1;
            String directory_name = "";
            Object o = view.getTag();
            // The row is marked selected even when no directory could be read from it.
            dialog.adapter.setSelectedPosition(position);
            DirectoryAdapter.ViewHolder holder;
            if (o != null && o instanceof DirectoryAdapter.ViewHolder) {
                holder = (DirectoryAdapter.ViewHolder) view.getTag();
                if (holder != null && holder.directory != null) {
                    directory_id = holder.directory.id;
                    directory_name = holder.directory.name;
                }
            }
            AppLog.debug(dialog.tag, "directory_id=" + directory_id + "directory_name" + directory_name);
            args.putLong("directory_id", directory_id);
            args.putString("directory_name", directory_name);
            Intent intent = new Intent();
            intent.putExtras(args);
            // The result goes straight to the target fragment's onActivityResult rather than
            // through the fragment manager, so setTargetFragment must have been called on the
            // dialog. The extra keys are the same strings as
            // ImagePickerActivity.EXTRA_DIRECTORY_ID and EXTRA_DIRECTORY_NAME.
            dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(),Activity.RESULT_OK,intent);
            // dismissAllowingStateLoss does not throw if the host's state has already been saved.
            dialog.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
