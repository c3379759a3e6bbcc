/*
 * Turns one server page of picture-list entries into beans, caches the first page of each category
 * in a table chosen by module type, and reads that cache back. The Result constructor takes the
 * status fields from ResponseStatus and, on success, reads hasmore and the info array. Page 1 is
 * written to the cache and then re-read from it. Both the save and the read hold the same static
 * lock, so one of them never runs while the other is in progress.
 */
package com.evdazo.f3.android.module.pica;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.LogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片模块列表数据服务管理类
 * 
 */
public class PicaListManager {
	 /**
	  * Shared monitor that keeps saveListToDB and getPicListFromDB from running at the same time.
	  */
	 private static Object dbLock = "dblock";
	public PicaListManager() {
	}

	/**
	 * Returns null only when the Result constructor throws. The call to super sits outside the
	 * constructor's own try, so a reply with no result or notice key ends here as null.
	 */
	public Result parseJson(Context mContext ,JSONObject json,int categoryId,int pageIndex,String categoryName,int moduleType) {
		Result result = null;
		try {
			result = new Result(mContext, json, categoryId,pageIndex,categoryName,moduleType);
		} catch (JSONException jsonEx) {
			jsonEx.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static class Result extends ResponseStatus {

		private List<PicaListBean> picaListBeans = new ArrayList<PicaListBean>();
		/* hasmore: 是否有更多页
		 * info: 数据列表 */
		private boolean hasMorePage;
		/**
		 * A missing hasmore or a bad info element is caught below. The Result then reports success
		 * with whatever beans were parsed before the failure.
		 */
		public Result(Context mContext,JSONObject json,int categoryId,int pageIndex,String categoryName,int moduleType)throws JSONException   {
			super(json);
			try {
				if(isSucceed()){
					hasMorePage = json.getBoolean("hasmore");
					if(!json.isNull("info")){
						JSONArray jsonArray = json.getJSONArray("info");
						if(jsonArray!=null){
							for(int i = 0;i<jsonArray.length();i++){
								getPicaListBeans().add(new PicaListBean(categoryId,pageIndex,categoryName,jsonArray.getJSONObject(i)));
							}
							// Only page 1 replaces the cache, so the cache holds at most the first
							// page of each category.
							if(picaListBeans!=null&&picaListBeans.size()>0&&pageIndex==1){
								if(PicaListManager.saveListToDB(mContext, picaListBeans,moduleType)){
									// After a successful save, the beans that are returned are the
									// cached rows for the category rather than the parsed ones. If
									// the save fails, the parsed list is kept.
									picaListBeans = PicaListManager.getPicListFromDB(mContext, categoryId,moduleType);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		public boolean isHasMorePage() {
			return hasMorePage;
		}

		public void setHasMorePage(boolean hasMorePage) {
			this.hasMorePage = hasMorePage;
		}

		public List<PicaListBean> getPicaListBeans() {
			return picaListBeans;
		}

		public void setPicaListBeans(List<PicaListBean> picaListBeans) {
			this.picaListBeans = picaListBeans;
		}

	}
	
	 /**
	  * The delete and the inserts run in one transaction, so a failure rolls back to the old
	  * cached rows. The delete uses only the first bean's category id. For example, with
	  * moduleType 2 and category 7, all rows of category 7 in pica_list_table_2 are dropped and
	  * then refilled.
	  */
	 public static boolean saveListToDB(Context context, List<PicaListBean> list,int moduleType) {
		 boolean result = false;
	        synchronized (dbLock) {
	            DataBaseHelper dbAdapter = null;
	            SQLiteDatabase db = null;
	            try {
	                dbAdapter = new DataBaseHelper(context);
	                db = dbAdapter.getWritableDatabase();
	                db.beginTransaction();
	                // An empty list still commits and returns true, leaving the cache as it was.
	                if (list.size() > 0) {
	                	
	                		db.execSQL(" delete from pica_list_table_"+moduleType+" where catagory_id = " + list.get(0).getCategoryId());
	                 
	                    for (PicaListBean picaListBean : list) {
	                        if (picaListBean != null) {
	                            ContentValues cv = getCV(picaListBean);
	                            
	                            db.insert("pica_list_table_"+moduleType, null, cv);
	                            
	                        }
	                    }
	                }
	                db.setTransactionSuccessful();
	                result = true;
	            } catch (Exception ex) {
	                ex.printStackTrace();
	            } finally {
	                if (db != null) {
	                    db.endTransaction();
	                    db.close();
	                }
	                if (dbAdapter != null) {
	                    dbAdapter.close();
	                }
	            }
	        }

	        return result;
	    }
	 
	 /**
	  * Never returns null. On an error it returns the rows read so far, which may be an empty
	  * list.
	  */
	 public static List<PicaListBean> getPicListFromDB(Context context,int categoryId,int moduleType) {
	        synchronized (dbLock) {
	            Cursor cursor = null;
	            List<PicaListBean> result = new ArrayList<PicaListBean>();
	            DataBaseHelper dbAdapter = null;
	            try {
	                dbAdapter = new DataBaseHelper(context);
	                String strSql = "select * from pica_list_table_"+moduleType+" where catagory_id =" + categoryId;
	                cursor = dbAdapter.getReadableDatabase().rawQuery(strSql, null);
	                if (cursor.moveToFirst()) {
	                    while (!cursor.isAfterLast()) {
	                        result.add(getPicaListByCursor(cursor));
	                        cursor.moveToNext();
	                    }
	                }
	            } catch (Exception ex) {
	                ex.printStackTrace();
	                LogManager.d("getPicListFromDB", "查询数据失败");
	            } finally {
	                if (cursor != null) {
	                    cursor.close();
	                }
	                if (dbAdapter != null) {
	                    dbAdapter.close();
	                }
	            }
	            return result;
	        }
	    }
	 
	 /**
	  * Returns null only for a null cursor. A failed column read is ignored, leaving a bean with
	  * the fields set up to that point.
	  */
	 private static PicaListBean getPicaListByCursor(Cursor cursor){
		 PicaListBean bean = null;
		 if(cursor!=null){
			 try{
				 bean = new PicaListBean();
				 bean.setCategoryId(cursor.getInt(cursor.getColumnIndex("catagory_id")));
				 bean.setPageIndex(cursor.getInt(cursor.getColumnIndex("page_index")));
				 bean.setCategoryName(cursor.getString(cursor.getColumnIndex("catagory_name")));
				 bean.setMsgId(cursor.getInt(cursor.getColumnIndex("msg_id")));
				 bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
				 bean.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
				 bean.setFavoritesCount(cursor.getInt(cursor.getColumnIndex("favorite_count")));
				 bean.setAddTime(cursor.getString(cursor.getColumnIndex("add_time")));
				 bean.setImgWidth(cursor.getInt(cursor.getColumnIndex("img_width")));
				 bean.setImgHeight(cursor.getInt(cursor.getColumnIndex("img_height")));
			 }catch(Exception e){
			 }
		 }
		 return bean;
	 }
	 
	 /**
	  * Text fields equal to the empty string are left out of the values, so the insert leaves
	  * those columns unset.
	  */
	 private static ContentValues getCV(PicaListBean picaListBean) {
	        ContentValues cv = new ContentValues();
	        cv.put("catagory_id", picaListBean.getCategoryId());
	        cv.put("page_index", picaListBean.getPageIndex());
	        if (!"".equals(picaListBean.getCategoryName()))
	            cv.put("catagory_name", picaListBean.getCategoryName());
	        cv.put("msg_id", picaListBean.getMsgId());
	        if (!"".equals(picaListBean.getTitle()))
	            cv.put("title", picaListBean.getTitle());
	        if (!"".equals(picaListBean.getImgUrl()))
	            cv.put("img_url", picaListBean.getImgUrl());
	        cv.put("favorite_count", picaListBean.getFavoritesCount());
	        if (!"".equals(picaListBean.getAddTime())) {
	            cv.put("add_time", picaListBean.getAddTime());
	        }
	        cv.put("img_width", picaListBean.getImgWidth());
	        cv.put("img_height", picaListBean.getImgHeight());
	        return cv;
	    }
}
