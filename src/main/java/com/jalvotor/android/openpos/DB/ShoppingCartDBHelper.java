/*
 * Stores shopping-cart lines in one SQLite table, one row per goods item for a user and merchant.
 * Each public goods method calls open(), runs one statement through the low-level insert, delete,
 * update or query methods, then calls close(). Rows are matched on goods id, merchant id and user
 * name together. Reads turn each cursor row into a GoodsOfCartBean.
 */
package com.jalvotor.android.openpos.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvotor.android.data.GoodsOfCartBean;

import java.util.ArrayList;

/**
 * 创建或打开数据库
 *
 * */
public class ShoppingCartDBHelper {
	

	private final static String DB_NAME = "db_shoppingcart";
	/**
	 * Raising this number makes DBCreator drop and recreate the table on the next open, which
	 * empties every cart.
	 */
	private final static int DB_VERSION = 3;

	
	/**
	 * open() assigns this and close() does not clear it, so it can refer to a closed database. The
	 * unprefixed insert, delete, update and query methods need open() to have succeeded first.
	 */
	private SQLiteDatabase dbInstance;
	private DBCreator dbCreator;
	private Context context;
	
	public static final String TABLE_NAME = "shoppingcart"; 
	public static final String COLUMN_ID = "goods_id";
	public static final String MERCHANT_ID = "merchant_id";
	public static final String MERCHANT_NAME = "merchant_name";
	public static final String COLUMN_NAME = "goods_name";
	public static final String COLUMN_QUANTITY = "goods_quantity";
	public static final String COLUMN_PRICE = "goods_price";
	public static final String COLUMN_CONSUME_WAY = "shop_consume_way";
	public static final String USER_NAME = "user_name";

	/**
	 * Column order matters. getQueryGoodsList reads columns 0 to 5 by position, and user_name sits
	 * at index 6, before shop_consume_way at 7. There is no key or unique constraint, so inserting
	 * the same goods twice for one user and merchant gives two rows.
	 */
	private static final String CREATE_TABLE = "" + "Create table "
			+ TABLE_NAME + " ("
			+ COLUMN_ID + " varchar(20) not null,"
			+ MERCHANT_ID + " varchar(20) not null,"
			+ MERCHANT_NAME + " varchar(20) not null,"
			+ COLUMN_NAME + " varchar(20) not null,"
			+ COLUMN_QUANTITY + " integer not null,"
			+ COLUMN_PRICE + " integer not null,"
			+ USER_NAME + " varchar(32) not null,"
			+ COLUMN_CONSUME_WAY + " integer not null" 
			+ ")";

	public ShoppingCartDBHelper(Context pContext) {
		context = pContext;
	}

	private void revertSeq() {
		open();
		dbInstance.execSQL("update sqlite_sequence set seq=0 where name='"
				+ TABLE_NAME + "'");
		close();
	}

	public void clearTableByUserName(String username) {
		String sqlString;
		open();
		sqlString = "DELETE FROM " + TABLE_NAME + " WHERE " + USER_NAME
				+ " = ? ;";
		dbInstance.execSQL(sqlString, new Object[] { username });
		close();
	}

	/**
	 * 关闭数据库
	 * */
	public void close() {

		dbCreator.close();
	}

	/**
	 * 数据库删除
	 * */
	public void delete(String whereClause, String[] whereArgs) {
		dbInstance.delete(TABLE_NAME, whereClause, whereArgs);
	}

	public void deleteGoodsById(String goodsId, String userName, String merchantId) { 
		open();
		delete(COLUMN_ID + "=? AND " + USER_NAME + "=? AND " + MERCHANT_ID + "=? ", new String[] { goodsId, userName ,merchantId });
		close();
	}

	/**
	 * Deletes the merchant's goods for all users, because user name is not part of the condition.
	 */
	public void deleteGoodsByMerchantId(String merchantId) {
		open();
		delete(MERCHANT_ID + "=? ", new String[] { merchantId});
		close();
	}

