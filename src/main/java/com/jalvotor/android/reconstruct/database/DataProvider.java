/*
 * Exposes three SQLite tables, news_bbs, section and module, through one content provider
 * authority, with DatabaseHelper owning the database file. A static UriMatcher maps each exact
 * table path to a UriCodes value, and insert and getTableName turn that code into a table name, so
 * every operation needs a URI naming one of the three tables. query registers the caller's URI for
 * change notifications on the returned cursor, and the helper classes wake those observers with
 * notifyChange after they write.
 */
package com.jalvotor.android.reconstruct.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.jalvotor.android.reconstruct.database.contract.ModuleContract;
import com.jalvotor.android.reconstruct.database.contract.NewsBbsContract;
import com.jalvotor.android.reconstruct.database.contract.SectionContract;
import com.jalvotor.android.reconstruct.util.AppLog;

public class DataProvider extends ContentProvider {
    private final String tag = getClass().getSimpleName();

    private static final String authority = "com.leshua.contentprovider";
    /**
     * Base URI built from the authority; the table paths registered below are appended to it to
     * address a table.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + authority);
    private DatabaseHelper dbHelper = null;

    /**
     * NO_MATCH makes match() return -1 for any URI not registered below, which falls to the
     * default branches and throws.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the bare table path is registered, so a URI with an extra segment, such as an
        // appended row id, matches no code.
        uriMatcher.addURI(authority, "news_bbs", UriCodes.NEWS_BBS);
        uriMatcher.addURI(authority, "section", UriCodes.SECTION);
        uriMatcher.addURI(authority, "module", UriCodes.MODULE);
    }

    @Override
    public boolean onCreate() {
        AppLog.debug(tag, "onCreate");
        // SQLiteOpenHelper opens the database only on the first getReadableDatabase or
        // getWritableDatabase call, so creating the helper here does no disk work.
        dbHelper = new DatabaseHelper(getContext());

        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues cv) {
        Uri resultUri = null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = 0;
        AppLog.debug(tag, "insert");
        switch (uriMatcher.match(uri)) {
            case UriCodes.NEWS_BBS: {
                rowId = db.insert("news_bbs", null, cv);
                resultUri = NewsBbsContract.CONTENT_URI;
                break;
            }


            case UriCodes.SECTION: {
                rowId = db.insert("section", null, cv);
                resultUri = SectionContract.CONTENT_URI;
                break;
            }
            case UriCodes.MODULE: {
                rowId = db.insert("module", null, cv);
                resultUri = ModuleContract.CONTENT_URI;
                break;
            }

            default:
                throw new UnsupportedOperationException("URI: " + uri + " not supported.");
        }
        // SQLiteDatabase.insert returns -1 when the row cannot be written, so failure yields null;
        // otherwise the new row id is appended, e.g. row 7 gives the contract URI plus "/7".
        if (rowId >= 0) {
            return resultUri.buildUpon().appendPath(String.valueOf(rowId)).build();
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        AppLog.debug(tag, "query");
        String tableName = getTableName(uri);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(tableName);
        cursor = qb.query(db, columns, selection, selectionArgs, null, null, sortOrder);
        // Tying the cursor to the request URI lets a later notifyChange on that URI tell its
        // observers to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowCount = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        AppLog.debug(tag, "delete");
        String tableName = getTableName(uri);
        // A null selection removes every row of the table, and the returned count includes them
        // all.
        rowCount = db.delete(tableName, selection, selectionArgs);
        return rowCount;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Override
    public int update(Uri uri, ContentValues cv, String selection, String[] selectionArgs) {
        AppLog.debug(tag, "update");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = "";
        int result = 0;
        tableName = getTableName(uri);
        result = db.update(tableName, cv, selection, selectionArgs);
        return result;
    }

    /**
     * Resolves the table for query, update and delete, throwing UnsupportedOperationException for
     * any unregistered URI before any SQL runs.
     */
    public String getTableName(Uri uri) {
        StringBuilder tableName = new StringBuilder();
        AppLog.debug(tag, "getTableName");
        switch (uriMatcher.match(uri)) {
            case UriCodes.NEWS_BBS: {
                tableName.append("news_bbs");
                break;
            }
            case UriCodes.SECTION: {
                tableName.append("section");
                break;
            }
            case UriCodes.MODULE: {
                tableName.append("module");
                break;
            }
            default:
                throw new UnsupportedOperationException("URI: " + uri + " not supported.");
        }

        return tableName.toString();
    }

}
