/*
 * Keeps the module table in step with a list of BBSModuleInfo objects through a ContentResolver.
 * saveModule upserts one record keyed by its id alone, using findModule to decide between update
 * and insert. insertModuleListAsync runs InsertModuleTask on the ThreadPoolManager executor, which
 * deletes every stored module, saves the new list and sends one change notification, with at most
 * one such task pending or running at a time.
 */
package com.jalvotor.android.reconstruct.database.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.jalvotor.android.reconstruct.database.contract.ModuleContract;
import com.jalvotor.android.reconstruct.entity.BBSModuleInfo;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;

import java.util.List;

public class ModuleHelper {

    private String tag = "ModuleHelper";
    private static Uri contentUri = ModuleContract.CONTENT_URI;
    /**
     * Created lazily by getInstance; all callers share it and its insertTask.
     */
    private static ModuleHelper instance = null;
    InsertModuleTask insertTask = null;

    private final int limit = 10;

    private ModuleHelper() {
    }

    public static ModuleHelper getInstance() {
        if (null == instance) {
            instance = new ModuleHelper();
        }

        return instance;
    }

    /**
     * Returns false for a null info, an update that changes no rows or an insert that yields no
     * URI; isMulti requests a notification after a successful write, and the batch task passes
     * false so it notifies once instead.
     */
    public boolean saveModule(ContentResolver resolver, BBSModuleInfo info,boolean isMulti) {
        boolean result = true;

        if (info == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("id", info.id);
        values.put("title", info.title);
        values.put("img_url", info.img_url);
        values.put("create_time", info.create_time);

        if (isModuleExist(resolver, info.id)) {
            AppLog.debug(tag, "is exist");
            int updateRowCount = 0;
            // Only id is matched, so a module with the same id overwrites the stored title, image
            // URL and create time.
            updateRowCount = resolver.update(contentUri, values, "id" + " = '" + info.id + "'", null);

            if (updateRowCount == 0) {
                result = false;
            }
        } else {
            AppLog.debug(tag, "not exist");

            Uri resultId = resolver.insert(contentUri, values);

            if (resultId == null) {
                result = false;
            }
        }
        
        AppLog.debug(tag, "result=" + result);

        if (result && isMulti) {
            resolver.notifyChange(contentUri, null);
        }

        return result;
    }

    /**
     * If a task is pending or running, this call's list is dropped rather than queued; a finished
     * AsyncTask cannot run again, so a new task is created.
     */
    public void insertModuleListAsync(ContentResolver resolver, List<BBSModuleInfo> list) {
        if (insertTask == null) {
            AppLog.debug(tag, "mInsertModuleTask is null, start a new one");
            insertTask = new InsertModuleTask(resolver);
            insertTask.executeOnExecutor(ThreadPoolManager.getExecutor(), list);
        } else {
            AsyncTask.Status status = insertTask.getStatus();

            if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING) {
                AppLog.debug(tag, "mInsertModuleTask is running or pending just return");
            } else if (status == AsyncTask.Status.FINISHED) {
                AppLog.debug(tag, "mInsertModuleTask is finished start a new one");
                insertTask = new InsertModuleTask(resolver);
                insertTask.executeOnExecutor(ThreadPoolManager.getExecutor(), list);
            } else {
                AppLog.debug(tag, "mInsertModuleTask unknown status =" + status);
            }
        }
    }

    private class InsertModuleTask extends AsyncTask<List<BBSModuleInfo>, Object, Integer> {

        ContentResolver resolver = null;

        public InsertModuleTask(ContentResolver resolver) {
            this.resolver = resolver;
        }

        // insertAll returns 0 on success and -1 when an exception occurred
        protected void onResult(Integer resultCode) {
            if (resultCode == 0) {
                AppLog.debug(tag, "insert success");
            } else {
                AppLog.debug(tag, "insert failre");
            }

        }

        @Override
        protected Integer doInBackground(List<BBSModuleInfo>... arg0) {
            return insertAll(arg0);
        }

        protected Integer insertAll(List<BBSModuleInfo>... args) {

            int result = 0;

            try {
                List<BBSModuleInfo> list = args[0];

                // A null or empty list returns 0 before the delete below, so the stored modules
                // stay as they are.
                if (list == null || list.size() <= 0) {
                    return result;
                }

                // Stored modules are replaced by the given list
                resolver.delete(contentUri,  null, null);

                for (int i = 0; i < list.size(); i++) {
                    BBSModuleInfo info = list.get(i);
                    // Save results are ignored; only an exception thrown inside the try, such as
                    // from the delete or a save, turns the result into -1, and rows already
                    // deleted or written stay that way.
                    saveModule(resolver, info,false);
                }

                // One notification after the loop covers both the delete and all saves, since
                // saveModule was called with isMulti false.
                resolver.notifyChange(contentUri, null);
            } catch (Exception e) {
                result = -1;
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer arg0) {
            onResult(arg0);
        }
    }

    /**
     * True only when a row with this id is found and id is not 0, so a module with id 0 is
     * inserted as a new row on every save.
     */
    public boolean isModuleExist(ContentResolver resolver, int id) {
        boolean result = false;

        BBSModuleInfo bbsInfo = findModule(resolver, id);

        AppLog.debug(tag, "bbsId=" + id);
        if (bbsInfo != null) {
            AppLog.debug(tag, "bbsInfo=" + bbsInfo.toString());
        } else {
            AppLog.debug(tag, "bbsInfo is null");
        }

        if (bbsInfo != null && id != 0 && id == bbsInfo.id) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public BBSModuleInfo findModule(ContentResolver resolver, int id) {

        BBSModuleInfo result = null;

        AppLog.debug(tag, "cursor id=" + id);
        // SQLite's integer affinity on the id column turns the quoted literal back into a number,
        // so '3' matches 3.
        Cursor cursor = resolver.query(contentUri, null, "id" + " = '" + id + "'", null, null);

        if (cursor == null) {

        } else {
            int cursorCount = cursor.getCount();
            // Only the first matching row is read, and the cursor is closed on both paths.
            if (cursorCount > 0) {
                AppLog.debug(tag, "cursor more than 0");
                cursor.moveToFirst();
                result = readModuleInfo(cursor);
                cursor.close();
            } else {
                AppLog.debug(tag, "cursor less than 0");
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Reads the cursor's current row without moving or closing it, so the caller positions the
     * cursor first.
     */
    public BBSModuleInfo readModuleInfo(Cursor cursor) {
        BBSModuleInfo bbsModuleInfo = null;

        if (cursor == null) {

        } else {
            bbsModuleInfo = new BBSModuleInfo();
            bbsModuleInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            bbsModuleInfo.setCreate_time(cursor.getLong(cursor.getColumnIndex("create_time")));
            bbsModuleInfo.setImg_url(cursor.getString(cursor.getColumnIndex("img_url")));
            bbsModuleInfo.setId(cursor.getInt(cursor.getColumnIndex("id")));
        }

        return bbsModuleInfo;
    }

}
