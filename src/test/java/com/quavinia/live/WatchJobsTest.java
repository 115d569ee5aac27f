/*
 * Plays through the channel screen's user paths under Robolectric. These start on channel 1 or the
 * saved one, then cover channel up and down, number entry, the OK menu of categories and channels,
 * the MENU dialog, favourites, and the BACK dialog's films and exit. Jobs.live builds a
 * LiveActivity with the data loaded, and key sends key events. The looper clock is advanced to
 * fire the screen's timed hides and the delayed number pick. Channel ids are provider rows 1 to 6.
 */
package com.quavinia.live;

import static android.os.Looper.getMainLooper;
import static android.view.KeyEvent.*;
import static com.quavinia.live.Jobs.app;
import static com.quavinia.live.Jobs.dialogText;
import static com.quavinia.live.Jobs.key;
import static com.quavinia.live.Jobs.playing;
import static com.quavinia.live.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.quavinia.live.host.StubServers;

import java.time.Duration;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/** Jobs that start from LiveActivity, the screen that plays the channels. */
public class WatchJobsTest extends AppTest {

	@AfterClass
	public static void stopServers() {
		StubServers.stop();
	}

	/**
	 * The app's shared prefs, where the screen keeps the last channel id and URL, auto_start and
	 * scale_default.
	 */
	static SharedPreferences prefs() {
		return app().getSharedPreferences(LiveConfig.sSharedPreferencesKey, 0);
	}

	/** Channel id (its row in the provider) is shown with its name and plays its stored URL. */
	static void assertPlaying(LiveActivity a, int id, String name) {
		// Joins the number view and the name view with a space, so both are checked in one
		// assertion.
		assertEquals(id + " " + name, text(a, R.id.cur_channel_id) + " " + text(a, R.id.cur_channel_val));
		assertEquals(LiveModel.GetInstance(a).getLiveTv(id).getPlayUrl(), playing(a));
	}

	/** Channel 1, or the last one from the prefs; its number, name and speed; the bar while buffering. */
	@Test
	public void watch() throws Exception {
		// Total received bytes start at 1; the jump to 2000000001 before the 1 s tick makes the
		// shown speed a positive KB/S value.
		ShadowTrafficStats.setTotalRxBytes(1);
		LiveActivity a = Jobs.live().get();
		assertPlaying(a, 1, "CCTV-1 综合");
		View bar = a.findViewById(R.id.menu);
		assertEquals(View.VISIBLE, bar.getVisibility());
		ShadowTrafficStats.setTotalRxBytes(2000000001);
		Thread.sleep(20);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(text(a, R.id.net_speed).matches("[1-9][0-9]*KB/S"));
		// Takes the listener set on the video view by reflection, so buffering events can be fed
		// to it directly.
		MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(a.findViewById(R.id.live), "mOnInfoListener");
		info.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		// Buffering end followed by 8 s of idle time hides the bar; a new buffering start shows it
		// again at once.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(8));
		assertEquals(View.GONE, bar.getVisibility());
		info.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		assertEquals(View.VISIBLE, bar.getVisibility());

		// A saved id 5 and URL replace channel 1 on the next launch, and the saved URL is played
		// exactly as stored.
		prefs().edit().putInt("id", 5).putString("url", "http://127.0.0.1:5656/play?url='last'").commit();
		LiveActivity b = Robolectric.buildActivity(LiveActivity.class).setup().get();
		assertEquals("5 浙江卫视", text(b, R.id.cur_channel_id) + " " + text(b, R.id.cur_channel_val));
		assertEquals("http://127.0.0.1:5656/play?url='last'", playing(b));
	}

	/** Down from the first channel wraps to the last, up from the last to the first; prefs kept. */
	@Test
	public void channelUpDown() throws Exception {
		LiveActivity a = Jobs.live().get();
		// Each channel change writes the new id and the played URL to prefs at once.
		key(a, KEYCODE_DPAD_DOWN);
		assertPlaying(a, 6, "东方卫视");
		assertEquals(6, prefs().getInt("id", 0));
		assertEquals(playing(a), prefs().getString("url", null));
		key(a, KEYCODE_DPAD_UP);
		assertPlaying(a, 1, "CCTV-1 综合");
		key(a, KEYCODE_DPAD_UP);
		assertPlaying(a, 2, "CCTV-2 财经");
		assertEquals(2, prefs().getInt("id", 0));
	}

