// Stand-in for xUtils' com.lidroid.xutils.BitmapUtils (not on Maven Central): shows the loading
// picture, fetches the picture off the main thread (kept in diskCachePath, named by the MD5 of its
// URL), and shows it, or the failed picture, on the main thread.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BitmapUtils {

	private final Context mContext;
	private final File mCacheDir;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private int mLoadingRes;
	private int mFailedRes;

	public BitmapUtils(Context context, String diskCachePath) {
		mContext = context.getApplicationContext();
		mCacheDir = new File(diskCachePath);
	}

	public void configDefaultLoadingImage(int resId) {
		mLoadingRes = resId;
	}

	public void configDefaultLoadFailedImage(int resId) {
		mFailedRes = resId;
	}

	public void display(final View view, final String url) {
		final int loadingRes = mLoadingRes;
		final int failedRes = mFailedRes;
		onMain(new Runnable() {
			public void run() {
				showRes(view, loadingRes);
			}
		});
		// Every call starts a thread of its own, and no bitmap is kept in memory, so each display
		// reads the disk cache or the network again. xUtils itself runs loads on a thread pool and
		// keeps decoded bitmaps in a memory cache.
		Thread t = new Thread(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					byte[] data = load(url);
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap != null) {
						keep(url, data);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				final Bitmap shown = bitmap;
				mMain.post(new Runnable() {
					public void run() {
						if (shown == null) {
							showRes(view, failedRes);
						} else if (view instanceof ImageView) {
							((ImageView) view).setImageBitmap(shown);
						} else {
							view.setBackground(new BitmapDrawable(mContext.getResources(), shown));
						}
					}
				});
			}
		}, "BitmapUtils");
		t.setDaemon(true);
		t.start();
	}

	private void onMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mMain.post(r);
		}
	}

	private static void showRes(View view, int resId) {
		if (resId == 0) {
			return;
		}
		if (view instanceof ImageView) {
			((ImageView) view).setImageResource(resId);
		} else {
			view.setBackgroundResource(resId);
		}
	}

	private byte[] load(String url) throws IOException {
		if (url == null || url.length() == 0) {
			throw new IOException("no picture address");
		}
		File cached = new File(mCacheDir, md5(url));
		if (cached.isFile()) {
			return read(new FileInputStream(cached));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			return read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/** Stores a picture that decoded in the cache folder, once. */
	private void keep(String url, byte[] data) throws IOException {
		File cached = new File(mCacheDir, md5(url));
		if (mCacheDir.isDirectory() && !cached.isFile()) {
			File part = new File(mCacheDir, cached.getName() + ".part");
			OutputStream out = new FileOutputStream(part);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			part.renameTo(cached);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		try (in) {
			return in.readAllBytes();
		}
	}

	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
