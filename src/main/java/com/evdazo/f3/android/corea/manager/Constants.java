/*
 * Centralizes the client's server endpoint paths, broadcast action names, storage directories and
 * numeric status codes, and keeps a little process-wide state. Most URL strings are built once,
 * when the class initializes, by joining a base with an endpoint name; the base is domainUrl (from
 * ClientConfig.ModuleServer) or a folder prefix. Because of that, later changes to a non-final
 * base do not reach strings that were already built. InitValue copies user identity, UDP server
 * settings and registration numbers from PreferencesManager into static fields, then calls
 * getModuleInterfaceServer; the two server getters fill and cache their field from preferences or
 * ClientConfig. hasUpdate and setUpdateStats share one static list of per-activity keys.
 */
package com.evdazo.f3.android.corea.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.evdazo.f3.android.util.PreferencesManager;
import com.evdazo.f3.android.util.base.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static, so these values live for the whole process. Non-final fields such as
 * userId, the two interface servers, the UDP server and port, and the registration numbers work as
 * settings that InitValue and the server getters overwrite at run time. Final fields are fixed as
 * soon as the class initializes.
 */
public class Constants {
    

    /**
     * 网站根目录
     */
    public static String domainUrl = ClientConfig.ModuleServer + "/";

    /**
     * Has no leading slash because it is joined directly after domainUrl, which already ends in
     * "/". The result is ModuleServer + "/Csa/".
     */
    static final String CSA_INTERFACE_FOLDER = "Csa/";
    public static final String CSA_GET_CUSTOM_SERVICE = "getcustomerservice";
    public static final String CSA_GET_LEAVE_MESSAGE = "getmessage";
    public static final String CSA_SEND_MESSAGE = "sendmessage";

    public static final String CSA_PUSH_MESSAGE = "pushmessage";

    public static final String CSA_NOTIFY_TRANS = "NotifyTrans";

    public static final String CSA_UPLOAD_File = "uploadfile";

    static final String COVERA_INTERFACE_FOLDER = "/Covera/";

    /**
     * Only params[0] is read, and it is appended as the ModuleType query value; any further
     * arguments are ignored. Calling it with no arguments throws ArrayIndexOutOfBoundsException.
     * Example: GetCsaUrl(CSA_SEND_MESSAGE, 7) gives domainUrl + "Csa/sendmessage?ModuleType=7".
     */
    public static String GetCsaUrl(String api, Object... params) {
        return domainUrl + CSA_INTERFACE_FOLDER + api + "?ModuleType=" + params[0];
    }
    
    /**
     * Holds keys of the form "<activity canonical class name>_<keyword>", built by hasUpdate and
     * setUpdateStats. The list is only held in memory, so it is empty again whenever the process
     * restarts. It is a plain ArrayList with no locking.
     */
    public static List<String> hasUpdateModleList = new ArrayList<String>();

    /**
     * These identity fields stay empty until InitValue copies them from preferences, so anything
     * that reads them earlier gets "".
     */
    public static String userId = "";
    public static String password = "";
    public static String imei = "";

    /**
     * An empty value means "not loaded yet". getModuleInterfaceServer fills it on its first call
     * and returns the cached value after that.
     */
    public static String MODULE_INTERFACE_SERVER = "";

    /**
     * Filled lazily by getCentralInterfaceServer. Clearing it to an empty string makes the next
     * call read preferences again.
     */
    public static String MAIN_INTERFACE_SERVER = "";

    public static String MAIN_INTERFACE_FOLDER = "/FrameworkA";

    /**
     * The value is fixed to "/FrameworkA/GetECMobileClientParams" when the class initializes.
     * Reassigning MAIN_INTERFACE_FOLDER later does not change this field or the other FrameworkA
     * paths below.
     */
    public static String INTERFACE_GET_CLIENTPARAM = MAIN_INTERFACE_FOLDER + "/GetECMobileClientParams";

    public static String INTERFACE_ASYNC_USER = MAIN_INTERFACE_FOLDER + "/RegistMobileClient";
    
    public static String INTERFACE_GET_REG_VERIFICATIONCODE = MAIN_INTERFACE_FOLDER + "/GetRegVerificationCode";
    
    public static String INTERFACE_SSUBMITADVICETOECECC = MAIN_INTERFACE_FOLDER + "/SubmitAdviceToECECC";
    
    public static String INTERFACE_CHECKVERSION = MAIN_INTERFACE_FOLDER + "/CheckClientVersion";
    
    public static String INTERFACE_SUBMITSYSTEMLOG = MAIN_INTERFACE_FOLDER + "/SubmitSystemLog";
    
    /**
     * Stays empty unless InitValue finds a non-empty stored UDP server.
     */
    public static String TT_UDP_SERVER = "";

    /**
     * InitValue replaces this default only when the stored port is greater than zero. A stored 0
     * or a negative port keeps 8080.
     */
    public static int TT_UDP_PORT = 8080;

    /**
     * Has slashes on both sides, so names join directly after it, for example
     * "/PushA/ReceiveNMSContent".
     */
    static final String PUSHA_INTERFACE_FOLDER = "/PushA/";

    public static String INTERFACE_RECEIVENMS = PUSHA_INTERFACE_FOLDER + "ReceiveNMSContent";

    public static String INTERFACE_ReceiveNMS_XMLINFO = PUSHA_INTERFACE_FOLDER + "ReceiveNMS";

