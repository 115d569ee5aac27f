/*
 * Runs a full-screen live TV player driven by remote-control keys. onCreate registers two
 * broadcast receivers and builds a two-column channel menu from LiveModel. On resume, playback
 * restarts on the channel whose id and URL were last saved in SharedPreferences. Up and down keys
 * step through channels, digits go to KeyUtils for direct entry, and center or enter opens the
 * menu; each switch updates the labels, restarts LivePlayer and saves the new id and URL. Popups
 * close through delayed Handler messages, and each interaction cancels the pending message and
 * re-arms it for five more seconds.
 */
package com.quavinia.live;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavinia.live.constant.Config;
import com.quavinia.live.manager.AuthDao;
import com.quavinia.live.manager.ProxyManager;
import com.quavinia.live.model.Film;
import com.quavinia.live.model.LiveTv;
import com.quavinia.live.util.ApkUtils;
import com.quavinia.live.util.AppLog;
import com.quavinia.live.util.ItemInfo;
import com.quavinia.live.util.KeyUtils;
import com.quavinia.live.util.UpdateHelper;
import com.quavinia.live.view.ArialBlackTextView;
import com.quavinia.live.view.BackDialog;
import com.quavinia.live.view.BackDialogView;
import com.quavinia.live.view.LiveVideoView;
import com.quavinia.live.view.MenuDialog;
import com.quavinia.live.view.MenuView;
import com.quavinia.live.view.MyVerticalScrollView;
import com.quavinia.live.view.ScrollViewAdapter;
import com.umeng.analytics.MobclickAgent;
import com.voole.android.client.UpAndAu.model.UpdateInfo;
import com.voole.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

