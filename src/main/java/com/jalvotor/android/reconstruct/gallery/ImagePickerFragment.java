package com.jalvotor.android.reconstruct.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotor.android.openpos.R;

import java.util.ArrayList;

/**
 * Grid of the images in one MediaStore folder (all photos for id -2147483648), hosted by
 * ImagePickerActivity. Tapping the folder name opens DirectoryPickerDialog, whose pick comes back
 * through onActivityResult and reloads the grid. Confirm returns the selected paths under
 * ImagePickerActivity.SELECTED_PHOTO_KEY.
 */
public class ImagePickerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener {
    private static final int LOADER_ID = 1;
    private static final int REQUEST_DIRECTORY = 1;
    private static final long ALL_PHOTOS_ID = -2147483648L;

    TextView directoryView;
    TextView confirmView;
    ImageGridAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        directoryView = new TextView(getActivity());
        directoryView.setText(getArguments().getString(ImagePickerActivity.EXTRA_DIRECTORY_NAME));
        directoryView.setOnClickListener(this);
        confirmView = new TextView(getActivity());
        confirmView.setText(R.string.confirm);
        confirmView.setOnClickListener(this);
        RecyclerView grid = new RecyclerView(getActivity());
        grid.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.column_count)));
        adapter = new ImageGridAdapter(getActivity(), null);
        grid.setAdapter(adapter);
        root.addView(directoryView);
        root.addView(confirmView);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        getLoaderManager().initLoader(LOADER_ID, getArguments(), this);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v == directoryView) {
            DirectoryPickerDialog dialog = new DirectoryPickerDialog();
            dialog.setTargetFragment(this, REQUEST_DIRECTORY);
            dialog.show(getFragmentManager(), "directory");
        } else if (v == confirmView) {
            Intent data = new Intent();
            data.putExtra(ImagePickerActivity.SELECTED_PHOTO_KEY, new ArrayList<String>(adapter.getSelectedPaths()));
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_DIRECTORY && resultCode == Activity.RESULT_OK && data != null) {
            directoryView.setText(data.getStringExtra(ImagePickerActivity.EXTRA_DIRECTORY_NAME));
            getLoaderManager().restartLoader(LOADER_ID, data.getExtras(), this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        long directoryId = args == null ? ALL_PHOTOS_ID : args.getLong(ImagePickerActivity.EXTRA_DIRECTORY_ID, ALL_PHOTOS_ID);
        String selection = null;
        String[] selectionArgs = null;
        if (directoryId != ALL_PHOTOS_ID) {
            selection = MediaStore.Images.Media.BUCKET_ID + "=?";
            selectionArgs = new String[]{String.valueOf(directoryId)};
        }
        return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }
}
