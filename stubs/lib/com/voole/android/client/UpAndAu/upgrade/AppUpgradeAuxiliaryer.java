// Stand-in for the vendor's com.voole.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer: asks
// the upgrade server, off the main thread, GET host/upgrade/check?oemid=&appid=&packagename=
// &version=&mac=, which answers 200 with JSON {"upgrade": bool, "version": latest,
// "downloadUrl": url}; the result goes to the callback on the main thread.
package com.voole.android.client.UpAndAu.upgrade;

import android.os.Handler;
import android.os.Looper;

import com.voole.android.client.UpAndAu.model.UpdateInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpgradeAuxiliaryer {

	public interface UpgradeVersionCheckCallBack {
		void onHasUpgrade(UpdateInfo info);

		void onNOUpgrade(UpdateInfo info);

		void onError(String info);
	}

	private final String url;
	private final UpgradeVersionCheckCallBack callBack;
	private final Handler mMain = new Handler(Looper.getMainLooper());

	public AppUpgradeAuxiliaryer(String host, String oemid, String appid, String packageName,
			String version, String mac, UpgradeVersionCheckCallBack callBack) {
		this.url = host + "/upgrade/check?oemid=" + enc(oemid) + "&appid=" + enc(appid)
				+ "&packagename=" + enc(packageName) + "&version=" + enc(version) + "&mac=" + enc(mac);
		this.callBack = callBack;
	}

	public void checkVersion() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					JSONObject answer = new JSONObject(fetch());
					final boolean upgrade = answer.getBoolean("upgrade");
					final UpdateInfo info = new UpdateInfo(answer.getString("downloadUrl"));
					mMain.post(new Runnable() {
						public void run() {
							if (upgrade) {
								callBack.onHasUpgrade(info);
							} else {
								callBack.onNOUpgrade(info);
							}
						}
					});
				} catch (IOException | JSONException e) {
					mMain.post(new Runnable() {
						public void run() {
							callBack.onError(e.toString());
						}
					});
				}
			}
		}, "AppUpgradeAuxiliaryer");
		t.setDaemon(true);
		t.start();
	}

	private String fetch() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} finally {
			conn.disconnect();
		}
	}

	private static String enc(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
