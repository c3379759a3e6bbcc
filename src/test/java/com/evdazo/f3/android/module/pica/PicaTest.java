/*
 * Drives HomeUI, DetailUI and CollectUI under Robolectric against the stub server the way a user
 * would. It covers category tabs, list paging and refresh online and offline, the detail pager
 * with link, share, save and favourite, and the favourites screen. Helpers wait through
 * Stub.waitFor, which runs the main looper until a condition holds, so background replies can land
 * before the widgets or adapters are read. offline() removes the active network so the screens
 * fall back to stored data. Titles, msgIds and texts are the ones the stub serves.
 */
package com.evdazo.f3.android.module.pica;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdazo.f3.android.Stub;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.ec609782.android.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The picture album as a user meets it: tabs, lists, the detail screen, saving, favourites. */
@RunWith(RobolectricTestRunner.class)
public class PicaTest {
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		Stub.start();
		ctx = RuntimeEnvironment.getApplication();
	}

	private void offline() {
		// With no active network info, the app sees the device as offline.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static ActivityController<HomeUI> launchHome(int moduleType) {
		// moduleType 1 gives the two categories 风景 and 美食 in these tests, and 2 gives a single
		// category.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeUI.class).putExtra("title", "图集").putExtra("module_type", moduleType);
		return Robolectric.buildActivity(HomeUI.class, intent).setup();
	}

	private static HomeUI launchHome() throws Exception {
		HomeUI home = launchHome(1).get();
		RadioGroup tabs = home.findViewById(R.id.tab_content);
		// Tabs are added only after the category reply arrives, so this waits for both.
		assertTrue(Stub.waitFor(() -> tabs.getChildCount() == 2));
		return home;
	}

	private static PicaListFragment page(HomeUI home, int position) throws Exception {
		// FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>", which
		// finds a tab's fragment without going through the adapter.
		String tag = "android:switcher:" + R.id.viewpaper_home + ":" + position;
		assertTrue(Stub.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null));
		PicaListFragment f = (PicaListFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
		// Returns only once the list holds rows.
		assertTrue(Stub.waitFor(() -> rows(list(f)).size() > 0));
		return f;
	}

	private static ListView list(PicaListFragment f) {
		return (ListView) f.getView().findViewById(R.id.lv_pica);
	}

	/** The rows the list shows (header and footer left out). */
	private static List<PicaListBean> rows(ListView lv) {
		// ListView wraps its adapter in a HeaderViewListAdapter once headers or footers exist; a
		// list with no adapter yet counts as empty.
		return lv.getAdapter() == null ? List.of() : ((PicaListAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter()).getmPicaLists();
	}

	private static View row(ListView lv, int index) throws Exception {
		// Child indices include header views, so the row index is shifted by the header count; the
		// wait covers rows that are not laid out yet.
		assertTrue(Stub.waitFor(() -> lv.getChildCount() > lv.getHeaderViewsCount() + index));
		return lv.getChildAt(lv.getHeaderViewsCount() + index);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks a row of the first category's list; returns the screen it asks for. */
	private static Intent clickRow(HomeUI home, int index) throws Exception {
		row(list(page(home, 0)), index).performClick();
		// The intent of the next started activity, or null if nothing was started.
		return shadowOf(home).getNextStartedActivity();
	}

	/** Launches the detail screen and waits for its first page. */
	private static DetailUI detail(Intent intent) throws Exception {
		DetailUI detail = Robolectric.buildActivity(DetailUI.class, intent).setup().get();
		assertTrue(Stub.waitFor(() -> text(detail, R.id.tv_page).startsWith("1/")));
		return detail;
	}

	/** How many AddCount calls the stub has counted for the set. */
	private static int addCount(int msgId) {
		try {
			// Reads the stub's per-msgId counters; any failure gives -1, so a wait comparing
			// against a count keeps polling instead of throwing.
			return new JSONObject(Stub.call("/stub/counts", null)).optInt(String.valueOf(msgId));
		} catch (Exception e) {
			return -1;
		}
	}

	private static int background(View v) {
		// The resource id the background drawable was created from.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static boolean toast(String text) throws Exception {
		// True once the latest toast has exactly this text, within the wait limit.
		return Stub.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps share; returns the text handed to the share chooser. */
	private static String share(Activity a) {
		a.findViewById(R.id.rl_share).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share text sits in the intent wrapped inside the chooser.
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	/** Pulls the list down far enough to refresh and lets go; returns the header's text view. */
	private static TextView pull(ListView lv) {
		// Down at y 0, then a move and a release at y 1000, makes a 1000-pixel pull.
		lv.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		lv.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 1000, 0));
		// The pull header is the list's first child, and its first child is the status text.
		return (TextView) ((ViewGroup) lv.getChildAt(0)).getChildAt(0);
	}

	/** The list's "查看更多" footer. */
	private static TextView footer(ListView lv) {
		// The footer is the adapter's last position.
		return (TextView) ((ViewGroup) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv)).getChildAt(0);
	}

	private static String tabs(HomeUI home) {
		RadioGroup group = home.findViewById(R.id.tab_content);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			// Names are joined with spaces, for example "风景 美食".
			names.append(((RadioButton) group.getChildAt(i)).getText()).append(' ');
		}
		return names.toString().trim();
	}

	@Test
	public void categoriesBecomeTabsAndStayOffline() throws Exception {
		// The two categories become the two tabs, in reply order.
		assertEquals("风景 美食", tabs(launchHome()));

		// With a single category, the list shows directly and the tab bar is hidden.
		HomeUI single = launchHome(2).get();
		assertEquals("紫色小楼", rows(list(page(single, 0))).get(0).getTitle());
		assertEquals(View.GONE, single.findViewById(R.id.rl_tab).getVisibility());

		// Offline, the tabs come from what the earlier launch stored, and a network-failure toast
		// appears.
		offline();
		assertEquals("风景 美食", tabs(launchHome()));
		assertTrue(toast(ctx.getString(R.string.global_failed_network)));
	}

	@Test
	public void listRefreshAndNextPage() throws Exception {
		HomeUI home = launchHome();
		PicaListFragment first = page(home, 0);
		ListView lv = list(first);
		// The first page holds 5 rows starting at 红色山谷.
		assertEquals(5, rows(lv).size());
		assertEquals("红色山谷", rows(lv).get(0).getTitle());

		// The next page appends 5 more, so index 6 holds msgId 107.
		first.onLoadMore();
		assertTrue(Stub.waitFor(() -> rows(lv).size() == 10));
		assertEquals(107, rows(lv).get(6).getMsgId());

		// Refreshing the other tab leaves this tab's page where it was.
		page(home, 1).onRefresh();
		// Refreshing tab 1 did not reset this tab's paging, so this loads the third page, which
		// adds one row, msgId 111.
		first.onLoadMore();
		assertTrue(Stub.waitFor(() -> rows(lv).size() == 11));
		assertEquals(111, rows(lv).get(10).getMsgId());

		// A refresh goes back to the first page's 5 rows.
		first.onRefresh();
		assertTrue(Stub.waitFor(() -> rows(lv).size() == 5));

		// Offline, "查看更多" ends without adding the stored first page again.
		offline();
		// Offline, the footer shows its loading text and then returns to 查看更多 with no rows added.
		TextView more = footer(lv);
		more.performClick();
		assertEquals("正在加载...", more.getText().toString());
		assertTrue(Stub.waitFor(() -> "查看更多".equals(more.getText().toString())));
		assertEquals(5, rows(lv).size());

		// The list object is kept to detect, by reference, when the refresh replaces it.
		List<PicaListBean> shown = rows(lv);
		first.onRefresh();
		// The offline refresh swaps in a new list made of the 5 stored rows, ending at msgId 105.
		assertTrue(Stub.waitFor(() -> rows(lv) != shown));
		assertEquals(5, rows(lv).size());
		assertEquals(105, rows(lv).get(4).getMsgId());

		// With nothing stored either, a pull still ends.
		new DataBaseHelper(ctx).deleteAll("pica_list_table_1");
		// With the stored rows deleted, a pull shows 正在刷新... and still returns to 下拉刷新.
		TextView header = pull(lv);
		assertEquals("正在刷新...", header.getText().toString());
		assertTrue(Stub.waitFor(() -> "下拉刷新".equals(header.getText().toString())));
	}

	@Test
	public void aRecreatedScreenListsItsCategoryAgain() throws Exception {
		ActivityController<HomeUI> controller = launchHome(1);
		page(controller.get(), 0);
		// recreate destroys and rebuilds the activity and its fragments; the rebuilt tab must load
		// its category again.
		controller.recreate();
		assertEquals("红色山谷", rows(list(page(controller.get(), 0))).get(0).getTitle());
	}

	@Test
	public void detailShowsImagesPagesLinkAndShare() throws Exception {
		HomeUI home = launchHome();
		// Row 0 opens DetailUI with the set's msgId 101 as an extra.
		Intent started = clickRow(home, 0);
		assertEquals(DetailUI.class.getName(), started.getComponent().getClassName());
		assertEquals(101, started.getIntExtra("msgId", 0));

		DetailUI detail = detail(started);
		// Set 101 has two images: tv_page shows current/total, and tv_detail shows the current
		// image's text.
		assertEquals("1/2", text(detail, R.id.tv_page));
		assertEquals("清晨的山谷", text(detail, R.id.tv_detail));
		assertEquals("红色山谷", text(detail, R.id.tv_title));
		ViewPager pager = detail.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());

		// Changing the pager page updates both the counter and the text.
		pager.setCurrentItem(1);
		assertTrue(Stub.waitFor(() -> "2/2".equals(text(detail, R.id.tv_page))));
		assertEquals("日落时分", text(detail, R.id.tv_detail));

		Button link = detail.findViewById(R.id.btn_link);
		assertEquals(View.VISIBLE, link.getVisibility());
		link.performClick();
		Intent view = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The link opens the current image's address on the stub server.
		assertEquals(Uri.parse(Stub.start() + "/img/red.png"), view.getData());

		assertTrue(share(detail).contains("清晨的山谷"));

		// A tap on the picture opens this screen's menu, also with a second detail screen open.
		detail(clickRow(home, 1));
		((ViewGroup) pager.getChildAt(0)).findViewById(R.id.iv_pic).performClick();
		// A second DetailUI was opened from row 1 first; the tap on the first screen's picture
		// must still open the first screen's own menu.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.menu_bottom).getVisibility());
	}

	@Test
	public void savingAPictureWritesTheFile() throws Exception {
		DetailUI detail = detail(clickRow(launchHome(), 0));
		// btn_load saves the current picture.
		detail.findViewById(R.id.btn_load).performClick();
		assertTrue(toast("保存图片成功~"));
		// The file is saved under DCIM/Camera as IMG_, 8 digits, an underscore, 6 digits and .jpg.
		File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles(
				f -> f.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
		assertEquals(1, saved.length);
		// The bytes equal the stub's PNG, so the picture is written as downloaded even though the
		// name ends in .jpg.
		assertArrayEquals(Files.readAllBytes(new File("stubs/img/red.png").toPath()), Files.readAllBytes(saved[0].toPath()));
	}

	@Test
	public void favouriteAndUnfavourite() throws Exception {
		DetailUI detail = detail(clickRow(launchHome(), 0));
		Button favourite = detail.findViewById(R.id.btn_favorite);
		// The count is read first, so the check below compares against it rather than against
		// zero.
		int before = addCount(101);

		favourite.performClick();
		assertTrue(toast("添加收藏~"));
		// The button switches to the pressed-state drawable.
		assertEquals(R.drawable.module_pica_detail_collect_p, background(favourite));
		// The favourite is stored locally under 1, 1 and msgId 101.
		assertTrue(DetailManager.isHaveMsgId(detail, 1, 1, 101));
		// The AddCount call reaches the stub in the background.
		assertTrue(Stub.waitFor(() -> addCount(101) == before + 1));
		ProgressBar loading = detail.findViewById(R.id.mProgressBar);
		// Waits for the loading bar to hide before sharing.
		assertTrue(Stub.waitFor(() -> loading.getVisibility() == View.GONE));
		assertTrue(share(detail).contains("清晨的山谷"));
		((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(1);
		assertTrue(Stub.waitFor(() -> "2/2".equals(text(detail, R.id.tv_page))));
		// After favouriting, page 2 still shows the set's title and the link button.
		assertEquals("红色山谷", text(detail, R.id.tv_title));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_link).getVisibility());

		// A second click removes the stored favourite and restores the normal drawable.
		favourite.performClick();
		assertTrue(toast("取消收藏~"));
		assertEquals(R.drawable.module_pica_detail_collect_n, background(favourite));
		assertFalse(DetailManager.isHaveMsgId(detail, 1, 1, 101));
	}

	@Test
	public void unknownSetGivesNothingAndNoCode() throws Exception {
		DetailUI detail = detail(clickRow(launchHome(), 0));
		// msgid 999 is unknown to the stub, so the lookup returns null.
		assertNull(DetailManager.getDetailFromServer(detail, new JSONObject().put("msgid", 999), 1, 1, "风景", 999, "", 80, "", true));
		// No handler message with a what value from 2 to 5 is queued for the unknown set.
		for (int code = 2; code <= 5; code++) {
			assertFalse(detail.getmHandler().hasMessages(code));
		}
		// Nothing is stored for the unknown set.
		assertFalse(DetailManager.isHaveMsgId(detail, 1, 1, 999));
	}

	@Test
	public void favouritesScreenListsAndOpensFromTheDatabase() throws Exception {
		HomeUI home = launchHome();
		// The right title-bar button, labelled 我的, opens CollectUI.
		Button mine = home.tbGetButtonRight();
		assertEquals("我的", mine.getText().toString());
		mine.performClick();
		CollectUI empty = Robolectric.buildActivity(CollectUI.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// With no favourites yet, a pull on the empty list still returns to 下拉刷新.
		assertEquals("下拉刷新", pull(empty.findViewById(R.id.lv_collect)).getText().toString());

		DetailUI first = detail(clickRow(home, 0));
		first.findViewById(R.id.btn_favorite).performClick();
		assertTrue(toast("添加收藏~"));

		mine.performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(CollectUI.class.getName(), started.getComponent().getClassName());
		CollectUI collect = Robolectric.buildActivity(CollectUI.class, started).setup().get();
		ListView lv = collect.findViewById(R.id.lv_collect);
		CollectAdapter adapter = (CollectAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// One favourite gives one row.
		assertEquals(1, adapter.getCount());
		assertEquals("红色山谷", ((TextView) row(lv, 0).findViewById(R.id.tv_title)).getText().toString());

		DetailUI second = detail(clickRow(home, 1));
		View secondFavourite = second.findViewById(R.id.btn_favorite);
		secondFavourite.performClick();
		// The pressed drawable shows that the second favourite has been stored.
		assertTrue(Stub.waitFor(() -> background(secondFavourite) == R.drawable.module_pica_detail_collect_p));
		// onRefresh reloads from the database before returning, so the count is 2 right away.
		collect.onRefresh();
		assertEquals(2, adapter.getCount());

		row(lv, 0).performClick();
		Intent open = shadowOf(collect).getNextStartedActivity();
		// The className extra tells DetailUI it was opened from the favourites screen.
		assertEquals("CollectUI", open.getStringExtra("className"));
		// Offline, the detail screen shows the stored title, page count, text and share text.
		offline();
		DetailUI stored = Robolectric.buildActivity(DetailUI.class, open).setup().get();
		assertEquals("红色山谷", text(stored, R.id.tv_title));
		assertEquals("1/2", text(stored, R.id.tv_page));
		assertEquals("清晨的山谷", text(stored, R.id.tv_detail));
		assertTrue(share(stored).contains("清晨的山谷"));
	}
}
