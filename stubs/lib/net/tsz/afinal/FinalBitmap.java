// Stand-in for the afinal library's net.tsz.afinal.FinalBitmap (not on Maven Central): fetches a
// picture off the main thread, decodes it with BitmapFactory within the configured maximum size
// and shows it on the main thread. On failure the view keeps what it shows.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalBitmap {

	private final Context mContext;
	private final Handler mMain = new Handler(Looper.getMainLooper());
	private int mMaxWidth;
	private int mMaxHeight;

	private FinalBitmap(Context context) {
		mContext = context.getApplicationContext();
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public void configBitmapMaxHeight(int height) {
		mMaxHeight = height;
	}

	public void configBitmapMaxWidth(int width) {
		mMaxWidth = width;
	}

	/**
	 * Each call downloads and decodes the picture again, with no memory or disk cache, unlike
	 * afinal's FinalBitmap, which caches bitmaps.
	 */
	public void display(final View view, final String url) {
		final int maxWidth = mMaxWidth;
		final int maxHeight = mMaxHeight;
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					byte[] data = fetch(url);
					final Bitmap bitmap = decode(data, maxWidth, maxHeight);
					if (bitmap == null) {
						throw new IOException("not a picture: " + url);
					}
					mMain.post(new Runnable() {
						public void run() {
							if (view instanceof ImageView) {
								((ImageView) view).setImageBitmap(bitmap);
							} else {
								view.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
							}
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}, "FinalBitmap");
		t.setDaemon(true);
		t.start();
	}

	private static byte[] fetch(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			try (InputStream in = conn.getInputStream()) {
				return in.readAllBytes();
			}
		} finally {
			conn.disconnect();
		}
	}

	/** Decodes at the largest power-of-two reduction that fits maxWidth x maxHeight (0: no limit). */
	private static Bitmap decode(byte[] data, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		int sample = 1;
		while ((maxWidth > 0 && opts.outWidth / sample > maxWidth)
				|| (maxHeight > 0 && opts.outHeight / sample > maxHeight)) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}
}
