/*
 * Shows a dialog listing the device's image folders (MediaStore buckets), with an all-photos entry
 * at the top. onCreateView inflates the layout once and reuses it. onViewCreated wires the list,
 * adapter and click listener once and starts a cursor loader on the activity's framework
 * LoaderManager. When the query finishes, onLoadFinished passes the cursor to onCursorLoaded.
 * buildDirectories then groups the rows by bucket, counts them and picks a cover path, and the
 * result replaces the adapter's list. onResume sizes and pins the window, and onDestroyView
 * destroys the loader.
 */
package com.jalvotor.android.reconstruct.gallery;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.jalvotor.android.openpos.R;
import com.jalvotor.android.reconstruct.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class DirectoryPickerDialog extends DialogFragment implements LoaderManager.LoaderCallbacks {
    View rootView;
    ListView listView;
    FragmentActivity activity;
    /**
     * Identifies this dialog's loader; onCreateLoader returns null and onCursorLoaded does nothing
     * for any other id.
     */
    private static final int LOADER_ID=2;
    /**
     * Guards setupListView so the list, adapter and click listener are created once per fragment
     * instance, even when the kept rootView is shown again.
     */
    boolean loaded = false;
    DirectoryAdapter adapter;
    /**
     * Also used as the log tag by DirectoryItemClickListener.
     */
    String tag="DirectoryPickerDialog";
    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        // The callbacks interface is used raw, so the loaded object is cast to Cursor here.
        onCursorLoaded(loader,(Cursor)cursor);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cached so setupListView can build the adapter with the host activity.
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView survives view recreation. Before it is returned it is detached from any
        // previous parent, because adding a view that still has a parent throws
        // IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_directory_picker, container, false);
        }
        AppLog.debug(tag, "onCreateView");
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        AppLog.debug(tag, "onViewCreated");
        setupListView(rootView);

        // The loader lives on the activity's framework LoaderManager with this fragment as its
        // callbacks. If a loader with this id already exists, it is reused and its last cursor is
        // delivered again. The arguments are passed, but onCreateLoader does not read them.
        getActivity().getLoaderManager().initLoader(LOADER_ID, getArguments(), this);
    }
    @Override
    public void onResume() {
        configureWindow();
        super.onResume();
    }

    /**
     * Sizes the window to big_pic_dimen_width by big_pic_dimen and turns off dimming behind it.
     * With LEFT|TOP gravity, x (common_margin5 in pixels) and y (30 pixels) are offsets from the
     * screen's top-left corner.
     */
    private void configureWindow() {
        Window window = getDialog().getWindow();
        int length = (int) getResources().getDimension(R.dimen.big_pic_dimen);
        window.setLayout((int) getResources().getDimension(R.dimen.big_pic_dimen_width),length);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = window.getAttributes();
        AppLog.debug(tag, "horizontalMarginsetting windows");
        params.x= getResources().getDimensionPixelOffset(R.dimen.common_margin5);
        params.y =  30;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        window.setAttributes(params);
    }

    private void setupListView(View rootView) {
        if (!loaded) {

            listView = (ListView) rootView.findViewById(R.id.lv_Directory);
            adapter = new DirectoryAdapter(activity);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new DirectoryItemClickListener(DirectoryPickerDialog.this));
            loaded = true;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        AppLog.debug(tag,"load start ");
        CursorLoader cursorLoader = null;
        switch (id) {
            case LOADER_ID:
                // A null projection returns all columns, which buildDirectories needs because it
                // reads bucket_id, bucket_display_name and _data by name. Sorting by DATE_TAKEN
                // descending makes each bucket's first row its newest image.
                cursorLoader = new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                break;
        }
        return cursorLoader;
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        AppLog.debug(tag,"load finished load_id="+loader.getId());
        switch (loader.getId()) {
            case LOADER_ID:
                List<DirectoryEntry> directories=buildDirectories(cursor);
                // Fallback for a cursor that arrives before setupListView has created the adapter.
                if (adapter == null) {
                    adapter = new DirectoryAdapter(getActivity());
                    listView.setAdapter(adapter);
                }
                // Each load replaces the whole folder list.
                adapter.setDirectories(directories);
                break;
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Reassigned to a new list for each non-null cursor; buildDirectories returns this field.
     */
    private List<DirectoryEntry> directories;
    private List<DirectoryEntry> buildDirectories(Cursor cursor) {
        try {
            if (cursor != null) {
                int bucket_id;
                String bucket_name,path;
                // The SparseArray finds an already-seen bucket by id, while the list keeps
                // first-seen order, which is newest-first. Example: bucket ids 7, 3, 7 give [7
                // (count 2), 3 (count 1)], and 7's path is that of the first row.
                SparseArray<DirectoryEntry> buckets = new SparseArray<>();
                directories = new ArrayList<>();
                // The cursor's position is restored after the scan, so callers see it where it
                // was.
                int lastPosition = cursor.getPosition();
                if (cursor.moveToFirst()) {
                    do {
                        bucket_id = cursor.getInt(cursor.getColumnIndex("bucket_id"));
                        DirectoryEntry temp = buckets.get(bucket_id);
                        if (temp == null) {
                            temp = new DirectoryEntry();
                            bucket_name = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
                            path = cursor.getString(cursor.getColumnIndex("_data"));
                            temp.id = bucket_id;
                            temp.name = bucket_name;
                            temp.count = 1;
                            temp.path = path;
                            buckets.put(bucket_id, temp);
                            directories.add(temp);
                        } else {
                            ++temp.count;
                        }
                    } while (cursor.moveToNext());
                    buckets.clear();
                    cursor.moveToPosition(lastPosition);
                }

            }
            // Prepends the all-photos entry. Its id is -2147483648, the same default that
            // ImagePickerActivity uses, its cover is the first folder's path (the newest image
            // overall), and its count is the total row count. For a cursor with no rows, get(0)
            // throws, the exception is printed, and an empty list is returned.
            DirectoryEntry allDirectory = new DirectoryEntry();
            allDirectory.id = -2147483648L;
            allDirectory.name = getString(R.string.all_photos);
            allDirectory.path = directories.get(0).path;
            allDirectory.count = cursor.getCount();
            directories.add(0, allDirectory);
            AppLog.debug(tag, "first photo path=" + allDirectory.path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return directories;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The loader belongs to the activity's manager, so it is destroyed with this view; a
        // recreated view then starts a fresh query.
        getActivity().getLoaderManager().destroyLoader(LOADER_ID);
    }

    @Override
    public void onDestroy() {
       super.onDestroy();
    }

}
