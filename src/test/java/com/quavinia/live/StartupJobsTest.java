/*
 * Runs the app's startup paths end to end under Robolectric. These are the launcher activity with
 * the stub servers up, and the loading service filling the content provider and prefs. They also
 * include the failure dialogs when the servers or the network are gone, and the boot broadcast.
 * Each test starts the stub servers from stubs/data when it needs them, and the class stops them
 * once after all tests. Jobs supplies the shared helpers for the application, dialogs and waiting.
 */
package com.quavinia.live;

import static android.os.Looper.getMainLooper;
import static com.quavinia.live.Jobs.app;
import static com.quavinia.live.Jobs.dialogText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import com.quavinia.live.constant.Config;

import com.quavinia.live.host.StubServers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import org.junit.AfterClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

/** Jobs that start from the launcher activity, the service and the boot receiver. */
public class StartupJobsTest extends AppTest {

	/**
	 * Runs once after the last test, since powerOn and dailyChannelLoad leave the servers running.
	 */
	@AfterClass
	public static void stopServers() {
		StubServers.stop();
	}

	/** The config read from the assets, the splash animation, the proxy copied (for the app alone) and started, the status picture. */
	@Test
	public void powerOn() throws Exception {
		StubServers.start(new File("stubs/data"));
		// Counts child processes before setup, so the two proxy processes the activity starts show
		// up as exactly two more.
		long processes = ProcessHandle.current().children().count();
		InitActivity a = Robolectric.buildActivity(InitActivity.class).setup().get();
		// oemid comes from the config read during setup, and DOWN_APK carries it as its last query
		// parameter.
		assertEquals("100163", Config.oemid);
		assertTrue(LiveConfig.DOWN_APK.endsWith("&oemid=100163"));
		assertTrue(((AnimationDrawable) a.findViewById(R.id.load_anim).getBackground()).isRunning());
		for (String name : new String[] { "vooleauthbsw", "videodaemonbsw" }) {
			assertArrayEquals(Files.readAllBytes(new File("src/main/assets/proxy", name).toPath()),
					Files.readAllBytes(new File(a.getFilesDir(), name).toPath()));
			// rwx------ means read, write and execute for the owner only; the same is then checked
			// on the files directory itself.
			assertEquals("only the app writes or runs it", "rwx------", PosixFilePermissions.toString(
					Files.getPosixFilePermissions(new File(a.getFilesDir(), name).toPath())));
		}
		assertEquals("rwx------", PosixFilePermissions.toString(Files.getPosixFilePermissions(a.getFilesDir().toPath())));
		assertEquals(processes + 2, ProcessHandle.current().children().count());
		ImageView status = a.findViewById(R.id.status_bg);
		// Waits until the status picture has loaded as a bitmap, since it arrives after setup
		// returns.
		Jobs.until(() -> status.getDrawable() instanceof BitmapDrawable);
	}

