/*
 * Defines the SQLite schema and lookup queries for bank, branch and settlement-time data kept in
 * one database. onCreate builds three tables of text columns. The QUERY_ constants narrow a bank
 * value to its provinces, a bank and province to its cities, and a bid to its branches, each run
 * with bind arguments in the order of its ? marks.
 */
package com.jalvotor.android.openpos.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CardTransDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "cardtransdatabase";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_BANK_LIST = "bank_list_info";
    public static final String TABLE_BANK_BRANCH = "bank_branch_info";
    public static final String TABLE_SETTLE_TIME = "bank_settle_time_info";
    public static final String COLUMN_BID = "bid";
    public static final String COLUMN_BANK_NAME = "b";
    public static final String COLUMN_BANK_VALUE = "bv";
    public static final String COLUMN_PROVINCE_CODE = "p";
    public static final String COLUMN_PROVINCE_VALUE = "pv";
    public static final String COLUMN_CITY_CODE = "c";
    public static final String COLUMN_CITY_VALUE = "cv";
    public static final String COLUMN_BRANCH_VALUE = "brv";
    public static final String COLUMN_BRANCH_CODE = "br";
    public static final String COLUMN_PROVINCE_SORT = "pa";
    public static final String COLUMN_CITY_SORT = "ca";
    public static final String COLUMN_BRANCH_SORT = "ba";
    public static final String COLUMN_IS_REALTIME = "is_realtime";
    public static final String COLUMN_SETTLE_TIME = "settle_time";
    /**
     * Every column, sort keys included, is declared text, so ORDER BY compares strings: sort
     * values "10" and "9" come out as "10" then "9".
     */
    public static final String CREATE_BANK_LIST = "CREATE TABLE " +
            "IF NOT EXISTS " + " " +
            TABLE_BANK_LIST + " (" +
            COLUMN_BID + " text not null, " +
            COLUMN_BANK_NAME + " text not null, " +
            COLUMN_BANK_VALUE + " text not null, " +
            COLUMN_PROVINCE_CODE + " text not null, " +
            COLUMN_PROVINCE_VALUE + " text not null, " +
            COLUMN_CITY_CODE + " text not null, " +
            COLUMN_CITY_VALUE + " text not null, " +
            COLUMN_PROVINCE_SORT + " text not null, " +
            COLUMN_CITY_SORT + " text not null);";

    public static final String CREATE_BANK_BRANCH = "CREATE TABLE " +
            "IF NOT EXISTS " + " " +
            TABLE_BANK_BRANCH + " (" +
            COLUMN_BANK_VALUE + " text not null, " +
            COLUMN_BID + " text not null, " +
            COLUMN_BRANCH_VALUE + " text not null, " +
            COLUMN_BRANCH_SORT + " text not null, " +
            COLUMN_BRANCH_CODE + " text not null);";

    public static final String CREATE_SETTLE_TIME = "CREATE TABLE " +
            "IF NOT EXISTS " + " " +
            TABLE_SETTLE_TIME + " (" +
            COLUMN_BANK_NAME + " text not null, " +
            COLUMN_BANK_VALUE + " text not null, " +
            COLUMN_IS_REALTIME + " text not null, " +
            COLUMN_SETTLE_TIME + " text not null);";

    /**
     * Groups by province value to return one row per province for the bank; when a group's rows
     * differ in code or sort key, SQLite takes those from one row of the group.
     */
    public static final String QUERY_PROVINCES = "SELECT " + COLUMN_PROVINCE_CODE + " , " + COLUMN_PROVINCE_VALUE
            + " FROM " + TABLE_BANK_LIST + " WHERE " + COLUMN_BANK_VALUE + " = ?" + " GROUP BY " + COLUMN_PROVINCE_VALUE
            + " ORDER BY " + COLUMN_PROVINCE_SORT + " ASC" + ";";
    /**
     * Takes two arguments, bank value then province value, matching the order of the ? marks.
     */
    public static final String QUERY_CITIES = "SELECT " + COLUMN_CITY_CODE + " , " + COLUMN_CITY_VALUE
            + " FROM " + TABLE_BANK_LIST + " WHERE " + COLUMN_BANK_VALUE + " = ?" + " AND " + COLUMN_PROVINCE_VALUE + " = ?" + " GROUP BY " + COLUMN_CITY_VALUE
            + " ORDER BY " + COLUMN_CITY_SORT + " ASC" + ";";
    /**
     * Filters the branch table by its bid column alone; the bank value stored beside it plays no
     * part.
     */
    public static final String QUERY_BRANCHES = "SELECT " + COLUMN_BRANCH_CODE + " , " + COLUMN_BRANCH_VALUE
            + " FROM " + TABLE_BANK_BRANCH + " WHERE " + COLUMN_BID + " = ?" + " GROUP BY " + COLUMN_BRANCH_VALUE
            + " ORDER BY " + COLUMN_BRANCH_SORT + " ASC" + ";";

    public CardTransDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates the three tables; the order doesn't matter, since none references another.
        db.execSQL(CREATE_BANK_LIST);
        db.execSQL(CREATE_BANK_BRANCH);
        db.execSQL(CREATE_SETTLE_TIME);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all three tables with their rows and rebuilds them empty, so
        // existing data must be reloaded after DATABASE_VERSION is raised.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BANK_LIST);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BANK_BRANCH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SETTLE_TIME);
        onCreate(db);
    }
}
