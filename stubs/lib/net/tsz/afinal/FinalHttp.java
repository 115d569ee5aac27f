// Stand-in for the afinal library's net.tsz.afinal.FinalHttp (not on Maven Central): HTTP GET and
// file download with HttpURLConnection on a background thread, callbacks on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class FinalHttp {

	private final Handler mMain = new Handler(Looper.getMainLooper());

	public void get(final String url, final AjaxCallBack<String> callBack) {
		mMain.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		start(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = open(url);
					int code = conn.getResponseCode();
					if (code / 100 != 2) {
						fail(callBack, new IOException("HTTP " + code + " for " + url), code);
						return;
					}
					final String text;
					try (InputStream in = conn.getInputStream()) {
						text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					}
					mMain.post(new Runnable() {
						public void run() {
							callBack.onSuccess(text);
						}
					});
				} catch (IOException e) {
					fail(callBack, e, 0);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	/**
	 * Downloads url into the file target. With isResume an existing partial file is continued
	 * through a Range request (a server that answers 200 instead gets the file written anew).
	 */
	public HttpHandler download(final String url, final String target, final boolean isResume,
			final AjaxCallBack<File> callBack) {
		mMain.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		start(new Runnable() {
			public void run() {
				File file = new File(target);
				HttpURLConnection conn = null;
				try {
					long have = isResume && file.isFile() ? file.length() : 0;
					conn = open(url);
					if (have > 0) {
						conn.setRequestProperty("Range", "bytes=" + have + "-");
					}
					int code = conn.getResponseCode();
					if (code / 100 != 2) {
						fail(callBack, new IOException("HTTP " + code + " for " + url), code);
						return;
					}
					boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
					long current = append ? have : 0;
					long length = conn.getContentLengthLong();
					long total = length < 0 ? -1 : current + length;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					try {
						byte[] buf = new byte[8192];
						long last = 0;
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
							current += n;
							long now = System.currentTimeMillis();
							if (now - last >= 200) {
								last = now;
								loading(callBack, total, current);
							}
						}
					} finally {
						out.close();
						in.close();
					}
					loading(callBack, total, current);
					mMain.post(new Runnable() {
						public void run() {
							callBack.onSuccess(file);
						}
					});
				} catch (IOException e) {
					fail(callBack, e, 0);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
		// The returned handle has no link to the download thread, so the download can't be stopped
		// through it, unlike afinal, whose HttpHandler is the running task and can be stopped.
		return new HttpHandler();
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	private static void start(Runnable job) {
		Thread t = new Thread(job, "FinalHttp");
		t.setDaemon(true);
		t.start();
	}

	private void loading(final AjaxCallBack<?> callBack, final long total, final long current) {
		mMain.post(new Runnable() {
			public void run() {
				callBack.onLoading(total, current);
			}
		});
	}

	private void fail(final AjaxCallBack<?> callBack, final Throwable t, final int code) {
		mMain.post(new Runnable() {
			public void run() {
				callBack.onFailure(t, code, String.valueOf(t.getMessage()));
			}
		});
	}
}
