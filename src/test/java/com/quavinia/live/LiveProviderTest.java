/*
 * Exercises the app's content provider through the ContentResolver. One test checks that a row id
 * appended to the menu URI narrows query, update and delete to that row. The other checks that the
 * notifying URIs reach a registered observer and the no-notification URIs do not. The names helper
 * reads rows ordered by _id, so results compare as one joined string.
 */
package com.quavinia.live;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LiveProviderTest extends AppTest {

	ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Builds a menu row with a c_id and a name column.
	 */
	ContentValues category(int cid, String name) {
		ContentValues values = new ContentValues();
		values.put("c_id", cid);
		values.put("name", name);
		return values;
	}

	/**
	 * Joins each row's name with a trailing semicolon, so an empty table gives an empty string and
	 * two rows give "A;B;".
	 */
	String names(Uri uri) {
		Cursor c = resolver.query(uri, null, null, null, "_id");
		StringBuilder names = new StringBuilder();
		while (c.moveToNext()) {
			names.append(c.getString(c.getColumnIndex("name"))).append(';');
		}
		c.close();
		return names.toString();
	}

	@Test
	public void rowIdSegmentSelectsThatRowOnly() {
		long first = ContentUris.parseId(resolver.insert(LiveSettings.MENU_URI_NO_NOTIFICATION, category(0, "A")));
		long second = ContentUris.parseId(resolver.insert(LiveSettings.MENU_URI_NO_NOTIFICATION, category(1, "B")));
		assertEquals("B;", names(LiveSettings.getMenuUri(second, false)));
		assertEquals(1, resolver.update(LiveSettings.getMenuUri(first, false), category(0, "A2"), null, null));
		// The id segment and the c_id=? selection are combined: row B has c_id 1, so nothing
		// matches and zero rows change.
		assertEquals(0, resolver.update(LiveSettings.getMenuUri(second, false), category(1, "B2"), "c_id=?",
				new String[] { "0" }));
		assertEquals("A2;B;", names(LiveSettings.MENU_URI_NO_NOTIFICATION));
		assertEquals(1, resolver.delete(LiveSettings.getMenuUri(first, false), null, null));
		assertEquals("B;", names(LiveSettings.MENU_URI_NO_NOTIFICATION));
	}

	@Test
	public void notifyTrueTellsObserversAndNotifyFalseDoesNot() {
		final int[] changes = { 0 };
		// Observes the tv_fav path with descendants, so changes on both the table URI and a row
		// URI under it are counted.
		resolver.registerContentObserver(Uri.parse("content://com.quavinia.LiveProvider/tv_fav"), true,
				new ContentObserver(null) {
					@Override
					public void onChange(boolean selfChange) {
						changes[0]++;
					}
				});
		ContentValues fav = new ContentValues();
		fav.put("f_id", 0);
		fav.put("c_id", 1);
		Uri quiet = resolver.insert(LiveSettings.FAV_URI_NO_NOTIFICATION, fav);
		resolver.update(LiveSettings.FAV_URI_NO_NOTIFICATION, fav, null, null);
		resolver.delete(LiveSettings.getFavUri(ContentUris.parseId(quiet), false), null, null);
		// Insert, update and delete through the quiet URIs leave the counter at zero.
		assertEquals(0, changes[0]);
		Uri loud = resolver.insert(LiveSettings.FAV_URI, fav);
		assertEquals(1, changes[0]);
		resolver.update(LiveSettings.FAV_URI, fav, null, null);
		assertEquals(2, changes[0]);
		resolver.delete(LiveSettings.getFavUri(ContentUris.parseId(loud), true), null, null);
		// Each of the three operations through the notifying URIs adds exactly one change.
		assertEquals(3, changes[0]);
	}
}
