/*
 * On boot, schedules a daily repeating alarm that starts LiveService, and then launches the app's
 * launcher activity if the auto_start preference is true. Other broadcast actions do nothing.
 */
package com.quavinia.live;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Calendar;

public class LoaderReceiver extends BroadcastReceiver {
	private static final String TAG = "LoaderReceiver";
	/**
	 * Equals 86,400,000 ms and is used as the alarm's repeat interval.
	 */
	public long CHECK_REPEATE_TIME = 24 * 60 * 60 * 1000;// 24hour
	private int CHECK_CYCLE_DAY = 1;// days until the first check

	private Context mContext;
 
	 
	private void DailyCheck() {
		AlarmManager mAlarmManager = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTimeInMillis(System.currentTimeMillis());
		Log.i(TAG, "data now is :" + mCalendar.getTime());
		// calendar time settings
		mCalendar.set(Calendar.DAY_OF_YEAR, mCalendar.get(Calendar.DAY_OF_YEAR)
				+ CHECK_CYCLE_DAY);
		// setting an alarm ready check
		PendingIntent mPendingIntent = getPendingIntent(mContext, 0);
		// The first alarm fires one day after boot, for example at 09:00 the next day for a boot
		// at 09:00, and then every 24 h. Calendar is lenient by default, so adding a day on the
		// last day of the year rolls into the next year.
		mAlarmManager.setRepeating(AlarmManager.RTC,
				mCalendar.getTimeInMillis(), CHECK_REPEATE_TIME,
				mPendingIntent);
		Log.i(TAG, "check will at time:" + mCalendar.getTime());
	}

	private PendingIntent getPendingIntent(Context context, int requestCode) {
		Intent intent = new Intent(context, LiveService.class);
		intent.putExtra(LiveService.KEY_REQUEST_COMMAND, "100");
		// The intent and request code are the same on every boot, so setRepeating with this
		// PendingIntent replaces any earlier alarm set with it.
		return PendingIntent
				.getService(context, 0, intent, 0);
	}

	@Override
	public void onReceive(Context context, Intent intent) {	
		System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>START");
		SharedPreferences mPrefs = context.getSharedPreferences("com.quavinia.live.prefs", Context.MODE_PRIVATE);
		PackageManager pm = context.getPackageManager();// 获取包管理器
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {		
			// mContext must be set before DailyCheck runs, because DailyCheck reads it.
			mContext = context;
			DailyCheck();
			if (mPrefs.getBoolean("auto_start", false)) {
				  System.out.println("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF");
				   try {
					   // Exceptions are caught and printed, including the null launch intent
					   // returned when the package has no launcher activity.
					   Intent launchIntent = pm.getLaunchIntentForPackage(context
								.getPackageName());// 获取应用Intent					  
					   launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					   context.startActivity(launchIntent);												
					} catch (Exception e) {
						e.printStackTrace();
					}               
				   
			}
		}				
	}
}