    /**
     * Ends with the query key, so the caller appends the file id, as in INTERFACE_GETFILE + id
     * giving "/PushA/File?fileid=" + id.
     */
    public static String INTERFACE_GETFILE = PUSHA_INTERFACE_FOLDER + "File?fileid=";

    public static String INTERFACE_UPLOADUSERLOG = PUSHA_INTERFACE_FOLDER + "SubmitUserLog";

    public static String INTERFACE_GETMSGNOTIFY = PUSHA_INTERFACE_FOLDER + "SearchNMSPushs";

    public static String INTERFACE_ASYNC_MSGTYPE = PUSHA_INTERFACE_FOLDER + "SyncMsgType";

    public static String INTERFACE_ASYNC_COMAPP = PUSHA_INTERFACE_FOLDER + "SyncCompanyApp";

    public static String INTERFACE_GET_MSGTYPE = PUSHA_INTERFACE_FOLDER + "GetMsgTypeInfo";

    public static String INTERFACE_SET_MSGTYPE = PUSHA_INTERFACE_FOLDER + "MsgTypeSet";

    static final String SENDA_INTERFACE_FOLDER = "/SendA/";

    public static String INTERFACE_GET_UPLOADFILE_INFO = SENDA_INTERFACE_FOLDER + "GetUploadFileInfo";

    public static String INTERFACE_UPLOADFILE_BREAKPOINT = SENDA_INTERFACE_FOLDER + "UploadFileBreakPoint";

    public static String INTERFACE_SENDF3 = SENDA_INTERFACE_FOLDER + "SendF3";

    /**
     * These three numbers are defaults. InitValue replaces each one when the matching preference
     * is non-empty; REGIST_SEND_MESSAGE_PHONENUM_NOTCMCC is replaced from the TELECOM preference.
     */
    public static String REGIST_SEND_MESSAGE_PHONENUM_CMCC = "106575000217958853";

    public static String REGIST_SEND_MESSAGE_PHONENUM_UNICOM = "106900181234";

    public static String REGIST_SEND_MESSAGE_PHONENUM_NOTCMCC = "106900181234";

    public static String COVERA_INTERFACE_GETCOVERMESSAGE = COVERA_INTERFACE_FOLDER
            + "GetCoverMessage";

    /**
     * Uses the same endpoint names as the PushA block above, under the "/PushB/" folder instead.
     */
    static final String PUSHB_INTERFACE_FOLDER = "/PushB/";

    public static String PUSHB_INTERFACE_RECEIVENMS = PUSHB_INTERFACE_FOLDER + "ReceiveNMSContent";

    public static String PUSHB_INTERFACE_ReceiveNMS_XMLINFO = PUSHB_INTERFACE_FOLDER + "ReceiveNMS";

    public static String PUSHB_INTERFACE_GETFILE = PUSHB_INTERFACE_FOLDER + "File?fileid=";

    public static String PUSHB_INTERFACE_UPLOADUSERLOG = PUSHB_INTERFACE_FOLDER + "SubmitUserLog";

    public static String PUSHB_INTERFACE_GETMSGNOTIFY = PUSHB_INTERFACE_FOLDER + "SearchNMSPushs";

    public static String PUSHB_INTERFACE_ASYNC_MSGTYPE = PUSHB_INTERFACE_FOLDER + "SyncMsgType";

    public static String PUSHB_INTERFACE_ASYNC_COMAPP = PUSHB_INTERFACE_FOLDER + "SyncCompanyApp";

    public static String PUSHB_INTERFACE_GET_MSGTYPE = PUSHB_INTERFACE_FOLDER + "GetMsgTypeInfo";

    public static String PUSHB_INTERFACE_SET_MSGTYPE = PUSHB_INTERFACE_FOLDER + "MsgTypeSet";

    public static String PUSHB_INTERFACE_SyncPushNotification = PUSHB_INTERFACE_FOLDER + "SyncPushNotification";

    public static String PUSHB_INTERFACE_GetECParams = PUSHB_INTERFACE_FOLDER + "GetECParams";

    /**
     * As a nested class, getEcb initializes on its first use, not together with Constants. Its
     * base comes from ClientConfig.ModuleServer directly, not from domainUrl, and produces URLs
     * such as ModuleServer + "/EComB/ashx/Consultation.ashx".
     */
    public static class getEcb {

        public static final String MODULE_ECB_BASE_URL = ClientConfig.ModuleServer
                + "/EComB/ashx/";

        public static final String MODULE_ECB_GET_COUNSLINGLIST = MODULE_ECB_BASE_URL
                + "Consultation.ashx";

        public static final String MODULE_ECB_UPDATE_ADDRESS = MODULE_ECB_BASE_URL
                + "AddAddress.ashx";

        public static final String MODULE_ECB_GET_HOME_SHOPLIST = MODULE_ECB_BASE_URL
                + "GetProductList.ashx";

        public static final String MODULE_ECB_GET_HOME_BANNERLIST = MODULE_ECB_BASE_URL
                + "GetBannerList.ashx";

        /**
         * Resolves to the same GetBannerList.ashx URL as MODULE_ECB_GET_HOME_BANNERLIST.
         */
        public static final String MODULE_ECB_SHOW_BANNERLIST =MODULE_ECB_BASE_URL
                + "GetBannerList.ashx";

        public static final String MODULE_ECB_SHOW_SHOPDETAIL =MODULE_ECB_BASE_URL
            + "GetProductByID.ashx";

