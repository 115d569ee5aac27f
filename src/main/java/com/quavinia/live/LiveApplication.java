/*
 * Keeps the running Application in a static field set in onCreate; getInstance returns null before
 * that.
 */
package com.quavinia.live;

import android.app.Application;

public class LiveApplication extends Application {

	private static LiveApplication appContext = null;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
	}

	public static LiveApplication getInstance() {
		return appContext;
	}

}
