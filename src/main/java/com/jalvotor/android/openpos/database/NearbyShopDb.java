/*
 * Stores a merchant id with an advertisement flag per row in a small SQLite database of its own.
 * queryAllShops, save and updateAdvFlag each call open, which builds a fresh Helper and writable
 * handle, do their work and then close that helper. The lower-level insert, update, delete and
 * rawQuery use whatever handle open last set, so callers of those must call open first and close
 * afterwards.
 */
package com.jalvotor.android.openpos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.jalvotor.android.data.NearbyShopDBBean;

import java.util.ArrayList;

public class NearbyShopDb {

    private static final String DB_NAME = "db_nearbyshop";
    private static final int DB_VERSION = 1;

    public static final String TABLE_NAME = "nearbyshop";
    public static final String COLUMN_MERCHANT_ID = "merchant_id";
    public static final String COLUMN_IS_ADV = "is_adv";

    /**
     * Column order here fixes the cursor positions queryAllShops reads: merchant id at 0, flag at
     * 1.
     */
    private static final String CREATE_SQL = new StringBuffer()
            .append("Create table ").append(TABLE_NAME).append(" (")
            .append(COLUMN_MERCHANT_ID)
            .append(" varchar(20) not null,")
            .append(COLUMN_IS_ADV)
            .append(" varchar(5) not null")
            .append(")").toString();

    private SQLiteDatabase database;
    private Helper helper;
    private Context context;

    public NearbyShopDb(Context mContext) {
        this.context = mContext;
    }

    public boolean deleteDatabase() {
        return context.deleteDatabase(DB_NAME);
    }

    /**
     * Failures are only printed, leaving database as it was; queryAll then returns null if no
     * handle was ever obtained.
     */
    public void open() {
        try {
            helper = new Helper(context, DB_NAME, null, DB_VERSION, CREATE_SQL,
                    TABLE_NAME);
            database = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a prior open, because helper is assigned only there.
     */
    public void close() {
        helper.close();
    }

    public void insert(ContentValues values) {
        database.insert(TABLE_NAME, null, values);
    }

    public void update(ContentValues values, String where, String[] whereValue) {
        database.update(TABLE_NAME, values, where, whereValue);
    }

    public void delete(String where, String[] whereValue) {
        database.delete(TABLE_NAME, where, whereValue);
    }

    public Cursor queryAll() {
        if (database != null) {
            return database.query(TABLE_NAME, null, null, null, null, null,
                    null);
        } else {
            return null;
        }

    }

    private void resetSequence() {
        this.open();
        database.execSQL("update sqlite_sequence set seq=0 where name='"
                + TABLE_NAME + "'");
        this.close();
    }

    private class Helper extends SQLiteOpenHelper {
        private Context context;
        private String createSql;
        private String tableName;

        public Helper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                      int version, String createSql, String tableName) {
            super(context, name, factory, version);

            this.context = context;
            this.createSql = createSql;
            this.tableName = tableName;

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(createSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version change drops the table and its rows before recreating it.
            db.execSQL("drop table if exists " + tableName);
            onCreate(db);
        }
    }


    /**
     * Runs the first argument as a complete SQL statement, with the array as bind values.
     */
    public Cursor rawQuery(String whereString, String whereValue[]) {
        return database.rawQuery(whereString, whereValue);
    }

    /**
     * Builds one bean per row. A flag of "1" sets isAdv true, any other non-empty value sets it
     * false, and an empty or null flag leaves the bean's default; a null cursor gives an empty
     * list.
     */
    public ArrayList<NearbyShopDBBean> queryAllShops() {
        ArrayList<NearbyShopDBBean> list = new ArrayList<NearbyShopDBBean>();
        this.open();
        Cursor cursor = this.queryAll();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                NearbyShopDBBean nearbyShopBean = new NearbyShopDBBean();
                nearbyShopBean.merchantId = cursor.getString(0);
                String isAdv = cursor.getString(1);
                if (TextUtils.isEmpty(isAdv) == false) {
                    nearbyShopBean.isAdv = isAdv.equals("1");
                }
                list.add(nearbyShopBean);
            }
            if (cursor.isClosed() == false) {
                cursor.close();
            }
            this.close();
        }
        return list;
    }

    public void save(NearbyShopDBBean nearbyShopBean) {
        this.open();
        // Flags are stored as the strings "1" and "0", the forms queryAllShops reads back.
        String isAdv = nearbyShopBean.isAdv ? "1" : "0";
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_MERCHANT_ID, nearbyShopBean.merchantId);
        cv.put(COLUMN_IS_ADV, isAdv);
        this.insert(cv);
        this.close();
    }

    /**
     * Deletes every row whose merchant id and stored flag both equal the arguments; a newAdvFlag
     * of true matches rows stored with "1".
     */
    public void updateAdvFlag(String advMerchantId, boolean newAdvFlag) {
        String hasAdv = newAdvFlag ? "1" : "0";
        this.open();
        this.delete(COLUMN_MERCHANT_ID + "=? AND " + COLUMN_IS_ADV + "=? ",
                new String[]{advMerchantId, hasAdv});
        this.close();
    }
}
