/*
 * Reads and writes the channel catalogue, favourites and download records kept in the tables
 * tv_cls, tv_info, tv_fav and cache. The bulk load from AuthDao's category list is written
 * straight into the database in one transaction. Per-category refreshes, lookups and download
 * bookkeeping go through the ContentResolver, using the URIs in LiveSettings. Play URLs are
 * encrypted with DesHelper on every write and decrypted on every read, so the stored urls column
 * is never plain text. Both the bulk and the per-category writes finish by broadcasting the
 * DataNotifyReceiver action.
 */
package com.quavinia.live;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavinia.live.manager.AuthDao;
import com.quavinia.live.model.LiveTv;
import com.quavinia.live.model.LiveTvSort;
import com.quavinia.live.util.DesHelper;
import com.quavinia.live.util.DownInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveModel {
	static final String TAG = "Launcher.Model";
	/**
	 * Holds the single shared instance, created on the first GetInstance call.
	 */
	private static LiveModel instance = null;
	private Context mContext;
	private LiveProvider.DatabaseHelper mOpenHelper;

	/**
	 * Creates the instance lazily; it keeps the Context passed on that first call, and later
	 * context arguments are ignored.
	 */
	public static LiveModel GetInstance(Context context) {
		if (instance == null)
			instance = new LiveModel(context);

		return instance;
	}

	private LiveModel(Context context) {
		mContext = context;
		// Used only by insertData, which writes through it directly instead of going through the
		// ContentResolver.
		mOpenHelper = new LiveProvider.DatabaseHelper(context);
	}

	public void loadData() {

		System.out.println("loadData*************************");
		// Only starts the service by its implicit action; any loading happens in whatever handles
		// that action, not here.
		Intent intent = new Intent("com.quavinia.live.VooleSupportService");
		mContext.startService(intent);
	}

	/**
	 * Copies every category and channel from AuthDao's list into tv_cls and tv_info. A category's
	 * position in the list becomes its c_id, and each of its channels carries the same c_id, so
	 * for a list [A, B] the channels of B get c_id 1.
	 */
	public void insertData() {

		System.out.println("insertData**************************");
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// All inserts share one transaction; setTransactionSuccessful must run before
		// endTransaction, or the whole batch is rolled back.
		db.beginTransaction();
		for (int i = 0; i < AuthDao.getmLiveClassList().getLiveTvSorts().size(); i++) {
			LiveTvSort liveTvSort = AuthDao.getmLiveClassList().getLiveTvSorts().get(i);
			ContentValues liveTvSortValues = new ContentValues();
			liveTvSortValues.put("c_id", i);
			liveTvSortValues.put("name", liveTvSort.getAssortName());
			db.insert("tv_cls", null, liveTvSortValues);

			for (int j = 0; j < liveTvSort.getLiveTvs().size(); j++) {
				// This is the same channel as liveTvSort.getLiveTvs().get(j), fetched again
				// through AuthDao.
				LiveTv liveTv = AuthDao.getmLiveClassList().getLiveTvSorts().get(i).getLiveTvs().get(j);
				ContentValues liveTvValues = new ContentValues();
				liveTvValues.put("c_id", i);
				liveTvValues.put("t_id", liveTv.getTvId());
				liveTvValues.put("name", liveTv.getTitle());
				// The rel column is filled with the title too, the same value as name.
				liveTvValues.put("rel", liveTv.getTitle());
				// The play URL is stored encrypted; getMainMenuInfo and getLiveTv decrypt it with
				// the same key string.
				liveTvValues.put("urls", DesHelper.encrypt(liveTv.getPlayUrl(),
						"DES_KEY_PLACEHOLDER"));
				db.insert("tv_info", null, liveTvValues);
			}
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		// The broadcast is sent only after the transaction has ended, so receivers see the
		// committed rows.
		sendDataNotifyReceiver();
	}

	private void sendDataNotifyReceiver() {
		Intent intent = new Intent("com.quavinia.live.DataNotifyReceiver");
		mContext.sendBroadcast(intent);
	}

	/**
	 * Upserts one category and its channels through the ContentResolver, using the notify=false
	 * URIs. Each row is looked up first, by c_id for the category and by c_id plus t_id for a
	 * channel. A match is updated; otherwise a new row is inserted. Channels stored earlier under
	 * this cid but absent from tvSort stay in place.
	 */
	public void updateData(LiveTvSort tvSort, int cid) {

		System.out.println("updateData**************************");
		ContentResolver contentResolver = mContext.getContentResolver();
		ContentValues liveTvSortValues = new ContentValues();
		liveTvSortValues.put("c_id", cid);
		liveTvSortValues.put("name", tvSort.getAssortName());
		Cursor c = contentResolver.query(LiveSettings.MENU_URI_NO_NOTIFICATION, null, "c_id"
				+ "=? ", new String[] { String.valueOf(cid) }, null);
		// The cursor serves only as an existence test: any matching row means update.
		if (c.moveToNext()) {
			contentResolver.update(LiveSettings.MENU_URI_NO_NOTIFICATION, liveTvSortValues,
					"c_id" + "=? ", new String[] { String.valueOf(cid) });
		} else {
			contentResolver.insert(LiveSettings.MENU_URI_NO_NOTIFICATION, liveTvSortValues);
		}
		c.close();

		for (int j = 0; j < tvSort.getLiveTvs().size(); j++) {
			LiveTv liveTv = tvSort.getLiveTvs().get(j);
			ContentValues liveTvValues = new ContentValues();
			liveTvValues.put("c_id", cid);
			liveTvValues.put("t_id", liveTv.getTvId());
			liveTvValues.put("name", liveTv.getTitle());
			liveTvValues.put("rel", liveTv.getTitle());
			liveTvValues.put("urls", DesHelper.encrypt(liveTv.getPlayUrl(), "DES_KEY_PLACEHOLDER"));

			// A channel is keyed by the pair (cid, t_id), so the same t_id under two categories
			// gives two rows.
			Cursor cursor = contentResolver.query(LiveSettings.CONTENT_URI_NO_NOTIFICATION, null,
					"c_id" + "=? and " + "t_id" + "=? ", new String[] {
							String.valueOf(cid), liveTv.getTvId() }, null);
			if (cursor.moveToNext()) {
				contentResolver.update(LiveSettings.CONTENT_URI_NO_NOTIFICATION, liveTvValues,
						"c_id" + "=? and " + "t_id" + "=? ",
						new String[] { String.valueOf(cid), liveTv.getTvId() });
			} else {
				contentResolver.insert(LiveSettings.CONTENT_URI_NO_NOTIFICATION, liveTvValues);
			}
			cursor.close();
		}

		// One broadcast is sent after all rows are written, as in insertData.
		sendDataNotifyReceiver();
	}

	/**
	 * 检查指定下载的URL是否已经存在
	 * 
	 * @param url
	 */
	public boolean downExists(String url) {
		// Returns true when at least one cache row has this download URL; only _id is projected
		// because existence is all that matters.
		ContentResolver cr = this.mContext.getContentResolver();
		Cursor c = cr.query(LiveSettings.CACHE_URI, new String[] { "_id" }, LiveSettings.DOWNLOADURL + "=? ",
				new String[] { url }, null);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	/**
	 * 根据URL获取下载进度
	 * 
	 * @param url
	 */
	public DownInfo getDown(String url) {
		ContentResolver cr = this.mContext.getContentResolver();
		Cursor c = cr.query(LiveSettings.CACHE_URI, null, LiveSettings.DOWNLOADURL + "=? ", new String[] { url }, null);
		// Column indexes are resolved first; getColumnIndexOrThrow throws IllegalArgumentException
		// if the cache table lacks any of the four columns.
		int download_position = c.getColumnIndexOrThrow(LiveSettings.DOWNLOADPOSITION);
		int download_size = c.getColumnIndexOrThrow(LiveSettings.DOWNLOADSIZE);
		int download_target = c.getColumnIndexOrThrow(LiveSettings.DOWNLOADTARGET);
		int download_URL = c.getColumnIndexOrThrow(LiveSettings.DOWNLOADURL);
		// When no row matches, the freshly constructed DownInfo is returned with its default
		// fields, never null; only the first matching row is read.
		DownInfo info = new DownInfo();
		try {
			if (c.moveToFirst()) {
				info.download_position = c.getInt(download_position);
				info.download_size = c.getInt(download_size);
				info.download_target = c.getString(download_target);
				info.download_URL = c.getString(download_URL);
			}
		} finally {
			c.close();
		}
		return info;
	}

	/**
	 * 添加一条新的下载记录
	 * 
	 * @param info
	 */
	public void addDown(DownInfo info) {
		ContentResolver contentResolver = this.mContext.getContentResolver();
		ContentValues values = new ContentValues();
		// DownInfo fills the values itself, so the inserted columns are whatever onAddToDatabase
		// writes.
		info.onAddToDatabase(values);
		contentResolver.insert(LiveSettings.CACHE_URI, values);
	}

	/**
	 * 修改一条下载进度
	 * 
	 * @param info
	 */
	public void updateDown(DownInfo info) {
		ContentResolver contentResolver = this.mContext.getContentResolver();
		ContentValues values = new ContentValues();
		info.onUpdateDatabase(values);

		// Rows are matched by download URL, so every cache row with that URL receives the values
		// onUpdateDatabase wrote.
		contentResolver.update(LiveSettings.CACHE_URI, values, LiveSettings.DOWNLOADURL + "=?",
				new String[] { String.valueOf(info.download_URL) });

	}

	/**
	 * 根据指定的URL删除下载
	 * 
	 * @param url
	 */
	public void deleteDown(String url) {
		ContentResolver contentResolver = this.mContext.getContentResolver();
		// The literal column name equals LiveSettings.DOWNLOADURL; every cache row with this URL
		// is removed.
		contentResolver.delete(LiveSettings.CACHE_URI, "download_URL" + "=?",
				new String[] { url });
	}

	public ArrayList<Map<String, String>> getMainMenuCls() {
		ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
		ContentResolver cr = this.mContext.getContentResolver();
		Cursor c = cr.query(LiveSettings.MENU_URI_NO_NOTIFICATION, null, null, null, null);
		// A favourites entry with id -1 always comes first; getMainMenuInfo treats cid -1 as the
		// request for favourites.
		Map<String, String> fav = new HashMap<String, String>();
		fav.put("id", "-1");
		fav.put("title", "收藏频道");
		data.add(fav);
		// The real categories follow in the order the tv_cls query returns them, with c_id as id
		// and name as title.
		while (c.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", c.getString(c.getColumnIndex("c_id")));
			map.put("title", c.getString(c.getColumnIndex("name")));
			data.add(map);
		}
		c.close();

		return data;
	}

	public ArrayList<Map<String, String>> getMainMenuInfo(int cid) {
		ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
		ContentResolver cr = this.mContext.getContentResolver();
		// For a real category, returns its channels. Each map's id is the tv_info row _id, which
		// is what getLiveTv and getCls take; tid holds the channel's t_id.
		if (cid!=-1) {
			Cursor c = cr.query(LiveSettings.CONTENT_URI_NO_NOTIFICATION, null, "c_id"
					+ "=? ", new String[] { String.valueOf(cid) }, null);
			while (c.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("title", c.getString(c.getColumnIndex("name")));
				map.put("id", c.getString(c.getColumnIndex("_id")));
				map.put("tid", c.getString(c.getColumnIndex("t_id")));
				map.put("urls",
						DesHelper.decrypt(c.getString(c.getColumnIndex("urls")), "DES_KEY_PLACEHOLDER"));
				data.add(map);
			}
			c.close();
		}else {
			// In the favourites branch, each tv_fav row's c_id column is used as a tv_info _id, so
			// one lookup per favourite fetches that channel.
			Cursor fav = cr.query(LiveSettings.FAV_URI, null, null, null, null);
			while (fav.moveToNext()) {
				Cursor c = cr.query(LiveSettings.CONTENT_URI_NO_NOTIFICATION, null, "_id"
						+ "=? ", new String[] { fav.getString(fav.getColumnIndex("c_id")) }, null);
				// Favourites whose channel row no longer exists are skipped.
				if (c.moveToNext()) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("title", c.getString(c.getColumnIndex("name")));
					map.put("id", c.getString(c.getColumnIndex("_id")));
					map.put("tid", c.getString(c.getColumnIndex("t_id")));
					map.put("urls",
							DesHelper.decrypt(c.getString(c.getColumnIndex("urls")), "DES_KEY_PLACEHOLDER"));
					data.add(map);
				}
				c.close();
			}
			fav.close();
		}


		return data;
	}

	/**
	 * Overload that converts the row id to the string form the query needs.
	 */
	public LiveTv getLiveTv(int _id) {
		return getLiveTv(String.valueOf(_id));
	}

	public LiveTv getLiveTv(String _id) {
		LiveTv liveTv = null;
		ContentResolver cr = this.mContext.getContentResolver();
		Cursor c = cr.query(LiveSettings.CONTENT_URI_NO_NOTIFICATION, null, "_id" + "=? ",
				new String[] { _id }, null);
		// Returns null when no tv_info row has this _id; otherwise only t_id, name and the
		// decrypted play URL are set.
		if (c.moveToNext()) {
			liveTv = new LiveTv();
			liveTv.setTvId(c.getString(c.getColumnIndex("t_id")));
			liveTv.setTitle(c.getString(c.getColumnIndex("name")));

			liveTv.setPlayUrl(DesHelper.decrypt(c.getString(c.getColumnIndex("urls")),"DES_KEY_PLACEHOLDER"));
		}
		c.close();
		return liveTv;
	}

	public String getCls(String _id) {
		// Stays "0" when the channel row is missing, so a missing row reads the same as category
		// 0.
		String cls = "0";
		ContentResolver cr = this.mContext.getContentResolver();
		Cursor c = cr.query(LiveSettings.CONTENT_URI_NO_NOTIFICATION, null, "_id" + "=? ",
				new String[] { _id }, null);
		if (c.moveToNext()) {
			cls = c.getString(c.getColumnIndex("c_id"));

		}
		c.close();
		return cls;
	}

	public int getChannelCount() {
		ContentResolver cr = this.mContext.getContentResolver();
		// Counts every tv_info row across all categories; tv_fav is not queried.
		Cursor c = cr.query(LiveSettings.CONTENT_URI_NO_NOTIFICATION, null, null, null, null);
		try {
			return c.getCount();
		} finally {
			c.close();
		}
	}

}