        /**
         * Resolves to the same GetProductByID.ashx URL as MODULE_ECB_SHOW_SHOPDETAIL.
         */
        public static final String MODULE_ECB_CATEGORY_SHOPLIST =MODULE_ECB_BASE_URL
            + "GetProductByID.ashx";

        public static final String MODULE_ECB_SEARCH_SHOPDLIST =MODULE_ECB_BASE_URL
                + "Search.ashx";

        public static final String MODULE_ECB_SHOW_WAPDETAIL =MODULE_ECB_BASE_URL
                + "GetProductinfoByID.ashx";

        public static final String MODULE_ECB_CATEGORY_LIST = MODULE_ECB_BASE_URL
            + "GetSortList.ashx";

        public static final String MODULE_ECB_CARD_ADD = MODULE_ECB_BASE_URL
                + "AddProToCar.ashx";

        public static final String MODULE_ECB_CARD_GETCARDLIST = MODULE_ECB_BASE_URL
            + "GetShoppingCar.ashx";

        public static final String MODULE_ECB_SELECT_SHOP = MODULE_ECB_BASE_URL
            + "GetAttribute.ashx";

        public static final String MODULE_ECB_ORDER_GETORDERLIST = MODULE_ECB_BASE_URL
            + "GetMyOrder.ashx";

        public static final String MODULE_ECB_ORDER_GETDETAILLIST = MODULE_ECB_BASE_URL
            + "GetOrderProductList.ashx";

        public static final String MODULE_ECB_CARD_SUBMIT = MODULE_ECB_BASE_URL
                + "ShoppingCarSubmit.ashx";

        public static final String MODULE_ECB_ORDER_GETAMOUNT = MODULE_ECB_BASE_URL
                + "GetOrder.ashx"; 

        public static final String MODULE_ECB_GETGOODSANDMONEY = MODULE_ECB_BASE_URL
                + "OrderSubmit.ashx";

        public static final String MODULE_ECB_ALIPY = MODULE_ECB_BASE_URL
                + "AlipayTrade.ashx";
        
        /**
         * A mutable static that starts at 0 and is shared by every caller within the process.
         */
        public static int ecb_moduleType = 0;
    }

    /**************************** 通知组件接口列表 **************************************/
    public static final int TT_UDPCOMMAND_BIND = 1;

    public static final int TT_UDPCOMMAND_UNBIND = 2;

    public static final int TT_UDPCOMMAND_RECEIVE_MSG = 3;

    /**
     * Each response code equals its command code with the sign bit set. Integer.MIN_VALUE is
     * -2147483648, so BIND (1) becomes -2147483648 + 1 = -2147483647, UNBIND (2) becomes
     * -2147483646, and RECEIVE_MSG (3) becomes -2147483645.
     */
    public static final int TT_UDPCOMMAND_BIND_RESP = -2147483647;

    public static final int TT_UDPCOMMAND_UNBIND_RESP = -2147483646;

    public static final int TT_UDPCOMMAND_RECEIVE_MSG_RESP = -2147483645;

    public static final int TT_UDPCOMMAND_ACTIVE = 5;

    /**
     * Follows the same rule as the other responses: ACTIVE (5) plus Integer.MIN_VALUE gives
     * -2147483643.
     */
    public static final int TT_UDPCOMMAND_ACTIVE_RESP = -2147483643;

    public static final int TT_UDP_LOGIN_INTERVAL = 20;// UDP登录间隔,单位:秒

    public static final int TT_UDP_DELAYTIME = 10;// UDP登录时，入口Timertask延时。单位:秒

    public static final int TT_UDP_DETECT_INNERVAL = 30;// UDP检测，单位:秒

    /**
     * UDP的BODY字段返回格式，0:简易格式，id与index；1:格式不固定，比如测试；2:自动交换通知。
     */
    public static final int TT_UDPMSG_FORMAT_MESGRES = 2;

    /**
     * Adds the value 3 after the 0 to 2 formats listed for TT_UDPMSG_FORMAT_MESGRES.
     */
    public static final int TT_UDPMSG_FORMAT_IPPUSH = 3;

    /**
     * OPEN is 1 and CLOSE is 0, so any value other than 1 does not equal IPPUSH_FLAG_OPEN.
     */
    public static final int IPPUSH_FLAG_OPEN = 1;

    public static final int IPPUSH_FLAG_CLOSE = 0;

    /**
     * Broadcast actions are matched as exact strings, so the sender and the receiver must use the
     * same constant.
     */
    public static final String UDP_BROADCAST_ACTION_RECEIVENMS = "com.evdazo.tt.ec609782.udp_braodcast_action_receivenms";

    public static final String UDP_BROADCAST_ACTION_BIND = "com.evdazo.tt.ec609782.udp_braodcast_action_bind";

    public static final String UDP_BROADCAST_ACTION_BIND_RESP = "com.evdazo.tt.ec609782.udp_braodcast_action_bind_resp";

    public static final String UDP_BROADCAST_ACTION_ACTIVE_ESP = "com.evdazo.tt.ec609782.udp_braodcast_action_active_resp";

    // 收到了新消息
    public static final String BROADCAST_RECEIVED_NEW_MESSAGE = "com.evdazo.tt.ec609782.android.braodcast_action_received_new_message";

    // 打开客户端
    public static final String BROADCAST_OPEN_CLIENT = "com.evdazo.tt.ec609782.android.braodcast_action_open_client";

