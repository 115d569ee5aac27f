/*
 * Holds app-wide constants: the debug flag, the preferences file name, key prefixes and service
 * addresses. DOWN_APK and STATUS_URL are non-final statics, so other code can reassign them at
 * runtime.
 */
package com.quavinia.live;

public class LiveConfig {

	public final static boolean DEBUG = true;
	
	public static final String sSharedPreferencesKey = "com.quavinia.live.prefs";
	
	public final static String des_key = "DES_KEY_";
	
	public final static String ONE = "one";
	
	public static final String DOWN_JAR ="";
	
	public static   String DOWN_APK = "http://appinterface.voole.com/interface/appplatform_Download_download.htm?partnerid=1019&appid=-1&packagename=com.voole.epg&version=0.0.01&sdkversion=2.2&oemid=";

	public static String STATUS_URL = "http://mng.live-vendor.example/index/getLive";
	
	public final static String src_key = "SRC_KEY_";
	
	public final static String IMG_DOMAIN = "http://down.live-vendor.example/";
}
