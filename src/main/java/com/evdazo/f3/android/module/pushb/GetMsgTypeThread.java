/*
 * Brings one stored message type up to the server's version. run reads the local type by id; if it
 * is missing or older than versionNum, async sends the request and its parseXML fills the msgType
 * field from the reply. run then saves that type, carrying over the local id, and broadcasts an
 * inbox refresh.
 */
package com.evdazo.f3.android.module.pushb;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.base.StringUtil;

import org.w3c.dom.Document;

public class GetMsgTypeThread extends Thread
{
	private Context context;

	private int msgTypeID;
	private int versionNum;

	/**
	 * Null until a successful reply is parsed; written by the parser inside async and read by run
	 * afterwards.
	 */
	private TTMessageType msgType;

	private PreferencesManager preferenceManager;

	public GetMsgTypeThread(Context context, int msgTypeID, int versionNum) {
		this.context = context;
		this.msgTypeID = msgTypeID;
		this.versionNum = versionNum;
		this.preferenceManager = new PreferencesManager(this.context);
	}

	public void run()
	{
		try {
			TTMessageType messageType =  TTMsgTypeManager.getMsgTypeByTypeId(context, msgTypeID + "");

			// With a stored version of 2 and versionNum 3 the type is fetched; with a stored
			// version of 3 it is not.
			if (messageType == null || messageType.getVersion() < versionNum) {
				LogManager.d("本地消息类型版本低于服务器版本，进行更新");
				// 从服务器上获取版本资料
				Response response = async();
				if (response != null && response.isResult()) {
					if (messageType != null) {
						// Gives the fetched type the local record's id, so the save refers to the
						// same record.
						msgType.setId(messageType.getId());
					}
					TTMsgTypeManager.saveMsgType(context, msgType);

					// 刷新收件箱列表
					context.sendBroadcast(new Intent(Constants.BROADCAST_PUSHB_REFRESH_INBOX_LIST));
				}
			} else {
				LogManager.d("本地消息类型版本不低于服务器版本，不进行更新");
			}
		}catch (Exception e) {
			LogManager.logEx(e);
			e.printStackTrace();
		}
	}

	/**
	 * If execute throws, the exception is logged and the unexecuted request object is returned
	 * instead of a parsed reply.
	 */
	private Response async()
	{
		Response response = new Response() {
			@Override
			public Response parseXML(Document root) {

				Response response = new Response();
				try {
					this.getDefaultNode(root, response);
					if (response.isResult()) {
						msgType = new TTMessageType();
						msgType.setEcId(getNodeByTagName(root, "ECID"));
						msgType.setIconKey(getNodeByTagName(root, "IconKey"));
						msgType.setTypeId(msgTypeID);
						msgType.setTypeName(getNodeByTagName(root, "Name"));
						// Version must be an integer; otherwise the exception is logged and Order
						// stays unset while the response keeps the result set by getDefaultNode.
						msgType.setVersion(Integer.parseInt(getNodeByTagName(root, "Version")));
						String order = getNodeByTagName(root, "Order");
						if (order.equalsIgnoreCase("")) {
							msgType.setOrder(0);
						} else {
							msgType.setOrder(StringUtil.convertToInt(order, 0));
						}
					}
				} catch (Exception e) {
					LogManager.logEx(e);
				}
				return response;
			}
		};

		ContentValues par = new ContentValues();
		par.put("LoginMsisdn", preferenceManager.getUserId(""));
		par.put("MsgTypeID", msgTypeID);
		par.put("ECID", "609782");
		par.put("MD5Verify", "abc");
		try {
			// 发送请求
			response = response.execute(Constants.getModuleInterfaceServer(context) + Constants.PUSHB_INTERFACE_GET_MSGTYPE, par);
		} catch (Exception e) {
			LogManager.logEx(e);
		}
		return response;
	}
}
