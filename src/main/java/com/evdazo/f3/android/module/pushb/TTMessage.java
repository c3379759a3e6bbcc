/*
 * Plain holder for one row of pushb_message, filled by TTMsgManager.getMessagebyMsgID. id is the
 * local _id that updateMessageById uses, and msgId is the msg_id column.
 */
package com.evdazo.f3.android.module.pushb;

/**
 * 推送消息，对应表 pushb_message 的一行（inbox 为 true 是收到的，false 是发出的）。
 */
public class TTMessage {
	private int id;
	private String msgId;
	private String fromUserId;
	private String content;
	private int msgTypeId;
	/**
	 * Compared against the Constants MSG_STATUS_* codes by TTMsgManager.
	 */
	private int status;
	/**
	 * True only when the inbox column equals 1.
	 */
	private boolean inbox;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getMsgTypeId() {
		return msgTypeId;
	}

	public void setMsgTypeId(int msgTypeId) {
		this.msgTypeId = msgTypeId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isInbox() {
		return inbox;
	}

	public void setInbox(boolean inbox) {
		this.inbox = inbox;
	}
}
