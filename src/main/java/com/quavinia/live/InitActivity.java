/*
 * Shows a splash screen with a loading animation, loads a status image whose address comes from a
 * JSON reply, starts the local proxy, then decides how to move on. With a network and a stored
 * "time" that differs from today's yyyyMMdd string, it asks the model to load data and waits for
 * broadcasts: a success notice stores today's date and opens LiveActivity, while an error notice
 * shows a dialog. If data was already loaded today, it opens LiveActivity after two seconds;
 * without a network it shows a network error dialog instead. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.quavinia.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类为控制启动界面显示及交互
 * 
 */
public class InitActivity extends Activity {
	Handler mHandler;
	SharedPreferences mPrefs;
	SimpleDateFormat formatter;
	private DataNotifyReceiver mDataNotifyReceiver;
	Date curDate;
	private FinalBitmap fb;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_layout);
		
		fb = FinalBitmap.create(this); // 初始化FinalBitmap模块
		// 常用设置
		fb.configBitmapMaxHeight(720);
		fb.configBitmapMaxWidth(1280);
		
		mHandler = new Handler();
		formatter = new SimpleDateFormat("yyyyMMdd");
		// Captured once, so both the freshness check and the date written on success use the
		// moment onCreate ran; a load that finishes after midnight still stores the earlier day.
		curDate = new Date(System.currentTimeMillis());
		mPrefs = getSharedPreferences(LaucherApplication.getSharedPreferencesKey(), Context.MODE_PRIVATE);
		ImageView loadImage = (ImageView) findViewById(R.id.load_anim);
		mDataNotifyReceiver = new DataNotifyReceiver();
		// Registered before loadData is called below, so notices sent while loading can reach this
		// activity.
		IntentFilter dataNotifyFilter = new IntentFilter("com.quavinia.live.DataNotifyReceiver");
		dataNotifyFilter.addAction("com.quavinia.live.DataNotifyReceiver.ERROR");
		registerReceiver(mDataNotifyReceiver, dataNotifyFilter);
		
		final ImageView statusImage = (ImageView) findViewById(R.id.status_bg);
		
		FinalHttp fh = new FinalHttp();
		// On success the reply must be a JSON object with a "url" key; a missing key throws
		// JSONException, which is only printed, and the status image keeps its layout content.
		// Failure is ignored in the same way.
		fh.get(LiveConfig.STATUS_URL, new AjaxCallBack<String>() {

			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg){
				super.onFailure(t, errorNo, strMsg);
				
			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onSuccess(String t) {
			
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t);  
					String url = jsonObject.getString("url");
					System.out.println("url : " +url);
					fb.display(statusImage, url);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}});
		LaucherApplication.getAppContext().initProxy();

		loadImage.setBackgroundResource(R.anim.load_anim);

		AnimationDrawable loadAnimation = (AnimationDrawable) loadImage.getBackground();
		loadAnimation.start();

		if (isConnect()) {

			String today = formatter.format(curDate);
			
			// The default "" never equals an eight-character date, so a first run always loads
			// data.
			String time = mPrefs.getString("time", "");
			System.out.println("STR:" + today + "     time:" + time);
			if (!time.equals(today)) {
				LaucherApplication.getAppContext().mModel.loadData();
			}else{
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						skip();
					}
				}, 2000);
			}
		} else {
			// No network: after two seconds the status image is replaced and an error dialog
			// shown; nothing navigates onward, so the splash stays open.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					statusImage.setImageResource(R.drawable.loading_bg);
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.net_error_dialog, null);
					TextView msg = (TextView) layout.findViewById(R.id.msg);
					msg.setText(R.string.net_error_msg);
					error_msg(layout);

				}
			}, 2000);
		}
	}
	/**
	 * Each call builds a new Dialog that is not kept, so repeated errors stack dialogs.
	 */
	public void error_msg(View layout) {
		Dialog dialog = new Dialog(this,R.style.dialog);//创建Dialog并设置样式主题
		dialog.setContentView(layout);
		dialog.show();//显示
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDataNotifyReceiver != null) {
			unregisterReceiver(mDataNotifyReceiver);
		}
	}

	public class DataNotifyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("com.quavinia.live.DataNotifyReceiver")) {
				// Each loaded category sends this notice; only the first moves on.
				if (isFinishing()) return;
				String today = formatter.format(curDate);
				mPrefs.edit().putString("time", today).commit();
				skip();
			} else if (action.equals("com.quavinia.live.DataNotifyReceiver.ERROR")) {
				// No date is stored here, so the next start will try loading again.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);  
						View layout = inflater.inflate(R.layout.net_error_dialog, null);
						TextView msg = (TextView) layout.findViewById(R.id.msg);
						msg.setText(R.string.load_data_error_msg);
						error_msg(layout);
					}
				});
			}
		}
	}

	/**
	 * finish() removes the splash so Back does not return to it; overridePendingTransition follows
	 * startActivity so the slide animation applies to this switch.
	 */
	public void skip(){
		Intent live=new Intent();
		live.setClass(InitActivity.this, LiveActivity.class);
		startActivity(live);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
		finish();
	}
	/**
	 * 检查网络是否可用
	 */
	private boolean isConnect() {

		ConnectivityManager cwjManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = cwjManager.getActiveNetworkInfo();

		// True only when an active network exists and reports itself available; no active network
		// gives null and false.
		if (info != null && info.isAvailable()) {

			return true;

		}

		return false;

	}

}
