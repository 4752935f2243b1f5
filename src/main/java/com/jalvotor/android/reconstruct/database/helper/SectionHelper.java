/*
 * Caches forum sections in the section table through a ContentResolver. One shared instance offers
 * saveSection, which updates the row whose section_id already exists and inserts otherwise, and
 * insertSections, which replaces the whole table on a background executor. Lookups run from
 * isExist to querySection to fromCursor. The only state kept across calls is insertTask, which
 * allows one replacement at a time; lists passed while it is pending or running are dropped, not
 * queued.
 */
package com.jalvotor.android.reconstruct.database.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.jalvotor.android.reconstruct.database.contract.SectionContract;
import com.jalvotor.android.reconstruct.entity.BBSSectionInfo;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;

import java.util.List;

public class SectionHelper {
    private String tag = "SectionHelper";
    private static SectionHelper instance = null;
    InsertSectionTask insertTask;
    private final int batchSize = 10;
    private static Uri sectionUri = SectionContract.CONTENT_URI;

    /**
     * Builds the instance on the first call with no locking; every later call returns that same
     * object.
     */
    public static SectionHelper getInstance() {
        if (instance == null) {
            instance = new SectionHelper();
        }
        return instance;
    }

    private SectionHelper() {

    }

    /**
     * Returns true when the update changed at least one row or the insert returned a URI; null
     * info returns false and leaves the table alone. With notifyChange false no observer is told,
     * so a bulk caller can send one notification at the end. Example: sectionId 7 already stored
     * leads to an update of that row's name, while sectionId 0 always goes to insert because
     * isExist rejects 0.
     */
    public boolean saveSection(ContentResolver resolver, BBSSectionInfo info, boolean notifyChange) {
        boolean result = false;
        if (info != null) {
            ContentValues values = new ContentValues();
            values.put(SectionContract.SectionColumns.SECTION_ID, info.sectionId);
            values.put(SectionContract.SectionColumns.SECTION_NAME, info.sectionName);
            if (isExist(resolver, info.sectionId)) {
                AppLog.debug(tag, "is exist");
                int i = resolver.update(sectionUri, values, SectionContract.SectionColumns.SECTION_ID
                        + " = '" + info.sectionId + "'", null);
                result = i != 0;
                AppLog.debug(tag, "delete result=" + result);
            } else {
                AppLog.debug(tag, "not exist");
                Uri uri = resolver.insert(sectionUri, values);
                result = uri != null;
            }
            AppLog.debug(tag, "insert result=" + result);
            if (result && notifyChange)
                resolver.notifyChange(sectionUri, null);
        }
        return result;
    }

    /**
     * Starts a new task only when none exists or the last one has FINISHED; a call during PENDING
     * or RUNNING returns with its list ignored, so newer data must be passed again later.
     */
    public void insertSections(ContentResolver resolver, List<BBSSectionInfo> list) {
        if (insertTask == null) {
            AppLog.debug(tag, "mInsertSectionTask is null, start a new one");
            insertTask = new InsertSectionTask(resolver);
            insertTask.executeOnExecutor(ThreadPoolManager.getExecutor(), list);
        } else {
            AsyncTask.Status status = insertTask.getStatus();
            if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING) {
                AppLog.debug(tag, "mInsertSectionTask is running or pending just return");
            } else if (status == AsyncTask.Status.FINISHED) {
                AppLog.debug(tag, "mInsertSectionTask is finished start a new one");
                insertTask = new InsertSectionTask(resolver);
                insertTask.executeOnExecutor(ThreadPoolManager.getExecutor(), list);
            } else {
                AppLog.debug(tag, "mInsertSectionTask unknown status =" + status);
            }
        }
    }

    /**
     * True only when a row is found, bbsId is not 0 and the stored id equals bbsId, so id 0 never
     * counts as existing.
     */
    public boolean isExist(ContentResolver resolver, int bbsId) {
        boolean result = false;
        BBSSectionInfo bbsInfo = querySection(resolver, bbsId);
        AppLog.debug(tag, "bbsId=" + bbsId);
        if (bbsInfo != null)
            AppLog.debug(tag, "bbsInfo=" + bbsInfo.toString());
        else {
            AppLog.debug(tag, "bbsInfo is null");
        }
        result = bbsInfo != null && bbsId != 0 && bbsId == bbsInfo.sectionId;
        return result;
    }

    /**
     * Returns the first matching row as an entity, or null when the resolver gives no cursor or no
     * rows; the cursor is closed on both paths that receive one.
     */
    public BBSSectionInfo querySection(ContentResolver resolver, int sectionId) {
        BBSSectionInfo info = null;
        AppLog.debug(tag, "cursor sectionId=" + sectionId);
        Cursor cursor = resolver.query(sectionUri, null, SectionContract.SectionColumns.SECTION_ID
                + " = '" + sectionId + "'", null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                AppLog.debug(tag, "cursor more than 0");
                cursor.moveToFirst();
                info = fromCursor(cursor);
                cursor.close();
            } else {
                AppLog.debug(tag, "cursor less than 0");
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Reads the row the cursor is already on, so the caller must move it first; a null cursor
     * gives null, and both columns must be present in the cursor.
     */
    public BBSSectionInfo fromCursor(Cursor cursor) {
        BBSSectionInfo info = null;
        if (cursor != null) {
            info = new BBSSectionInfo();
            info.setSectionId(cursor.getInt(cursor.getColumnIndex(SectionContract.SectionColumns.SECTION_ID)));
            info.setSectionName(cursor.getString(cursor.getColumnIndex(SectionContract.SectionColumns.SECTION_NAME)));
        }
        return info;
    }


    /**
     * Background replacement of the table: deletes every row, saves each item with no per-item
     * notification, then notifies once. Returns 0 on success and -1 when an exception is caught.
     */
    private class InsertSectionTask extends AsyncTask<List<BBSSectionInfo>, Integer, Integer> {
        ContentResolver resolver = null;

        public InsertSectionTask(ContentResolver resolver) {
            this.resolver = resolver;
        }

        /**
         * Runs on the main thread after the background work and only logs the outcome.
         */
        @Override
        protected void onPostExecute(Integer result) {
            showResult(result);
        }

        protected void showResult(Integer result) {
            if (result != 0) {
                AppLog.debug(tag, "insert failure");
            } else {
                AppLog.debug(tag, "insert success");
            }
        }

        /**
         * Uses only the first list passed. A null or empty list leaves the table as it is and
         * sends no notification; an exception after the delete returns -1 and keeps the rows saved
         * before it.
         */
        @SuppressWarnings("unchecked")
        protected Integer insertAll(List<BBSSectionInfo>... lists) {

            try {
                List<BBSSectionInfo> list = lists[0];
                if (list != null && list.size() > 0) {
                    int count = resolver.delete(sectionUri, null, null);
                    AppLog.debug(tag, " rows deleted =" + count);
                    for (int i = 0; i < list.size(); i++) {
                        saveSection(resolver, list.get(i), false);
                    }
                    resolver.notifyChange(sectionUri, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
            return 0;
        }

        /**
         * Runs on the executor handed over in insertSections, off the main thread.
         */
        @Override
        protected Integer doInBackground(List<BBSSectionInfo>... params) {
            return insertAll(params);
        }
    }
}
