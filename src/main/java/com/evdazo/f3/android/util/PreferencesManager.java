/*
 * Wraps one private SharedPreferences file with typed getters and setters for server addresses,
 * user credentials, registration numbers, the pull schedule and UI flags. Each setter uses commit,
 * which writes synchronously, so the value is on disk when the setter returns. Getters supply a
 * default when a key is absent: empty strings for servers, the caller's value for user data, and
 * Constants numbers for the registration targets.
 */
package com.evdazo.f3.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdazo.f3.android.corea.manager.Constants;

/**
 * 客户端配置的读写，保存在一个 SharedPreferences 文件中。
 */
public class PreferencesManager {

	private static final String PREFERENCES_NAME = "f3_ec609782_preferences";

	private static final String CENTRAL_SERVER = "CENTRAL_SERVER";
	private static final String HTTP_MAIN_SERVER = "HTTP_MAIN_SERVER";
	private static final String USER_ID = "USER_ID";
	private static final String USER_PASSWORD = "USER_PASSWORD";
	private static final String SIM_ID = "SIM_ID";
	private static final String UDP_MAIN_SERVER = "UDP_MAIN_SERVER";
	private static final String UDP_MAIN_SERVER_PORT = "UDP_MAIN_SERVER_PORT";
	private static final String REG_TOICP_CMCC = "REG_TOICP_CMCC";
	private static final String REG_TOICP_UNICOM = "REG_TOICP_UNICOM";
	private static final String REG_TOICP_TELECOM = "REG_TOICP_TELECOM";
	private static final String HTTP_PULL_TIME_RULE = "HTTP_PULL_TIME_RULE";
	private static final String LAST_SCAN_TIME = "LAST_SCAN_TIME";
	private static final String SEND_REPORT_STATUS = "SEND_REPORT_STATUS";
	private static final String TIPS_SHOWED = "TIPS_SHOWED";

	private SharedPreferences preferences;

	/**
	 * Every instance opens the same named file, so writes made through one instance are seen by
	 * the others.
	 */
	public PreferencesManager(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public String getCentralServer() {
		return preferences.getString(CENTRAL_SERVER, "");
	}

	public void setCentralServer(String value) {
		// commit blocks until the disk write ends, so setters called on the UI thread wait for it.
		preferences.edit().putString(CENTRAL_SERVER, value).commit();
	}

	public String getHttpMainServer() {
		return preferences.getString(HTTP_MAIN_SERVER, "");
	}

	public void setHttpMainServer(String value) {
		preferences.edit().putString(HTTP_MAIN_SERVER, value).commit();
	}

	/**
	 * The caller picks the fallback; SendLogTask and LogManager pass an empty string.
	 */
	public String getUserId(String def) {
		return preferences.getString(USER_ID, def);
	}

	public String getUserPassword(String def) {
		return preferences.getString(USER_PASSWORD, def);
	}

	public String getSIMId(String def) {
		return preferences.getString(SIM_ID, def);
	}

	public String getUDPMainServer() {
		return preferences.getString(UDP_MAIN_SERVER, "");
	}

	public void setUDPMainServer(String value) {
		preferences.edit().putString(UDP_MAIN_SERVER, value).commit();
	}

	public int getUDPMainServerPort() {
		// 0 means no port has been stored.
		return preferences.getInt(UDP_MAIN_SERVER_PORT, 0);
	}

	public void setUDPMainServerPort(int value) {
		preferences.edit().putInt(UDP_MAIN_SERVER_PORT, value).commit();
	}

	public String getRegToicpCMCC() {
		// Falls back to the Constants number when nothing has been saved.
		return preferences.getString(REG_TOICP_CMCC, Constants.REGIST_SEND_MESSAGE_PHONENUM_CMCC);
	}

	public void setRegToicpCMCC(String value) {
		preferences.edit().putString(REG_TOICP_CMCC, value).commit();
	}

	public String getRegToicpUNICOM() {
		return preferences.getString(REG_TOICP_UNICOM, Constants.REGIST_SEND_MESSAGE_PHONENUM_UNICOM);
	}

	public void setRegToicpUNICOM(String value) {
		preferences.edit().putString(REG_TOICP_UNICOM, value).commit();
	}

	public String getRegToicpTELECOM() {
		return preferences.getString(REG_TOICP_TELECOM, Constants.REGIST_SEND_MESSAGE_PHONENUM_NOTCMCC);
	}

	public void setRegToicpTELECOM(String value) {
		preferences.edit().putString(REG_TOICP_TELECOM, value).commit();
	}

	/**
	 * Generic int access by a caller-supplied key in the same file as the named keys above, so a
	 * key here must not clash with them.
	 */
	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public int getInt(String key, int def) {
		return preferences.getInt(key, def);
	}

	/**
	 * Writes under any key and commits right away.
	 */
	public void savePreference(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	/**
	 * 拉取时间规则，格式见 GetMsgNotifyThread.getSchedule，默认全天每分钟
	 */
	public String getHttpPullTimeRule() {
		return preferences.getString(HTTP_PULL_TIME_RULE, "00:00,23:59,1");
	}

	public void setHttpPullTimeRule(String value) {
		preferences.edit().putString(HTTP_PULL_TIME_RULE, value).commit();
	}

	public void setLastScanTime(long time) {
		// Stored as a long under its own key.
		preferences.edit().putLong(LAST_SCAN_TIME, time).commit();
	}

	public boolean getSendReportStatus() {
		// Defaults to true when never set.
		return preferences.getBoolean(SEND_REPORT_STATUS, true);
	}

	public boolean getTipsIsShowed() {
		// Stays false until setTipsShowed(true).
		return preferences.getBoolean(TIPS_SHOWED, false);
	}

	public void setTipsShowed(boolean showed) {
		preferences.edit().putBoolean(TIPS_SHOWED, showed).commit();
	}

	/**
	 * 清除用户号码、密码和 SIM 卡标识
	 */
	public void resetUserInfo() {
		// Removes all three keys in one commit, so later getters return the caller's default while
		// server settings stay.
		preferences.edit().remove(USER_ID).remove(USER_PASSWORD).remove(SIM_ID).commit();
	}
}
