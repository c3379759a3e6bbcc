/*
 * Fetches one picture entry's detail from the server and, depending on a flag, either returns it
 * for display or toggles a locally saved ("collected") copy. Saved entries live in two SQLite
 * tables per module type: detail rows in pica_collect_table_<moduleType> and image rows in
 * pica_collect_img_table_<moduleType>, linked by catagory_id and msg_id. Collect outcomes reach
 * the screen as handler messages rather than return values. Each database method opens and closes
 * its own DataBaseHelper. Every database method except isHaveMsgId holds the shared static lock
 * for its whole body.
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

public class DetailManager {
	/**
	 * A string literal is interned by Java, so any other code that synchronizes on the same
	 * literal shares this monitor too.
	 */
	private static Object dbLock = "dblock";
	
	/**
	 * Returns null when the server gives no object or a false result. In display mode it returns a
	 * filled bean with the parsed content list. In collect mode it returns the empty bean created
	 * below and reports through the activity's handler instead. An exception after that point also
	 * returns the empty bean.
	 */
	public static DetailBean getDetailFromServer(DetailUI activity,JSONObject jsonObject,int moduleType,int categoryId,String categoryName,int msgId,String msgAddTime,int imgH,String imgUrl,boolean isCollect){
		DetailBean bean = null;
		Response response = new Response();
		try {
			// moduleType goes in the query string while jsonObject is sent as the request body.
			JSONObject jobj = response.execute(Constants.getPicA.GET_PICA_DETAIL_PATH+"?ModuleType="+moduleType, jsonObject);
			// optBoolean yields false when "result" is missing, so a reply without that key counts
			// as a failure.
			if(jobj==null || !jobj.optBoolean("result")){
				return bean;
			}
			bean = new DetailBean();
			String title = jobj.optString("title");
			String shareUrl = jobj.optString("shareurl");
			String actionUrl = jobj.optString("actionurl");
			String actionTxt = jobj.optString("actiontxt");
			JSONArray array = jobj.optJSONArray("details");
			List<Content> contentList = new ArrayList<Content>();
			if(array!=null){
				for(int i=0;i<array.length();i++){
					// optJSONObject gives null for a non-object element; the dereference then
					// throws, parsing stops and the catch returns the empty bean.
					JSONObject job = array.optJSONObject(i);
					String detailId = job.optString("detailid");
					String contentUrl = job.optString("imgurl");
					String contentStr = job.optString("description");
					Content content = new Content(detailId, contentUrl, contentStr);
					contentList.add(content);
				}
			}
			// collect mode toggles the stored entry: remove it if present, otherwise save it
			if(isCollect){
				// When the entry is already stored, it is deleted and the success or failure of
				// that delete is reported.
				if(isHaveMsgId(activity, moduleType, categoryId, msgId)){
					if(clearMsgId(activity, moduleType, categoryId, msgId)){
						activity.getmHandler().sendEmptyMessage(DetailUI.HANDLER_PIC_CACLE_COLLECT_SUCESS);
					}else{
						activity.getmHandler().sendEmptyMessage(DetailUI.HANDLER_PIC_CACLE_COLLECT_FAIL);
					}
				}else if(contentList!=null && contentList.size()>0){
					List<ImgUrl> imgList = new ArrayList<ImgUrl>();
					// The saved detail keeps the cover imgUrl and imgH passed in, not the content
					// list; the images go to their own table.
					DetailBean detailBean = new DetailBean(categoryId, categoryName, msgId, title, shareUrl, actionUrl, actionTxt, msgAddTime, imgH, imgUrl);
					for(int i=0;i<contentList.size();i++){
						// Only the image URL and description are copied; the detailid parsed above
						// is not stored.
						imgList.add(new ImgUrl(categoryId, msgId, contentList.get(i).getImageUrl(), contentList.get(i).getDescription()));
					}
					// Images are written only after the detail row succeeds. Each write is its own
					// transaction, so a failed image write removes the detail row again.
					if(saveCollectDetailToDB(activity, moduleType, detailBean)){
						if(saveCollectImgToDB(activity, moduleType, imgList)){
							activity.getmHandler().sendEmptyMessage(DetailUI.HANDLER_PIC_COLLECT_SUCCESS);
						}else{
							clearMsgId(activity, moduleType, categoryId, msgId);
							activity.getmHandler().sendEmptyMessage(DetailUI.HANDLER_PIC_COLLECT_FAIL);
						}
					}else{
						activity.getmHandler().sendEmptyMessage(DetailUI.HANDLER_PIC_COLLECT_FAIL);
					}
				}
			}else{
				// Display mode touches no database and keeps the parsed Content objects on the
				// bean.
				bean = new DetailBean(categoryId, categoryName, msgId, title, shareUrl, actionUrl, actionTxt, msgAddTime, imgH, contentList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Inserts one detail row inside a transaction. The result is true once the transaction is
	 * marked successful; an exception leaves it false.
	 */
	private static boolean saveCollectDetailToDB(Context context,
			int moduleType, DetailBean detailBean) {
		synchronized (dbLock) {
			boolean resault = false;
			DataBaseHelper dbHelper = null;
			SQLiteDatabase db = null;
			try {
				dbHelper = new DataBaseHelper(context);
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				ContentValues values = getCV(detailBean);
				db.insert("pica_collect_table_" + moduleType, null, values);
				db.setTransactionSuccessful();
				resault = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					// endTransaction commits only if setTransactionSuccessful ran; after an
					// exception it rolls back the insert.
					db.endTransaction();
					db.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
			return resault;
		}
	}
	
	/**
	 * Inserts every image row inside one transaction, so an exception on the third of five rows
	 * rolls back all five. An empty list commits nothing and still returns true.
	 */
	private static boolean saveCollectImgToDB(Context context,
			int moduleType, List<ImgUrl> imgList) {
		synchronized (dbLock) {
			boolean resault = false;
			DataBaseHelper dbHelper = null;
			SQLiteDatabase db = null;
			try {
				dbHelper = new DataBaseHelper(context);
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				if(imgList.size()>0){
					for(ImgUrl img:imgList){
						ContentValues values = getImgCV(img);
						db.insert("pica_collect_img_table_" + moduleType, null, values);
					}
				}
				db.setTransactionSuccessful();
				resault = true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
			return resault;
		}
	}

	/**
	 * Returns every saved detail row for one category as beans. No match or an error gives an
	 * empty list, never null.
	 */
	public static List<DetailBean> getCollectListFromDB(Context context,
			int moduleType, int categoryId) {
		synchronized (dbLock) {
			Cursor cursor = null;
			DataBaseHelper dbHelper = null;
			List<DetailBean> beanList = new ArrayList<DetailBean>();
			try {
				dbHelper = new DataBaseHelper(context);
				String sql = "select * from pica_collect_table_" + moduleType + " where catagory_id=" + categoryId;
				cursor = dbHelper.getReadableDatabase().rawQuery(sql, null);	
				// moveToFirst is false on an empty cursor, so the loop is skipped and the list
				// stays empty.
				if(cursor.moveToFirst()){
					while(!cursor.isAfterLast()){
						beanList.add(getColllectListByCursor(cursor));
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null){
					cursor.close();
				}
				if (dbHelper != null){
					dbHelper.close();
				}
			}	
			return beanList;
		}
	}
	
	/**
	 * Reads only the first row matching category and message; null when nothing matches or an
	 * error occurs.
	 */
	public static DetailBean getCollectDetailFromDB(Context context,
			int moduleType, int categoryId,int msgId) {
		synchronized (dbLock) {
			Cursor cursor = null;
			DataBaseHelper dbHelper = null;
			DetailBean detailBean = null;
			try {
				dbHelper = new DataBaseHelper(context);
				String sql = "select * from pica_collect_table_" + moduleType + " where catagory_id=" + categoryId + " and msg_id=" + msgId;
				cursor = dbHelper.getReadableDatabase().rawQuery(sql, null);	
				if(cursor.moveToFirst()){
					detailBean = getColllectListByCursor(cursor);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null){
					cursor.close();
				}
				if (dbHelper != null){
					dbHelper.close();
				}
			}	
			return detailBean;
		}
	}
	
	/**
	 * Returns the image rows saved for one entry, in cursor order; an empty list on no match or
	 * error.
	 */
	public static List<ImgUrl> getCollectImgFromDB(Context context,
			int moduleType, int categoryId,int msgId) {
		synchronized (dbLock) {
			Cursor cursor = null;
			DataBaseHelper dbHelper = null;
			List<ImgUrl> imgList = new ArrayList<ImgUrl>();
			try {
				dbHelper = new DataBaseHelper(context);
				String sql = "select * from pica_collect_img_table_" + moduleType + " where catagory_id=" + categoryId + " and msg_id=" + msgId;
				cursor = dbHelper.getReadableDatabase().rawQuery(sql, null);	
				if(cursor.moveToFirst()){
					while(!cursor.isAfterLast()){
						imgList.add(getColllectImgByCursor(cursor));
						cursor.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null){
					cursor.close();
				}
				if (dbHelper != null){
					dbHelper.close();
				}
			}	
			return imgList;
		}
	}
	
	/**
	 * True only when both the detail table and the image table hold at least one row for the pair.
	 * A detail row without images, for example, counts as not collected. This method takes no lock
	 * itself; clearMsgId calls it while holding the lock.
	 */
	public static boolean isHaveMsgId(Context context,int moduleType,int categoryId,int msgId){
        boolean resault = false;
        Cursor c = null, c1 = null;
        DataBaseHelper dbHelper = new DataBaseHelper(context);
        try {
            String sql = "select * from pica_collect_table_" + moduleType + " where catagory_id ='"
                    + categoryId + "' and msg_id=" + msgId;
            c = dbHelper.getWritableDatabase().rawQuery(sql, null);
            sql = "select * from pica_collect_img_table_" + moduleType + " where catagory_id ='"
                    + categoryId + "' and msg_id=" + msgId;
            c1 = dbHelper.getWritableDatabase().rawQuery(sql, null);
            // the entry counts as collected only when both the detail and its images are stored
            if (c.moveToFirst() && c1.moveToFirst()) {
                // The read values are discarded. If the column were missing, getColumnIndex
                // returns -1 and the read throws, which leaves the result false.
                c.getInt(c.getColumnIndex("msg_id"));
                c1.getInt(c1.getColumnIndex("msg_id"));
                resault = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
            if (c1 != null) {
                c1.close();
            }
            if(dbHelper!=null){
				dbHelper.close();
			}
        }
        return resault;
    }
	
	/**
	 * Deletes the entry's rows from both tables, then re-checks. True means the entry no longer
	 * counts as collected. Because isHaveMsgId needs rows in both tables, one successful delete is
	 * already enough for true.
	 */
	public static boolean clearMsgId(Context context,int moduleType,int categoryId,int msgId){
        boolean resault = false;
        DataBaseHelper dbHelper = null;
        synchronized (dbLock) {
	        try {
	        	dbHelper = new DataBaseHelper(context);
	            // msgId is bound as a parameter while categoryId and moduleType are concatenated
	            // into the statement text.
	            String sql = "DELETE FROM pica_collect_table_" + moduleType + " where catagory_id=" + categoryId + " and msg_id =? ";
	            dbHelper.getWritableDatabase().execSQL(sql, new String[] {
	                String.valueOf(msgId)
	            });
	            sql = "DELETE FROM pica_collect_img_table_" + moduleType + " where catagory_id=" + categoryId + " and msg_id =? ";
	            dbHelper.getWritableDatabase().execSQL(sql, new String[] {
	                String.valueOf(msgId)
	            });
	            // This nested call opens its own helper. It runs inside this lock and does not
	            // take it, so no second lock acquisition occurs.
	            resault = !isHaveMsgId(context, moduleType, categoryId, msgId);
	        } catch (Exception e) {
	            e.printStackTrace();
	        } finally {
	        	if(dbHelper!=null){
					dbHelper.close();
				}
	        }
        }
        return resault;
    }
	
	/**
	 * Maps the current cursor row to a bean without moving the cursor. A missing column throws
	 * inside the try. The exception is swallowed, so the caller gets a bean filled only up to that
	 * column rather than null.
	 */
	private static DetailBean getColllectListByCursor(Cursor cursor) {
        DetailBean detailBean = null;
        if (cursor != null) {
            try {
            	detailBean = new DetailBean();
            	detailBean.setCategoryId(cursor.getInt(cursor.getColumnIndex("catagory_id")));
            	detailBean.setCategoryName(cursor.getString(cursor.getColumnIndex("catagory_name")));
            	detailBean.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
            	detailBean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            	detailBean.setShareUrl(cursor.getString(cursor.getColumnIndex("share_url")));
            	detailBean.setActionUrl(cursor.getString(cursor.getColumnIndex("action_url")));
            	detailBean.setActiontxt(cursor.getString(cursor.getColumnIndex("action_txt")));
            	detailBean.setAddTime(cursor.getString(cursor.getColumnIndex("time")));
            	detailBean.setImgHeight(cursor.getInt(cursor.getColumnIndex("img_height")));
            	detailBean.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
            } catch (Exception e) {
            }
        }
        return detailBean;
    }
	
	/**
	 * Same mapping for an image row; a missing column also yields a partly filled object.
	 */
	private static ImgUrl getColllectImgByCursor(Cursor cursor) {
        ImgUrl imgUrl = null;
        if (cursor != null) {
            try {
            	imgUrl = new ImgUrl();
            	imgUrl.setCategoryId(cursor.getInt(cursor.getColumnIndex("catagory_id")));
            	imgUrl.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
            	imgUrl.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
            	imgUrl.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            } catch (Exception e) {
            }
        }
        return imgUrl;
    }
	
	/**
	 * Ids and image height are always written. A text field equal to "" is left out, so that
	 * column takes its table default. A null field is still put and stored as NULL, because
	 * "".equals(null) is false.
	 */
	private static ContentValues getCV(DetailBean detailBean) {
        ContentValues values = new ContentValues();
        values.put("catagory_id", detailBean.getCategoryId());
        if(!"".equals(detailBean.getCategoryName())){
        	values.put("catagory_name", detailBean.getCategoryName());
        }
        values.put("msg_id", detailBean.getMsgId());
        if(!"".equals(detailBean.getAddTime())){
        	values.put("time", detailBean.getAddTime());
        }
        values.put("img_height", detailBean.getImgHeight());
        if(!"".equals(detailBean.getTitle())){
        	values.put("title", detailBean.getTitle());
        }
        if(!"".equals(detailBean.getShareUrl())){
        	values.put("share_url", detailBean.getShareUrl());
        }
        if(!"".equals(detailBean.getActionUrl())){
        	values.put("action_url", detailBean.getActionUrl());
        }
        if(!"".equals(detailBean.getActiontxt())){
        	values.put("action_txt", detailBean.getActiontxt());
        }
        if(!"".equals(detailBean.getImgUrl())){
        	values.put("img_url", detailBean.getImgUrl());
        }
        return values;
    }
	
	/**
	 * Builds the image row the same way: ids always, URL and description only when not equal to
	 * "".
	 */
	private static ContentValues getImgCV(ImgUrl imgUrl) {
        ContentValues values = new ContentValues();
        values.put("catagory_id", imgUrl.getCategoryId());
        values.put("msg_id", imgUrl.getMsgId());
        if(!"".equals(imgUrl.getImgUrl())){
        	values.put("img_url", imgUrl.getImgUrl());
        }
        if(!"".equals(imgUrl.getDescription())){
        	values.put("description", imgUrl.getDescription());
        }
        return values;
    }
}
