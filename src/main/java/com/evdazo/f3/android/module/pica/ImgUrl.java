/*
 * A mutable bean for one picture of a collected set, keyed by the set's category id and message
 * id, and carrying the picture URL and its description. The no-argument constructor leaves both
 * ids 0 and both strings null, to be filled through the setters. The other constructor sets all
 * four at once.
 */
package com.evdazo.f3.android.module.pica;

/** One picture of a collected picture set, as kept in pica_collect_img_table. */
public class ImgUrl {
	private int categoryId;
	private int msgId;
	private String imgUrl;
	private String description;

	public ImgUrl() {
	}

	public ImgUrl(int categoryId, int msgId, String imgUrl, String description) {
		this.categoryId = categoryId;
		this.msgId = msgId;
		this.imgUrl = imgUrl;
		this.description = description;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
