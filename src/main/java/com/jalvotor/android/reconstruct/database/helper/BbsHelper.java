/*
 * Reads and writes news_bbs rows through a ContentResolver, mapping NewsBBSInfo objects to column
 * values and back. A row is identified by the pair of its id and local_type, so saveBbs first
 * looks the pair up with findBbs and then either updates or inserts. insertBbsListAsync runs a
 * batch of saves on the ThreadPoolManager executor through InsertBbsTask, optionally clearing that
 * list type first and sending one change notification at the end rather than one per row. Read
 * methods return null when nothing matches, and delete methods notify observers only when rows
 * were removed.
 */
package com.jalvotor.android.reconstruct.database.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.jalvotor.android.reconstruct.database.contract.NewsBbsContract;
import com.jalvotor.android.reconstruct.entity.NewsBBSInfo;
import com.jalvotor.android.reconstruct.util.AppLog;
import com.jalvotor.android.reconstruct.util.ThreadPoolManager;

import java.util.List;

public class BbsHelper {

    private String tag = "BBSHelper";
    private static Uri contentUri = NewsBbsContract.CONTENT_URI;
    /**
     * Created lazily by getInstance and shared by all callers, who therefore also share insertTask
     * and its one-batch-at-a-time rule.
     */
    private static BbsHelper instance = null;
    InsertBbsTask insertTask = null;

    /**
     * Maximum number of rows returned by queryBbsByType.
     */
    private final int limit = 10;

    private BbsHelper() {
    }

    public static BbsHelper getInstance() {
        if (null == instance) {
            instance = new BbsHelper();
        }

        return instance;
    }

    /**
     * Upserts one record keyed by id and listType and returns false when info is null, when an
     * update changes no rows or when the insert yields no URI; needInsertMulti asks for a change
     * notification after a successful write, which the batch task turns off so it can notify once
     * at the end.
     */
    public boolean saveBbs(ContentResolver resolver, NewsBBSInfo info, int listType, boolean needInsertMulti) {
        boolean result = true;

        if (info == null) {
            return false;
        }

        ContentValues values = new ContentValues();
        values.put("id", info.id);
        values.put("user_id", info.user_id);
        values.put("title", info.title);
        values.put("content", info.content);
        values.put("title_img", info.title_img);
        values.put("section_id", info.section_id);
        values.put("section_name", info.section_name);
        values.put("mobile", info.mobile);
        values.put("user_name", info.user_name);
        values.put("user_head_img", info.user_head_img);
        values.put("tags", info.tags);
        values.put("view_count", info.view_count);
        values.put("comment_count", info.comment_count);
        values.put("status", info.status);
        values.put("stick", info.stick);
        values.put("is_official", info.is_official);
        values.put("official_name", info.official_name);
        values.put("create_time", info.create_time);
        values.put("update_time", info.update_time);
        values.put("app_version", info.app_version);
        values.put("remark", info.remark);
        values.put("commentDate", info.commentDate);
        values.put("is_header", info.isHeader);
        // local_type comes from the listType argument rather than from info, so the same record
        // saved under two types becomes two rows.
        values.put("local_type",listType);


        AppLog.debug(tag, "item Type="+listType);
        if (isBbsExist(resolver, info.id, listType)) {
            AppLog.debug(tag, info.id + " is exist");
            int updateRowCount = 0;
            // The quoted numbers still match because SQLite applies the columns' integer affinity
            // to the text literal, so '5' compares equal to 5.
            updateRowCount = resolver.update(contentUri, values, "id" + " = '" + info.id + "'" 
            		+" AND "+"local_type"+" = '"+listType+"'", null);

            if (updateRowCount == 0) {
                result = false;
            }
        } else {
            AppLog.debug(tag, info.id + " not exist");

            Uri resultId = resolver.insert(contentUri, values);

            if (resultId == null) {
                result = false;
            }
        }

        AppLog.debug(tag, "result=" + result);

        if (result && needInsertMulti) {
            resolver.notifyChange(contentUri, null);
        }

        return result;
    }

