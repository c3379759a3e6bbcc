/*
 * Opens the app's SQLite database at version 1. When the file is first created, it makes the
 * pushb_message and pushb_msgtype tables that TTMsgManager and TTMsgTypeManager use.
 */
package com.evdazo.f3.android.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 客户端数据库，创建时建立推送B的消息表和消息类型表。
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "f3_ec609782.db";
	private static final int DB_VERSION = 1;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// inbox: 1 收到的消息，0 发出的消息
		db.execSQL("CREATE TABLE IF NOT EXISTS pushb_message (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "msg_id TEXT, from_user_id TEXT, content TEXT, msg_type_id INTEGER, version INTEGER, "
				+ "status INTEGER, inbox INTEGER, add_time INTEGER)");
		// type_id is the value getMsgTypeByTypeId looks up; _id is local only.
		db.execSQL("CREATE TABLE IF NOT EXISTS pushb_msgtype (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ec_id TEXT, icon_key TEXT, type_id INTEGER, type_name TEXT, version INTEGER, sort_order INTEGER)");
	}

	/**
	 * onCreate does not run again on an upgrade, so a schema change made only there would not
	 * reach existing databases.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 删除表中所有记录
	 */
	public void deleteAll(String table) {
		// A null where clause removes every row but keeps the table.
		getWritableDatabase().delete(table, null, null);
	}
}