public class LiveActivity extends FragmentActivity implements
		View.OnKeyListener, KeyUtils.IKeyCallBack, MenuView.MenuKeyCallback,
		BackDialogView.IBackCallBack, ArialBlackTextView.IChangeCallBack,
		LivePlayer.IliveCallBack, MyVerticalScrollView.MenuCallback,
		BackDialog.BackView, MenuDialog.MenuDialogCallback {

	ArialBlackTextView cur_number;
	TextView cur_channel_val, cur_sour;
	TextView net_speed;
	ArialBlackTextView cur_channel_id;
	ImageView bufgif_img;
	LinearLayout menu;
	MenuView main_menu;
	MyVerticalScrollView mvs;
	/**
	 * Highest channel id, used for wraparound when stepping channels; reloaded by initPlay and
	 * whenever DataNotifyReceiver fires.
	 */
	int channelCount;
	private ConnectionChangeReceiver mConnectionChangeReceiver;
	private DataNotifyReceiver mDataNotifyReceiver;
	KeyUtils key_number;
	ScrollViewAdapter mAdapter;
	Dialog contact;
	MenuDialog menuDialog;
	LiveModel mModel;
	SharedPreferences mPrefs;
	BackDialog backDialog;
	BackDialogView backView;
	/**
	 * Id of the channel now playing, kept as a string because getCls, the favorites queries and
	 * the labels all take it in that form.
	 */
	String current_channel_id;
	LivePlayer player;
	/**
	 * Message codes understood by mHandler.
	 */
	public static final int HIDE_MAIN_MENU = 1;
	public static final int HIDE_INFO_MENU = 2;
	public static final int BACK_INFO_FILM = 3;
	public static final int LIST_INFO_FILM = 4;
	public static final int SHOW_INFO_MENU = 5;
	public static final int FUNCTION_MENU = 6;

	/**
	 * Created on the activity's thread, so delayed timers and background loaders reach the views
	 * through it.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HIDE_MAIN_MENU:
				main_menu.hide();
				mvs.hide();
				break;
			case HIDE_INFO_MENU:
				menu.setVisibility(View.GONE);
				break;
			// Rebuilds the side list from whatever AuthDao.getFilms() holds at the moment the
			// message is handled.
			case LIST_INFO_FILM:
				mAdapter = new ScrollViewAdapter(LiveActivity.this,
						AuthDao.getFilms(), R.layout.scroll_view_item1);
				mvs.setAdapter(mAdapter);
				break;
			case SHOW_INFO_MENU:
				menu.setVisibility(View.VISIBLE);
				break;
			// This message is only scheduled after menuDialog exists, so it is non-null here.
			case FUNCTION_MENU:
				if (menuDialog.isShowing()) {
					menuDialog.dismiss();
				}
				break;
			default:
				;
			}
		};
	};

	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
	Date curDate = new Date(System.currentTimeMillis());

	 /**
	  * Starts two separate upgrade checks: UpdateHelper's own, and an AppUpgradeAuxiliaryer
	  * request that identifies the app by package name, current version and device MAC address.
	  * Only a positive answer acts, opening a dialog that downloads the package as live.apk;
	  * no-upgrade and error results are ignored.
	  */
	 private void update() {
	 UpdateHelper updateHelper = new UpdateHelper(this);
	 updateHelper.startCheckUpdate();
	 AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack callBack = new AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack()
	 {
	
	 @Override
	 public void onNOUpgrade(UpdateInfo info) {
	 }
	
	 @Override
	 public void onHasUpgrade(UpdateInfo info) {
	 new ShowDownDialog(LiveActivity.this,
	 info.getDownloadUrl(), "live.apk", R.string.live_down_apk).show();
	 }
	
	 @Override
	 public void onError(String info) {
	 }
	
	 };
	 AppUpgradeAuxiliaryer appUpgradeAuxiliaryer = new
	 AppUpgradeAuxiliaryer(
	 "http://appinterface.voole.com", Config.oemid, "-1",
	 getPackageName(), ApkUtils
	 .getCurrentVersion(this), ApkUtils
	 .getLocalMacAddress(this), callBack);
	 appUpgradeAuxiliaryer.checkVersion();
	 }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		 MobclickAgent.updateOnlineConfig(this);
		// Receivers registered here are released in onPause when finishing, or in onDestroy.
		regAll();
		mModel = LiveModel.GetInstance(this);
		mPrefs = getSharedPreferences(LiveConfig.sSharedPreferencesKey, MODE_PRIVATE);
		main_menu = (MenuView) findViewById(R.id.main_menu);
		main_menu.setOnkeyMenu(this);
		mvs = (MyVerticalScrollView) findViewById(R.id.my_vertical_scroller);
		mvs.setCallback(this);

		// Clicking a film in the side list opens its detail screen.
		mvs.setOnItemClickListener(new MyVerticalScrollView.OnItemClickListener() {

			@Override
			public void onItemClick(BaseAdapter parent, View view, int position) {
				Film film = (Film) parent.getItem(position);
				openItem(film);
			}
		});
		cur_number = (ArialBlackTextView) findViewById(R.id.cur_number);
		cur_channel_id = (ArialBlackTextView) findViewById(R.id.cur_channel_id);
		cur_channel_val = (TextView) findViewById(R.id.cur_channel_val);
		menu = (LinearLayout) findViewById(R.id.menu);
		net_speed = (TextView) findViewById(R.id.net_speed);
		bufgif_img = (ImageView) findViewById(R.id.live_control_main_bufgif_img);
		LiveVideoView live = (LiveVideoView) findViewById(R.id.live);
		player = new LivePlayer(live);
		player.setOnLiveSpeed(this);
		key_number = new KeyUtils(cur_number);
		key_number.setOnKey(this);
		// Column 0 holds the categories; column 1 starts with the channels of category 0.
		ArrayList<Map<String, String>> firstList = mModel.getMainMenuCls();
		main_menu.setContext(0, firstList);
		ArrayList<Map<String, String>> mainList = mModel.getMainMenuInfo(0);
		main_menu.setContext(1, mainList);

	}

	@Override
	protected void onResume() {
		super.onResume();

		player.start();
		initPlay();
		 MobclickAgent.onPageStart("LiveActivity");
         MobclickAgent.onResume(this);
	}

	/**
	 * Restores the last channel: the id defaults to 1 when nothing was saved. The saved URL is
	 * read only when that id still maps to a LiveTv, with the channel's own play URL as the
	 * fallback. If the id no longer maps to a channel, the labels keep their old text but
	 * current_channel_id still takes the id. channelCount is refreshed after playback starts.
	 */
	public void initPlay() {
		int id = mPrefs.getInt("id", 1);
		LiveTv liveTv = mModel.getLiveTv(id);
		String url = "";
		if (liveTv != null) {
			url = mPrefs.getString("url", liveTv.getPlayUrl());
		}
		current_channel_id = id + "";
		if (liveTv != null) {
			cur_channel_id.setText(current_channel_id);
			cur_channel_val.setText(liveTv.getTitle());
		}
		player.start(url);
		channelCount = mModel.getChannelCount();
	}
	


	/**
	 * A first Back only closes an open menu; with the menu hidden it shows the exit dialog. The
	 * dialog is built once, so it keeps the back film list AuthDao held on the first press.
	 */
	@Override
	public void onBackPressed() {
		if (!main_menu.isHide()) {
			main_menu.hide();
			mvs.hide();
		} else {
			ArrayList<Film> infos = AuthDao.getFilmsBack();
			if (backDialog == null) {
				backDialog = new BackDialog(this, infos, this);
			}
			backDialog.createDialog().show();

		}
	}

	String current_cls;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AppLog.e(LiveActivity.class, keyCode + "");
		switch (keyCode) {
		// Channel stepping and digit entry act only while both the menu and the film list are
		// hidden, leaving these keys to the menu when it is open.
		case KeyEvent.KEYCODE_DPAD_UP:
			if (main_menu.isHide() && mvs.isHide()) {
				preChannel();
			}
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (main_menu.isHide() && mvs.isHide()) {
				nextChannel();
			}
			break;

		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// Opens the menu on the playing channel's category; getCls must return a numeric
			// string or parseInt throws. The hide timer is re-armed, so the menu closes five
			// seconds after the last interaction.
			current_cls = mModel.getCls(current_channel_id);
			main_menu.refreshContext(1, mModel.getMainMenuInfo(Integer
					.parseInt(current_cls)));
			main_menu.show(current_cls, current_channel_id);
			mvs.show();
			mHandler.removeMessages(HIDE_MAIN_MENU);
			mHandler.sendEmptyMessageDelayed(HIDE_MAIN_MENU,
					5 * 1000);

			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			break;
		case KeyEvent.KEYCODE_STAR:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			break;
		case KeyEvent.KEYCODE_MENU:
			System.out.println("KEYCODE_MENU");
			// The function menu opens only while the main menu is hidden; the dialog is created
			// once and dismisses itself after five seconds unless onMenuDialogCallback re-arms the
			// timer.
			if (main_menu.isHide()) {
				if (menuDialog == null) {
					menuDialog = new MenuDialog(LiveActivity.this,
							R.style.Menu_Transparent);
					menuDialog.setCallback(LiveActivity.this);

				}
				menuDialog.show();
				mHandler.removeMessages(FUNCTION_MENU);
				mHandler.sendEmptyMessageDelayed(FUNCTION_MENU, 5 * 1000);
			}

			break;
		default:
			if (main_menu.isHide() && mvs.isHide()) {
				key_number.numAction(keyCode);
			}
			break;

		}
		// Every key also goes to the superclass, whether or not it was handled above.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Steps to the next-lower id and wraps from 1 (or below) to channelCount: with 40 channels, 12
	 * becomes 11 and 1 becomes 40. A label that fails to parse leaves id at 1, so it also wraps to
	 * channelCount. The typed-number display is set even when no channel matches; the player and
	 * saved preferences change only for a match.
	 */
	private void nextChannel() {
		int id = 1;
		try {
			id = Integer.parseInt(cur_channel_id.getText().toString());
		} catch (Exception e) {
		}

		if (id > 1) {
			id--;
		} else {
			id = channelCount;
		}
		current_channel_id = id + "";
		cur_number.setText(current_channel_id);
		LiveTv liveTv = mModel.getLiveTv(current_channel_id);
		if (liveTv != null) {
			cur_channel_id.setText(current_channel_id);
			cur_channel_val.setText(liveTv.getTitle());
			player.start(liveTv.getPlayUrl());
			// Id and URL are committed in two separate edits, and initPlay reads both back on the
			// next resume.
			mPrefs.edit().putInt("id", id).commit();
			mPrefs.edit().putString("url", liveTv.getPlayUrl()).commit();
		}
		cur_number.hide();
	}

	/**
	 * Mirror of nextChannel going upward: ids below channelCount increase by one, and channelCount
	 * or above wraps to 1. For example, with 40 channels, 40 becomes 1.
	 */
	private void preChannel() {
		int id = 1;
		try {
			id = Integer.parseInt(cur_channel_id.getText().toString());
		} catch (Exception e) {
		}

		if (id < channelCount) {
			id++;
		} else {
			id = 1;
		}
		current_channel_id = id + "";
		cur_number.setText(current_channel_id);
		LiveTv liveTv = mModel.getLiveTv(current_channel_id);
		if (liveTv != null) {
			cur_channel_id.setText(current_channel_id);
			cur_channel_val.setText(liveTv.getTitle());
			player.start(liveTv.getPlayUrl());

			mPrefs.edit().putInt("id", id).commit();
			mPrefs.edit().putString("url", liveTv.getPlayUrl()).commit();
		}
		cur_number.hide();
	}

	@Override
	public boolean onKey(View v, int keycode, KeyEvent event) {

		return false;
	}

	@Override
	public void onKeyBack(String station) {
		AppLog.e(LiveActivity.class, station);
		int id = 1;
		if (id > 0) {
			cur_number.startAni(this);
		} else {
			key_number.noProgram();
		}
	}

	/**
	 * Each key press inside the menu pushes the auto-hide back to five seconds from now.
	 */
	@Override
	public void OnMenuKey() {
		mHandler.removeMessages(HIDE_MAIN_MENU);
		mHandler.sendEmptyMessageDelayed(HIDE_MAIN_MENU,
				5 * 1000);
	}

	@Override
	public void OnItemClick(int index, Map<String, String> map) {
		AppLog.e(LiveActivity.class, index + ":" + map.get("title"));
		switch (index) {
		case 0:
			break;
		case 1:
			current_channel_id = map.get("id");
			cur_channel_id.setText(map.get("id"));
			cur_channel_val.setText(map.get("title"));
			player.start(map.get("urls"));
			mHandler.removeMessages(HIDE_MAIN_MENU);
			mHandler.sendEmptyMessage(HIDE_MAIN_MENU);
			mPrefs.edit().putInt("id", Integer.parseInt(map.get("id"))).commit();
			mPrefs.edit().putString("url", map.get("urls")).commit();
			break;

		}

	}

	@Override
	public void OnItemSelected(int index, Map<String, String> map) {

		switch (index) {
		case 0:
			main_menu.refreshContext(1,
					mModel.getMainMenuInfo(Integer.parseInt(map.get("id"))));
			break;

		case 1:
			break;
		default:
			break;
		}
	}

	@Override
	public void onOpen(ItemInfo item) {
		try {
			Intent intent = new Intent();
			intent.setAction("com.voole.epg.action.Detail");
			intent.putExtra("intentMid", item.getFilm().getFilmMid());
			startActivity(intent);
		} catch (Exception e) {
			new ShowDownDialog(this, LiveConfig.DOWN_APK, "voole.apk",
					R.string.voole_down_apk).show();
		}
	}

	@Override
	public void onDismiss() {
		player.stop();
		finish();
	}

	/**
	 * On each connectivity broadcast with a usable active network, reruns the upgrade check and
	 * starts two new threads that load the side-list films and the exit-dialog films. The filter
	 * also admits wifi and ethernet state actions, but only CONNECTIVITY_ACTION reaches this work.
	 */
	public class ConnectionChangeReceiver extends BroadcastReceiver {

		private ConnectivityManager connectivityManager;
		private NetworkInfo info;

		@Override
		public void onReceive(Context context, Intent intent) {
			connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {

				info = connectivityManager.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {

					update();

					// Film list addresses can be overridden in preferences; stored values may
					// carry XML-escaped ampersands, which are turned back into plain & before use.
					String film_url = mPrefs
							.getString(
									"film_url",
									"http://filmlist.voole.com/filmlist?spid=20120629&epgid=100933&ctype=3&column=cate__ypTVbzbjrtj_1380006665|1413365757&nopage=1&cpid=10001000&v=2.0&uid=0000000&oemid=100163&hid=000000000000")
							.replaceAll("&amp;", "&");
					// Each loader gets mHandler and a message code; LIST_INFO_FILM is the code on
					// which mHandler rebuilds the side list.
					new Thread(new FilmRunnable(mHandler, LIST_INFO_FILM,
									film_url)).start();

					String film_url_back = mPrefs
							.getString(
									"film_url_back",
									"http://filmlist.voole.com/filmlist?spid=20120629&epgid=100933&ctype=3&column=cate__ypOTVsytjwlb_1393847192|1409726775&nopage=1&v=2.0&uid=0000000&oemid=100163&hid=000000000000")
							.replaceAll("&amp;", "&");
					new Thread(new FilmRunnable(mHandler, BACK_INFO_FILM,
									film_url_back)).start();
				} else {
					System.out.println("请检查网络!");
				}
			}
		}
	}

	/**
	 * Sent when channel data changes: reloads the category column, and reloads channelCount so
	 * wraparound uses the new total.
	 */
	public class DataNotifyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.quavinia.live.DataNotifyReceiver")) {

				main_menu.refreshContext(0, mModel.getMainMenuCls());
				channelCount = mModel.getChannelCount();

			}
		}
	}

	private void regAll() {
		mConnectionChangeReceiver = new ConnectionChangeReceiver();
		IntentFilter connectFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		connectFilter.addAction("android.net.wifi.STATE_CHANGE");
		connectFilter.addAction("android.net.ethernet.STATE_CHANGE");
		registerReceiver(mConnectionChangeReceiver, connectFilter);
		mDataNotifyReceiver = new DataNotifyReceiver();
		IntentFilter dataNotifyFilter = new IntentFilter(
				"com.quavinia.live.DataNotifyReceiver");
		registerReceiver(mDataNotifyReceiver, dataNotifyFilter);
	}

	/**
	 * The null checks and field resets let this run from both onPause and onDestroy, since
	 * unregistering the same receiver twice throws IllegalArgumentException.
	 */
	private void unRegAll() {
		if (mConnectionChangeReceiver != null) {
			unregisterReceiver(mConnectionChangeReceiver);
			mConnectionChangeReceiver = null;
		}
		if (mDataNotifyReceiver != null) {
			unregisterReceiver(mDataNotifyReceiver);
			mDataNotifyReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unRegAll();
	}

	@Override
	public void OnStatus(LivePlayer.State status) {

		AppLog.e(LiveActivity.class, status + "");
		if (status == LivePlayer.State.START) {
			menu.setVisibility(View.VISIBLE);
		} else if (status == LivePlayer.State.PROCCEED) {

		} else {
			menu.setVisibility(View.GONE);
		}

	}

	@Override
	public void Onsuccess() {
		String id = cur_number.getText().toString();
		LiveTv liveTv = mModel.getLiveTv(id);
		if (liveTv != null) {
			current_channel_id = id;
			cur_channel_id.setText(id);
			cur_channel_val.setText(liveTv.getTitle());
			player.start(liveTv.getPlayUrl());
			mPrefs.edit().putInt("id", Integer.parseInt(id)).commit();
			mPrefs.edit().putString("url", liveTv.getPlayUrl()).commit();
		}
		cur_number.hide();
	}

	@Override
	public void OnSpeed(String speed) {

		net_speed.setText(speed);
		
	}

	@Override
	public void OnSwitchTV() {
		initPlay();
	}

	/**
	 * Same detail launch and download fallback as onOpen, taking the Film directly.
	 */
	private void openItem(Film film) {
		try {
			Intent intent = new Intent();
			intent.setAction("com.voole.epg.action.Detail");
			intent.putExtra("intentMid", film.getFilmMid());
			startActivity(intent);
		} catch (Exception e) {

			System.out.println(LiveConfig.DOWN_APK);
			new ShowDownDialog(this, LiveConfig.DOWN_APK, "voole.apk",
					R.string.voole_down_apk).show();

		}
	}

	public void initFilms() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		player.pause();
		if(isFinishing()){
			unRegAll();
			ProxyManager.GetInstance().exitProxy();
		}
		 MobclickAgent.onPageEnd("LiveActivity");
		 MobclickAgent.onPause(this);
	}

	@Override
	public void OnMenuCallback() {
		mHandler.removeMessages(HIDE_MAIN_MENU);
		mHandler.sendEmptyMessageDelayed(HIDE_MAIN_MENU,
				5 * 1000);
	}

	@Override
	public void onBackView(Film film) {
		openItem(film);
	}
	@Override
	public void onBackFinish() {
		player.stop();
		if(backDialog!=null){
			backDialog.dismiss();
		}
		finish();
	}

	@Override
	public void onMenuDialogCallback() {
		mHandler.removeMessages(FUNCTION_MENU);
		mHandler.sendEmptyMessageDelayed(FUNCTION_MENU, 5 * 1000);
	}

	@Override
	public void onScale(int n) {
		switch (n) {
		case 0:
			player.varyScales(5);
			break;
		case 1:
			player.varyScales(4);
			break;
		case 2:
			player.varyScales(3);
			break;

		case 3:
			player.varyScales(1);
			break;
		case 4:
			player.varyScales(2);
			break;
		case 5:
			player.varyScales(6);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean isFavorite() {//查询是否收藏
		ContentResolver contentResolver = getContentResolver();
		current_cls = mModel.getCls(current_channel_id);
		Cursor cursor = contentResolver.query(LiveSettings.FAV_URI, null,
				"f_id=? and c_id=? ",
				new String[] { current_cls, current_channel_id }, null);
		try {
			return cursor.moveToNext();
		} finally {
			cursor.close();
		}
	}

	@Override
	public void onFavorite(boolean flag) {
		ContentResolver contentResolver = getContentResolver();
		current_cls = mModel.getCls(current_channel_id);
		if (flag) {
			contentResolver.delete(LiveSettings.FAV_URI,
					"c_id=?",
					new String[] { current_channel_id });
		} else {
			ContentValues values = new ContentValues();
			values.put("f_id", current_cls);
			values.put("c_id", current_channel_id);
			contentResolver.insert(LiveSettings.FAV_URI, values);
		}
	}
	@Override
	public void onContact() {
		View layout = getLayoutInflater().inflate(R.layout.net_error_dialog,null);
		((TextView) layout.findViewById(R.id.msg)).setText(R.string.qq);
		Button btn = (Button) layout.findViewById(R.id.error_btn);
		btn.setText(android.R.string.ok);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contact.dismiss();

			}
		});
		contact = new Dialog(this, R.style.dialog);
		contact.setContentView(layout);
		contact.show();
	}

}
