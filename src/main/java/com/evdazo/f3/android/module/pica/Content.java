/*
 * A serializable value for one picture of a set's detail: its id, image URL and description, all
 * set once in the constructor; only the URL and description can be read from outside.
 */
package com.evdazo.f3.android.module.pica;

import java.io.Serializable;

/** One picture of a picture set's detail, as sent by pica/GetDetailList. */
public class Content implements Serializable {
	private static final long serialVersionUID = 1L;

	private String detailId;
	private String imageUrl;
	private String description;

	public Content(String detailId, String imageUrl, String description) {
		this.detailId = detailId;
		this.imageUrl = imageUrl;
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDescription() {
		return description;
	}
}
