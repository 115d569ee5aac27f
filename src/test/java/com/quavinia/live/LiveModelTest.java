/*
 * Tests how LiveModel stores and reads channel lists, and the favourites list, through the app's
 * provider. A subclass of the provider is registered under the app's authority before each test
 * and keeps every cursor it hands out. After each test, a check fails if any of those cursors is
 * still open, which catches queries in LiveModel or LiveActivity that never close their cursor.
 */
package com.quavinia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.quavinia.live.model.LiveTv;
import com.quavinia.live.model.LiveTvSort;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LiveModelTest extends AppTest {

	/**
	 * This initializer runs for each test instance. AppTest has already cleared
	 * LiveModel.instance, so each test gets a model bound to the current application.
	 */
	LiveModel model = LiveModel.GetInstance(RuntimeEnvironment.getApplication());

	/** The app's provider, keeping each cursor that it hands out. */
	public static class KeepingProvider extends LiveProvider {
		/**
		 * The list is static and shared by all tests, so it is cleared before each one.
		 */
		static List<Cursor> cursors = new ArrayList<Cursor>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
				String sortOrder) {
			Cursor c = super.query(uri, projection, selection, selectionArgs, sortOrder);
			cursors.add(c);
			return c;
		}
	}

	@Before
	public void keepCursors() {
		KeepingProvider.cursors.clear();
		// Registering under the authority used in LiveSettings' URIs routes the model's resolver
		// calls to this subclass.
		Robolectric.buildContentProvider(KeepingProvider.class).create("com.quavinia.LiveProvider");
	}

	@After
	public void everyCursorIsClosed() {
		for (Cursor c : KeepingProvider.cursors) {
			assertTrue("a cursor left open", c.isClosed());
		}
	}

	/**
	 * The arguments come in triples of id, title and play URL. For example,
	 * sort("News","101","One","u1") gives one channel, and a count that is not a multiple of three
	 * throws ArrayIndexOutOfBoundsException.
	 */
	static LiveTvSort sort(String name, String... idTitleUrl) {
		LiveTvSort sort = new LiveTvSort();
		sort.setAssortName(name);
		for (int i = 0; i < idTitleUrl.length; i += 3) {
			LiveTv tv = new LiveTv();
			tv.setTvId(idTitleUrl[i]);
			tv.setTitle(idTitleUrl[i + 1]);
			tv.setPlayUrl(idTitleUrl[i + 2]);
			sort.getLiveTvs().add(tv);
		}
		return sort;
	}

	@Test
	public void updateDataTwiceUpdatesRowsWithoutDuplicating() {
		model.updateData(sort("News", "101", "One", "http://live.example/1", "102", "Two", "http://live.example/2"), 0);
		model.updateData(sort("News 2", "101", "One HD", "http://live.example/1hd", "102", "Two", "http://live.example/2"), 0);
		// Two calls with index 0 then one with index 1. The second call must replace the first
		// call's name and rows, and index 1 adds a new category.
		model.updateData(sort("Sport", "101", "One", "http://live.example/s1"), 1);

		ArrayList<Map<String, String>> cls = model.getMainMenuCls();
		assertEquals(3, cls.size());
		// A "-1" entry comes before the stored categories; getMainMenuInfo(-1) reads the
		// favourites list from it in the next test.
		assertEquals("-1", cls.get(0).get("id"));
		assertEquals("0", cls.get(1).get("id"));
		assertEquals("News 2", cls.get(1).get("title"));
		assertEquals("Sport", cls.get(2).get("title"));
		ArrayList<Map<String, String>> news = model.getMainMenuInfo(0);
		assertEquals(2, news.size());
		assertEquals("One HD", news.get(0).get("title"));
		assertEquals("http://live.example/1hd", news.get(0).get("urls"));
		assertEquals("Two", news.get(1).get("title"));
		assertEquals("http://live.example/s1", model.getMainMenuInfo(1).get(0).get("urls"));
		// Two channels under News plus one under Sport. The shared id 101 is counted once in each
		// category.
		assertEquals(3, model.getChannelCount());
	}

	@Test
	public void favouriteOnAndOffFillsAndEmptiesTheFavouritesList() {
		model.updateData(sort("News", "101", "One", "http://live.example/1", "102", "Two", "http://live.example/2"), 0);
		// Stores 2 as the starting channel, and the favourite added later reads back as id "2",
		// title "Two".
		RuntimeEnvironment.getApplication().getSharedPreferences(LiveConfig.sSharedPreferencesKey, 0).edit()
				.putInt("id", 2).commit();
		LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();

		assertFalse(activity.isFavorite());
		assertEquals(0, model.getMainMenuInfo(-1).size());
		// The argument is the current state: false adds the channel to favourites and true removes
		// it, as the asserts around each call show.
		activity.onFavorite(false);
		assertTrue(activity.isFavorite());
		ArrayList<Map<String, String>> favs = model.getMainMenuInfo(-1);
		assertEquals(1, favs.size());
		assertEquals("2", favs.get(0).get("id"));
		assertEquals("Two", favs.get(0).get("title"));
		assertEquals("http://live.example/2", favs.get(0).get("urls"));
		activity.onFavorite(true);
		assertFalse(activity.isFavorite());
		assertEquals(0, model.getMainMenuInfo(-1).size());
	}
}