	/**
	 * Returns an empty list, not null, when the user has no rows or when the database could not be
	 * opened and query() returned null.
	 */
	public ArrayList<GoodsOfCartBean> getQueryGoodsList(String userName) {
		ArrayList<GoodsOfCartBean> goodsList = new ArrayList<GoodsOfCartBean>();
		open();
		Cursor cursor = query(userName);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				GoodsOfCartBean bean = new GoodsOfCartBean();
				bean.id = cursor.getString(0);
				bean.merchant_id = cursor.getString(1);
				bean.merchant_name = cursor.getString(2);
				bean.name = cursor.getString(3);
				bean.quantity = cursor.getInt(4);
				bean.price = cursor.getInt(5);
				bean.shop_consume_way = cursor.getInt(cursor.getColumnIndex(COLUMN_CONSUME_WAY));
				goodsList.add(bean);
			}
			if(!cursor.isClosed()){
				cursor.close();
			}
			close();
			return goodsList;
		} else {
			return goodsList;
		}
	}

	/**
	 * Runs caller-supplied SQL. Every value is read by position, so the result must list the first
	 * six cart columns in table order, with consume way as the seventh column (index 6).
	 */
	public ArrayList<GoodsOfCartBean> getQueryGoodsList(String sql,
			String[] selectArgs) {
		ArrayList<GoodsOfCartBean> goodsList = new ArrayList<GoodsOfCartBean>();
		open();
		Cursor cursor = query(sql, selectArgs);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				GoodsOfCartBean bean = new GoodsOfCartBean();
				bean.id = cursor.getString(0);
				bean.merchant_id = cursor.getString(1);
				bean.merchant_name = cursor.getString(2);
				bean.name = cursor.getString(3);
				bean.quantity = cursor.getInt(4);
				bean.price = cursor.getInt(5);
				bean.shop_consume_way = cursor.getInt(6);
				goodsList.add(bean);
			}
			if(!cursor.isClosed()){
				cursor.close();
			}
			close();
			return goodsList;
		} else {
			return goodsList;
		}
	}
	/**
	 * 数据库插入
	 * */
	public void insert(ContentValues values) {
		dbInstance.insert(TABLE_NAME, null, values);
	}

	/**
	 * Writes all eight columns. Each one is declared not null, so a bean with a null id, merchant
	 * or name field is not stored.
	 */
	public void insertGoods(GoodsOfCartBean bean) {
		open();
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_ID, bean.id);
	
		cv.put(MERCHANT_ID, bean.merchant_id);
		cv.put(MERCHANT_NAME, bean.merchant_name);
		cv.put(COLUMN_NAME, bean.name);
		cv.put(COLUMN_QUANTITY, bean.quantity);
		cv.put(COLUMN_PRICE, bean.price);
		cv.put(COLUMN_CONSUME_WAY, bean.shop_consume_way);
		cv.put(USER_NAME, bean.user_name);
		insert(cv);
		close();
	}
	
	/**
	 * 打开数据库，若不存在则先建数据库和表
	 * */
	public void open() {
		// A fresh DBCreator is built on every call. If getWritableDatabase throws, the error is
		// only printed and dbInstance keeps its earlier value, which is null before the first
		// success.
		dbCreator = new DBCreator(this, context, DB_NAME, null, DB_VERSION,
				CREATE_TABLE, TABLE_NAME);
		try {
			dbInstance = dbCreator.getWritableDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 查询
	 * */
	public Cursor query(String userName) {
		// Returns null instead of throwing when no database has been opened, and callers treat
		// null as no rows.
		return (dbInstance != null) ? dbInstance.query(TABLE_NAME, null,
				USER_NAME + " = ?", new String[] { userName }, null, null, null)
				: null;
	}

	/**
	 * 查询
	 * */
	public Cursor query(String sql, String[] args) {
		return (dbInstance == null) ? null : dbInstance.rawQuery(sql, args);
	}

	/**
	 * 数据库更新
	 * */
	public void update(ContentValues values, String whereClause,
			String[] whereArgs) {
		dbInstance.update(TABLE_NAME, values, whereClause, whereArgs);
	}

	/**
	 * Finds the row by the bean's goods and merchant ids plus the given userName. It then rewrites
	 * every column except user_name with the bean's values.
	 */
	public void updateGoods(GoodsOfCartBean bean, String userName) {
		open();
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_ID, bean.id);
	
		cv.put(MERCHANT_ID, bean.merchant_id);
		cv.put(MERCHANT_NAME, bean.merchant_name);
		cv.put(COLUMN_NAME, bean.name);
		cv.put(COLUMN_QUANTITY, bean.quantity);
		cv.put(COLUMN_PRICE, bean.price);
		cv.put(COLUMN_CONSUME_WAY, bean.shop_consume_way);
		update(cv, COLUMN_ID + "=? AND " + MERCHANT_ID + "=? AND " + USER_NAME + "=? ",
				new String[] { bean.id,  bean.merchant_id, userName});
		close();
	}

	// 修改商品名称
	public void updateGoodsName(String goodsId, String goodsName,
			String userName, String merchantId) {
		open();
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_NAME, goodsName);
		update(cv, COLUMN_ID + "=? AND " + USER_NAME + "=? AND "+MERCHANT_ID + "=? ", new String[] {
				goodsId, userName ,merchantId});
		close();
	}

	/**
	 * The price column has integer affinity, so SQLite keeps 12.0 as the integer 12 but stores
	 * 12.5 as a real value.
	 */
	public void updateGoodsPrice(String goodsId, double goodsPrice, String userName, String merchantId) {
		open();
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_PRICE, goodsPrice);
		update(cv, COLUMN_ID + "=? AND " + USER_NAME + "=? AND "+MERCHANT_ID + "=? ", new String[] {
				goodsId, userName, merchantId});
		close();
	}

	public void updateGoodsQuantity(String goodsId, int goodsQuantity, String userName, String merchantId) {
		open();
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_QUANTITY, goodsQuantity);
		update(cv, COLUMN_ID + "=? AND " + USER_NAME + "=? AND "+MERCHANT_ID + "=? ", new String[] {
				goodsId, userName, merchantId });
		close();
	}

	

	
}
