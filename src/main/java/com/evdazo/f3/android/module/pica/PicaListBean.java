/*
 * A mutable bean for one picture set in a category list. It combines the category id, page index
 * and name that the caller supplies with the fields of one JSON list item. The JSON constructor
 * reads each field with the opt accessors, so absent keys never throw. A missing msgid,
 * favoritecount, imgwidth or imgheight becomes 0, and a missing title, imgurl or addtime becomes
 * an empty string.
 */
package com.evdazo.f3.android.module.pica;

import org.json.JSONObject;

/** One picture set in a category's list, as sent by pica/GetList and kept in pica_list_table. */
public class PicaListBean {
	private int categoryId;
	private int pageIndex;
	private String categoryName;
	private int msgId;
	private String title;
	private String imgUrl;
	private int favoritesCount;
	private String addTime;
	private int imgWidth;
	private int imgHeight;

	public PicaListBean() {
	}

	public PicaListBean(int categoryId, int pageIndex, String categoryName,
			JSONObject item) {
		// item must not be null; the three values supplied by the caller are stored as given.
		this.categoryId = categoryId;
		this.pageIndex = pageIndex;
		this.categoryName = categoryName;
		// Keys are read in lowercase, so a differently spelled key gives the default; optInt also
		// converts numeric text, e.g. "12" gives 12 while "x" gives 0.
		this.msgId = item.optInt("msgid");
		this.title = item.optString("title");
		this.imgUrl = item.optString("imgurl");
		this.favoritesCount = item.optInt("favoritecount");
		this.addTime = item.optString("addtime");
		this.imgWidth = item.optInt("imgwidth");
		this.imgHeight = item.optInt("imgheight");
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getFavoritesCount() {
		return favoritesCount;
	}

	public void setFavoritesCount(int favoritesCount) {
		this.favoritesCount = favoritesCount;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}
}
