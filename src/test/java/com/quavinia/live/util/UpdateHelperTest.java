/*
 * Checks that a downloaded update reaches the package installer only when the archive names this
 * app's package and carries the installed app's signature. A local HTTP server on a free port
 * answers every path with a four-byte body. Four package and signature pairs are tried in turn.
 * For each one, the test tells Robolectric's package manager what the archive at the download path
 * holds, feeds the update check's result handler a made-up answer, confirms the dialog and waits
 * for the progress dialog to finish. The matching pair must start an activity with the apk MIME
 * type. Each other pair must show the download-failed message with status 200 and start nothing.
 */
package com.quavinia.live.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import com.quavinia.live.AppTest;
import com.quavinia.live.R;
import com.quavinia.live.SplashActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class UpdateHelperTest extends AppTest {

	@Test
	public void onlyAnApkOfThisPackageAndSignerGoesToTheInstaller() throws Exception {
		// Port 0 lets the system pick a free port; the port is read back with getAddress() when
		// the url is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, 4);
				// These four bytes match the length sent in the header; they are the zip
				// local-file header signature that an apk file begins with.
				exchange.getResponseBody().write("PK\3\4".getBytes("ISO-8859-1"));
				exchange.close();
			}
		});
		server.start();
		try {
			Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
			PackageManager pm = screen.getPackageManager();
			Signature ours = new Signature("0a0b0c");
			// The installed app gets one known signature, so each archive is compared against it.
			shadowOf(pm).getInternalMutablePackageInfo(screen.getPackageName()).signatures = new Signature[] { ours };
			// The rows are: another package with our signature, our package with no signature, our
			// package with a different signature, and the one matching pair.
			Object[][] archives = { { "com.example.other", ours }, { screen.getPackageName(), null },
					{ screen.getPackageName(), new Signature("0d0e0f") }, { screen.getPackageName(), ours } };
			for (Object[] archive : archives) {
				// Robolectric cannot read an apk's certificates, so it is told what the file holds.
				PackageInfo info = new PackageInfo();
				info.packageName = (String) archive[0];
				info.signatures = archive[1] == null ? null : new Signature[] { (Signature) archive[1] };
				// The info is registered under filesDir/<package>-update.apk, the path the test
				// expects UpdateHelper to save the download to.
				shadowOf(pm).setPackageArchiveInfo(screen.getFilesDir() + "/" + screen.getPackageName()
						+ "-update.apk", info);
				ShadowAlertDialog.reset();

				UpdateHelper helper = new UpdateHelper(screen);
				helper.new UpdateCheckTask().onPostExecute(new JSONObject().put("verName", "2.0")
						.put("remark", "fixes").put("url", "http://127.0.0.1:" + server.getAddress().getPort()
								+ "/live-update.apk"));
				ShadowDialog.getLatestDialog().findViewById(R.id.eth_ok).performClick();
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				// Polls up to 200 times, 25 ms apart (about 5 seconds), idling the main looper so
				// the finished download can post back and replace or close the progress dialog.
				for (int i = 0; i < 200 && latest instanceof ProgressDialog && latest.isShowing(); i++) {
					Thread.sleep(25);
					shadowOf(Looper.getMainLooper()).idle();
					latest = ShadowAlertDialog.getLatestAlertDialog();
				}
				Intent installer = shadowOf(screen).getNextStartedActivity();
				// Only the last row has both this package and the very same Signature instance.
				if (archive[1] == ours && archive[0].equals(screen.getPackageName())) {
					assertEquals("application/vnd.android.package-archive", installer.getType());
				} else {
					assertEquals(screen.getString(R.string.download_failed_content) + "(200)",
							shadowOf(latest).getMessage().toString());
					assertNull(installer);
				}
			}
		} finally {
			server.stop(0);
		}
	}
}