    // 打开 推送b
    public static final String BROADCAST_OPEN_PUSHB = "com.evdazo.tt.ec609782.android.braodcast_action_open_pushb";

    public static final String BROADCAST_APPWIDGET_UPWARD = "com.evdazo.tt.ec609782.android.service.UpwardService";

    public static final String BROADCAST_APPWIDGET_DOWNWARD = "com.evdazo.tt.ec609782.android.service.DownwardService";

    public static final String BROADCAST_GET_MSGTYPE_SUCCESS = "com.evdazo.tt.ec609782broadcast_get_msgtype_success";

    public static final String BROADCAST_REFRESH_SETTING_LIST = "com.evdazo.tt.ec609782.REFRESH_SETTING_LIST";

    public static final String BROADCAST_REFRESH_INBOX_LIST = "com.evdazo.tt.ec609782.REFRESH_INBOX_LIST";

    public static final String BROADCAST_REFRESH_INBOX_LIST_BYUSER = "com.evdazo.tt.ec609782.refresh_inbox_list_byuser";

    public static final String BROADCAST_REFRESH_INBOX_PROGRESS = "com.evdazo.tt.ec609782.REFRESH_INBOX_PROGRESS";

    public static final String BROADCAST_REFRESH_NOFIGY = "com.evdazo.tt.ec609782.broadcast_refresh_nofigy";

    public static final String BROADCAST_ASYNC_USER_SUCCESS = "com.evdazo.tt.ec609782.ASYNC_USER_SUCCESS";

    // 同步服务器端配置信息完成
    public static final String BROADCAST_ASYNC_SERVERINFO_SUCCESS = "com.evdazo.tt.ec609782.broadcast_async_serverinfo_success";

    public static final String BROADCAST_REFRESH_COMPANYAPP_LIST = "com.evdazo.tt.ec609782.REFRESH_COMPANYAPP_LIST";

    public static final String BROADCAST_REFRESH_OUTBOX_LIST = "com.evdazo.tt.ec609782.REFRESH_OUTBOX_LIST";

    /**
     * Unlike its neighbours, this action string does not use the com.evdazo.tt prefix, so receivers
     * must match it exactly.
     */
    public static final String BROADCAST_TAB_CHANGE = "com.ddo.pet.BROADCAST_TAB_CHANGE";

    // 开始接收推送B的信息
    public static final String BROADCAST_PUSHB_REFRESH_INBOX_LIST = "com.evdazo.tt.ec609782.pushb.refresh_inbox_list";

    // 开始接收推送B的信息
    public static final String BROADCAST_PUSHB_REFRESH_INBOX_LIST_BYUSER = "com.evdazo.tt.ec609782.pushb.refresh_inbox_list_byuser";

    // 推送B下载进度
    public static final String BROADCAST_PUSHB_REFRESH_INBOX_PROGRESS = "com.evdazo.tt.ec609782.pushb.refresh_inbox_progress";

    // 推送B获取消息类型成功
    public static final String BROADCAST_PUSHB_GET_MSGTYPE_SUCCESS = "com.evdazo.tt.ec609782.pushb.broadcast_get_msgtype_success";

    public static final String BROADCAST_PUSHB_REFRESH_ICON = "com.evdazo.tt.ec609782.pushb.broadcast_refresh_icon";

    public static final String BROADCAST_PUSHB_REFRESH_NOFIGY = "com.evdazo.tt.ec609782.pushb.broadcast_refresh_nofigy";

    // 增加新的会话到列表中
    public static final String BROADCAST_CHAT_ADD_SUCCESS = "BROADCAST_CHAT_ADD_SUCCESS";

    // android 推送b 收到了新消息
    public static final String BROADCAST_PUSHB_ACTION_RECEIVENMS = "com.evdazo.tt.ec609782.android.braodcast_pushb_action_receive_msg";

    // android
    // 推送b 收到了新消息
    public static final String BROADCAST_PUSHB_RECEIVED_NEW_MESSAGE = "com.evdazo.tt.ec609782.android.braodcast_pushb_action_received_new_message";

    // 设置成功
    public static final String BROADCAST_SETTING_CHANGED = "com.evdazo.tt.ec609782.BROADCAST_SETTING_CHANGED";

    /**
     * This action has the same "com.evdazo.tt.ec609782." prefix as most of the actions above.
     */
    public static final String BROADCAST_CREATED_ACTIVITY = "com.evdazo.tt.ec609782.BROADCAST_CREATED_ACTIVITY";

    /**
     * 返回根目录路径
     */
    public static String SDCARD = Environment.getExternalStorageDirectory().toString();

    /**
     * Built from SDCARD when the class initializes, giving <external storage>/F3/ec609782v25/. The
     * store, crash, temp, help and media folders below are all subfolders of it.
     */
    public static final String TT_ROOT = SDCARD + File.separator + "F3" + File.separator
            + "ec609782v25" + File.separator;

    /**
     * 返回消息路径
     */
    public static final String TT_STORE = TT_ROOT + "store" + File.separator;

    /**
     * 返回CRASH记录路径
     */
    public static final String TT_CRASH = TT_ROOT + "crash" + File.separator;

    /**
     * 返回缓存路径
     */
    public static final String TT_TEMP = TT_ROOT + "temp" + File.separator;

    /**
     * 返回文件下载目录
     */
    public static final String TT_DOWNLOAD_ROOT = SDCARD + File.separator + "F3Download"
            + File.separator;

