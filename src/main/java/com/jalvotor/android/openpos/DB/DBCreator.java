/*
 * Opens the shopping-cart SQLite database for ShoppingCartDBHelper. It runs the table-creation SQL
 * it was given when the database file is first created, and rebuilds the table when the version is
 * raised.
 */
package com.jalvotor.android.openpos.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 打开数据库，
 * 	若不存在则先建数据库和表
 * */
class DBCreator extends SQLiteOpenHelper {

	private Context context;
    private String createTableSql;
    private String tableName;
    final ShoppingCartDBHelper helper;
    
    public DBCreator(ShoppingCartDBHelper helper, Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version,
			String createSql, String tableName) { 
		super(context, name, factory, version);
		
		this.helper = helper;
		this.context = context;
		createTableSql = createSql;
		this.tableName = tableName;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// An upgrade drops the table and recreates it from the stored SQL, so cart rows are not
		// carried over.
		String sql = "drop table if exists ";
		db.execSQL(sql + tableName);
		
		onCreate(db);
	} 

}
