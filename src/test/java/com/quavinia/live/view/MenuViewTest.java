/*
 * Builds a MenuView inside an activity, with a first column of categories and a second column of
 * channels. Key events are dispatched through the activity, and the test checks which column is
 * visible and which list has focus. Right is expected to hide the first column only while the
 * channel list has rows; once that list is emptied, right leaves the first column shown. A
 * callback counts menu-key calls, and the last assertion checks that count.
 */
package com.quavinia.live.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.quavinia.live.AppTest;
import com.quavinia.live.R;
import com.quavinia.live.SplashActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MenuViewTest extends AppTest {

	int menuKeys;

	/**
	 * Builds rows from alternating id and title arguments, so it expects an even number of
	 * arguments.
	 */
	static List<Map<String, String>> rows(String... idTitle) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < idTitle.length; i += 2) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("id", idTitle[i]);
			row.put("title", idTitle[i + 1]);
			rows.add(row);
		}
		return rows;
	}

	Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();

	/**
	 * Dispatches a down event and then an up event, then idles the looper; the result tells
	 * whether the down event was handled.
	 */
	boolean press(int keyCode) {
		boolean down = screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		shadowOf(Looper.getMainLooper()).idle();
		return down;
	}

	@Test
	public void rightHidesTheFirstColumnOnlyWhenChannelsAreListedAndLeftShowsIt() {
		MenuView menu = new MenuView(screen);
		screen.setContentView(menu);
		menu.setOnkeyMenu(new MenuView.MenuKeyCallback() {
			@Override
			public void OnMenuKey() {
				menuKeys++;
			}

			@Override
			public void OnItemClick(int index, Map<String, String> item) {
			}

			@Override
			public void OnItemSelected(int index, Map<String, String> item) {
			}
		});
		menu.setContext(0, rows("-1", "Favourites", "0", "News"));
		menu.setContext(1, rows("1", "One", "2", "Two"));
		View firstColumn = menu.findViewById(R.id.linear_main_first_level);
		View firstList = menu.findViewById(R.id.lv_main_first_level);
		View channelList = menu.findViewById(R.id.lv_main_channel_second_level);
		// Before show, the first column is expected to be hidden.
		assertEquals(View.GONE, firstColumn.getVisibility());
		menu.show("0", "2");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(channelList.hasFocus());

		press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(View.VISIBLE, firstColumn.getVisibility());
		assertTrue(firstList.hasFocus());
		assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(View.GONE, firstColumn.getVisibility());
		assertTrue(channelList.hasFocus());

		press(KeyEvent.KEYCODE_DPAD_LEFT);
		// Emptying the channel column is what changes the effect of the right key below.
		menu.refreshContext(1, rows());
		assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals(View.VISIBLE, firstColumn.getVisibility());
		assertTrue(firstList.hasFocus());

		press(KeyEvent.KEYCODE_DPAD_DOWN);
		press(KeyEvent.KEYCODE_DPAD_UP);
		press(KeyEvent.KEYCODE_1);
		// The count covers every press in the whole test, not only the last three.
		assertEquals(6, menuKeys);
	}
}
