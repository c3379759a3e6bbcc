/*
 * A mutable bean for one picture category, pairing its numeric id with its display name; the
 * no-argument constructor leaves the id 0 and the name null.
 */
package com.evdazo.f3.android.module.pica;

/** One picture category (tab) of a pica module. */
public class CategoryBean {
	private int categoryID;
	private String categoryName;

	public CategoryBean() {
	}

	public CategoryBean(int id, String name) {
		this.categoryID = id;
		this.categoryName = name;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
}
