/*
 * Keeps shopping-cart lines in SQLite, one row per goods item with its merchant, display fields,
 * quantity, price, consume way and owning user name. Each public cart operation, such as
 * insertGoods or getGoods, calls open, which builds a new Helper and writable handle, then runs
 * its statement and closes the helper again. The primitive insert, update, delete, query and
 * queryByUser rely on the handle the last open left behind. A row is addressed by goods id, user
 * name and merchant id together, and only updateQuantity tells the OnRefreshListener that the cart
 * changed.
 */
package com.jalvotor.android.openpos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvotor.android.reconstruct.entity.GoodsOfCartBean;
import com.jalvotor.android.reconstruct.listener.OnRefreshListener;
import com.jalvotor.android.reconstruct.util.AppLog;

import java.util.ArrayList;

public class ShoppingCartDb {

    private static final String DB_NAME = "db_shoppingcart";
    /**
     * Raising this number makes onUpgrade drop the table, so every stored cart is lost on the next
     * open.
     */
    private static final int DB_VERSION = 5;

    public static final String TABLE_NAME = "shoppingcart";
    public static final String COLUMN_GOODS_ID = "goods_id";
    public static final String COLUMN_MERCHANT_ID = "merchant_id";
    public static final String COLUMN_MERCHANT_NAME = "merchant_name";
    public static final String COLUMN_GOODS_NAME = "goods_name";
    public static final String COLUMN_GOODS_QUANTITY = "goods_quantity";
    public static final String COLUMN_GOODS_PRICE = "goods_price";
    public static final String COLUMN_SHOP_CONSUME_WAY = "shop_consume_way";
    public static final String COLUMN_IMAGE_URL = "image_url";
    public static final String COLUMN_USER_NAME = "user_name";

    /**
     * No column is a key or unique, so the same goods, user and merchant can occur on several
     * rows; quantity and price are declared integer.
     */
    private static final String CREATE_SQL = new StringBuffer()
            .append("Create table ").append(TABLE_NAME).append(" (")
            .append(COLUMN_GOODS_ID)
            .append(" varchar(20) not null,")
            .append(COLUMN_MERCHANT_ID)
            .append(" varchar(20) not null,")
            .append(COLUMN_MERCHANT_NAME)
            .append(" varchar(20) not null,")
            .append(COLUMN_GOODS_NAME)
            .append(" varchar(20) not null,")
            .append(COLUMN_IMAGE_URL)
            .append(" varchar(20) not null,")
            .append(COLUMN_GOODS_QUANTITY)
            .append(" integer not null,")
            .append(COLUMN_GOODS_PRICE)
            .append(" integer not null,")
            .append(COLUMN_USER_NAME)
            .append(" varchar(32) not null,")
            .append(COLUMN_SHOP_CONSUME_WAY)
            .append(" integer not null")
            .append(")").toString();

    /**
     * Notified only after a successful quantity update; null when none is set or after
     * clearListener.
     */
    OnRefreshListener listener;
    private SQLiteDatabase database;
    private Helper helper;
    private Context context;

    public ShoppingCartDb(Context context) {
        this.context = context;
    }

