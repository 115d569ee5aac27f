/*
 * Shared names and keys: the executable and config file names in the files directory, preference
 * keys, display scale labels, and the broadcast actions for data readiness and failure.
 */
package com.quavinia.live.constant;

public class Const {
	
	public static final String COPY = "copy";
	
	public static final String COPY_DIR = "proxy";
	
	public static final String VIDEO_DAEMON = "videodaemonbsw";
	
	public static final String AUTH_FILE = "vooleauthbsw";
	
	public static final String AUTH_CONF = "vooleauth.conf";
	
	public static final String AUTH_RT_CONF = "voolert.conf";
	
	public static final String[] scale = {"4:3","16:9","全屏","水平","垂直","初始"};
	
	public static final String SCALE_DEFAULT = "scale_default";
	
	public static final String DISPLAY_DEFAULT = "display_default";
	
	public static final String AUTO_START = "auto_start";
	
	public final static String DataNotifyReceiver = "com.quavinia.live.DataNotifyReceiver";
	
	/**
	 * VooleSupportService broadcasts this action when its polling gives up without loading the
	 * channels.
	 */
	public final static String DataNotifyReceiver_error = "com.quavinia.live.DataNotifyReceiver.ERROR";
}