	/** Digits (at most 4) pick a channel after the pause; "0" alone shows no_program. */
	@Test
	public void numberKeys() throws Exception {
		LiveActivity a = Jobs.live().get();
		// The leading zero is dropped from the display, so 0 then 4 shows "4" and picks channel 4
		// after the 5 s pause.
		key(a, KEYCODE_0, KEYCODE_4);
		assertEquals("4", text(a, R.id.cur_number));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertPlaying(a, 4, "湖南卫视");
		assertEquals(4, prefs().getInt("id", 0));
		// A fifth digit is ignored once four are entered, and 1234 has no channel, so channel 4
		// keeps playing.
		key(a, KEYCODE_1, KEYCODE_2, KEYCODE_3, KEYCODE_4, KEYCODE_5);
		assertEquals("1234", text(a, R.id.cur_number));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertPlaying(a, 4, "湖南卫视");
		// A lone 0 shows the no_program text within 2 s instead of a channel.
		key(a, KEYCODE_0);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(app().getString(R.string.no_program), text(a, R.id.cur_number));
	}

	/** The OK menu's columns, LEFT/RIGHT, a category's channels, a click that plays, the films, hiding. */
	@Test
	public void okMenu() throws Exception {
		LiveActivity a = Jobs.live().get();
		Jobs.networkUp();
		// OK opens the main menu: the categories fill the first column, favourites first, and the
		// current channel's category fills the second.
		key(a, KEYCODE_DPAD_CENTER);
		ListView cls = a.findViewById(R.id.lv_main_first_level);
		ListView channels = a.findViewById(R.id.lv_main_channel_second_level);
		assertEquals(View.VISIBLE, a.findViewById(R.id.main_menu).getVisibility());
		assertEquals("[收藏频道, 央视频道, 卫视频道]", column(cls));
		assertEquals("[CCTV-1 综合, CCTV-2 财经, CCTV-5 体育]", column(channels));
		// LEFT moves to the category column and DOWN selects the next category, which replaces the
		// channel list.
		key(a, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN);
		assertEquals(View.VISIBLE, a.findViewById(R.id.linear_main_first_level).getVisibility());
		assertEquals("[湖南卫视, 浙江卫视, 东方卫视]", column(channels));
		// RIGHT returns to the channels, DOWN picks the second one, and OK plays it and hides the
		// menu.
		key(a, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		assertEquals(View.GONE, a.findViewById(R.id.main_menu).getVisibility());
		assertPlaying(a, 5, "浙江卫视");

		key(a, KEYCODE_DPAD_CENTER);
		// The second OK shows the film strip; its first child holds one view per film, four here.
		ViewGroup films = (ViewGroup) ((ViewGroup) a.findViewById(R.id.my_vertical_scroller)).getChildAt(0);
		assertEquals(4, films.getChildCount());
		films.getChildAt(1).performClick();
		// Clicking a film starts the detail action with the film's mid as intentMid.
		Intent detail = shadowOf(app()).getNextStartedActivity();
		assertEquals("com.voole.epg.action.Detail", detail.getAction());
		assertEquals("10002", detail.getStringExtra("intentMid"));
		// 5 s without keys hides both the menu and the films.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.GONE, a.findViewById(R.id.main_menu).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.my_vertical_scroller).getVisibility());
	}

	/**
	 * Reads each item's title entry (the items are maps) into a bracketed, comma-separated string
	 * shaped like List.toString.
	 */
	static String column(ListView list) {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			titles.append(i == 0 ? "[" : ", ").append(((Map<?, ?>) list.getItemAtPosition(i)).get("title"));
		}
		return titles.append("]").toString();
	}

	/**
	 * MENU opens a dialog; the helper finds it by its list id and returns that list.
	 */
	static ListView menuDialog(LiveActivity a) {
		key(a, KEYCODE_MENU);
		return Jobs.dialogWith(R.id.menu_dialog_list).findViewById(R.id.menu_dialog_list);
	}

