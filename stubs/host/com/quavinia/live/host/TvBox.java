package com.quavinia.live.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Stand-in for the TV box (the Android device) that runs the app: it powers on with the network
 * up, launches the manifest's launcher activity, runs what the app starts (activities, services,
 * dialogs, the video view's stream) with the main looper at real time, presses the remote keys
 * read from standard input (one a line) and prints what the screen shows after each.
 * Its main starts the server stand-ins (StubServers) on a data folder, runs the box and stops them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi-notouch-dpad", shadows = TvBox.BoxTrafficStats.class)
public class TvBox {

	/** The box's received bytes, counted in a long: Robolectric's own shadow keeps an int, which a stream passes within hours. */
	@Implements(TrafficStats.class)
	public static class BoxTrafficStats {
		static volatile long totalRxBytes;

		@Implementation
		protected static long getTotalRxBytes() {
			// Only the bytes that stream() reads from a playing video are added to this total, so
			// picture downloads and the app's other HTTP traffic never count. On Android, the
			// total covers every byte received on all interfaces since boot.
			return totalRxBytes;
		}
	}

	public static void main(String[] args) throws Exception {
		// Not through exec.args: under Maven that would also reach the pom's aapt execution.
		File data = new File(args.length > 0 ? args[0] : System.getProperty("tvbox.data", "stubs/data"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(StubServers.PROXY_PORT));
		StubServers.start(data);
		Result result;
		try {
			result = JUnitCore.runClasses(TvBox.class);
		} finally {
			StubServers.stop();
		}
		for (Failure f : result.getFailures()) {
			System.out.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	Application app;
	Handler ui;
	final List<ActivityController<? extends Activity>> activities = new ArrayList<ActivityController<? extends Activity>>();
	final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	int startId;
	volatile String playing;
	Intent connectivity;
	final Set<BroadcastReceiver> told = Collections.newSetFromMap(new IdentityHashMap<BroadcastReceiver, Boolean>());

	@Test
	public void run() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ui = new Handler(Looper.getMainLooper());
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		// A box with a remote and no touch screen: its windows are not in touch mode.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		network(true);
		shadowOf(app).checkActivities(true);
		ComponentName installer = new ComponentName("com.android.packageinstaller",
				"com.android.packageinstaller.PackageInstallerActivity");
		IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
		apk.addCategory(Intent.CATEGORY_DEFAULT);
		apk.addDataType("application/vnd.android.package-archive");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apk);
		launch();

		final BlockingQueue<String> keys = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				String line;
				while ((line = in.readLine()) != null) {
					keys.add(line.trim());
				}
			} catch (Exception e) {
			}
			keys.add("quit");
		});
		reader.setDaemon(true);
		reader.start();

		while (true) {
			String line = keys.poll(50, TimeUnit.MILLISECONDS);
			tick();
			if (line == null || line.isEmpty()) {
				continue;
			}
			System.out.println("| > " + line);
			if (line.equals("quit")) {
				powerOff();
				break;
			}
			try {
				command(line);
			} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
				System.out.println("| bad line: " + line);
			}
			runFor(500);
			screen();
		}
	}

	void command(String line) throws Exception {
		String[] w = line.split("\\s+");
		switch (w[0]) {
		case "UP": key(KeyEvent.KEYCODE_DPAD_UP); break;
		case "DOWN": key(KeyEvent.KEYCODE_DPAD_DOWN); break;
		case "LEFT": key(KeyEvent.KEYCODE_DPAD_LEFT); break;
		case "RIGHT": key(KeyEvent.KEYCODE_DPAD_RIGHT); break;
		case "OK": key(KeyEvent.KEYCODE_DPAD_CENTER); break;
		case "MENU": key(KeyEvent.KEYCODE_MENU); break;
		case "BACK": key(KeyEvent.KEYCODE_BACK); break;
		case "wait": runFor(Long.parseLong(w[1]) * 1000); break;
		case "net": network(w[1].equals("on")); break;
		case "boot":
			powerOff();
			// The same process keeps running, so the app's static fields keep their values and the
			// application object is not made again, unlike a real reboot. The launcher activity is
			// not started again either.
			app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
			break;
		case "screen": break;
		case "shot": shot(new File(w[1])); break;
		default:
			if (w[0].length() == 1 && Character.isDigit(w[0].charAt(0))) {
				key(KeyEvent.KEYCODE_0 + (w[0].charAt(0) - '0'));
			} else {
				System.out.println("| unknown: " + line);
			}
		}
	}

	/** The launcher activity of the manifest, started as the home screen starts it. */
	void launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(intent);
	}

	/**
	 * Connected ethernet, or no network. CONNECTIVITY_ACTION is sticky: the receivers registered
	 * now get it, and each one registered later gets the last one once, after the call that
	 * registered it has returned, as on a device (Robolectric's own sticky broadcast would call
	 * onReceive inside registerReceiver, before LiveActivity.onCreate has set its fields).
	 */
	void network(boolean up) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, up,
				up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setActiveNetworkInfo(up ? info : null);
		// With the network down the vendor's servers can't be reached (127.0.0.1 stays).
		System.setProperty("http.proxyPort", up ? String.valueOf(StubServers.PROXY_PORT) : "9");
		connectivity = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
		connectivity.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
		connectivity.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !up);
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			told.add(w.broadcastReceiver);
		}
		app.sendBroadcast(connectivity);
	}

	void sticky() {
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.intentFilter.matchAction(connectivity.getAction()) && told.add(w.broadcastReceiver)) {
				w.broadcastReceiver.onReceive(w.context, connectivity);
			}
		}
	}

	void runFor(long ms) throws Exception {
		long end = System.nanoTime() + ms * 1000000;
		while (System.nanoTime() < end) {
			Thread.sleep(20);
			tick();
		}
	}

	/** The main looper catches up with the wall clock; then what the app started is run. */
	void tick() throws Exception {
		long behind = Instant.now().toEpochMilli() - SystemClock.uptimeMillis();
		if (behind > 0) {
			shadowOf(Looper.getMainLooper()).idleFor(behind, TimeUnit.MILLISECONDS);
		} else {
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			startService(intent);
		}
		for (String name : new ArrayList<String>(services.keySet())) {
			if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
				services.remove(name).destroy();
			}
		}
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			startActivity(intent);
		}
		for (int i = activities.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = activities.get(i);
			if (c.get().isFinishing()) {
				close(c, i == activities.size() - 1);
				activities.remove(i);
				if (i == activities.size() && i > 0) {
					activities.get(i - 1).restart().resume();
				}
			}
		}
		sticky();
		player();
	}

	@SuppressWarnings("unchecked")
	void startService(Intent intent) throws Exception {
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
			if (ri == null) {
				System.out.println("| no service answers " + intent);
				return;
			}
			cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
		}
		ServiceController<? extends Service> c = services.get(cn.getClassName());
		if (c == null) {
			c = Robolectric.buildService((Class<? extends Service>) Class.forName(cn.getClassName()), intent).create();
			services.put(cn.getClassName(), c);
		}
		// An IntentService hands the intent to a thread of its own, as on a device.
		c.withIntent(intent).startCommand(0, ++startId);
	}

	@SuppressWarnings("unchecked")
	void startActivity(Intent intent) throws Exception {
		ComponentName cn = intent.getComponent();
		if (cn == null) {
			ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
			cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
		}
		// An activity of another package, such as the package installer registered in run, is only
		// printed and never started. On a device, that app's screen would open over this one.
		if (!cn.getPackageName().equals(app.getPackageName())) {
			System.out.println("| " + cn.flattenToShortString() + " opens " + intent.getData());
			return;
		}
		ActivityController<? extends Activity> top = front();
		if (top != null && !top.get().isFinishing()) {
			top.pause();
		}
		// Each start adds a new instance on top, and launch modes and flags such as
		// FLAG_ACTIVITY_CLEAR_TOP are not applied. Android may instead reuse or clear existing
		// activities of the task.
		activities.add(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(cn.getClassName()), intent).setup());
		if (top != null && !top.get().isFinishing()) {
			top.stop();
		}
	}

	void close(ActivityController<? extends Activity> c, boolean resumed) {
		if (resumed) {
			c.pause();
		}
		c.stop().destroy();
	}

	/** The app's screens and dialogs close and its services end. */
	void powerOff() throws Exception {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				d.dismiss();
			}
		}
		for (int i = activities.size() - 1; i >= 0; i--) {
			activities.get(i).get().finish();
			close(activities.get(i), i == activities.size() - 1);
		}
		activities.clear();
		for (ServiceController<? extends Service> c : services.values()) {
			c.destroy();
		}
		services.clear();
		playing = null;
		shadowOf(Looper.getMainLooper()).idle();
	}

	ActivityController<? extends Activity> front() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	/** The dialogs shown over the front activity, the last one in front. */
	List<Dialog> dialogs() {
		List<Dialog> shown = new ArrayList<Dialog>();
		ActivityController<? extends Activity> top = front();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context owner = d.getContext();
			while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (d.isShowing() && (!(owner instanceof Activity) || top != null && owner == top.get())) {
				shown.add(d);
			}
		}
		return shown;
	}

	Dialog frontDialog() {
		List<Dialog> shown = dialogs();
		return shown.isEmpty() ? null : shown.get(shown.size() - 1);
	}

	/** ACTION_DOWN then ACTION_UP to the front window; an arrow nobody takes moves the focus. */
	void key(int code) throws Exception {
		Dialog dialog = frontDialog();
		ActivityController<? extends Activity> top = front();
		if (dialog == null && top == null) {
			return;
		}
		View decor = dialog != null ? dialog.getWindow().getDecorView() : top.get().getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		KeyEvent down = new KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0);
		boolean handled = dialog != null ? dialog.dispatchKeyEvent(down) : top.get().dispatchKeyEvent(down);
		tick();
		KeyEvent up = KeyEvent.changeTimeRepeat(down, SystemClock.uptimeMillis(), 0);
		up = KeyEvent.changeAction(up, KeyEvent.ACTION_UP);
		if (dialog != null) {
			dialog.dispatchKeyEvent(up);
		} else {
			top.get().dispatchKeyEvent(up);
		}
		int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP
				: code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
				: code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT
				: code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
		View focused = decor.findFocus();
		if (!handled && direction != 0 && focused != null) {
			View next = focused.focusSearch(direction);
			if (next != null) {
				next.requestFocus(direction);
			}
		}
	}

	/** The device's media player: reads the stream the video view plays and reports to it. */
	void player() {
		ActivityController<? extends Activity> top = front();
		VideoView view = top == null ? null : find(top.get().getWindow().getDecorView(), VideoView.class);
		String uri = view == null ? null : shadowOf(view).getVideoURIString();
		if (uri == null || !view.isPlaying()) {
			playing = null;
			return;
		}
		if (uri.equals(playing)) {
			return;
		}
		playing = uri;
		Thread t = new Thread(() -> stream(view, uri));
		t.setDaemon(true);
		t.start();
	}

	void stream(final VideoView view, final String uri) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				byte[] buf = new byte[8192];
				boolean started = false;
				int n;
				// The bytes are only counted and then dropped, and nothing is decoded. The first
				// bytes are taken as the first rendered frame, and the end of the HTTP body as the
				// end of the video.
				while (uri.equals(playing) && (n = in.read(buf)) != -1) {
					synchronized (this) {
						BoxTrafficStats.totalRxBytes += n;
					}
					if (!started) {
						started = true;
						ui.post(() -> {
							if (uri.equals(playing)) {
								info(view, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START);
							}
						});
					}
				}
			} finally {
				in.close();
				conn.disconnect();
			}
			ui.post(() -> {
				MediaPlayer.OnCompletionListener l = shadowOf(view).getOnCompletionListener();
				if (uri.equals(playing) && l != null) {
					// The completion listener gets null, rather than the MediaPlayer that a real
					// VideoView hands it.
					l.onCompletion(null);
				}
			});
		} catch (Exception e) {
			ui.post(() -> {
				if (uri.equals(playing)) {
					System.out.println("| player: " + e);
					playing = null;
					view.stopPlayback();
					MediaPlayer.OnErrorListener l = shadowOf(view).getOnErrorListener();
					if (l != null) {
						// Any connection or read failure becomes MEDIA_ERROR_UNKNOWN with extra 0
						// and a null player. A device's player reports its own error codes and
						// passes itself.
						l.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
					}
				}
			});
		}
	}

	void info(VideoView view, int what) {
		try {
			Field f = VideoView.class.getDeclaredField("mOnInfoListener");
			f.setAccessible(true);
			MediaPlayer.OnInfoListener l = (MediaPlayer.OnInfoListener) f.get(view);
			if (l != null) {
				// The listener gets null for the MediaPlayer, unlike a real VideoView, which
				// passes its own player, so code that uses that argument meets null here.
				l.onInfo(null, what, 0);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static <T> T find(View v, Class<T> cls) {
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T found = find(g.getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The front activity and its dialogs: the texts of the views shown, one line a list row. */
	void screen() {
		ActivityController<? extends Activity> top = front();
		if (top == null) {
			System.out.println("| [home screen]");
		} else {
			String under = "";
			for (int i = activities.size() - 2; i >= 0; i--) {
				under += (under.isEmpty() ? " over " : ", ") + activities.get(i).get().getClass().getSimpleName();
			}
			System.out.println("| [" + top.get().getClass().getSimpleName() + "]" + under);
			window(top.get().getWindow().getDecorView());
			VideoView video = find(top.get().getWindow().getDecorView(), VideoView.class);
			if (video != null && shadowOf(video).getVideoURIString() != null) {
				System.out.println("|   video: " + shadowOf(video).getVideoURIString()
						+ (video.isPlaying() ? "" : " (stopped)"));
			}
		}
		for (Dialog d : dialogs()) {
			System.out.println("| [dialog " + d.getClass().getSimpleName() + "]");
			window(d.getWindow().getDecorView());
		}
	}

	void window(View decor) {
		List<String> lines = new ArrayList<String>();
		StringBuilder line = new StringBuilder("|   ");
		texts(decor, line, lines);
		lines.add(line.toString());
		View focus = decor.findFocus();
		if (focus != null) {
			lines.add("|   focus: " + name(focus));
		}
		for (String l : lines) {
			if (l.trim().length() > 1) {
				System.out.println(l);
			}
		}
	}

	void texts(View v, StringBuilder line, List<String> lines) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			line.append('"').append(((TextView) v).getText().toString().replace("\n", " / ")).append("\" ");
		} else if (v instanceof ImageView && (((ImageView) v).getDrawable() != null || v.getBackground() != null)) {
			line.append('<').append(id(v).isEmpty() ? "image" : id(v)).append("> ");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View child = g.getChildAt(i);
				if (v instanceof AdapterView && child.getVisibility() == View.VISIBLE) {
					lines.add(line.toString());
					line.setLength(0);
					AdapterView<?> list = (AdapterView<?>) v;
					boolean selected = list.getSelectedItemPosition() == list.getFirstVisiblePosition() + i;
					line.append(selected ? "|     > " : "|       ");
					texts(child, line, lines);
					lines.add(line.toString());
					line.setLength(0);
					line.append("|   ");
				} else {
					texts(child, line, lines);
				}
			}
		}
	}

	String name(View v) {
		return v.getClass().getSimpleName() + " " + id(v);
	}

	String id(View v) {
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return "";
		}
	}

	/** A PNG of the screen: the activity's window, the dialogs' windows centred over it. */
	void shot(File file) throws Exception {
		ActivityController<? extends Activity> top = front();
		int w = 1280;
		int h = 720;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (top != null) {
			top.get().getWindow().getDecorView().draw(canvas);
		}
		for (Dialog d : dialogs()) {
			View decor = d.getWindow().getDecorView();
			canvas.save();
			// Each dialog is drawn at the centre of the 1280x720 frame, whatever gravity or
			// position its window sets. Android places a dialog window by its layout attributes.
			canvas.translate((w - decor.getWidth()) / 2f, (h - decor.getHeight()) / 2f);
			decor.draw(canvas);
			canvas.restore();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		System.out.println("| wrote " + file);
	}
}
