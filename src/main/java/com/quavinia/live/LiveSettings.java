/*
 * Holds constants shared with the provider: URIs for the cache, tv_cls, tv_info and tv_fav tables
 * in both notify=true and notify=false forms, the cache table's download column names, and
 * builders for single-row URIs.
 */
package com.quavinia.live;

import android.net.Uri;

public class LiveSettings {
	/**
	 * The notify flag travels as a query parameter. LiveModel uses the notify=false variants for
	 * tv_cls and tv_info, and CACHE_URI for download records.
	 */
	static final Uri CACHE_URI = Uri.parse("content://com.quavinia.LiveProvider/cache?notify=true");
	static final Uri CACHE_URI_NO_NOTIFICATION = Uri.parse("content://com.quavinia.LiveProvider"
			+ "/cache?notify=false");

	static final Uri MENU_URI = Uri.parse("content://com.quavinia.LiveProvider"
			+ "/tv_cls?notify=true");
	static final Uri MENU_URI_NO_NOTIFICATION = Uri.parse("content://com.quavinia.LiveProvider"
			+ "/tv_cls?notify=false");
	
	static final Uri CONTENT_URI = Uri.parse("content://com.quavinia.LiveProvider"
			+ "/tv_info?notify=true");
	static final Uri CONTENT_URI_NO_NOTIFICATION = Uri.parse("content://com.quavinia.LiveProvider"
			+ "/tv_info?notify=false");


	
	static final Uri FAV_URI = Uri.parse("content://com.quavinia.LiveProvider"
			+ "/tv_fav?notify=true");
	static final Uri FAV_URI_NO_NOTIFICATION = Uri.parse("content://com.quavinia.LiveProvider"
			+ "/tv_fav?notify=false");
	
	/**
	 * Column names in the cache table; LiveModel finds, updates and deletes download records by
	 * DOWNLOADURL.
	 */
	public static final String DOWNLOADPOSITION = "download_position";
	public static final String DOWNLOADSIZE = "download_size";
	public static final String DOWNLOADTARGET = "download_target";
	public static final String DOWNLOADURL = "download_URL";
	
	public static final int ITEM_TYPE_APPLICATION = 0;
	public static final int ITEM_TYPE_COLUMN = 1;

	/**
	 * Appends the row id as a path segment; for example, id 7 with notify false gives the path
	 * cache/7 and the query notify=false.
	 */
	public static Uri getCacheUri(long id, boolean notify) {
		return Uri.parse("content://com.quavinia.LiveProvider" + "/cache/" + id + "?notify=" + notify);
	}
	
	public static Uri getMenuUri(long id, boolean notify) {
		return Uri.parse("content://com.quavinia.LiveProvider" + "/tv_cls/" + id + "?notify=" + notify);
	}
	
	public static Uri getContentUri(long id, boolean notify) {
		return Uri.parse("content://com.quavinia.LiveProvider" + "/tv_info/" + id + "?notify=" + notify);
	}
	
	public static Uri getFavUri(long id, boolean notify) {
		return Uri.parse("content://com.quavinia.LiveProvider" + "/tv_fav/" + id + "?notify=" + notify);
	}
	
}