    /**
     * 返回应用下载目录
     */
    public static final String TT_COMPANY_APP_FOLDER = TT_ROOT + "com_app" + File.separator;

    /**
     * 系统帮助 语音 文件目录
     */
    public static final String TT_HELP_FOLDER = TT_ROOT + "help" + File.separator;

    public static final int DELETE_MSG_HOW_RECORDS = 100;

    public static final int DELETE_MSG_HOW_DATE = 15;

    /**
     * 编辑消息状态
     */
    public static final int MSG_EDIT_TYPE_NEW = 0;

    /**
     * The edit types run in order from 0 (NEW) to 4 (FORWARD).
     */
    public static final int MSG_EDIT_TYPE_DRAFT = 1;

    public static final int MSG_EDIT_TYPE_REPLY = 2;

    public static final int MSG_EDIT_TYPE_VIEW = 3;

    public static final int MSG_EDIT_TYPE_FORWARD = 4;

    /**
     * Message-type status codes: 0 open, 1 blocked, 2 deleted.
     */
    public static final int MSGTYPE_STATUS_OPEN = 0;

    public static final int MSGTYPE_STATUS_BLOCK = 1;

    public static final int MSGTYPE_STATUS_DELETE = 2;

    /**
     * Status codes are mostly spaced by 10, with 35 and 45 added later. Their numeric order does
     * not follow the list order. For example, a check like status < 40 includes SEND_ARRIVED (35)
     * but leaves out SEND_READED (45), which sits numerically between SEND_FAIL (40) and
     * DOWNLOADING (50).
     */
    public static final int MSG_STATUS_WRITING = 10;

    public static final int MSG_STATUS_SENDING = 20;

    public static final int MSG_STATUS_SEND_DONE = 30;// 等待送达

    public static final int MSG_STATUS_SEND_ARRIVED = 35;// 已送达

    public static final int MSG_STATUS_SEND_READED = 45;// 被阅读状态

    public static final int MSG_STATUS_SEND_FAIL = 40;

    public static final int MSG_STATUS_DOWNLOADING = 50;

    public static final int MSG_STATUS_DOWNLOAD_FAIL = 60;

    public static final int MSG_STATUS_DOWNLOAD_DONE_ERROR = 70;

    public static final int MSG_STATUS_DOWNLOAD_DONE = 80;

    public static final int MSG_STATUS_READED = 90;

    /**
     * 编辑新信息功能
     */
    public static final int NEW_EDIT_FILE_TYPE_PIC = 1;

    // 音频
    public static final int NEW_EDIT_FILE_TYPE_VOICE = 2;

    // 视频
    public static final int NEW_EDIT_FILE_TYPE_VIDEO = 3;

    public static final int NEW_EDIT_FILE_TYPE_ATTA = 4;
    
    /**
     * 手机号码检测距离
     */
    public static final int TEST_CODE_SEND_DISTANCE = 180;// 秒
    
    /**
     * 注册状态表
     */
    public static final int REGISTER_STATUS_INVALID = 0;

    /**
     * The register status values are 0, 1 and 9, not consecutive numbers, so code should compare
     * against these constants.
     */
    public static final int REGISTER_STATUS_VIRTUAL = 1;

    public static final int REGISTER_STATUS_SUCCESS = 9;
    
    /**
     * Registration types are numbered from 1; none of them uses 0.
     */
    public static final int REGISTER_TYPE_FORCE = 1;

    public static final int REGISTER_TYPE_ADVICE = 2;

    public static final int REGISTER_TYPE_VIRTUAL = 3;
    
    /**
     * 获取消息提醒
     */
    public static final int TT_GET_MESSAGE_NOTIFY_INTERVAL = 60;// 单位：秒

    public static final int TT_GET_MESSAGE_NOTIFY_DAYSPAN = 3;// 时间间隔，单位：天

    /**
     * Flag values: 1 marks a newly made edit and 0 a common one.
     */
    public static final int MADE_NEW_EDIT = 1;

    public static final int COMMON_MEG_EDIT = 0;
    
    public static final int TT_CHECK_RECEIVE_MESSAGE_INTERVAL = 150;// 单位：秒

    public static final String COMMAND_UPLOAD_ERROR_LOG = "CMD_UPLOAD_SYSTEM_LOG";

    /**
     * The two package types use the values 2 and 5.
     */
    public static final int PACKAGETYPE_WITH_PICTURE = 2;

    public static final int PACKAGETYPE_WITHOUT_PICTURE = 5;
    
    /**
     * Setting items are spaced by 10, from 10 to 50.
     */
    public static final int SETTING_ITEM_RECOMMEND = 10;

    public static final int SETTING_ITEM_SUGGEST = 20;

    public static final int SETTING_ITEM_UPDATE = 30;

    public static final int SETTING_ITEM_HELP = 40;

    public static final int SETTING_ITEM_ABOUT = 50;

    /**
     * 0 means the company app has not been fetched and 10 means it has.
     */
    public static final int COMPANY_APP_STATUS_NO_GET = 0;

    public static final int COMPANY_APP_STATUS_GOT = 10;
    
    /************************* ShellB **************************************/
    static final String SHELLB_INTERFACE_FOLDER = "shellb/";

    /**
     * Built as domainUrl + "shellb/getshellad" when the class initializes. Like every other final
     * path that uses domainUrl, it keeps the base that domainUrl held at that moment.
     */
    public static final String SHELLB_GET_GETSHELLD = domainUrl + SHELLB_INTERFACE_FOLDER + "getshellad";
    
