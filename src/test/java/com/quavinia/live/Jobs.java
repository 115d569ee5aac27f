package com.quavinia.live;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.VideoView;

import com.quavinia.live.host.StubServers;
import com.quavinia.live.manager.AuthDao;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Plumbing of the job tests. */
final class Jobs {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper while other threads work, until done holds; fails after 20 s. */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean(); Thread.sleep(50)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(getMainLooper()).idle();
		}
	}

	/** Runs the service the app started (the host only records it), then the main looper. */
	static void runService() {
		Robolectric.buildIntentService(VooleSupportService.class,
				shadowOf(app()).getNextStartedService()).create().handleIntent().destroy();
		shadowOf(getMainLooper()).idle();
	}

	/** Powers the box on, on a new day with the servers up, and returns the LiveActivity it opens. */
	static ActivityController<LiveActivity> live() throws IOException {
		StubServers.start(new File("stubs/data"));
		Robolectric.buildActivity(InitActivity.class).setup();
		runService();
		return Robolectric.buildActivity(LiveActivity.class,
				shadowOf(app()).getNextStartedActivity()).setup();
	}

	/** The connectivity broadcast of a network coming up; runs until both film lists are in. */
	static void networkUp() throws InterruptedException {
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		until(() -> AuthDao.getFilms() != null && AuthDao.getFilmsBack() != null);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String playing(Activity a) {
		return shadowOf((VideoView) a.findViewById(R.id.live)).getVideoURIString();
	}

	static void key(LiveActivity a, int... codes) {
		for (int code : codes) {
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			shadowOf(getMainLooper()).idle();
		}
	}

	/** The latest dialog shown that has a view id, or null. */
	static Dialog dialogWith(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).findViewById(id) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The text of view id in the latest dialog that has it. */
	static String dialogText(int id) {
		return ((TextView) dialogWith(id).findViewById(id)).getText().toString();
	}
}
