/*
 * Pulls pending push messages from the module interface server on a background thread. It first
 * decides whether to fetch now: always when checkTimeFlag is false, otherwise only on an interval
 * tick inside a stored time window. On a successful reply, each NMSPush node becomes a message for
 * TTMsgManager, Cmd nodes trigger log uploads, resets or a parameter reload, and Report nodes
 * update stored message status. The check-and-fetch block runs under the static threadLock, so
 * runs from different instances take turns. A broadcast with a summary text then goes to the list
 * receiver or the icon receiver, depending on isFromList.
 */
package com.evdazo.f3.android.module.pushb;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.corea.manager.GetClientParams;
import com.evdazo.f3.android.util.LogManager;
import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.Response;
import com.evdazo.f3.android.util.ThreadManager;
import com.evdazo.f3.android.util.base.LogUtil;
import com.evdazo.f3.android.util.base.StringUtil;
import com.evdazo.f3.ec609782.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetMsgNotifyThread extends Thread
{
	private Context context;

	private PreferencesManager preferenceManager;
	/**
	 * Shared by every instance as the monitor for the fetch block; built with new String so it is
	 * a separate object from the interned "lock" literal.
	 */
	public static String threadLock = new String("lock");
	public static boolean isMsgThreadStop = false;
	
	/**
	 * When false, the schedule check is skipped and the fetch runs at once.
	 */
	private Boolean checkTimeFlag = false;
	/**
	 * Rebuilt before each request attempt and read by parseXML for the connection log entry.
	 */
	private String interfaceUrl = "";
	
	private boolean isFromList = false;
	/**
	 * Text placed in the closing broadcast; parseXML replaces it with a message count or a
	 * no-messages text, otherwise the server-error text stays.
	 */
	private String strResultMessage = "";

	public GetMsgNotifyThread(Context context,String httpPullTimeRule, Boolean checkTimeFlag, boolean isFromList) {
		this.context = context;
		this.checkTimeFlag = checkTimeFlag;
		this.preferenceManager = new PreferencesManager(context);
		this.isFromList = isFromList;
		// Resolved up front so the broadcast has a message even when no reply is parsed or the
		// fetch is skipped.
		strResultMessage = (String)context.getResources().getText(R.string.msg_error_server);
	}

	public void run()
	{
		getMessageNotify();
	}
	
	/**
	 * One window from the pull rule; inerval is the tick spacing in minutes, counted from
	 * startTime.
	 */
	class ScheduleNotifyModel{
		Date startTime;
		Date endTime;
		int inerval;
		public Date getStartTime() {
			return startTime;
		}
		public void setStartTime(Date startTime) {
			this.startTime = startTime;
		}
		public Date getEndTime() {
			return endTime;
		}
		public void setEndTime(Date endTime) {
			this.endTime = endTime;
		}
		public int getInerval() {
			return inerval;
		}
		public void setInerval(int inerval) {
			this.inerval = inerval;
		}
	}
	
	/**
	 * 解析时间规则
	 * 规则格式：起始时间,结束时间,间隔分钟|
	 * 例：00:00,12:00,15|12:00,18:00,30
	 */
	public List<ScheduleNotifyModel> getSchedule(String value){
		// Returns null for null or empty input. A segment that lacks its three comma fields throws
		// inside the try, is logged and is left out while the other segments are kept. A
		// non-numeric interval becomes 3.
		List<ScheduleNotifyModel> list = null;
		if(value != null && !value.equalsIgnoreCase("")){
			list = new ArrayList<ScheduleNotifyModel>();
			String[] schedule = value.split("\\|");
			for(int i=0; i<schedule.length; i++){
				try {
					String[] model_str = schedule[i].split(",");
					ScheduleNotifyModel model = new ScheduleNotifyModel();
					model.setStartTime(getDate(model_str[0]));
					model.setEndTime(getDate(model_str[1]));
					model.setInerval(StringUtil.convertToInt(model_str[2],3));
					list.add(model);
				}catch(Exception e) {
					LogManager.logEx(e);
				}
			}
		}
		return list;
	}
	
	@SuppressWarnings("deprecation")
	private Date getDate(String value) {
		// Takes today's date with the current seconds and milliseconds and replaces only hours and
		// minutes, so "12:00" becomes 12:00 today plus the current seconds. Non-numeric parts
		// become 0, and text without ":" throws on time[1].
		Date date = new Date(System.currentTimeMillis());
		String[] time = value.split(":");
		date.setHours(StringUtil.convertToInt(time[0],0));
		date.setMinutes(StringUtil.convertToInt(time[1],0));
		return date;
	}

	/**
	 * Chooses the broadcast, decides whether a fetch is due, runs up to five request attempts,
	 * then broadcasts strResultMessage even when nothing was fetched.
	 */
	@SuppressWarnings("deprecation")
	public void getMessageNotify() {
		LogUtil.d(GetMsgNotifyThread.class.getName(), "getMessageNotify start");
		try {
			LogManager.logSysInfo("get notify Thread prepare start");
			long scanTime = 0;
			Intent intent = null; 
			if(isFromList)
			{
				 intent = new Intent(Constants.BROADCAST_PUSHB_REFRESH_NOFIGY);
			}else
			{
				 intent = new Intent(Constants.BROADCAST_PUSHB_REFRESH_ICON);
			}
			
			// An empty server address means the constants are not loaded yet, so they are
			// initialised before any URL is built.
			if ("".equalsIgnoreCase(Constants.MODULE_INTERFACE_SERVER)) {
				Constants.InitValue(context);
			}

			synchronized (threadLock) {
				try {
					scanTime = System.currentTimeMillis();
					// 判断当前时间是否存在于本地存储的时间段内，如果存在，并且可以整除，则发送指令到服务端进行消息获取
					boolean onAir = false;
					// With filtering on, the rule is checked only while the
					// AUTOPUSH_FLAG_PREFERENCE value (default 1) is non-zero; a zero leaves onAir
					// false, so nothing is fetched.
					if (!checkTimeFlag) {
						// 如果未选中过滤时间，则默认进行扫描
						onAir = true;
					} else if (preferenceManager.getInt("AUTOPUSH_FLAG_PREFERENCE", 1) != 0) {
						// 如果选中过滤时间，并且勾选自动拉取，则对时间进行扫描
						List<ScheduleNotifyModel> scheduleMsgNotify = this.getSchedule(preferenceManager.getHttpPullTimeRule());
						Date curDate = new Date(System.currentTimeMillis());
						for(ScheduleNotifyModel schedule : scheduleMsgNotify){
							// Both window edges are excluded. Minutes are counted from the window's
							// start, hours included: for the window 12:00-18:00 with interval 90, a
							// time of 13:30 gives 90 % 90 == 0, so the fetch runs.
							if(curDate.after(schedule.startTime) && curDate.before(schedule.endTime)){
								if((curDate.getHours() * 60 + curDate.getMinutes() - schedule.startTime.getHours() * 60 - schedule.startTime.getMinutes()) % schedule.inerval == 0){
									onAir = true;
									break;
								}
							}
						}
					}

					if (onAir) {
						if (checkTimeFlag) LogManager.logSysInfo("ScanTime:" + new Date(scanTime));
						// The parser is the callback for execute: getDefaultNode fills result and
						// notice, and all message, command and report handling happens inside
						// parseXML.
						Response request = new Response() {

						    @Override
						    public Response parseXML(Document doc) {
							    Response res = new Response();
							    try {
								    // A null document marks the reply as failed, which the retry
								    // loop counts as an error result.
								    if (doc == null) {
									    res.setResult(false);
									    res.setNotice("服务器无响应");
								    } else {
									    this.getDefaultNode(doc, res);
								    }
								    if (res != null) {
									    LogManager.logSysConnect(interfaceUrl, res.isResult(), res.getNotice());
								    }
								    if (res != null && res.isResult()) {
									    NodeList listNodeMsg = doc.getElementsByTagName("NMSPush");
									    if (listNodeMsg != null && listNodeMsg.getLength() > 0) {
										    strResultMessage = "您有 "+listNodeMsg.getLength() + " 条新消息";
										    for (int i = 0; i < listNodeMsg.getLength(); i++) {
											    Node nodeMsg = listNodeMsg.item(i);
											    TTMessageNotify msgNotify = new TTMessageNotify();
											    // From and Content are required; a missing attribute
											    // throws, the catch below ends the loop, and Cmd and
											    // Report handling is skipped, although res is still
											    // returned as successful.
											    msgNotify.setFromUserId(nodeMsg.getAttributes().getNamedItem("From").getNodeValue());
											    msgNotify.setMsgContent(nodeMsg.getAttributes().getNamedItem("Content").getNodeValue());
											    if (nodeMsg.getAttributes().getNamedItem("MsgTypeID") != null) msgNotify.setMsgTypeId(StringUtil.convertToInt(nodeMsg.getAttributes().getNamedItem("MsgTypeID").getNodeValue(), 0));
											    if (nodeMsg.getAttributes().getNamedItem("Version") != null) msgNotify.setVersion(StringUtil.convertToInt(nodeMsg.getAttributes().getNamedItem("Version").getNodeValue(), 0));
											    msgNotify.setNotifFrom(TTMessageNotify.NOTIFY_FROM_SEARCH);
											    TTMsgManager.receiveMessage(context, msgNotify);
											    // Waits 500 ms after each message, so four messages
											    // add two seconds to the parse.
											    Thread.sleep(500);
										    }
									    } else {
										    strResultMessage = "您暂时没有新消息";
											LogManager.logSysInfo("no message nofify.");
									    }
									    //执行Cmd命令
									    excuteCmd(doc);
									    //设置反馈状态
									    setSendStatus(doc);
								    }
							    } catch (Exception e1) {
								    LogManager.logEx(e1);
							    }
							    return res;
						    }
						};

						// Exceptions and error results retry at once, while a null response waits
						// 20 seconds first; after five failed attempts the loop ends without
						// updating the last scan time.
						int retryTimes = 0;

						while (retryTimes < 5) {
							Response response = null;
							try {
								interfaceUrl = Constants.getModuleInterfaceServer(context) + Constants.PUSHB_INTERFACE_GETMSGNOTIFY;
								LogManager.logSysInfo("主服务器："+interfaceUrl);
								response = request.execute(interfaceUrl, getPar(), 30000);
							} catch (Exception e) {
								LogManager.logEx(e);
								retryTimes++;
								continue;
							}
							if (response == null) {
								LogManager.logSysInfo("发送失败,20秒后重试");
								try {
									// Thread.sleep is static, so this pauses the thread running
									// the method.
									this.sleep(20 * 1000);
								} catch (InterruptedException e) {
									LogManager.logEx(e);
									e.printStackTrace();
								}
								retryTimes++;
								continue;
							} else if (!response.isResult()) {
								String errorInfo = response.getNotice();
								if (errorInfo != null)
									LogManager.logSysInfo("获取消息通知时出错："+ errorInfo);
								retryTimes++;
								continue;
							} else {
								LogManager.logSysInfo("sync msg complete");
								// Stores the time taken before the fetch, not the completion time.
								preferenceManager.setLastScanTime(scanTime);
								break;
							}
						}
						// Runs only when a fetch was attempted, using the running thread's name as
						// the key.
						ThreadManager.removeThread(Thread.currentThread().getName());
					}
				} catch (Exception e) {
					LogManager.logEx(e);
				}
			}

			Bundle bundle = new Bundle();
			bundle.putString("msg", strResultMessage);
			intent.putExtras(bundle);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			LogManager.logEx(e);
		}
	}

	private ContentValues getPar() {
		// A failure while reading preferences is logged and the values added so far are still
		// returned.
		ContentValues par = new ContentValues();
		try {
			par.put("LoginMsisdn", preferenceManager.getUserId(""));
			par.put("ECID", "609782");
			par.put("SearchType", "1");
			// Pending report ids are sent only when the send-report flag is set; otherwise the
			// field is empty.
			par.put("ReportMsgId",
					preferenceManager.getSendReportStatus() ? TTMsgManager.getSendReportMsgIds(context) : "");
			par.put("DaySpan", Constants.TT_GET_MESSAGE_NOTIFY_DAYSPAN + "");
			par.put("MD5Verify", "abc123iu");			
		} catch (Exception e) {
			LogManager.logEx(e);
		}
		return par;
	}
	/**
	 * The text of each Cmd node's first child picks an action, compared case-insensitively;
	 * unknown commands do nothing, and each node has its own try, so one failing command does not
	 * stop the rest.
	 */
	private void excuteCmd(Document response){
		if(response != null)
		{
			try
			{
				NodeList listNodesCmd = response.getElementsByTagName("Cmd");
				if (listNodesCmd != null && listNodesCmd.getLength() > 0) {
					for (int i = 0; i < listNodesCmd.getLength(); i++) 
					{
						try
						{
							Node nodeCmd = listNodesCmd.item(i);
							String strCmd = nodeCmd.getFirstChild().getNodeValue();
							if(Constants.COMMAND_UPLOAD_ERROR_LOG.equalsIgnoreCase(strCmd))
							{
								LogManager.logSysInfo( "start upload system log");
								// The upload-error-log command requires an Id attribute; without
								// one it throws and only this command is skipped.
								String strId = nodeCmd.getAttributes().getNamedItem("Id").getNodeValue();
								LogManager.uploadSysLog(context, strId);
								
							}else if("CMD_UPLOAD_VIEW_LOG".equalsIgnoreCase(strCmd))
							{
								new SendLogTask(context).execute("");
								
							}else if("CMD_UPLOAD_ACTION_LOG".equalsIgnoreCase(strCmd))
							{
								new SendLogTask(context).execute("");
								
							}else if("CMD_SYNC_INFO_CENTER".equalsIgnoreCase(strCmd)
									|| "CMD_CHECK_UPDATE".equalsIgnoreCase(strCmd))
							{
								// 这两个命令在此不做处理
								
							}else if("CMD_RESET".equalsIgnoreCase(strCmd))
							{
								preferenceManager.resetUserInfo();
								
							}else if("CMD_RESET_SERVER".equalsIgnoreCase(strCmd))
							{
								// Called through run() directly, so it runs on this thread before
								// the next command is read.
								new GetClientParams(context).run();
								
							}
						}catch (Exception e) {
							LogManager.logEx(e);
						}
					}
				}
			}catch (Exception e) {
				LogManager.logEx(e);
			}
		}
	}
	
	/**
	 * Each Report node needs MsgId and Status. The stored message is updated only when its status,
	 * as text, differs, and the inbox refresh is broadcast once after the loop whenever any Report
	 * node exists.
	 */
	private void setSendStatus(Document response){
		if(response != null)
		{
			try
			{
				NodeList listNodesSendStatus = response.getElementsByTagName("Report");
				if (listNodesSendStatus != null && listNodesSendStatus.getLength() > 0) {
					for (int i = 0; i < listNodesSendStatus.getLength(); i++) 
					{
						try
						{
							Node nodeReport = listNodesSendStatus.item(i);
							String msgId = nodeReport.getAttributes().getNamedItem("MsgId").getNodeValue();
							String status = nodeReport.getAttributes().getNamedItem("Status").getNodeValue();
							
							TTMessage msg = TTMsgManager.getMessagebyMsgID(context, msgId, false);
							if(msg != null)
							{
								if(!status.equalsIgnoreCase(msg.getStatus()+""))
								{
									TTMsgManager.updateMessageById(context, msg.getId(), "status", status);
								}
							}
						}catch (Exception e) {
							LogManager.logEx(e);
						}
					}
					context.sendBroadcast(new Intent(Constants.BROADCAST_PUSHB_REFRESH_INBOX_LIST));
				}
			}catch (Exception e) {
				LogManager.logEx(e);
			}
		}
	}
}
