/*
 * A serializable bean for one picture set: its category, message id, title, share and action
 * links, add time and image height. It carries either a single image URL or a list of Content
 * pictures. The second full constructor delegates to the first with a null URL and then attaches
 * the list. A bean built that way has a null imgUrl until setImgUrl is called. The list has no
 * setter, so only that constructor fills it.
 */
package com.evdazo.f3.android.module.pica;

import java.io.Serializable;
import java.util.List;

/** A picture set's detail: from pica/GetDetailList (with its pictures) or a collected row. */
public class DetailBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int categoryId;
	private String categoryName;
	private int msgId;
	private String title;
	private String shareUrl;
	private String actionUrl;
	/**
	 * Kept as actiontxt to match getActiontxt and setActiontxt, though the constructor parameter
	 * is named actionTxt.
	 */
	private String actiontxt;
	private String addTime;
	private int imgHeight;
	private String imgUrl;
	private List<Content> content;

	public DetailBean() {
	}

	public DetailBean(int categoryId, String categoryName, int msgId,
			String title, String shareUrl, String actionUrl, String actionTxt,
			String addTime, int imgHeight, String imgUrl) {
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.msgId = msgId;
		this.title = title;
		this.shareUrl = shareUrl;
		this.actionUrl = actionUrl;
		this.actiontxt = actionTxt;
		this.addTime = addTime;
		this.imgHeight = imgHeight;
		this.imgUrl = imgUrl;
	}

	public DetailBean(int categoryId, String categoryName, int msgId,
			String title, String shareUrl, String actionUrl, String actionTxt,
			String addTime, int imgHeight, List<Content> content) {
		// The String cast selects the imgUrl constructor; a bare null would match both
		// ten-argument constructors and fail to compile.
		this(categoryId, categoryName, msgId, title, shareUrl, actionUrl, actionTxt, addTime,
				imgHeight, (String) null);
		this.content = content;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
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

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public String getActiontxt() {
		return actiontxt;
	}

	public void setActiontxt(String actiontxt) {
		this.actiontxt = actiontxt;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public List<Content> getContent() {
		return content;
	}
}
