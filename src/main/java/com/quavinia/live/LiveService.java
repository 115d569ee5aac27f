/*
 * Listens for connectivity changes for as long as the service exists: the receiver is registered
 * in onCreate and unregistered in onDestroy, and it logs when no connected network is available.
 * Start commands read the request extra but do nothing with it, and binding returns null.
 */
package com.quavinia.live;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

public class LiveService extends Service {
	final String TAG = "OrderService";
	public static final String KEY_REQUEST_COMMAND = "request_command";


	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		regConnect();
	}
	
	private void regConnect(){
		IntentFilter connectFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(connect, connectFilter); 
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		intent.getIntExtra(KEY_REQUEST_COMMAND, 0);
		// START_STICKY_COMPATIBILITY asks the system to recreate the service after it is killed,
		// without guaranteeing that onStartCommand is called again.
		return START_STICKY_COMPATIBILITY;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			unregisterReceiver(connect);
		} catch (Exception e) {
		}

	}
	
	private final ConnectionChangeReceiver connect = new ConnectionChangeReceiver();

	public class ConnectionChangeReceiver extends BroadcastReceiver {
		private ConnectivityManager connectivityManager;
		private NetworkInfo info;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"android.net.conn.CONNECTIVITY_CHANGE")) {
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				// A null active network means there is no connection at all.
				if (info == null || !info.isConnected()) {
					Log.d("mark", "没有可用网络");
				}
			}
		}
	}
}
