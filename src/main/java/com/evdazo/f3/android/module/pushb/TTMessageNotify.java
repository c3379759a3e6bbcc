/*
 * Plain holder for a new-message notification. TTMsgManager.receiveMessage copies its sender,
 * content, type id and version into an inbox row, then uses the type id and version to decide
 * whether the stored message type needs fetching.
 */
package com.evdazo.f3.android.module.pushb;

/**
 * 新消息通知，由 NMSPush 元素的属性填充。
 */
public class TTMessageNotify {
	/** 通知来自消息查询接口 */
	public static final int NOTIFY_FROM_SEARCH = 1;

	private String fromUserId;
	private String msgContent;
	/**
	 * Where the notification came from, such as NOTIFY_FROM_SEARCH.
	 */
	private int notifFrom;
	private int msgTypeId;
	/**
	 * A value larger than the stored TTMessageType version starts a type download.
	 */
	private int version;

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public int getNotifFrom() {
		return notifFrom;
	}

	public void setNotifFrom(int notifFrom) {
		this.notifFrom = notifFrom;
	}

	public int getMsgTypeId() {
		return msgTypeId;
	}

	public void setMsgTypeId(int msgTypeId) {
		this.msgTypeId = msgTypeId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
