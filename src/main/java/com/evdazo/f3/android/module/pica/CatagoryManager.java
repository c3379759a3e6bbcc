/*
 * Fetches the categories of one module type from the server, stores them in that module's own
 * table ("pica_catagory_table_" plus the type), and reads them back as CategoryBean lists.
 * getCategoryFromServer asks for the category path with a ModuleType query, turns the "info" array
 * into beans and passes a non-empty list to saveCategoryToDB, which replaces the table's rows. The
 * save and read methods both hold the shared static dbLock, so one cannot run while the other is
 * using the table.
 */
package com.evdazo.f3.android.module.pica;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatagoryManager {
	/**
	 * A string literal is interned, so any other code that synchronizes on the same literal shares
	 * this lock.
	 */
	private static Object dbLock = "dblock";

	public static boolean getCategoryFromServer(HomeUI homeUI,
			JSONObject jsonData, int moduleType) {
		boolean result = false;
		Response response = new Response();
		try {
			StringBuffer buffer = new StringBuffer();
			buffer.append(Constants.getPicA.GET_PICA_CATAGORY_PATH).append(
					"?ModuleType=").append(moduleType);
			JSONObject rsp = response.execute(buffer.toString(), jsonData);
			// The result stays false unless the reply has result true, yields at least one bean
			// and is saved. An empty or missing "info" array leaves the stored rows as they were.
			if (rsp != null && rsp.getBoolean("result")) {
				List<CategoryBean> list = new ArrayList<CategoryBean>();
				JSONArray infoArray = rsp.optJSONArray("info");
				if (infoArray != null) {
					int categoryID;
					String categoryName;
					for (int j = 0; j < infoArray.length(); j++) {
						// A non-object entry gives null here, and the exception from the next line
						// is caught below, so the call returns false and nothing is saved.
						JSONObject obj = infoArray.optJSONObject(j);
						// Missing fields become 0 and the empty string.
						categoryID = obj.optInt("categoryid");
						categoryName = obj.optString("categoryname");
						list.add(new CategoryBean(categoryID, categoryName));
					}
				}
				if (list.size() > 0) {
					result = saveCategoryToDB(homeUI, list, moduleType);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 保存基本分类到数据库
	 */
	private static boolean saveCategoryToDB(Context context,
			List<CategoryBean> list, int moduleType) {
		synchronized (dbLock) {
			DataBaseHelper dbHelper = null;
			SQLiteDatabase sqliteDatabase = null;
			try {
				dbHelper = new DataBaseHelper(context);
				// The table is cleared first, so the new list replaces the stored one rather than
				// being added to it.
				dbHelper.deleteAll("pica_catagory_table_" + moduleType);
				sqliteDatabase = dbHelper.getWritableDatabase();
				sqliteDatabase.beginTransaction();
				ContentValues cv;
				for (CategoryBean bean : list) {
					if (bean != null) {
						cv = getCV(bean);
						sqliteDatabase.insert("pica_catagory_table_"
								+ moduleType, null, cv);
					}
				}

				// Only after this mark does endTransaction in the finally block commit the
				// inserts. An exception skips the mark, so they are rolled back.
				sqliteDatabase.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				if (sqliteDatabase != null) {
					sqliteDatabase.endTransaction();
					sqliteDatabase.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
		}
	}

	/**
	 * 从数据库取出基本分类
	 */
	public static List<CategoryBean> getCategoryListFromDB(Context context,
			int moduleType) {
		synchronized (dbLock) {
			DataBaseHelper dbHelper = null;
			Cursor cursor = null;
			// Callers get null, not an empty list, when the table has no rows or the query fails.
			List<CategoryBean> catagoryList = null;
			try {

				dbHelper = new DataBaseHelper(context);
				StringBuilder sql = new StringBuilder(
						"select * from pica_catagory_table_" + moduleType);
				cursor = dbHelper.getReadableDatabase().rawQuery(
						sql.toString(), null);
				if (cursor.moveToFirst()) {
					catagoryList = new ArrayList<CategoryBean>();
					while (!cursor.isAfterLast()) {
						// Rows are read in the order the query returns them, one bean per row.
						catagoryList.add(getCatagoryByCursor(cursor));
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
			return catagoryList;
		}
	}

	/**
	 * 从Cursor中取出数据
	 */
	private static CategoryBean getCatagoryByCursor(Cursor cursor) {
		CategoryBean data = null;
		// A failure reading either column is swallowed, so the bean can come back with only some
		// fields set.
		if (cursor != null) {
			try {
				data = new CategoryBean();
				data.setCategoryID(cursor.getInt(cursor
						.getColumnIndex("catagory_id")));
				data.setCategoryName(cursor.getString(cursor
						.getColumnIndex("catagory_name")));

			} catch (Exception e) {
			}
		}
		return data;
	}

	private static ContentValues getCV(CategoryBean bean) {
		ContentValues cv = new ContentValues();
		try {
			if (!"".equals(bean.getCategoryID())) {
				cv.put("catagory_id", bean.getCategoryID());
			}
			if (!"".equals(bean.getCategoryName())) {
				cv.put("catagory_name", bean.getCategoryName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cv;
	}

}
