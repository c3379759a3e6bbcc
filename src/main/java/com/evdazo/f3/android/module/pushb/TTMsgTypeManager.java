/*
 * Reads and writes message types in pushb_msgtype, opening and closing a DataBaseHelper in each
 * call. getMsgTypeByTypeId maps the first row with the given type_id into a TTMessageType, and
 * saveMsgType writes one back by updating on local _id or inserting. Errors are logged rather than
 * thrown, so a failed read looks the same as a missing type.
 */
package com.evdazo.f3.android.module.pushb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.LogManager;

/**
 * 消息类型的本地存取（表 pushb_msgtype）。
 */
public class TTMsgTypeManager {

	/**
	 * 按类型 id 取本地的消息类型，没有时返回 null。
	 */
	public static TTMessageType getMsgTypeByTypeId(Context context, String typeId) {
		DataBaseHelper dbHelper = null;
		Cursor cursor = null;
		TTMessageType msgType = null;
		try {
			dbHelper = new DataBaseHelper(context);
			cursor = dbHelper.getReadableDatabase().rawQuery(
					"select * from pushb_msgtype where type_id=?", new String[] { typeId });
			if (cursor.moveToFirst()) {
				msgType = new TTMessageType();
				msgType.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				msgType.setEcId(cursor.getString(cursor.getColumnIndex("ec_id")));
				msgType.setIconKey(cursor.getString(cursor.getColumnIndex("icon_key")));
				msgType.setTypeId(cursor.getInt(cursor.getColumnIndex("type_id")));
				msgType.setTypeName(cursor.getString(cursor.getColumnIndex("type_name")));
				msgType.setVersion(cursor.getInt(cursor.getColumnIndex("version")));
				// The sort_order column maps to order.
				msgType.setOrder(cursor.getInt(cursor.getColumnIndex("sort_order")));
			}
		} catch (Exception e) {
			LogManager.logEx(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return msgType;
	}

	/**
	 * 保存消息类型：id 大于 0 且有该行时更新，否则新增。
	 */
	public static void saveMsgType(Context context, TTMessageType msgType) {
		DataBaseHelper dbHelper = null;
		try {
			dbHelper = new DataBaseHelper(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("ec_id", msgType.getEcId());
			cv.put("icon_key", msgType.getIconKey());
			cv.put("type_id", msgType.getTypeId());
			cv.put("type_name", msgType.getTypeName());
			cv.put("version", msgType.getVersion());
			cv.put("sort_order", msgType.getOrder());
			// Short-circuit: with an id of 0 or less no update runs. Otherwise the update runs,
			// and an insert follows only when it touched zero rows. Example: id 5 with no row 5
			// inserts a new row with a fresh _id.
			if (msgType.getId() <= 0
					|| db.update("pushb_msgtype", cv, "_id=?", new String[] { msgType.getId() + "" }) == 0) {
				db.insert("pushb_msgtype", null, cv);
			}
		} catch (Exception e) {
			LogManager.logEx(e);
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}
}
