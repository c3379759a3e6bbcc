/*
 * Robolectric tests that drive the push poll by running GetMsgNotifyThread in-line against the
 * shared Stub server, then check the pushb tables, preferences and broadcast intents it leaves
 * behind. queue() loads pushes, commands or reports for the current user into the stub, poll()
 * runs one cycle and reads back the summary text, and count() and broadcasts() inspect the
 * results. One test swaps the stub for a raw socket server that always answers with a failed XML
 * reply.
 */
package com.evdazo.f3.android.module.pushb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evdazo.f3.android.Stub;
import com.evdazo.f3.android.corea.manager.Constants;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.android.util.PreferencesManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push B: polling, message types, server commands, reports and the time rule. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Application ctx;
	private PreferencesManager prefs;
	private String user;

	@Before
	public void setUp() throws Exception {
		Stub.start();
		ctx = RuntimeEnvironment.getApplication();
		prefs = new PreferencesManager(ctx);
		// A user id no other test uses, so items queued on the shared stub by earlier tests are
		// never picked up here.
		user = "u" + System.nanoTime();
		// commit() writes synchronously, so the id is already stored when a poll reads it through
		// PreferencesManager, as the last test's assertion shows.
		ctx.getSharedPreferences("f3_ec609782_preferences", 0).edit().putString("USER_ID", user).commit();
		// Blanked before and after each test, so the socket server's address set in the last test
		// cannot carry into another.
		Constants.MODULE_INTERFACE_SERVER = "";
		Constants.MAIN_INTERFACE_SERVER = "";
	}

	@After
	public void tearDown() {
		Constants.MODULE_INTERFACE_SERVER = "";
		Constants.MAIN_INTERFACE_SERVER = "";
	}

	/**
	 * The caller passes object members without braces; "\"pushes\":[...]" becomes
	 * {"user":"u123…","pushes":[...]}.
	 */
	private void queue(String json) throws Exception {
		Stub.call("/stub/queue", "{\"user\":\"" + user + "\"," + json + "}");
	}

	/** Runs one poll as Engine starts it and returns the summary text it broadcast. */
	private String poll(boolean checkTime) {
		// run() rather than start(), so the whole poll finishes on the test thread before its
		// broadcasts are read.
		new GetMsgNotifyThread(ctx, "", checkTime, false).run();
		List<Intent> sent = shadowOf(ctx).getBroadcastIntents();
		// Robolectric keeps every broadcast sent during the test, so the list is scanned backwards
		// to take the latest refresh-icon intent; null means none was sent.
		for (int i = sent.size() - 1; i >= 0; i--) {
			if ("com.evdazo.tt.ec609782.pushb.broadcast_refresh_icon".equals(sent.get(i).getAction())) {
				return sent.get(i).getStringExtra("msg");
			}
		}
		return null;
	}

	/**
	 * Expects a scalar query that returns exactly one row.
	 */
	private int count(String sql, String... args) {
		SQLiteDatabase db = new DataBaseHelper(ctx).getReadableDatabase();
		Cursor c = db.rawQuery(sql, args);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	private long broadcasts(String action) {
		return shadowOf(ctx).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
	}

	@Test
	public void pollStoresEachNewMessageOnceAndBroadcastsTheCount() throws Exception {
		queue("\"pushes\":[{\"From\":\"13800000001\",\"Content\":\"第一条\"},{\"From\":\"13800000002\",\"Content\":\"第二条\"}]");
		assertEquals("您有 2 条新消息", poll(false));
		assertEquals(2, count("select count(*) from pushb_message where inbox=1 and content in ('第一条','第二条')"));
		assertEquals(2, broadcasts(Constants.BROADCAST_PUSHB_RECEIVED_NEW_MESSAGE));

		// The second poll finds nothing new and the table still holds two rows, so a message is
		// stored once.
		assertEquals("您暂时没有新消息", poll(false));
		assertEquals(2, count("select count(*) from pushb_message"));
	}

	@Test
	public void messageOfANewerTypeFetchesThatType() throws Exception {
		queue("\"pushes\":[{\"From\":\"13800000001\",\"Content\":\"带类型\",\"MsgTypeID\":3,\"Version\":2}]");
		poll(false);
		// The type is not checked at once but waited for, since it appears only after the poll
		// returns.
		assertTrue(Stub.waitFor(() -> TTMsgTypeManager.getMsgTypeByTypeId(ctx, "3") != null));
		assertEquals(2, TTMsgTypeManager.getMsgTypeByTypeId(ctx, "3").getVersion());
	}

	@Test
	public void typeThreadSkipsAnEqualLocalVersionAndUpdatesAnOlderOne() {
		TTMessageType local = new TTMessageType();
		local.setTypeId(3);
		local.setTypeName("本地");
		local.setVersion(2);
		TTMsgTypeManager.saveMsgType(ctx, local);

		// Server version 2 equals the local version 2, so nothing is fetched and the local name
		// stays.
		new GetMsgTypeThread(ctx, 3, 2).run();
		assertEquals("本地", TTMsgTypeManager.getMsgTypeByTypeId(ctx, "3").getTypeName());

		// Version 3 is newer than 2, so the type is fetched and replaces the local row in place;
		// the table still holds one row.
		new GetMsgTypeThread(ctx, 3, 3).run();
		TTMessageType fetched = TTMsgTypeManager.getMsgTypeByTypeId(ctx, "3");
		assertFalse("本地".equals(fetched.getTypeName()));
		assertEquals(1, count("select count(*) from pushb_msgtype"));
	}

	@Test
	public void serverCommandsRun() throws Exception {
		String cmdId = "c" + System.nanoTime();
		// split() gives one more piece than there are matches, so the baseline and the later check
		// compare match counts plus one.
		int userLogs = Stub.call("/stub/logs", null).split("\"kind\":\"user\"").length;
		queue("\"cmds\":[{\"Id\":\"" + cmdId + "\",\"Cmd\":\"CMD_UPLOAD_SYSTEM_LOG\"},{\"Id\":\"v\",\"Cmd\":\"CMD_UPLOAD_VIEW_LOG\"},"
				+ "{\"Id\":\"a\",\"Cmd\":\"CMD_UPLOAD_ACTION_LOG\"},{\"Id\":\"r\",\"Cmd\":\"CMD_RESET\"},{\"Id\":\"s\",\"Cmd\":\"CMD_RESET_SERVER\"}]");
		poll(false);

		assertTrue(Stub.call("/stub/logs", null).contains(cmdId));
		assertTrue(Stub.waitFor(() -> {
			try {
				return Stub.call("/stub/logs", null).split("\"kind\":\"user\"").length >= userLogs + 2;
			} catch (Exception e) {
				return false;
			}
		}));
		// CMD_RESET cleared the stored user id.
		assertEquals("", prefs.getUserId(""));
		// CMD_RESET_SERVER stored the stub's own address as the main server; Stub.start() supplies
		// that address for comparison.
		assertEquals(Stub.start(), prefs.getHttpMainServer());
		assertEquals(1, broadcasts(Constants.BROADCAST_ASYNC_SERVERINFO_SUCCESS));
	}

	@Test
	public void reportUpdatesTheStatusOfTheSentMessage() throws Exception {
		ContentValues cv = new ContentValues();
		cv.put("msg_id", "m1");
		cv.put("inbox", 0);
		cv.put("status", Constants.MSG_STATUS_SEND_DONE);
		new DataBaseHelper(ctx).getWritableDatabase().insert("pushb_message", null, cv);
		// An outgoing message (inbox=0) in the send-done state is what makes m1 appear in the
		// report id list sent with the poll.
		assertEquals("m1", TTMsgManager.getSendReportMsgIds(ctx));

		poll(false);
		assertEquals(Constants.MSG_STATUS_SEND_ARRIVED, TTMsgManager.getMessagebyMsgID(ctx, "m1", false).getStatus());
	}

	@Test
	public void timeRuleOrAutoPushOffSendsNothing() throws Exception {
		queue("\"pushes\":[{\"From\":\"13800000001\",\"Content\":\"窗口外\"}]");
		String now = new SimpleDateFormat("HH:mm").format(new Date());
		// A window that starts and ends at the current minute; with the time check on, the poll
		// ends with the server-error summary and stores nothing.
		prefs.setHttpPullTimeRule(now + "," + now + ",1");
		assertEquals(ctx.getString(com.evdazo.f3.ec609782.android.R.string.msg_error_server), poll(true));
		prefs.setHttpPullTimeRule("00:00,23:59,1");
		// The window now covers the whole day, but auto-push off still stops the poll.
		prefs.savePreference("AUTOPUSH_FLAG_PREFERENCE", 0);
		poll(true);
		assertEquals(0, count("select count(*) from pushb_message"));

		// With the time check off the same queued push is stored, so the earlier polls did not
		// consume it.
		assertEquals("您有 1 条新消息", poll(false));
	}

	@Test
	public void scheduleRules() {
		GetMsgNotifyThread thread = new GetMsgNotifyThread(ctx, "", false, false);
		assertNull(thread.getSchedule(null));
		assertNull(thread.getSchedule(""));
		// "x" is not a number and falls back to an interval of 3; "08:00,09:00" has no interval
		// field and is dropped, leaving 2 rules.
		List<GetMsgNotifyThread.ScheduleNotifyModel> rules = thread.getSchedule("00:00,12:00,15|12:30,18:00,x|08:00,09:00");
		assertEquals(2, rules.size());
		assertEquals(15, rules.get(0).getInerval());
		assertEquals(12, rules.get(1).getStartTime().getHours());
		assertEquals(30, rules.get(1).getStartTime().getMinutes());
		assertEquals(3, rules.get(1).getInerval());
	}

	@Test
	public void replyWithResultFalseIsRetriedAndHasNoEffect() throws Exception {
		AtomicInteger hits = new AtomicInteger();
		// Port 0 lets the system choose a free port.
		ServerSocket server = new ServerSocket(0);
		Thread t = new Thread(() -> {
			try {
				while (true) {
					try (Socket s = server.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
						int length = 0;
						for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
							if (line.toLowerCase().startsWith("content-length:")) {
								// "content-length:" is 15 characters, so the substring starts at
								// the value.
								length = Integer.parseInt(line.substring(15).trim());
							}
						}
						// Consumes the request body before replying.
						in.skip(length);
						hits.incrementAndGet();
						// Result false, yet the reply still carries a push and a CMD_RESET, so the
						// test can show that neither is applied.
						byte[] body = "<Response><Result>false</Result><Notice>bad</Notice><NMSPush From=\"a\" Content=\"b\"/><Cmd Id=\"x\">CMD_RESET</Cmd></Response>"
								.getBytes(StandardCharsets.UTF_8);
						OutputStream out = s.getOutputStream();
						out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/xml\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
						out.write(body);
					}
				}
			} catch (Exception e) {
				// closed
			}
		});
		t.start();
		try {
			Constants.MODULE_INTERFACE_SERVER = "http://localhost:" + server.getLocalPort();
			assertEquals(ctx.getString(com.evdazo.f3.ec609782.android.R.string.msg_error_server), poll(false));
			// Five requests: the failed reply is retried, and the poll then gives up with the
			// server-error summary.
			assertEquals(5, hits.get());
			assertEquals(0, count("select count(*) from pushb_message"));
			assertEquals(user, prefs.getUserId(""));
		} finally {
			server.close();
		}
	}
}
