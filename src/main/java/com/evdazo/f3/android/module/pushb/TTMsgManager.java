/*
 * Stores and reads push messages in pushb_message, creating a DataBaseHelper in each call and
 * closing it in finally. receiveMessage writes an inbox row, broadcasts the sender and content,
 * then looks up the message type through TTMsgTypeManager and starts a GetMsgTypeThread when the
 * type is absent or older. The other methods list outbox message ids awaiting a report, load one
 * message by msg_id and box, and update one column by local _id. Database errors are logged and
 * swallowed, so callers get an empty or null result, never an exception.
 */
package com.evdazo.f3.android.module.pushb;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.LogManager;

/**
 * 推送消息的本地存取（表 pushb_message）。
 */
public class TTMsgManager {

	/**
	 * 收到新消息：存入收件箱，广播通知，消息类型缺失或较旧时启动 GetMsgTypeThread 更新。
	 */
	public static void receiveMessage(Context context, TTMessageNotify notify) {
		DataBaseHelper dbHelper = null;
		try {
			dbHelper = new DataBaseHelper(context);
			ContentValues cv = new ContentValues();
			cv.put("from_user_id", notify.getFromUserId());
			cv.put("content", notify.getMsgContent());
			cv.put("msg_type_id", notify.getMsgTypeId());
			cv.put("version", notify.getVersion());
			// Received messages are stored with the download-done status.
			cv.put("status", Constants.MSG_STATUS_DOWNLOAD_DONE);
			// Marks the row as received, matching later reads on inbox=1.
			cv.put("inbox", 1);
			cv.put("add_time", System.currentTimeMillis());
			dbHelper.getWritableDatabase().insert("pushb_message", null, cv);
		} catch (Exception e) {
			LogManager.logEx(e);
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}

		// Sent even when the insert failed, because the catch above only logs.
		Intent intent = new Intent(Constants.BROADCAST_PUSHB_RECEIVED_NEW_MESSAGE);
		intent.putExtra("from", notify.getFromUserId());
		intent.putExtra("content", notify.getMsgContent());
		context.sendBroadcast(intent);

		// A type id of 0 or below means there is no type to check.
		if (notify.getMsgTypeId() > 0) {
			TTMessageType msgType = TTMsgTypeManager.getMsgTypeByTypeId(context, notify.getMsgTypeId() + "");
			// Example: a stored version 2 with notification version 3 starts the thread; equal
			// versions do not.
			if (msgType == null || msgType.getVersion() < notify.getVersion()) {
				// Started on its own thread, so this method returns without waiting for it.
				new GetMsgTypeThread(context, notify.getMsgTypeId(), notify.getVersion()).start();
			}
		}
	}

	/**
	 * 已发出、还在等待回执的消息 id，用逗号分隔；没有时返回 ""。
	 */
	public static String getSendReportMsgIds(Context context) {
		DataBaseHelper dbHelper = null;
		Cursor cursor = null;
		StringBuilder ids = new StringBuilder();
		try {
			dbHelper = new DataBaseHelper(context);
			// Outbox rows (inbox=0) with either the sent or the arrived status are the ones still
			// expecting a report.
			cursor = dbHelper.getReadableDatabase().rawQuery(
					"select msg_id from pushb_message where inbox=0 and (status=? or status=?)",
					new String[] { Constants.MSG_STATUS_SEND_DONE + "", Constants.MSG_STATUS_SEND_ARRIVED + "" });
			while (cursor.moveToNext()) {
				// A comma goes only between ids, so rows a, b and c give "a,b,c".
				if (ids.length() > 0) {
					ids.append(",");
				}
				ids.append(cursor.getString(0));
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
		return ids.toString();
	}

	/**
	 * 按消息 id 取收件箱（inbox 为 true）或发件箱的消息，没有时返回 null。
	 */
	public static TTMessage getMessagebyMsgID(Context context, String msgId, boolean inbox) {
		DataBaseHelper dbHelper = null;
		Cursor cursor = null;
		TTMessage msg = null;
		try {
			dbHelper = new DataBaseHelper(context);
			cursor = dbHelper.getReadableDatabase().rawQuery(
					"select * from pushb_message where msg_id=? and inbox=?",
					new String[] { msgId, inbox ? "1" : "0" });
			// If several rows match, only the first is used.
			if (cursor.moveToFirst()) {
				msg = new TTMessage();
				msg.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				msg.setMsgId(cursor.getString(cursor.getColumnIndex("msg_id")));
				msg.setFromUserId(cursor.getString(cursor.getColumnIndex("from_user_id")));
				msg.setContent(cursor.getString(cursor.getColumnIndex("content")));
				msg.setMsgTypeId(cursor.getInt(cursor.getColumnIndex("msg_type_id")));
				msg.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				msg.setInbox(cursor.getInt(cursor.getColumnIndex("inbox")) == 1);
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
		// Null when no row matched or the query failed.
		return msg;
	}

	/**
	 * 按本地 _id 更新消息的一列。
	 */
	public static void updateMessageById(Context context, int id, String column, String value) {
		DataBaseHelper dbHelper = null;
		try {
			dbHelper = new DataBaseHelper(context);
			ContentValues cv = new ContentValues();
			cv.put(column, value);
			// The value is bound as a string, and SQLite's integer column affinity converts
			// numeric text for columns such as status. No matching _id leaves the table unchanged.
			dbHelper.getWritableDatabase().update("pushb_message", cv, "_id=?", new String[] { id + "" });
		} catch (Exception e) {
			LogManager.logEx(e);
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
	}
}