	/**
	 * Clicks a row through the list's item-click path, using the index as both position and id;
	 * the row must already be laid out as a child.
	 */
	static void click(ListView rows, int row) {
		rows.performItemClick(rows.getChildAt(row), row, row);
	}

	/** The MENU dialog's rows: favourite on and off, auto_start, the scale, the contact dialog. */
	@Test
	public void menuDialog() throws Exception {
		// With scale_default preset to 5, one click on row 2 stores 0 and shows 4:3.
		prefs().edit().putInt("scale_default", 5).commit();
		LiveActivity a = Jobs.live().get();
		ListView rows = menuDialog(a);
		click(rows, 0);
		Cursor fav = app().getContentResolver().query(LiveSettings.FAV_URI,
				new String[] { "f_id", "c_id" }, null, null, null);
		assertTrue(fav.moveToFirst());
		// Row 0 adds the playing channel 1 as a favourite, with f_id 0 and c_id 1; a second click
		// removes it.
		assertEquals("0 1", fav.getInt(0) + " " + fav.getInt(1));
		click(rows, 0);
		assertEquals(0, app().getContentResolver().query(LiveSettings.FAV_URI, null, null, null, null).getCount());
		click(rows, 1);
		assertTrue(prefs().getBoolean("auto_start", false));
		click(rows, 2);
		assertEquals(0, prefs().getInt("scale_default", -1));
		assertEquals("4:3", ((TextView) rows.getChildAt(2).findViewById(R.id.menu_dialog_item_detail)).getText());
		View video = a.findViewById(R.id.live);
		video.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		// At 4:3 under a 1280 by 1000 exact spec the height becomes 960, that is 1280 × 3 / 4.
		assertEquals(960, video.getMeasuredHeight());
		Dialog menu = Jobs.dialogWith(R.id.menu_dialog_list);
		click(rows, 3);
		// Row 3 opens the contact dialog, and 5 s later the MENU dialog has closed.
		assertEquals(app().getString(R.string.qq), dialogText(R.id.msg));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(menu.isShowing());
	}

	/** A channel made favourite is what the category with id -1 lists. */
	@Test
	public void favourites() throws Exception {
		LiveActivity a = Jobs.live().get();
		// UP moves to channel 2, which row 0 makes a favourite; OK, LEFT and UP then select the
		// favourites category, which lists only that channel.
		key(a, KEYCODE_DPAD_UP);
		click(menuDialog(a), 0);
		key(a, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_LEFT, KEYCODE_DPAD_UP);
		assertEquals("[CCTV-2 财经]", column((ListView) a.findViewById(R.id.lv_main_channel_second_level)));
	}

	/** BACK's films and exit button; a film no app opens offers the EPG app; exit ends the proxy. */
	@Test
	public void backExit() throws Exception {
		ActivityController<LiveActivity> live = Jobs.live();
		LiveActivity a = live.get();
		Jobs.networkUp();
		// Counted before BACK, so exit can be checked as two fewer child processes.
		long processes = ProcessHandle.current().children().count();
		key(a, KEYCODE_BACK);
		Dialog back = Jobs.dialogWith(R.id.data_content);
		ViewGroup films = back.findViewById(R.id.data_content);
		assertEquals(3, films.getChildCount());
		// checkActivities(true) makes a start with no matching activity fail, so the film click
		// finds no app and the download dialog appears instead.
		shadowOf(app()).checkActivities(true);
		films.getChildAt(0).performClick();
		assertEquals(app().getString(R.string.voole_down_apk), dialogText(R.id.app_title));
		TextView exit = (TextView) ((ViewGroup) back.findViewById(R.id.left_layout)).getChildAt(0);
		assertEquals(app().getString(R.string.exit_app), exit.getText().toString());
		// The exit button is the first child of the left column, and clicking it finishes the
		// activity.
		exit.performClick();
		assertTrue(a.isFinishing());
		// Pausing the finishing activity ends the two proxy processes; 3 s later the video is
		// still paused.
		live.pause();
		assertEquals("the two proxy processes end", processes - 2, ProcessHandle.current().children().count());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("the player stays stopped", ShadowVideoView.PAUSE,
				shadowOf((VideoView) a.findViewById(R.id.live)).getCurrentVideoState());
	}
}
