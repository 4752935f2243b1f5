/*
 * Declares the SQLite schema for user news messages, one row per message with an id, title,
 * message text, toApplicationNo value, read flag and creation time, plus the WHERE fragments used
 * to select rows.
 */
package com.jalvotor.android.openpos.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserNewsDb extends SQLiteOpenHelper {
    public static final String DB_NAME = "userNews";
    public static final int DB_VERSION = 1;

    public static final String TABLE_NAME = "user_news";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_MESSAGE = "message";
    public static final String COLUMN_TO_APPLICATION_NO = "toApplicationNo";
    public static final String COLUMN_CREATE_TIME = "createTime";
    public static final String COLUMN_READFLAG = "readflag";
    /**
     * The flags are strings while the column is integer; a text argument of "0" bound to
     * WHERE_READFLAG still matches a stored 0, because SQLite applies the column's integer
     * affinity to it.
     */
    public static final String READFLAG_READ = "1";
    public static final String READFLAG_UNREAD = "0";

    /**
     * AUTOINCREMENT keeps the id of a deleted row from being handed out again.
     */
    public static final String CREATE_SQL = "CREATE TABLE " +
            "IF NOT EXISTS " + " " +
            TABLE_NAME + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COLUMN_TITLE + " text not null, " +
            COLUMN_MESSAGE + " text not null, " +
            COLUMN_TO_APPLICATION_NO + " text not null, " +
            COLUMN_READFLAG + " integer not null, " +
            COLUMN_CREATE_TIME + " text not null);";
    public static final String WHERE_READFLAG = COLUMN_READFLAG + " = ?";
    public static final String WHERE_ID = COLUMN_ID + " = ?";
    public static final String WHERE_ID_DELETE = COLUMN_ID + " = ?";

    public UserNewsDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change discards all stored news before the table is recreated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
