/*
 * Creates and opens a local SQLite database at schema version 2 and builds its three tables,
 * news_bbs, section and module, when the file is first created. SQLiteOpenHelper calls onCreate
 * once for a new file, which runs each create method in turn; each method catches its own
 * SQLException, so one failed table does not stop the next. onUpgrade only logs, leaving existing
 * tables as they are when the version rises. The static rename, copy and add-column methods are
 * building blocks for schema changes and take the open database as an argument.
 */
package com.jalvotor.android.reconstruct.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvotor.android.reconstruct.util.AppLog;

public class DatabaseHelper extends SQLiteOpenHelper {
    private final String tag = getClass().getSimpleName();
    public static final String DATABASE_NAME = "leshua.db";

    /**
     * SQLiteOpenHelper compares this with the version stored in the file and calls onUpgrade when
     * the stored one is lower.
     */
    private static final int DATABASE_VERSION = 2;
    private Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Renames tableName to tableName plus "_temp", e.g. "module" becomes "module_temp", and
     * returns the new name, or null if SQLite rejects the statement, such as when the temp name is
     * already taken or the table does not exist.
     */
    public static String renameTable(SQLiteDatabase db, String tableName) {
        String newTableName = null;
        try {
            newTableName = tableName + "_temp";

            String stmt = "ALTER TABLE " + tableName + " RENAME TO " + newTableName;

            db.execSQL(stmt);
        } catch (SQLiteException e) {
            newTableName = null;
            e.printStackTrace();
        }
        return newTableName;
    }

    /**
     * Copies the columns listed in allFileds, a comma-separated list that must exist in both
     * tables, from oldTable into newTable and then drops oldTable; the copy runs first so the data
     * is read before it is gone, and since execSQL errors are not caught here a failed copy throws
     * before the drop.
     */
    public static void copyTableData(SQLiteDatabase db, String newTable, String oldTable, String allFileds) {
        String stmt = "INSERT INTO " + newTable + " (" + allFileds + ")  SELECT " + allFileds + " FROM " + oldTable;

        db.execSQL(stmt);
        db.execSQL("DROP TABLE IF EXISTS " + oldTable);
    }

    /**
     * The default is written as a quoted literal, e.g. 0 gives "default '0'"; a SQLiteException,
     * such as when the column already exists, is printed and otherwise ignored.
     */
    public static void addIntColumn(SQLiteDatabase db, String tableName, String filedName, int defaultValue) {
        try {
            String stmt = "ALTER TABLE " + tableName + " ADD " + filedName + " INTEGER NULL  default '" + defaultValue + "'";

            db.execSQL(stmt);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as addIntColumn but for a TEXT column; the default value is placed between single
     * quotes unchanged, so it must not contain a quote of its own.
     */
    public static void addTextColumn(SQLiteDatabase db, String tableName, String filedName, String defaultValue) {
        try {
            String stmt = "ALTER TABLE " + tableName + " ADD " + filedName + " TEXT NULL  default '" + defaultValue + "'";

            db.execSQL(stmt);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AppLog.debug(tag, "onCreate");
        createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLog.debug(tag, "onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);
    }

    /**
     * Order among the three tables does not matter because none of them references another.
     */
    private void createAllTables(SQLiteDatabase db) {
        AppLog.debug(tag, "CreateAllTable");
        createBbsTable(db);
        createSectionTable(db);
        createModuleTable(db);
    }

    private void createBbsTable(SQLiteDatabase db) {

        if (db == null) {
            AppLog.debug(tag, "db instance is null");
            return;
        }

        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TABLE ").append("news_bbs").append(" ( ");
        // _id is the SQLite row key; the separate id column holds the record's own id, which
        // BbsHelper matches together with local_type, so the same id can appear once per list
        // type.
        sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append("id").append(" INT NULL, ");
        sql.append("user_id").append(" INT NULL , ");
        sql.append("section_id").append(" INT NULL , ");
        sql.append("section_name").append(" TEXT NULL , ");
        sql.append("is_header").append(" INT NULL , ");
        sql.append("title").append(" TEXT NULL , ");
        sql.append("content").append(" TEXT NULL , ");
        sql.append("title_img").append(" TEXT NULL , ");
        sql.append("mobile").append(" TEXT NULL , ");
        sql.append("user_name").append(" TEXT NULL , ");
        sql.append("user_head_img").append(" TEXT NULL , ");
        sql.append("tags").append(" TEXT NULL , ");
        sql.append("view_count").append(" INT NULL , ");
        sql.append("comment_count").append(" INT NULL , ");
        sql.append("status").append(" INT NULL , ");
        sql.append("stick").append(" INT NULL , ");
        sql.append("is_official").append(" INT NULL , ");
        sql.append("official_name").append(" TEXT NULL , ");
        sql.append("create_time").append(" LONG NULL , ");
        sql.append("update_time").append(" LONG NULL , ");
        sql.append("app_version").append(" INT NULL , ");
        sql.append("remark").append(" TEXT NULL , ");
        sql.append("commentDate").append(" TEXT NULL , ");
        // local_type holds the listType passed to BbsHelper.saveBbs and splits rows into separate
        // lists.
        sql.append("local_type").append(" INT NULL ");

        sql.append(")");

        try {
            String createTableSql = sql.toString();
            AppLog.debug(tag, "create table sql=" + createTableSql);
            db.execSQL(createTableSql);
            AppLog.debug(tag, "create BbsTable success ");
        } catch (SQLException e) {
            e.printStackTrace();
            AppLog.debug(tag, "create BbsTable fail ");
        }

    }

    private void createSectionTable(SQLiteDatabase db) {

        if (db == null) {
            AppLog.debug(tag, "db instance is null");
            return;
        }

        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TABLE ").append("section").append(" ( ");
        sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append("section_id").append(" INT NULL, ");
        sql.append("section_name").append(" TEXT NULL ");

        sql.append(")");

        try {
            String createTableSql = sql.toString();
            AppLog.debug(tag, "create table sql=" + createTableSql);
            db.execSQL(createTableSql);
            AppLog.debug(tag, "createSectionTable success ");
        } catch (SQLException e) {
            e.printStackTrace();
            AppLog.debug(tag, "createSectionTable fail ");
        }

    }

    private void createModuleTable(SQLiteDatabase db) {

        if (db == null) {
            AppLog.debug(tag, "db instance is null");
            return;
        }

        StringBuilder sql = new StringBuilder();

        sql.append("CREATE TABLE ").append("module").append(" ( ");
        sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        sql.append("id").append(" INT NULL, ");
        sql.append("title").append(" TEXT NULL , ");
        sql.append("img_url").append(" TEXT NULL , ");
        sql.append("create_time").append(" LONG NULL ");

        sql.append(")");

        try {
            String createTableSql = sql.toString();
            AppLog.debug(tag, "create table sql=" + createTableSql);
            db.execSQL(createTableSql);
            AppLog.debug(tag, "createSectionTable success ");
        } catch (SQLException e) {
            e.printStackTrace();
            AppLog.debug(tag, "createSectionTable fail ");
        }

    }

}