    /**
     * Starts a background save of list unless a batch is still pending or running, in which case
     * this call's list, listType and needRefresh are dropped rather than queued; a finished
     * AsyncTask cannot be executed again, so a new one is built.
     */
    public void insertBbsListAsync(ContentResolver resolver, List<NewsBBSInfo> list, int listType,boolean needRefresh) {
        if (insertTask == null) {
            AppLog.debug(tag, "mInsertBBSTask is null, start a new one");
            insertTask = new InsertBbsTask(resolver, listType,needRefresh);
            insertTask.executeOnExecutor(ThreadPoolManager.getExecutor(), list);
        } else {
            AsyncTask.Status status = insertTask.getStatus();

            if (status == AsyncTask.Status.PENDING || status == AsyncTask.Status.RUNNING) {
                AppLog.debug(tag, "mInsertBBSTask is running or pending just return");
            } else if (status == AsyncTask.Status.FINISHED) {
                AppLog.debug(tag, "mInsertBBSTask is finished start a new one");
                insertTask = new InsertBbsTask(resolver, listType,needRefresh);
                insertTask.executeOnExecutor(ThreadPoolManager.getExecutor(), list);
            } else {
                AppLog.debug(tag, "mInsertBBSTask unknown status =" + status);
            }
        }
    }

    /**
     * Runs on the executor: doInBackground calls insertAll, which never sets a result other than
     * 0, and onPostExecute passes that to onResult, which does nothing.
     */
    private class InsertBbsTask extends AsyncTask<List<NewsBBSInfo>, Object, Integer> {

        ContentResolver resolver = null;
        private String tag = "InsertDBTask";
        private int listType = 0;
        /**
         * Carries the needRefresh flag of insertBbsListAsync into insertAll.
         */
        boolean replace = false;

        public InsertBbsTask(ContentResolver resolver, int listType,boolean replace) {
            this.resolver = resolver;
            this.listType = listType;
            this.replace = replace;
            AppLog.debug(tag, "listType="+listType);
        }

        protected void onResult(Integer resultCode) {

        }

        @Override
        protected Integer doInBackground(List<NewsBBSInfo>... arg0) {
            return insertAll(arg0);
        }

        protected Integer insertAll(List<NewsBBSInfo>... args) {

            int result = 0;

            List<NewsBBSInfo> list = args[0];

            // A null or empty list returns before the delete, so a refresh with no data keeps the
            // stored rows.
            if (list == null || list.size() <= 0) {
                return result;
            }
            
            AppLog.debug(tag, "list size="+list.size());

            // When replacing, the stored entries of this type are cleared first
            if (replace) {
                // isMulti false keeps the delete silent; observers learn of both the delete and
                // the saves from the single notifyChange after the loop.
                deleteBbsByType(resolver, listType, false);
                AppLog.debug(tag, "deleting type="+listType);
            }

            for (int i = 0; i < list.size(); i++) {
                NewsBBSInfo info = list.get(i);
                // Each record is saved separately and its boolean result is ignored, so one failed
                // row does not stop the rest.
                saveBbs(resolver, info, listType, false);
            }

            resolver.notifyChange(contentUri, null);

            return result;
        }

        @Override
        protected void onPostExecute(Integer arg0) {
            onResult(arg0);
        }
    }

