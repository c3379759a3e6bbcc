/*
 * Robolectric tests of the home screen against the Stub server. launch() builds HomePage and waits
 * until both the ad list and the icon list are loaded. Tests then check the ad carousel, the icons
 * on the first SquareFragment page, the tips banner, the help screen and version offer, and the
 * back-key exit. Tips dismissal and the shown-help mark persist across launches within one test.
 */
package com.evdazo.f3.android.module.shelld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evdazo.f3.android.Stub;
import com.evdazo.f3.android.corea.ui.SettingHelpUI;
import com.evdazo.f3.android.module.pica.HomeUI;
import com.evdazo.f3.ec609782.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen: ads, icons, tips, help, version offer and exit. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	@Before
	public void setUp() throws Exception {
		Stub.start();
	}

	private HomePage launch() throws Exception {
		// setup() takes the activity through create, start and resume.
		HomePage home = Robolectric.buildActivity(HomePage.class).setup().get();
		// Both lists fill after launch, so the test waits instead of checking at once.
		assertTrue(Stub.waitFor(() -> home.jsonList.size() > 0 && home.btnJsonList.size() > 0));
		return home;
	}

	@Test
	public void homeShowsTheAdsTheIconsAndTheTipsOnce() throws Exception {
		HomePage home = launch();
		assertEquals(3, home.jsonList.size());
		ViewPager ads = (ViewPager) home.findViewById(R.id.viewPager);
		assertTrue(ads.getCurrentItem() > 0);
		// With three ads, an item that is positive and divisible by 3 is a page past position 0
		// that maps to the first ad.
		assertEquals(0, ads.getCurrentItem() % 3);
		View page = ads.getChildAt(0);
		assertNotNull(page);

		// FragmentPagerAdapter tags each page "android:switcher:<container id>:<position>", so
		// this finds the first icon page.
		SquareFragment icons = (SquareFragment) home.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.page + ":0");
		assertEquals("0", icons.imageViewId[0].getTag());
		assertEquals("1", icons.imageViewId[1].getTag());
		// Only two icons come back, so the third slot stays empty.
		assertNull(icons.imageViewId[2]);

		View tips = home.findViewById(R.id.tipslayout);
		assertEquals(View.VISIBLE, tips.getVisibility());
		tips.performClick();
		assertEquals(View.GONE, tips.getVisibility());
		// A fresh launch keeps the banner hidden, so dismissing it is stored.
		assertEquals(View.GONE, launch().findViewById(R.id.tipslayout).getVisibility());
	}

	@Test
	public void iconOpensItsModule() throws Exception {
		HomePage home = launch();
		SquareFragment icons = (SquareFragment) home.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.page + ":0");
		// Drains the intents started at launch, including help, so the next started activity is
		// the one the icon opens.
		startedHelp(home);
		icons.imageViewId[1].performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(HomeUI.class.getName(), opened.getComponent().getClassName());
		// The second icon opens HomeUI with module type 2 and the label shown beside it as the
		// title.
		assertEquals(2, opened.getIntExtra("module_type", 0));
		assertEquals(((TextView) ((View) icons.imageViewId[1].getParent()).findViewById(R.id.tv_name)).getText(),
				opened.getStringExtra("title"));
	}

	/**
	 * Consumes started intents until help is found or the queue is empty; either way the queue is
	 * drained.
	 */
	private static boolean startedHelp(HomePage home) {
		for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
			if (i.getComponent() != null && SettingHelpUI.class.getName().equals(i.getComponent().getClassName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void helpShowsOncePerVersionAndANewerVersionIsOffered() throws Exception {
		HomePage home = launch();
		assertTrue(startedHelp(home));
		assertTrue(Stub.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Stub.waitFor(() -> true);
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The download link points at the stub, which served the newer version.
		assertTrue(download.getDataString().startsWith(Stub.start()));

		// The second launch does not show help again, since it was already shown for this version.
		assertFalse(startedHelp(launch()));

		SettingHelpUI helpScreen = Robolectric.buildActivity(SettingHelpUI.class).setup().get();
		helpScreen.findViewById(R.id.btn_help_close).performClick();
		assertTrue(helpScreen.isFinishing());
	}

	@Test
	public void backOpensTheExitDialogAndYesClosesAndStopsTheCarousel() throws Exception {
		ActivityController<HomePage> controller = Robolectric.buildActivity(HomePage.class).setup();
		HomePage home = controller.get();
		// Only the back key is consumed; other keys are left to the default handling.
		assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Stub.waitFor(home::isFinishing));

		controller.destroy();
		// After destroy the carousel thread must stop within 5 seconds.
		home.threadAutoRun.join(5000);
		assertFalse(home.threadAutoRun.isAlive());
	}
}
