package com.quavinia.live.util;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkTools {

	/**
	 * Returns the body of an HTTP GET as UTF-8. A status other than 200 throws, as does any I/O
	 * failure; the callers catch.
	 */
	public static String getResult(String url) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(conn.getInputStream(), out);
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Saves the body of a GET at path when the server answers 200, and returns the HTTP status.
	 */
	public static int downFile(String url, String path) throws IOException {
		HttpURLConnection conn = open(url);
		try {
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				OutputStream out = new FileOutputStream(path);
				try {
					copy(conn.getInputStream(), out);
				} finally {
					out.close();
				}
			}
			return code;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * A GET that gives up when the server does not connect or answer in time.
	 */
	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	/**
	 * Copies in to out and closes in.
	 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int len;
		try {
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
		}
	}
}
