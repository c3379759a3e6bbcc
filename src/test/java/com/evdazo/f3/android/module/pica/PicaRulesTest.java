/*
 * Feeds hand-built replies to PicaListManager.parseJson and ResponseStatus. It checks what counts
 * as success, how the row adapters treat a recycled view, and which parsed pages are written to
 * the pica list table. Before each test the table is created, and page builds a reply with result,
 * an empty notice, hasmore and one info entry per msgid.
 */
package com.evdazo.f3.android.module.pica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.evdazo.f3.android.module.pica.util.ImageFetcher;
import com.evdazo.f3.android.util.DataBaseHelper;
import com.evdazo.f3.ec609782.android.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reply parsing and list caching rules the picture list rests on. */
@RunWith(RobolectricTestRunner.class)
public class PicaRulesTest {
	private Application ctx;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// Creates the version-1 table on the app database before each test.
		PicaDababase.createPicATable(1, new DataBaseHelper(ctx).getWritableDatabase());
	}

	/**
	 * For example page("true", false, 3) gives
	 * {"result":"true","notice":"","hasmore":false,"info":[{"msgid":3,"title":"t3","imgwidth":120,"imgheight":80}]};
	 * with no ids there is no info key at all.
	 */
	private static JSONObject page(String result, boolean hasMore, int... msgIds) throws Exception {
		JSONObject json = new JSONObject().put("result", result).put("notice", "").put("hasmore", hasMore);
		for (int id : msgIds) {
			json.append("info", new JSONObject().put("msgid", id).put("title", "t" + id).put("imgwidth", 120).put("imgheight", 80));
		}
		return json;
	}

	@Test
	public void failedOrPartialRepliesGiveNoData() throws Exception {
		// A null reply fails, the string "TRUE" fails and a boolean true succeeds.
		assertFalse(new ResponseStatus(null).isSucceed());
		assertFalse(new ResponseStatus(new JSONObject("{\"result\":\"TRUE\",\"notice\":\"\"}")).isSucceed());
		assertTrue(new ResponseStatus(new JSONObject("{\"result\":true,\"notice\":\"\"}")).isSucceed());

		PicaListManager manager = new PicaListManager();
		// A reply without notice or hasmore gives null rather than a Result.
		assertNull(manager.parseJson(ctx, new JSONObject("{\"result\":\"true\"}"), 1, 1, "c", 1));

		// result "false" gives no rows and no further page, even though hasmore says true.
		PicaListManager.Result failed = manager.parseJson(ctx, page("false", true, 1, 2), 1, 1, "c", 1);
		assertFalse(failed.isSucceed());
		assertFalse(failed.isHasMorePage());
		assertTrue(failed.getPicaListBeans().isEmpty());

		// A successful reply with no info key still succeeds, keeps hasmore and gives an empty
		// list.
		PicaListManager.Result noInfo = manager.parseJson(ctx, page("true", true), 1, 1, "c", 1);
		assertTrue(noInfo.isSucceed());
		assertTrue(noInfo.isHasMorePage());
		assertTrue(noInfo.getPicaListBeans().isEmpty());
	}

	@Test
	public void aRecycledRowShowsNoTextOfTheRowBefore() {
		PicaListBean set = new PicaListBean();
		set.setTitle("红色山谷");
		set.setAddTime("2026-12-01");
		PicaListAdapter list = new PicaListAdapter(ctx, new ImageFetcher(ctx, 240), 1, 480);
		list.setmPicaLists(List.of(set, new PicaListBean()));
		// The row built for position 0 is passed back as convertView for position 1, whose bean
		// has no title or time, so both texts must be cleared.
		View row = list.getView(1, list.getView(0, null, null), null);
		assertEquals("", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

		DetailBean collected = new DetailBean(1, "风景", 101, "红色山谷", "", "", "", "2026-12-01", 80, "");
		CollectAdapter favourites = new CollectAdapter(ctx, 1, new ImageFetcher(ctx, 240), 480);
		favourites.setBeans(List.of(collected, new DetailBean()));
		row = favourites.getView(1, favourites.getView(0, null, null), null);
		assertEquals("", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
	}

	@Test
	public void onlyTheFirstPageIsCached() throws Exception {
		PicaListManager manager = new PicaListManager();
		// 7 and 1 are the pair that getPicListFromDB reads back below.
		PicaListManager.Result first = manager.parseJson(ctx, page("true", true, 1, 2), 7, 1, "c", 1);
		assertEquals(2, first.getPicaListBeans().size());
		// The image width is copied from the reply's imgwidth.
		assertEquals(120, first.getPicaListBeans().get(0).getImgWidth());

		PicaListManager.Result second = manager.parseJson(ctx, page("true", false, 3), 7, 2, "c", 1);
		assertEquals(1, second.getPicaListBeans().size());
		// The second page's row was not stored; only the first page's two rows are kept.
		assertEquals(2, PicaListManager.getPicListFromDB(ctx, 7, 1).size());

		// A new first page replaces the stored rows instead of adding to them, leaving msgId 4
		// alone.
		manager.parseJson(ctx, page("true", true, 4), 7, 1, "c", 1);
		assertEquals(4, PicaListManager.getPicListFromDB(ctx, 7, 1).get(0).getMsgId());
		assertEquals(1, PicaListManager.getPicListFromDB(ctx, 7, 1).size());
	}
}