    /***************************** ShellD ***********************************/
    static final String SHELLD_INTERFACE_FOLDER = "shelld/";

    public static final String SHELLD_GET_GETSHELLD = domainUrl + SHELLD_INTERFACE_FOLDER + "getshellad";
    
    
    /**
     * These are remote method names sent as plain strings, not full URLs.
     */
    public static final String METHOD_USERREGCLIENT = "UserRegClient";
    public static final String METHOD_UPDATEUSERBYUID = "UpdateUserByUID";
    public static final String METHOD_GETUSERBYID = "GetUserByUID";
    public static final String METHOD_SENDVERIFYCODE = "SendVerifyCode";

    public static final String METHOD_GETMESSAGES = "GetMessages";
    public static final String METHOD_GETCIRCLES = "GetCirclesList";
    public static final String METHOD_GETCONTACTS = "GetUsersByCID";
    public static final String METHOD_GETCMTSBYMID = "GetCmtsByMID";
    public static final String METHOD_SENDMESSAGE = "SendMessage";
    /**
     * Kept as the String "1", not an int, so it must be compared with equals.
     */
    public static final String NativeTypeWeibo = "1";

    public static final String JOIN_CIRCLE = "JoinCircles";
    public static final String QUIT_CIRCLE = "QuitCircle";
    
    public static final String PROTOCOL_ADDRESS = "http://agreement.example/Mod/BackOffice/web/SNSA/Agreement.html";
    
    /**
     * 0 stands for all company types, 1 for company and 2 for personal.
     */
    public static final int COMPANYTYPE_ALL = 0;

    public static final int COMPANYTYPE_COMPANY = 1;

    public static final int COMPANYTYPE_PERSONAL = 2;
    
    /**
     * TT_IMG_CACHE_FOLDE sits directly under TT_ROOT, while TT_LOCAL_CACHE sits under TT_STORE.
     */
    public static final String TT_IMG_CACHE_FOLDE = TT_ROOT + "Cache" + File.separator;

    public static final String TT_LOCAL_CACHE = TT_STORE + "LocalCache" + File.separator;

    /**
     * Matches the last folder name in TT_LOCAL_CACHE.
     */
    public static final String TT_CACHE_FOLDE_RNAME = "LocalCache";
    
    /**
     * TT 消息列表发送完成刷新
     */
    public static final String TT_BROADCAST_ACTION_SEND_MSG_DONE = "com.evdazo.tt.ec609782.android.braodcast_action_send_msg_done";

    // Intent中用到的约定接口
    // 接收到消息
    public static final String TT_BROADCAST_ACTION_RECEIVENMS = "com.evdazo.tt.ec609782.android.braodcast_action_receive_msg";

    // TT 发送消息失败
    public static final String TT_BROADCAST_ACTION_SEND_MSG_FAIL = "com.evdazo.tt.ec609782.android.braodcast_action_send_msg_fail";
    
    
    /**
     * The name given to the message download thread.
     */
    public static final String TT_DOWNLOADTHREADNAME = "download_ttmessage_thread";

    // 推送 组件
    public static final int LIST_VIEW_TYPE_LIST = 0;

    /**
     * List view modes: 0 for a list, 1 for icons.
     */
    public static final int LIST_VIEW_TYPE_ICON = 1;

    // new 目录
    public static final String NEW_VIDEO = TT_ROOT + "new_video" + File.separator;

    /**
     * The new media folders are siblings under TT_ROOT.
     */
    public static final String NEW_VOICE = TT_ROOT + "new_voice" + File.separator;

    public static final String NEW_PIC = TT_ROOT + "new_pic" + File.separator;
    
    // 音乐信息
    public static final String TT_MUSIC = TT_ROOT + "music" + File.separator;
    
    // 新闻组件网址
    public static final String MODULE_NEWS_INTERFACE_SERVER = domainUrl + "newsa/";

    // 新闻组件 分类
    public static final String GET_NEWS_CATAGORY_PATH = MODULE_NEWS_INTERFACE_SERVER
            + "GetCatagory";

    /**
     * All news paths share the MODULE_NEWS_INTERFACE_SERVER base, domainUrl + "newsa/".
     */
    public static final String GET_NEWS_LIST_PATH = MODULE_NEWS_INTERFACE_SERVER
            + "GetNewsList";

    public static final String GET_NEWS_GetNewsContent_PATH = MODULE_NEWS_INTERFACE_SERVER
            + "GetNewsContent";

    public static final String GET_NEWS_GetFile_PATH = MODULE_NEWS_INTERFACE_SERVER
            + "GetFile";
    
    // 优优文件下载目录
    public static final String YY_ROOT = SDCARD + File.separator + "F3Download"
            + File.separator;

    /**
     * YY_ROOT is built from the same parts as TT_DOWNLOAD_ROOT, so both point to <external
     * storage>/F3Download/.
     */
    public static final String YY_FILE = YY_ROOT + "file" + File.separator;

    public static final String YY_PICTURE = YY_ROOT + "picture" + File.separator;
    
    // 咈咈组件
    public static final String SNSB_SERVER_DOMAIN = domainUrl + "SNSa/api/";

    /**
     * The port is kept as a String, not an int.
     */
    public static final String SNSB_SERVER_PORT = "80";
    
    
    // 图片组件
    public static final String INTERFACE_UPLOAD = SNSB_SERVER_DOMAIN
            + "/UploadFile?ECID=609782";

