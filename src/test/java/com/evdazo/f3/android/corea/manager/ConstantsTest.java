/*
 * Checks three things about Constants. Server addresses come from preferences, fall back to
 * ClientConfig, and are kept in static fields after the first lookup. InitValue copies stored
 * registration numbers into a static field. Update state set with an int key and a string key
 * lands in one entry.
 */
package com.evdazo.f3.android.corea.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.evdazo.f3.android.Stub;
import com.evdazo.f3.android.util.PreferencesManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Server lookups from preferences, and the update-state list. */
@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {

	/**
	 * These statics outlive a test, so they are emptied to stop a cached server carrying over.
	 */
	@After
	public void tearDown() {
		Constants.MODULE_INTERFACE_SERVER = "";
		Constants.MAIN_INTERFACE_SERVER = "";
	}

	@Test
	public void serverLookupsUsePreferencesThenTheConfigAndAreCached() throws Exception {
		Stub.start();
		Application ctx = RuntimeEnvironment.getApplication();
		Constants.MODULE_INTERFACE_SERVER = "";
		Constants.MAIN_INTERFACE_SERVER = "";
		assertEquals(ClientConfig.ModuleServer, Constants.getModuleInterfaceServer(ctx));
		assertEquals(ClientConfig.Global_ServerDomain, Constants.getCentralInterfaceServer(ctx));

		PreferencesManager prefs = new PreferencesManager(ctx);
		prefs.setHttpMainServer("module.example.test:9000");
		prefs.setCentralServer("https://central.example.test");
		// Still the config value: the earlier lookup was kept in the static field, so preferences
		// are read only after the field is emptied.
		assertEquals(ClientConfig.ModuleServer, Constants.getModuleInterfaceServer(ctx));

		Constants.MODULE_INTERFACE_SERVER = "";
		Constants.MAIN_INTERFACE_SERVER = "";
		assertEquals("http://module.example.test:9000", Constants.getModuleInterfaceServer(ctx));
		assertEquals("https://central.example.test", Constants.getCentralInterfaceServer(ctx));
	}

	@Test
	public void storedRegistrationNumbersAreLoadedWithoutAUdpServer() {
		Application ctx = RuntimeEnvironment.getApplication();
		String before = Constants.REGIST_SEND_MESSAGE_PHONENUM_CMCC;
		try {
			new PreferencesManager(ctx).setRegToicpCMCC("10657000000001");
			Constants.InitValue(ctx);
			assertEquals("10657000000001", Constants.REGIST_SEND_MESSAGE_PHONENUM_CMCC);
		} finally {
			// Restored because the static field would otherwise carry the stored number into later
			// tests.
			Constants.REGIST_SEND_MESSAGE_PHONENUM_CMCC = before;
		}
	}

	@Test
	public void updateStateIsKeptOncePerActivityClassAndKey() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		Constants.hasUpdateModleList.clear();
		assertFalse(Constants.hasUpdate(activity, 5));
		Constants.setUpdateStats(activity, 5);
		// The string "5" matches the entry set with int 5, so the list still holds a single entry.
		Constants.setUpdateStats(activity, "5");
		assertTrue(Constants.hasUpdate(activity, "5"));
		assertEquals(1, Constants.hasUpdateModleList.size());
		assertFalse(Constants.hasUpdate(activity, 6));
	}
}
