/*
 * Holds the download file names, the endpoints of the local proxy services and the remote
 * film-list queries used by AuthDao and ProxyManager. The non-final fields can be reassigned at
 * runtime. The film-list URLs are defaults, used when no override is stored in preferences.
 */
package com.quavinia.live.constant;

public class Config {
	

	
	public static final String down_update_file_name = "live.apk";
	
	public static final String host = "http://appinterface.voole.com";
	
	public static String oemid = "";
	
	public static String auth = "http://127.0.0.1:5080/user";
	
	public static String auth_exit = "http://127.0.0.1:5080/exit";
	
	public static String daili = "http://127.0.0.1:5656/info";
	

	public static String playauth = "http://127.0.0.1:5080";
	
	public static final String down_file_name = "voole.apk";
	
	/**
	 * AuthDao appends an upstream URL wrapped in single quotes to this prefix to build each
	 * channel's play address.
	 */
	public static String play = "http://127.0.0.1:5656/play?url=";
	
	public static String play_exit = "http://127.0.0.1:5655/exit";
	
	
	public static final String appId = "-1";
	
	public static final String film_url = "http://filmlist.voole.com/filmlist?spid=20120629&epgid=100933&ctype=3&column=cate__ypTVbzbjrtj_1380006665|1413365757&nopage=1&cpid=10001000&v=2.0&uid=4714319&oemid=100163&hid=001e4fed8159";
	public static final String film_url_back = "http://filmlist.voole.com/filmlist?spid=20120629&epgid=100933&ctype=3&column=cate__ypOTVsytjwlb_1393847192|1409726775&nopage=1&v=2.0&uid=4714319&oemid=100163&hid=001e4fed8159";

}