    // 视频
    public static final String INTERFACE_UPLOADFILE = SNSB_SERVER_DOMAIN
            + "/UploadVideo?ECID=609782";
    
    // 视频
    public static String VIDEOB_FIRST_PATH = domainUrl + "VideoB/";

    /**
     * Non-final, but built from VIDEOB_FIRST_PATH at class initialization, so changing the base
     * later does not update this field.
     */
    public static String INTERFACE_VIDEOB_GET_LIVE_LIST = VIDEOB_FIRST_PATH + "GetVideoList";
    
    public static String INTERFACE_VIDEOB_ADD_PLAYNUM = VIDEOB_FIRST_PATH + "SetVideoAction";
    
    /**
     * Base for all the e-interaction paths below. Paths ending in "?ModuleType=" or "?orderid="
     * expect the caller to append that value.
     */
    public static final String ECA_INTERFACE_PATH = domainUrl + "ecomA/";

    // e互动 组件 分类
    public static final String GET_ECA_CATAGORY_PATH = ECA_INTERFACE_PATH
            + "GetCategory";
    
    // e互动 组件 Carousel
    public static final String GET_ECA_Carousel_PATH = ECA_INTERFACE_PATH
            + "GetCarousel";
    
    // e互动 组件 产品列表
    public static final String GET_ECA_LIST_PATH = ECA_INTERFACE_PATH
            + "GetProductList";
    
    // e互动 组件 产品详情
    public static final String GET_ECA_DETAIL_PATH = ECA_INTERFACE_PATH
            + "GetProductDetail";
    
    // e互动 组件 产品图片下载
    public static final String GET_ECA_FILE_PATH = ECA_INTERFACE_PATH
            + "GetFile";
    
    // e互动 组件 收藏产品
    public static final String GET_ECA_COLLECT_PATH = ECA_INTERFACE_PATH
            + "ManageFavorites?ModuleType=";
    
    // e互动 组件 获取已收藏产品
    public static final String GET_ECA_COLLECT_PRODUCT_PATH = ECA_INTERFACE_PATH
            + "GetFavorites";
    
    // e互动 组件 订单列表
    public static final String GET_ECA_ORDER_LIST_PATH = ECA_INTERFACE_PATH
            + "GetOrderList";
    
    // e互动 组件 举报虚假产品
    public static final String REPORT_FALSE_PRODUCT_PATH = ECA_INTERFACE_PATH
            + "AddComplaints?ModuleType=";
    
    // e互动 组件 获取订单号
    public static final String GET_ECA_ORDER_NO_PATH = ECA_INTERFACE_PATH
            + "AddOrder?ModuleType=";
    
    // e互动 组件 申请订单
    public static final String SUBMIT_ORDER_PATH = ECA_INTERFACE_PATH
            + "alipay/Trade?orderid=";
    
    // e互动 组件 订单详情
    public static final String GET_ORDER_DETAIL_PATH = ECA_INTERFACE_PATH
            + "GetOrderDetail";

    // 安卓微博详情
    public static final String ARTICLEC_GET_MESSAGE_LIST = domainUrl
            + "ArticleC/GetMessageList";
    
    // 天天微博接口
    public static String WEIBOA_INTERFACE_GET_WEIBOLIST = domainUrl
    + "WeiboA/Home/GetWeiboList";
    
    // 安卓主页详情
    public static final String ARTICLED_GET_CONTENT = domainUrl
            + "ArticleD/GetSingleMessage";
    
    // 安卓主页详情
    public static final String SHELLC_GET_CONTENT = domainUrl
            + "ShellC/GetShellAD";
    
    /**
     * Ends with "ecid=", so the caller appends the id.
     */
    public static final String LBSA_INTERFACE_GETMAP = domainUrl
            + "lbsawap/list.htm?ecid=";
    
    /**
     * Both Shake paths share domainUrl + "ShakeA/".
     */
    public static final String SHAKEA_GET_CONTENT = domainUrl
            + "ShakeA/GetMessageContent";
    
    public static final String SHAKEA_GET_MESSAGE = domainUrl
            + "ShakeA/GetShakeMessage";
    
    // 二维码
    public static final String TDCODEA_GET_MESSAGE = domainUrl
            + "TDCodeA/GetSingleMessage?msgid=";

    
    /**
     * Loads the server only while MAIN_INTERFACE_SERVER is null or empty, and returns the cached
     * value on later calls. A stored central server is used first; if the stored value is empty,
     * ClientConfig.Global_ServerDomain is used instead.
     */
    public static String getCentralInterfaceServer(Context mContext) {
        if (StringUtil.isNullOrEmpty(MAIN_INTERFACE_SERVER)) {
            PreferencesManager pf = new PreferencesManager(mContext);
            if (!pf.getCentralServer().equalsIgnoreCase("")) {
                MAIN_INTERFACE_SERVER = pf.getCentralServer();
                if (!MAIN_INTERFACE_SERVER.contains("http")) {
                    MAIN_INTERFACE_SERVER = "http://" + MAIN_INTERFACE_SERVER;
                }
            } else {
                // The fallback value is not given the http prefix.
                MAIN_INTERFACE_SERVER = ClientConfig.Global_ServerDomain;
            }
        }
        return MAIN_INTERFACE_SERVER;
    }
    
