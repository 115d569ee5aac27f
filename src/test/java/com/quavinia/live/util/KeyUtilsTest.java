/*
 * Drives KeyUtils with digit key codes under Robolectric and checks what the attached text view
 * shows and when the IKeyCallBack receives the typed number. Timing is tested by idling the main
 * looper for set times. The fields build one activity, view, KeyUtils and result list for each
 * test instance. The single test runs four scenarios in sequence and resets the view text between
 * them.
 */
package com.quavinia.live.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.quavinia.live.AppTest;
import com.quavinia.live.R;
import com.quavinia.live.SplashActivity;
import com.quavinia.live.view.ArialBlackTextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class KeyUtilsTest extends AppTest {

	Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
	ArialBlackTextView number = new ArialBlackTextView(screen);
	KeyUtils keys = new KeyUtils(number);
	List<String> picked = new ArrayList<String>();

	void press(int... keyCodes) {
		for (int keyCode : keyCodes) {
			keys.numAction(keyCode);
		}
	}

	/**
	 * Advances the main looper's clock by ms and runs any posted work that falls due, so the
	 * delays inside KeyUtils are stepped through without real waiting.
	 */
	void pause(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void digitsPickAChannelAfterThePause() {
		screen.setContentView(number);
		keys.setOnKey(new KeyUtils.IKeyCallBack() {
			@Override
			public void onKeyBack(String num) {
				picked.add(num);
			}
		});
		// Five digits are pressed, but the view is expected to hold only the first four, and
		// nothing is reported until more than 1900 ms of idle time has passed.
		press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_5);
		assertEquals("1234", number.getText().toString());
		assertEquals(View.VISIBLE, number.getVisibility());
		pause(1900);
		assertEquals(0, picked.size());
		pause(10000);
		assertEquals("[1234]", picked.toString());

		picked.clear();
		number.setText("");
		press(KeyEvent.KEYCODE_1);
		pause(1500);
		press(KeyEvent.KEYCODE_2);
		pause(1900);
		assertEquals("the pause counts from the last digit", 0, picked.size());
		pause(100);
		assertEquals("[12]", picked.toString());

		picked.clear();
		number.setText("");
		// A lone 0 is expected to show the no_program text after 2000 ms, then to clear and hide
		// the view 2500 ms later.
		press(KeyEvent.KEYCODE_0);
		pause(2000);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_program), number.getText().toString());
		pause(2500);
		assertEquals("", number.getText().toString());
		assertEquals(View.GONE, number.getVisibility());

		// With non-digit text already in the view, a pressed digit is expected to end in an empty,
		// hidden view and no callback.
		number.setText("a");
		press(KeyEvent.KEYCODE_1);
		pause(2000);
		assertEquals("", number.getText().toString());
		assertEquals(View.GONE, number.getVisibility());
		assertEquals(0, picked.size());
	}
}
