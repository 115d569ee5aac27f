package com.quavinia.live.util;

import android.util.Log;

public class AppLog {

	/**
	 * Logs an error line under the class's simple name.
	 */
	public static void e(Class<?> cls, String msg) {
		Log.e(cls.getSimpleName(), msg);
	}
}