    public void setListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * A new Helper is built on every call; if getWritableDatabase throws, the error is printed and
     * database keeps its previous value, which is null on a first call.
     */
    public void open() {
        helper = new Helper(context, DB_NAME, null, DB_VERSION,
                CREATE_SQL, TABLE_NAME);
        try {
            database = helper.getWritableDatabase();
            AppLog.debug("sqlite", "creating");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires open to have run, since helper is assigned there.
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

    /**
     * Any exception from the delete is logged and swallowed, so callers can't tell a failed delete
     * from one that matched no rows.
     */
    public void delete(String where, String[] whereValue) {
        try {
            database.delete(TABLE_NAME, where, whereValue);
            AppLog.debug("money_delete", "message=success  ");
        } catch (Exception e) {
            AppLog.debug("money_delete", "message=" + e.toString());
        }
    }

    /**
     * Removes every cart row of one user, with the id passed as a bind argument rather than joined
     * into the SQL text.
     */
    public void deleteByUser(String user_id) {
        this.open();
        String sql = "DELETE " +
                "FROM " +
                TABLE_NAME +
                " WHERE " +
                COLUMN_USER_NAME + " = " + "? " + ";";
        this.database.execSQL(sql, new Object[]{user_id});
        this.close();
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
            // Dropping before onCreate matters, because CREATE_SQL has no IF NOT EXISTS and would
            // fail on an existing table.
            db.execSQL("drop table if exists " + tableName);
            onCreate(db);
            AppLog.debug("sqlite", "updating");

        }
    }

    /**
     * Returns null when no handle was opened, which the callers treat as no rows; otherwise it
     * returns all columns of matching rows, and a null whereString selects every row.
     */
    public Cursor query(String whereString, String whereValue[]) {
        if (database != null) {
            return database.query(TABLE_NAME, null, whereString, whereValue, null, null, null);
        } else {
            return null;
        }
    }

    /**
     * Filters on the user name column alone; returns null without a handle.
     */
    public Cursor queryByUser(String user_id) {
        if (database != null) {
            return database.query(TABLE_NAME, null, COLUMN_USER_NAME + " = ?", new String[]{user_id}, null, null, null);
        } else {
            return null;
        }
    }

    /**
     * Maps each matching row to a bean by column name, so the list follows the cursor's row order;
     * the user name column isn't copied into the bean.
     */
    public synchronized ArrayList<GoodsOfCartBean> getGoods(String whereString, String whereValue[]) {

        ArrayList<GoodsOfCartBean> list = new ArrayList<GoodsOfCartBean>();
        this.open();
        Cursor cursor = this.query(whereString, whereValue);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                GoodsOfCartBean goodsOfCartCellBean = new GoodsOfCartBean();

                // getColumnIndexOrThrow throws if a column is missing, and the exception leaves
                // getGoods uncaught.
                goodsOfCartCellBean.id = cursor.getString(cursor
                        .getColumnIndexOrThrow(COLUMN_GOODS_ID));
                goodsOfCartCellBean.merchant_id = cursor.getString(cursor
                        .getColumnIndexOrThrow(COLUMN_MERCHANT_ID));
                goodsOfCartCellBean.merchant_name = cursor.getString(cursor
                        .getColumnIndexOrThrow(COLUMN_MERCHANT_NAME));
                goodsOfCartCellBean.name = cursor.getString(cursor
                        .getColumnIndexOrThrow(COLUMN_GOODS_NAME));
                goodsOfCartCellBean.quantity = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_GOODS_QUANTITY));
                goodsOfCartCellBean.price = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_GOODS_PRICE));
                goodsOfCartCellBean.shop_consume_way = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_SHOP_CONSUME_WAY));
                goodsOfCartCellBean.mImageUrl = cursor.getString(cursor
                        .getColumnIndexOrThrow(COLUMN_IMAGE_URL));

                list.add(goodsOfCartCellBean);
            }
            if (cursor.isClosed() == false) {
                cursor.close();
            }
            this.close();
        }
        return list;
    }

    /**
     * Same mapping as getGoods, restricted to rows whose user name equals user_id.
     */
    public synchronized ArrayList<GoodsOfCartBean> getGoodsByUser(String user_id) {

        ArrayList<GoodsOfCartBean> list = new ArrayList<GoodsOfCartBean>();
        this.open();
        Cursor cursor = this.queryByUser(user_id);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                GoodsOfCartBean goodsOfCartCellBean = new GoodsOfCartBean();

                goodsOfCartCellBean.id = cursor.getString(cursor
                        .getColumnIndexOrThrow(COLUMN_GOODS_ID));
                goodsOfCartCellBean.merchant_id = cursor.getString(cursor
                        .getColumnIndexOrThrow(COLUMN_MERCHANT_ID));
                goodsOfCartCellBean.merchant_name = cursor.getString(cursor
                        .getColumnIndexOrThrow(COLUMN_MERCHANT_NAME));
                goodsOfCartCellBean.name = cursor.getString(cursor
                        .getColumnIndexOrThrow(COLUMN_GOODS_NAME));
                goodsOfCartCellBean.quantity = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_GOODS_QUANTITY));
                goodsOfCartCellBean.price = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_GOODS_PRICE));
                goodsOfCartCellBean.shop_consume_way = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_SHOP_CONSUME_WAY));
                goodsOfCartCellBean.mImageUrl = cursor.getString(cursor
                        .getColumnIndexOrThrow(COLUMN_IMAGE_URL));

                list.add(goodsOfCartCellBean);
            }
            if (cursor.isClosed() == false) {
                cursor.close();
            }
            this.close();
        }
        return list;
    }

    /**
     * Rewrites every column except the user name on rows matching the bean's goods id and merchant
     * id and the given user; if nothing matches, no row is added.
     */
    public synchronized void updateGoods(GoodsOfCartBean goodsOfCartBean, String user_id) {
        this.open();

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_GOODS_ID, goodsOfCartBean.id);
        cv.put(COLUMN_MERCHANT_ID, goodsOfCartBean.merchant_id);
        cv.put(COLUMN_MERCHANT_NAME, goodsOfCartBean.merchant_name);
        cv.put(COLUMN_GOODS_NAME, goodsOfCartBean.name);
        cv.put(COLUMN_GOODS_QUANTITY, goodsOfCartBean.quantity);
        cv.put(COLUMN_GOODS_PRICE, goodsOfCartBean.price);
        cv.put(COLUMN_SHOP_CONSUME_WAY, goodsOfCartBean.shop_consume_way);
        cv.put(COLUMN_IMAGE_URL, goodsOfCartBean.mImageUrl);

        this.update(cv, COLUMN_GOODS_ID + "=? AND " + COLUMN_MERCHANT_ID + "=? AND " + COLUMN_USER_NAME + "=? ", new String[]{goodsOfCartBean.id, goodsOfCartBean.merchant_id, user_id});

        this.close();
    }

    /**
     * Sets the quantity of matching rows and then fires onRefresh; any exception from open, update
     * or close is swallowed and skips the refresh.
     */
    public synchronized void updateQuantity(String goods_id, int quantity, String user_id, String merchant_id) {
        try {
            this.open();

            ContentValues cv = new ContentValues();
            cv.put(COLUMN_GOODS_QUANTITY, quantity);

            this.update(cv, COLUMN_GOODS_ID + "=? AND " + COLUMN_USER_NAME + "=? AND " + COLUMN_MERCHANT_ID + "=? ", new String[]{goods_id, user_id, merchant_id});

            this.close();
            if (listener != null) {
                listener.onRefresh();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The double goes into an integer-declared column: a whole value such as 12.0 is stored as 12,
     * while 12.5 stays a real and reads back through getInt in getGoods as 12.
     */
    public synchronized void updatePrice(String goods_id, double price, String user_id, String merchant_id) {
        this.open();

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_GOODS_PRICE, price);

        this.update(cv, COLUMN_GOODS_ID + "=? AND " + COLUMN_USER_NAME + "=? AND " + COLUMN_MERCHANT_ID + "=? ", new String[]{goods_id, user_id, merchant_id});

        this.close();
    }

    /**
     * Changes only the goods name; other columns of the matched rows stay as stored.
     */
    public synchronized void updateName(String goods_id, String goods_name, String user_id, String merchant_id) {
        this.open();

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_GOODS_NAME, goods_name);

        this.update(cv, COLUMN_GOODS_ID + "=? AND " + COLUMN_USER_NAME + "=? AND " + COLUMN_MERCHANT_ID + "=? ", new String[]{goods_id, user_id, merchant_id});

        this.close();
    }

    /**
     * Adds a new row on each call, even when a row with the same goods, user and merchant exists;
     * every column is not null, so a null field in the bean, user name included, keeps the row
     * from being stored.
     */
    public synchronized void insertGoods(GoodsOfCartBean goodsOfCartBean) {
        this.open();

        ContentValues cv = new ContentValues();
        cv.put(COLUMN_GOODS_ID, goodsOfCartBean.id);
        cv.put(COLUMN_MERCHANT_ID, goodsOfCartBean.merchant_id);
        cv.put(COLUMN_MERCHANT_NAME, goodsOfCartBean.merchant_name);
        cv.put(COLUMN_GOODS_NAME, goodsOfCartBean.name);
        cv.put(COLUMN_GOODS_QUANTITY, goodsOfCartBean.quantity);
        cv.put(COLUMN_GOODS_PRICE, goodsOfCartBean.price);
        cv.put(COLUMN_SHOP_CONSUME_WAY, goodsOfCartBean.shop_consume_way);
        cv.put(COLUMN_USER_NAME, goodsOfCartBean.user_name);
        cv.put(COLUMN_IMAGE_URL, goodsOfCartBean.mImageUrl);

        AppLog.debug("money_db", "quantity=" + goodsOfCartBean.quantity + "price=" + goodsOfCartBean.price +
                "userName=" + goodsOfCartBean.user_name);
        this.insert(cv);

        this.close();
    }

    /**
     * Removes the cart rows of a merchant for all users, since only merchant id is matched.
     */
    public synchronized void deleteByMerchant(String merchant_id) {
        this.open();

        this.delete(COLUMN_MERCHANT_ID + "=? ", new String[]{merchant_id});

        this.close();
    }

    /**
     * Failures are caught at two levels: delete logs its own, and this catch logs any from open or
     * close.
     */
    public synchronized void deleteGoods(String id, String user_id, String merchant_id) {
        try {
            this.open();

            this.delete(COLUMN_GOODS_ID + "=? AND " + COLUMN_USER_NAME + "=? AND " + COLUMN_MERCHANT_ID + "=?", new String[]{id, user_id, merchant_id});

            this.close();
        } catch (Exception e) {
            AppLog.debug("money_delete", "message=" + e.toString());
        }
    }

    /**
     * Returns a bean filled from the last matching row, a bean left with its default fields when
     * nothing matched, or null when the query returned no cursor or an exception occurred.
     */
    public synchronized GoodsOfCartBean findGoods(String goods_id, String user_id, String merchant_id) {
        GoodsOfCartBean goodsOfCartBean = null;
        try {
            this.open();
            Cursor cursor = this.query(COLUMN_GOODS_ID + "=? AND " + COLUMN_USER_NAME + "=? AND " + COLUMN_MERCHANT_ID + "=?", new String[]{goods_id, user_id, merchant_id});

            if (cursor != null) {
                goodsOfCartBean = new GoodsOfCartBean();

                while (cursor.moveToNext()) {
                    goodsOfCartBean.id = cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_GOODS_ID));
                    goodsOfCartBean.merchant_id = cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_MERCHANT_ID));
                    goodsOfCartBean.merchant_name = cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_MERCHANT_NAME));
                    goodsOfCartBean.name = cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_GOODS_NAME));
                    goodsOfCartBean.quantity = cursor.getInt(cursor
                            .getColumnIndexOrThrow(COLUMN_GOODS_QUANTITY));
                    AppLog.debug("goods_info_db_quantity", goodsOfCartBean.quantity + "");
                    goodsOfCartBean.price = cursor.getInt(cursor
                            .getColumnIndexOrThrow(COLUMN_GOODS_PRICE));
                    goodsOfCartBean.shop_consume_way = cursor.getInt(cursor
                            .getColumnIndexOrThrow(COLUMN_SHOP_CONSUME_WAY));
                    goodsOfCartBean.mImageUrl = cursor.getString(cursor
                            .getColumnIndexOrThrow(COLUMN_IMAGE_URL));
                }
                if (cursor.isClosed() == false) {
                    cursor.close();
                }

                this.close();
            }
        } catch (Exception e) {
            goodsOfCartBean = null;
            AppLog.debug("goods_info_exception", "message=" + e.toString());
            e.printStackTrace();
        }

        return goodsOfCartBean;
    }
}
