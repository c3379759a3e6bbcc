/*
 * Plain holder for one message type row, read by TTMsgTypeManager.getMsgTypeByTypeId and written
 * by saveMsgType.
 */
package com.evdazo.f3.android.module.pushb;

/**
 * 消息类型，对应表 pushb_msgtype 的一行。
 */
public class TTMessageType {
	/**
	 * Local _id; saveMsgType inserts a new row when this is 0 or less.
	 */
	private int id;
	private String ecId;
	private String iconKey;
	/**
	 * The type_id column that lookups match on, separate from the local id.
	 */
	private int typeId;
	private String typeName;
	/**
	 * Compared with incoming notification versions to decide whether to fetch the type again.
	 */
	private int version;
	/**
	 * Stored in the sort_order column.
	 */
	private int order;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEcId() {
		return ecId;
	}

	public void setEcId(String ecId) {
		this.ecId = ecId;
	}

	public String getIconKey() {
		return iconKey;
	}

	public void setIconKey(String iconKey) {
		this.iconKey = iconKey;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
