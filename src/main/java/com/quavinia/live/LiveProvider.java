/*
 * Serves the four SQLite tables of live.db through content URIs. Every call first parses its URI
 * with SqlArguments, which rejects unknown tables and deeper paths and turns an id segment into an
 * "_id=?" clause. The call then runs against the database from DatabaseHelper. Inserts, and
 * updates or deletes that touched at least one row, go to sendNotify, which tells observers only
 * when the URI asks for it. onCreate also registers the provider with the application.
 */
package com.quavinia.live;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * The provider behind LiveSettings' URIs: content://com.quavinia.LiveProvider/table[/_id]?notify=.
 * An _id segment selects that row; notify=true tells the URI's observers after a change.
 */
public class LiveProvider extends ContentProvider {
	private static final String DATABASE_NAME = "live.db";
	/**
	 * Raising this makes onUpgrade drop and recreate every table, so all stored rows are lost.
	 */
	private static final int DATABASE_VERSION = 1;
	static final String PARAMETER_NOTIFY = "notify";
	/**
	 * This list is both the allow-list for a URI's first segment and the drop list in onUpgrade,
	 * so a new table must be added here as well as created in DatabaseHelper.onCreate.
	 */
	private static final List<String> TABLES = Arrays.asList("tv_cls", "tv_info", "tv_fav", "cache");

	private DatabaseHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		// SQLiteOpenHelper opens or creates the file only on the first getReadableDatabase or
		// getWritableDatabase call, not here.
		mOpenHelper = new DatabaseHelper(getContext());
		((LaucherApplication) getContext().getApplicationContext()).setLauncherProvider(this);
		return true;
	}

	@Override
	public String getType(Uri uri) {
		SqlArguments args = new SqlArguments(uri, null, null);
		// For example, .../tv_info/5 gives "vnd.android.cursor.item/tv_info" and .../tv_info gives
		// "vnd.android.cursor.dir/tv_info". A bad URI throws here as it does in the other calls.
		return (args.id == null ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + args.table;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor result = db.query(args.table, projection, args.where, args.args, null, null, sortOrder);
		// Binding the cursor to the query URI lets a later notifyChange from sendNotify reach
		// whoever holds this cursor.
		result.setNotificationUri(getContext().getContentResolver(), uri);
		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SqlArguments args = new SqlArguments(uri, null, null);
		long rowId = mOpenHelper.getWritableDatabase().insert(args.table, null, values);
		// SQLiteDatabase.insert returns -1 on failure; the caller then gets null and no
		// notification is sent.
		if (rowId <= 0) {
			return null;
		}
		// The query part is kept, so .../tv_fav?notify=true becomes .../tv_fav/7?notify=true and
		// sendNotify still sees the flag.
		uri = ContentUris.withAppendedId(uri, rowId);
		sendNotify(uri);
		return uri;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
		int count = mOpenHelper.getWritableDatabase().delete(args.table, args.where, args.args);
		// A delete that matched nothing sends no notification.
		if (count > 0) {
			sendNotify(uri);
		}
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SqlArguments args = new SqlArguments(uri, selection, selectionArgs);
		int count = mOpenHelper.getWritableDatabase().update(args.table, values, args.where, args.args);
		if (count > 0) {
			sendNotify(uri);
		}
		return count;
	}

	private void sendNotify(Uri uri) {
		// Only the exact value "true" notifies. With no parameter, or any other value, observers
		// are not told.
		if ("true".equals(uri.getQueryParameter(PARAMETER_NOTIFY))) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
	}

	static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE tv_cls (_id INTEGER PRIMARY KEY, c_id INTEGER, name TEXT)");
			db.execSQL("CREATE TABLE tv_info (_id INTEGER PRIMARY KEY, c_id INTEGER, t_id TEXT,"
					+ " name TEXT, rel TEXT, urls TEXT)");
			db.execSQL("CREATE TABLE tv_fav (_id INTEGER PRIMARY KEY, f_id INTEGER, c_id INTEGER)");
			db.execSQL("CREATE TABLE cache (_id INTEGER PRIMARY KEY, download_position INTEGER,"
					+ " download_size INTEGER, download_target TEXT, download_URL TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Every table is dropped whatever the two versions are, then rebuilt empty by
			// onCreate.
			for (String table : TABLES) {
				db.execSQL("DROP TABLE IF EXISTS " + table);
			}
			onCreate(db);
		}
	}

	/**
	 * The table of a URI and the where clause, with the row id of an _id segment as a parameter.
	 */
	static class SqlArguments {
		final String table;
		final String id;
		final String where;
		final String[] args;

		SqlArguments(Uri uri, String where, String[] args) {
			List<String> segments = uri.getPathSegments();
			// One or two segments are accepted, and the first must be in TABLES. For example,
			// /tv_fav/3/x and /other both throw.
			if (segments.isEmpty() || segments.size() > 2 || !TABLES.contains(segments.get(0))) {
				throw new IllegalArgumentException("Invalid URI: " + uri);
			}
			table = segments.get(0);
			id = segments.size() == 2 ? segments.get(1) : null;
			if (id == null) {
				this.where = where;
				this.args = args;
			} else {
				// The id's placeholder comes first, so the id must be args[0]. For .../tv_info/5
				// with where "c_id=?" and args ["2"], this gives "_id=? AND (c_id=?)" with
				// ["5","2"]. The parentheses keep an OR in the caller's clause inside the _id
				// restriction.
				this.where = "_id=?" + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
				int n = args == null ? 0 : args.length;
				this.args = new String[n + 1];
				this.args[0] = id;
				if (n > 0) {
					System.arraycopy(args, 0, this.args, 1, n);
				}
			}
		}
	}
}
