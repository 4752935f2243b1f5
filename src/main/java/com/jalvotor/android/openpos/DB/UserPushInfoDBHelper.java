/*
 * Defines the schema of the push-message table and opens its SQLite database. The table is created
 * on first use and recreated on upgrade. Column names and where-clause strings are public
 * constants for code that queries the table.
 */
package com.jalvotor.android.openpos.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserPushInfoDBHelper extends SQLiteOpenHelper{
	// 数据库名称
	public static final String DATABASE_NAME = "userNews";
	// 数据库版本号
	public static final int DATABASE_VERSION = 1;
	// 表名
	public static final String TABLE_NAME = "user_news";
	// 消息表字段
	// 消息编号
	public static final String ID = "id";
	// 消息标题
	public static final String TITLE = "title";
	// 消息内容
	public static final String MESSAGE = "message";
	// 接收者APP编号
	public static final String TOAPPLICATIONNO = "toApplicationNo";
	// 是否已读
	public static final String READFLAG = "readflag";
	/**
	 * The read flags are strings while the column is integer. A bound "0" against READFLAG_SQL
	 * still matches, because SQLite converts it to a number for the comparison.
	 */
	public static final String READFLAG_NO = "0";
	public static final String READFLAG_YES = "1";
	// 发送时间
	public static final String CREATETIME = "createTime";
	// readflag = ?
	public static final String READFLAG_SQL = READFLAG+" = ?";
	// 创建消息表
	public static final String TABLE_CREATE = "CREATE TABLE IF NOT EXISTS  "+TABLE_NAME+" ("+
			// 编号 自增长
			ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
			// 标题
			TITLE+" text not null, "+
			// 内容
			MESSAGE+" text not null, "+
			// 接收者APP
			TOAPPLICATIONNO+" text not null, "+
			// 是否已读
			READFLAG+" integer not null, "+
			// 时间
			CREATETIME+" text not null);";
	// update sql id = ?
	public static final String UPDATE_SQL = ID+" = ?";
	// delete sql id = ?
	public static final String DELETE_SQL = ID+" = ?";
	
	
	public UserPushInfoDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 初始化创建消息表
		db.execSQL(TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table, with all stored messages, before recreating it.
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
		onCreate(db);
	}
}
