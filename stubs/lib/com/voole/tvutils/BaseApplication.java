// Stand-in for the vendor's com.voole.tvutils.BaseApplication: a plain sign-in stand-in whose token
// is this install's own, a random UUID made once and kept in the app's SharedPreferences.
package com.voole.tvutils;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

public class BaseApplication extends Application {

	private static BaseApplication instance;

	public static BaseApplication GetInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/** The sign-in token of this install; the argument is not used. */
	public synchronized String tokenGet(String key) {
		SharedPreferences prefs = getSharedPreferences("com.voole.tvutils", MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("token", token).commit();
		}
		return token;
	}
}