    /**
     * Follows the same steps as getCentralInterfaceServer, but reads getHttpMainServer and falls
     * back to ClientConfig.ModuleServer.
     */
    public static String getModuleInterfaceServer(Context mContext) {
        if (StringUtil.isNullOrEmpty(MODULE_INTERFACE_SERVER)) {
            PreferencesManager pf = new PreferencesManager(mContext);
            if (!pf.getHttpMainServer().equalsIgnoreCase("")) {
                MODULE_INTERFACE_SERVER = pf.getHttpMainServer();
                if (!MODULE_INTERFACE_SERVER.contains("http")) {
                    MODULE_INTERFACE_SERVER = "http://" + MODULE_INTERFACE_SERVER;
                }
            } else {
                MODULE_INTERFACE_SERVER = ClientConfig.ModuleServer;
            }
        }
        return MODULE_INTERFACE_SERVER;
    }
    
    /**
     * 获取某个activity 某个项是否更新过
     * 
     * @param keyCode
     * @return 更新过则返回true
     */
    public static boolean hasUpdate(Activity acivity, int keyCode) {
        // The int key is turned into text, so keyCode 3 and keyWord "3" look up the same entry.
        return hasUpdate(acivity, keyCode + "");
    }

    public static boolean hasUpdate(Activity acivity, String keyWord) {
        // The key is the activity's canonical class name, "_" and the keyword, for example
        // "com.x.MainActivity_3". getCanonicalName returns null for anonymous or local classes,
        // which turns the prefix into "null".
        return hasUpdateModleList.contains(acivity.getClass().getCanonicalName() + "_" + keyWord);
    }

    /**
     * 增加 更新状态
     * 
     * @param keyCode
     */
    public static void setUpdateStats(Activity acivity, int keyCode) {
        setUpdateStats(acivity, keyCode + "");
    }

    public static void setUpdateStats(Activity acivity, String keyWord) {
        // Adds the key only if it is missing, so a repeated call leaves a single entry.
        if (!hasUpdateModleList.contains(acivity.getClass().getCanonicalName() + "_" + keyWord)) {
            hasUpdateModleList.add(acivity.getClass().getCanonicalName() + "_" + keyWord);
        }
    }
    
    /**
     * Refreshes the static settings from preferences. Identity fields are always overwritten, even
     * with "". The server, port and phone-number fields change only when the stored value is
     * non-empty or positive, and otherwise keep their current values.
     */
    public static void InitValue(Context mContext){
        PreferencesManager mPText = new PreferencesManager(mContext);
        userId = mPText.getUserId("");
        password = mPText.getUserPassword("");
        imei = mPText.getSIMId("");
        // An empty stored UDP server keeps the current TT_UDP_SERVER value.
        if (!mPText.getUDPMainServer().equalsIgnoreCase("")) {
            TT_UDP_SERVER = mPText.getUDPMainServer();
        }
        if (mPText.getUDPMainServerPort() > 0) {
            TT_UDP_PORT = mPText.getUDPMainServerPort();
        }

        /**
         * 获取各运营商发送注册消息的号码。
         */
        if (!mPText.getRegToicpCMCC().equalsIgnoreCase("")) {
            REGIST_SEND_MESSAGE_PHONENUM_CMCC = mPText.getRegToicpCMCC();
        }
        if (!mPText.getRegToicpUNICOM().equalsIgnoreCase("")) {
            REGIST_SEND_MESSAGE_PHONENUM_UNICOM = mPText.getRegToicpUNICOM();
        }
        if (!mPText.getRegToicpTELECOM().equalsIgnoreCase("")) {
            REGIST_SEND_MESSAGE_PHONENUM_NOTCMCC = mPText.getRegToicpTELECOM();
        }
        
        // Fills MODULE_INTERFACE_SERVER only if it is still empty. The return value is discarded,
        // and getCentralInterfaceServer is not called here.
        getModuleInterfaceServer(mContext);
    }
    
    /**
     * Initializes on its first use and reads domainUrl at that moment, so it reflects any change
     * made to domainUrl before then.
     */
    public static class getPicA {

        public static final String module_pica_INTERFACE_SERVER = domainUrl + "pica/";

        public static final String GET_PICA_CATAGORY_PATH = module_pica_INTERFACE_SERVER
                + "GetCategory";
        
        public static final String GET_PICA_LIST_PATH = module_pica_INTERFACE_SERVER
                + "GetList";
        
        public static final String GET_PICA_DETAIL_PATH = module_pica_INTERFACE_SERVER
                + "GetDetailList";
        
        public static final String GET_PICA_ADDCOUNT_PATH = module_pica_INTERFACE_SERVER
                + "AddCount";
        
    }
    
    /**
     * Like getPicA, it builds its base from domainUrl when first used, giving domainUrl +
     * "newsb/".
     */
    public static class getNewsB {

        public static final String module_newsb_INTERFACE_SERVER = domainUrl + "newsb/";

        public static final String GET_NEWSB_CATAGORY_PATH = module_newsb_INTERFACE_SERVER
                + "GetCatagory";

        public static final String GET_NEWSB_CAROUSEL_PATH = module_newsb_INTERFACE_SERVER
                + "GetCarousel";

        public static final String GET_NEWSB_LIST_PATH = module_newsb_INTERFACE_SERVER
                + "GetNewsListByPage";

        public static final String GET_NEWSB_CONTENT_PATH = module_newsb_INTERFACE_SERVER
                + "GetNewsContent";

    }
    
}