	/** A new day's load fills the provider and the prefs and opens LiveActivity; the same day, after 2 s. */
	@Test
	public void dailyChannelLoad() throws Exception {
		StubServers.start(new File("stubs/data"));
		ActivityController<InitActivity> init = Robolectric.buildActivity(InitActivity.class).setup();
		// Runs the loading service's pending intent, so the provider and prefs are filled before
		// the queries below.
		Jobs.runService();
		Cursor rows = app().getContentResolver().query(LiveSettings.CONTENT_URI,
				new String[] { "c_id", "t_id", "name" }, null, null, "_id");
		StringBuilder channels = new StringBuilder();
		while (rows.moveToNext()) {
			// Each row is read as c_id, t_id and name; ordering by _id keeps insertion order.
			channels.append(rows.getInt(0) + " " + rows.getString(1) + " " + rows.getString(2) + ";");
		}
		assertEquals("0 101 CCTV-1 综合;0 102 CCTV-2 财经;0 105 CCTV-5 体育;1 201 湖南卫视;1 202 浙江卫视;1 203 东方卫视;",
				channels.toString());
		assertEquals("http://127.0.0.1:5656/play?url='http://stream.voole.com/live/cctv1.ts'",
				LiveModel.GetInstance(app()).getLiveTv(1).getPlayUrl());
		SharedPreferences prefs = app().getSharedPreferences(LiveConfig.sSharedPreferencesKey, 0);
		String films = "http://filmlist.voole.com/filmlist?column=cate__yp%s"
				+ "&uid=4714319&oemid=100163&hid=001e4fed8159";
		// film_url and film_url_back share one base and differ only in the column value; %7C is an
		// encoded vertical bar.
		assertEquals(String.format(films, "TVbzbjrtj_1380006665%7C1413365757"), prefs.getString("film_url", ""));
		assertEquals(String.format(films, "OTVsytjwlb_1393847192%7C1409726775"), prefs.getString("film_url_back", ""));
		// time holds today as yyyyMMdd; the second launch below, on the same day, loads nothing.
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), prefs.getString("time", ""));
		assertEquals(LiveActivity.class.getName(),
				shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
		assertTrue(init.get().isFinishing());
		// Only one LiveActivity start is queued, so the load opened it once.
		assertNull("one LiveActivity", shadowOf(app()).getNextStartedActivity());

		Robolectric.buildActivity(InitActivity.class).setup();
		// On the same day no service is started, and LiveActivity opens only after 2 seconds of
		// looper time.
		assertNull(shadowOf(app()).getNextStartedService());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(LiveActivity.class.getName(),
				shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	/** The proxy's port closed through the service's 30 tries, then no network at all. */
	@Test
	public void loadFailures() throws Exception {
		// With the servers stopped the proxy's port is closed, so every try of the service fails.
		StubServers.stop();
		Robolectric.buildActivity(InitActivity.class).setup();
		IntentServiceController<VooleSupportService> load = Robolectric.buildIntentService(
				VooleSupportService.class, shadowOf(app()).getNextStartedService()).create();
		// The service makes its 30 tries; each one second sleep between them is cut short.
		Thread service = Thread.currentThread();
		AtomicBoolean done = new AtomicBoolean();
		// Interrupts the thread running handleIntent about every 5 ms until done is set, so the
		// whole run takes a fraction of 30 seconds.
		Thread waker = new Thread(() -> {
			while (!done.get()) {
				service.interrupt();
				LockSupport.parkNanos(5000000);
			}
		});
		waker.start();
		load.handleIntent();
		done.set(true);
		// Spins until the waker has ended, and clears any interrupt still pending on this thread
		// so it does not reach idle or later tests; the non-short-circuit | makes the clear run on
		// every pass.
		while (waker.isAlive() | Thread.interrupted()) {
		}
		shadowOf(getMainLooper()).idle();
		// Once the tries run out, the dialog shows the load error message.
		assertEquals(app().getString(R.string.load_data_error_msg), dialogText(R.id.msg));

		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		Robolectric.buildActivity(InitActivity.class).setup();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(app().getString(R.string.net_error_msg), dialogText(R.id.msg));
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	/** Boot starts the launcher activity only with auto_start set, and schedules LiveService daily. */
	@Test
	public void boot() throws Exception {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// With auto_start not set, the boot broadcast starts no activity but still schedules a
		// repeating alarm.
		app().sendBroadcast(boot);
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedActivity());
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				(AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// The alarm repeats once a day, and its pending intent targets LiveService.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals(LiveService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		app().getSharedPreferences(LiveConfig.sSharedPreferencesKey, 0).edit()
				.putBoolean("auto_start", true).commit();
		app().sendBroadcast(boot);
		shadowOf(getMainLooper()).idle();
		Intent launch = shadowOf(app()).getNextStartedActivity();
		assertEquals(InitActivity.class.getName(), launch.getComponent().getClassName());
		// The activity is started from a receiver, outside any activity task, so the intent
		// carries FLAG_ACTIVITY_NEW_TASK.
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