    /**
     * Returns true only when a row with this id and type is found and its id equals bbsId; an id
     * of 0 never counts as existing, so saveBbs inserts a new row for it each time.
     */
    public boolean isBbsExist(ContentResolver resolver, int bbsId, int type) {
        boolean result = false;

        NewsBBSInfo bbsInfo = findBbs(resolver, bbsId, type);

        AppLog.debug(tag, "bbsId=" + bbsId);
        if (bbsInfo != null && bbsInfo.id != 0) {
            AppLog.debug(tag, "bbsInfo=" + bbsInfo.toString());
        } else {
            AppLog.debug(tag, "bbsInfo is null");
        }

        if (bbsInfo != null && bbsId != 0 && bbsId == bbsInfo.id) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public Cursor queryBbsByType(ContentResolver resolver, int type) {
        Cursor resultCursor = null;

        // The LIMIT is appended to the sort order, which SQLite places after ORDER BY, giving at
        // most 10 rows with the newest create_time first.
        Cursor cursor = resolver.query(contentUri, null, "local_type" + " = '" + type + "'", null, "create_time" + " DESC LIMIT "+limit);

        if (cursor == null) {

        } else {
            int cursorCount = cursor.getCount();
            // A non-empty cursor is returned open and already on its first row, and the caller
            // must close it; an empty one is closed here and null is returned.
            if (cursorCount > 0) {
                resultCursor = cursor;
                resultCursor.moveToFirst();
            } else {
                cursor.close();
            }
        }

        return resultCursor;
    }

    public int deleteAllBbs(ContentResolver resolver) {
        int deletedCount = 0;

        // A null selection deletes every news_bbs row across all list types.
        deletedCount = resolver.delete(contentUri, null, null);

        if (deletedCount > 0) {
            resolver.notifyChange(contentUri, null);
        }

        return deletedCount;
    }

    public int deleteBbsById(ContentResolver resolver, String bbsId) {
        int deletedCount = 0;

        // Unlike the other selections this one binds bbsId as an argument, and it matches that id
        // in every list type.
        deletedCount = resolver.delete(contentUri, "id" + " = ?", new String[]{String.valueOf(bbsId)});

        if (deletedCount > 0 ) {
            resolver.notifyChange(contentUri, null);
        }

        return deletedCount;
    }

    /**
     * Deletes all rows of one list type; isMulti controls whether observers are notified when any
     * were removed.
     */
    public int deleteBbsByType(ContentResolver resolver, int type, boolean isMulti) {
        int deletedCount = 0;

        deletedCount = resolver.delete(contentUri, "local_type" + " = '" + type + "'", null);

        AppLog.debug(tag, "delete certain type result="+deletedCount);
        if (deletedCount > 0 && isMulti) {
            resolver.notifyChange(contentUri, null);
        }

        return deletedCount;
    }

    public NewsBBSInfo findBbs(ContentResolver resolver, int bbsId, int type) {

        NewsBBSInfo result = null;

        AppLog.debug(tag, "cursor bbsId="+bbsId + " type=" + type);
        // If several rows match, only the first is read, and the cursor is closed on both paths.
        Cursor cursor = resolver.query(contentUri, null,
                "id" + " = '" + bbsId + "'"
                + " AND "+"local_type"+" = '" + type +"'", null, null);

        if (cursor == null) {

        } else {
            int cursorCount = cursor.getCount();
            if (cursorCount > 0) {
                AppLog.debug(tag, "cursor more than 0");
                cursor.moveToFirst();
                result = readBbsInfo(cursor);
                cursor.close();
            } else {
                AppLog.debug(tag, "cursor less than 0");
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Reads the row at the cursor's current position, so the caller must move the cursor first, as
     * findBbs does with moveToFirst; the cursor is not closed here.
     */
    public NewsBBSInfo readBbsInfo(Cursor cursor) {
        NewsBBSInfo result = null;

        if (cursor == null) {

        } else {
            result = new NewsBBSInfo();
            
            result.setId(cursor.getInt(cursor.getColumnIndex("id")));
            result.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
            result.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            result.setContent(cursor.getString(cursor.getColumnIndex("content")));
            result.setTitle_img(cursor.getString(cursor.getColumnIndex("title_img")));
            result.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
            result.setUser_name(cursor.getString(cursor.getColumnIndex("user_name")));
            result.setUser_head_img(cursor.getString(cursor.getColumnIndex("user_head_img")));
            result.setTags(cursor.getString(cursor.getColumnIndex("tags")));
            result.setView_count(cursor.getInt(cursor.getColumnIndex("view_count")));
            result.setComment_count(cursor.getInt(cursor.getColumnIndex("comment_count")));
            result.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            result.setStick(cursor.getInt(cursor.getColumnIndex("stick")));
            result.setIs_official(cursor.getInt(cursor.getColumnIndex("is_official")));
            result.setOfficial_name(cursor.getString(cursor.getColumnIndex("official_name")));
            result.setCreate_time(cursor.getLong(cursor.getColumnIndex("create_time")));
            result.setUpdate_time(cursor.getString(cursor.getColumnIndex("update_time")));
            result.setApp_version(cursor.getString(cursor.getColumnIndex("app_version")));
            result.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
            result.setCommentDate(cursor.getString(cursor.getColumnIndex("commentDate")));
            result.setSection_name(cursor.getString(cursor.getColumnIndex("section_name")));
            result.setSection_id(cursor.getInt(cursor.getColumnIndex("section_id")));
            result.setIsHeader(cursor.getInt(cursor.getColumnIndex("is_header")));
            result.setSaveType(cursor.getInt(cursor.getColumnIndex("local_type")));
        }
        
        return result;
    }

}
